package com.telneno.appbase.okhttp;

import android.app.Activity;

import okhttp3.Headers;

public interface ErrorListener {
	/**
	 * Reports a failed request with its code, headers, body, progress object and an activity.
	 */
	void failure(String tag, int error_code, Headers headers, String error_body, Object progress, Activity activity);
}
