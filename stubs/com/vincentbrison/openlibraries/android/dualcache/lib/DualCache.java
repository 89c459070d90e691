// Stand-in for DualCache 2.x (RAM + disk cache library): a RAM LRU in front of a disk store of one
// file per key; values are serialized with Gson, a String is kept as plain text.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DualCache<T> {

    private static final int MAX_FILE_NAME = 120;

    private final Class<T> clazz;
    private final Gson gson = new Gson();
    /** RAM layer: serialized values in access order, bounded by their UTF-8 size. */
    private final LinkedHashMap<String, String> ram = new LinkedHashMap<>(16, 0.75f, true);
    private final long maxRamBytes;
    private long ramBytes;
    private final File dir;
    private final long maxDiskBytes;

    DualCache(Class<T> clazz, int maxRamBytes, File dir, int maxDiskBytes) {
        this.clazz = clazz;
        this.maxRamBytes = maxRamBytes;
        this.dir = dir;
        this.maxDiskBytes = maxDiskBytes;
    }

    /** The value stored under key (RAM first, then disk), or null. */
    public synchronized T get(String key) {
        String text = ram.get(key);
        if (text == null) {
            File file = fileFor(key);
            if (!file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                DualCacheLogUtils.log("read failed for " + key + ": " + e);
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            ramPut(key, text);
        }
        return deserialize(text);
    }

    public synchronized void put(String key, T value) {
        String text = clazz == String.class ? (String) value : gson.toJson(value);
        ramPut(key, text);
        File file = fileFor(key);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DualCacheLogUtils.log("write failed for " + key + ": " + e);
            return;
        }
        trimDisk(file);
    }

    /** Adds to RAM, then drops the least recently used entries until it fits. */
    private void ramPut(String key, String text) {
        String old = ram.put(key, text);
        if (old != null) {
            ramBytes -= sizeOf(old);
        }
        ramBytes += sizeOf(text);
        Iterator<Map.Entry<String, String>> it = ram.entrySet().iterator();
        while (ramBytes > maxRamBytes && it.hasNext()) {
            ramBytes -= sizeOf(it.next().getValue());
            it.remove();
        }
    }

    private static int sizeOf(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    private T deserialize(String text) {
        return clazz == String.class ? clazz.cast(text) : gson.fromJson(text, clazz);
    }

    /** Deletes the least recently used files (never the one just written) until the folder fits. */
    private void trimDisk(File keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= maxDiskBytes) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    /** The key URL-encoded as the file name; a key too long for that is named by its SHA-1. */
    private File fileFor(String key) {
        String name;
        try {
            name = URLEncoder.encode(key, "UTF-8");
            if (name.length() > MAX_FILE_NAME) {
                StringBuilder hex = new StringBuilder("sha1-");
                for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                name = hex.toString();
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new File(dir, name);
    }
}
