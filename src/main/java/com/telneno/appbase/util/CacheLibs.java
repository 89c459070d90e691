/*
 * Holds a cache name, RAM size, disk size and version, then builds a string-valued DualCache from
 * them when initDualCache is given the Application. The settings are fixed at construction, and no
 * cache exists until initDualCache runs.
 */
package com.telneno.appbase.util;

import android.app.Application;

import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheBuilder;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheContextUtils;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheLogUtils;

public class CacheLibs {

    int ramCacheSize;
    String cacheName;
    int diskCacheSize;
    /**
     * Stays 1 unless the four-argument constructor sets it.
     */
    int cacheVersion = 1;

    public CacheLibs(String cacheName) {
        this.cacheName = cacheName;
        // Without explicit sizes, both the RAM and disk limits default to 1000 * 1024, which is
        // 1,024,000.
        this.ramCacheSize = 1000 * 1024;
        this.diskCacheSize = 1000 * 1024;
    }

    public CacheLibs(String cacheName, int ramCacheSize, int diskCacheSize) {
        this.ramCacheSize = ramCacheSize;
        this.cacheName = cacheName;
        this.diskCacheSize = diskCacheSize;
    }

    public CacheLibs(String cacheName, int ramCacheSize, int diskCacheSize, int cacheVersion) {
        this.cacheName = cacheName;
        this.diskCacheSize = diskCacheSize;
        this.ramCacheSize = ramCacheSize;
        this.cacheVersion = cacheVersion;
    }

    public DualCache<String> initDualCache(Application application) {
        DualCacheLogUtils.enableLog();
        // The library's log flag and context are set before the builder is created.
        DualCacheContextUtils.setContext(application);
        DualCache<String> cache = new DualCacheBuilder<>(cacheName, cacheVersion, String.class)
                .useDefaultSerializerInRam(ramCacheSize)
                .useDefaultSerializerInDisk(diskCacheSize, true);
        return cache;
    }


}
