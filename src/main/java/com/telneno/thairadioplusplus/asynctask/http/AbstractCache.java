/*
 * Gives callbacks an optional onCache hook that does nothing unless overridden.
 */
package com.telneno.thairadioplusplus.asynctask.http;

public abstract class AbstractCache {

    public void onCache(String result, long start, long end, long time) {

    }
}
