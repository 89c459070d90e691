/*
 * Collects request parameters as an ordered list of string key-value pairs, keeping duplicate
 * keys.
 */
package com.telneno.appbase.okhttp;

import java.util.ArrayList;

public class HttpParams {
	public static class PartValue {
		String key;
		String value;

		public PartValue(String key, String value) {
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

	ArrayList<PartValue> keyValueModels = new ArrayList<>();
	public HttpParams addPart(String key, Object value) {
		// Calling toString means a null value throws NullPointerException.
		keyValueModels.add(new PartValue(key, value.toString()));
		return this;
	}

	public ArrayList<PartValue> getKeyValueModels() {
		return keyValueModels;
	}

	/**
	 * Returns the same list as getKeyValueModels, so later addPart calls change what the caller
	 * holds.
	 */
	public ArrayList<PartValue> build() {
		return this.keyValueModels;
	}
}
