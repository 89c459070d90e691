/*
 * Holds a list-or-object flag and a cache name, and turns a raw string into a cache-safe name.
 */
package com.telneno.appbase.okhttp;

public class BaseRequest {
	private boolean isObject = false;
	public String cacheName;
	
	public void initList() {
		this.isObject = false;
	}
	
	public void initObj() {
		this.isObject = true;
	}
	
	/**
	 * Example: "Api.Get[]{x}" becomes "api-get--x-"; the "[]" pair collapses to one dash because
	 * pairs are replaced before single brackets. The field is not updated.
	 */
	public String changeCacheName(String cacheName) {
		cacheName = cacheName.replace(".", "-");
		cacheName = cacheName.replaceAll("\\[\\]", "-");
		cacheName = cacheName.replaceAll("\\{\\}", "-");
		cacheName = cacheName.replaceAll("\\{", "-");
		cacheName = cacheName.replaceAll("\\}", "-");
		cacheName = cacheName.replaceAll("\\[", "-");
		cacheName = cacheName.replaceAll("\\]", "-");
		cacheName = cacheName.toLowerCase();
		return cacheName;
	}
	
	public void saveCache(String data, int responseCode) {
	}
	
	private void example() {
	}
	
}
