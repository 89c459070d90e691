/*
 * Receives a request's outcome through abstract success and failure handlers, the inherited cache
 * hook and a default progress logger.
 */
package com.telneno.thairadioplusplus.asynctask.http;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

public abstract class CallbackHttpAsyncTask extends AbstractCache {
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] response);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e);

    public void onProgress(long bytesWritten, long totalSize) {
        // For example, 50 of 200 bytes logs "Progress 50 from 200 (25%)"; a total of 0 or less
        // logs -1%.
        Log.d("onProgress", String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1));
    }
}
