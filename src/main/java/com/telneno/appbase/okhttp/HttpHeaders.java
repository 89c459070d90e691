/*
 * Collects header pairs in the order they are added; addPart returns this so calls can be chained,
 * and getKeyValueModels hands out the backing list itself, so changes made through it show up
 * here.
 */
package com.telneno.appbase.okhttp;

import java.util.ArrayList;

public class HttpHeaders {
	public static class HeaderValue {
		String key;
		String value;

		public HeaderValue(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	ArrayList<HeaderValue> keyValueModels = new ArrayList<>();

	/**
	 * Repeated keys are all kept and sent as separate header lines.
	 */
	public HttpHeaders addPart(String key, String value) {
		keyValueModels.add(new HeaderValue(key, value));
		return this;
	}

	public ArrayList<HeaderValue> getKeyValueModels() {
		return keyValueModels;
	}
}
