/*
 * Callbacks for one request: upload progress, cached data, a successful response, an error with
 * code, and an IOException.
 */
package com.telneno.appbase.okhttp;

import java.io.IOException;

import okhttp3.Headers;

public interface FailureListener {
	void failure(String tag, int error_code, Headers headers, String error_message);
	void progress(long bytesWritten, long contentLength, float percent);
	void cache(String cacheName, String data);
	void successfully(String tag, int response_code, Headers headers, String data);
	void onFailure(String tag, IOException e);
}
