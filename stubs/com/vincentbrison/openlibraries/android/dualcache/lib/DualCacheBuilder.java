// Stand-in for DualCache 2.x (RAM + disk cache library): first builder step (name, version, value class, RAM size).
package com.vincentbrison.openlibraries.android.dualcache.lib;

public class DualCacheBuilder<T> {

    private final String name;
    private final int appVersion;
    private final Class<T> clazz;

    public DualCacheBuilder(String name, int appVersion, Class<T> clazz) {
        this.name = name;
        this.appVersion = appVersion;
        this.clazz = clazz;
    }

    /** RAM layer: an LRU of the serialized values, bounded by their UTF-8 size. */
    public DualCacheDiskBuilder<T> useDefaultSerializerInRam(int maxRamBytes) {
        return new DualCacheDiskBuilder<>(name, appVersion, clazz, maxRamBytes);
    }
}
