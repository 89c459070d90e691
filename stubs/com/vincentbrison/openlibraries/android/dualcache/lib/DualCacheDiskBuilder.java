// Stand-in for DualCache 2.x (RAM + disk cache library): second builder step (disk size and place), builds the cache.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;

import java.io.File;

public class DualCacheDiskBuilder<T> {

    private final String name;
    private final int appVersion;
    private final Class<T> clazz;
    private final int maxRamBytes;

    DualCacheDiskBuilder(String name, int appVersion, Class<T> clazz, int maxRamBytes) {
        this.name = name;
        this.appVersion = appVersion;
        this.clazz = clazz;
        this.maxRamBytes = maxRamBytes;
    }

    /**
     * Disk layer: one file per key in the folder "<name>-<appVersion>" under the context's cache
     * dir (usePrivateFiles) or its external cache dir, bounded by maxDiskBytes.
     */
    public DualCache<T> useDefaultSerializerInDisk(int maxDiskBytes, boolean usePrivateFiles) {
        Context context = DualCacheContextUtils.getContext();
        File root = usePrivateFiles ? context.getCacheDir() : context.getExternalCacheDir();
        return new DualCache<>(clazz, maxRamBytes, new File(root, name + "-" + appVersion), maxDiskBytes);
    }
}
