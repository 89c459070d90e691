package com.telneno.appbase.okhttp;

import java.io.IOException;

import okhttp3.Headers;

/**
 * One listener receives every outcome of a request: progress, cached data, success, error code or
 * IOException.
 */
public interface FailureListener {
	void failure(String url, int error_code, Headers headers, String error_message);
	void progress(long bytesWritten, long contentLength, float percent);
	void cache(String cacheName, String data);
	void successfully(String url, int response_code, Headers headers, String data);
	void onFailure(String url, IOException e);
}
