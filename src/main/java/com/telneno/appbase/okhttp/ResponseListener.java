/*
 * A callback base for HttpRequest in which only successfully must be implemented; the other hooks
 * do nothing by default, except that progress logs.
 */
package com.telneno.appbase.okhttp;

import com.telneno.appbase.util.Logg;

import java.io.IOException;

import okhttp3.Headers;

public abstract class ResponseListener {
    public abstract void successfully(String tag, int code, Headers header, String response);

    /**
     * The default logs the percent recomputed from num and totalSize, ignoring percent.
     */
    public void progress(long num, long totalSize,float percent) {
        Logg.i((float) num / (float) totalSize * 100);
    }

    /**
     * Receives HTTP error responses, and also transport failures with code 0, null headers and "".
     */
    public void failure(String tag, int code, Headers header, String error) {
    }

    public void cache(String tag, String response) {
    }

    public void onFailure(String tag, IOException e) {
    }
}
