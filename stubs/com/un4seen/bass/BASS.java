// Stand-in for BASS (un4seen's native audio library, Java binding): reads HTTP/ICY streams with
// HttpURLConnection, counts buffered bytes and keeps the latest metadata; no sound device.
package com.un4seen.bass;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates BASS for HTTP/ICY streams only. Nothing is decoded or played, so BASS_ChannelPlay just
 * sets a flag, while BASS plays the channel through the output device.
 */
public class BASS {
    public static final int BASS_CONFIG_NET_PLAYLIST = 1;

    public static final int BASS_FILEPOS_END = 1;
    public static final int BASS_FILEPOS_BUFFER = 2;
    public static final int BASS_FILEPOS_CONNECTED = 3;

    public static final int BASS_SYNC_END = 1;

    public static final int BASS_STREAM_BLOCK = 1;
    public static final int BASS_STREAM_STATUS = 2;
    public static final int BASS_STREAM_AUTOFREE = 4;

    public static final int BASS_TAG_META = 1;
    public static final int BASS_TAG_OGG = 2;

    public static final int BASS_ATTRIB_VOL = 1;

    /** Download buffer size reported as BASS_FILEPOS_END. */
    private static final long BUFFER_SIZE = 32768;
    private static final int TIMEOUT_MS = 5000;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface DOWNLOADPROC {
    }

    private static class Sync {
        int handle;
        SYNCPROC proc;
        Object user;
    }

    private static class Channel {
        int handle;
        HttpURLConnection connection;
        long buffered;
        boolean connected = true;
        boolean playing;
        String meta;
        float volume = 1;
        List<Sync> endSyncs = new ArrayList<>();
    }

    private static final Object LOCK = new Object();
    private static final Map<Integer, Channel> channels = new HashMap<>();
    private static final Map<Integer, Integer> config = new HashMap<>();
    private static boolean initialised;
    private static int nextHandle = 1;

    public static boolean BASS_Init(int device, int freq, int flags) {
        synchronized (LOCK) {
            if (initialised) {
                return false;
            }
            initialised = true;
            return true;
        }
    }

    public static boolean BASS_SetConfig(int option, int value) {
        synchronized (LOCK) {
            // The value is stored but never read, so BASS_CONFIG_NET_PLAYLIST changes nothing
            // here. BASS uses that option to process playlist URLs.
            config.put(option, value);
            return true;
        }
    }

    public static int BASS_PluginLoad(String file, int flags) {
        // Every plugin load fails here, where BASS returns a plugin handle for a file it can load.
        return 0;
    }

    public static boolean BASS_PluginFree(int handle) {
        return true;
    }

    public static boolean BASS_Free() {
        List<Integer> handles;
        synchronized (LOCK) {
            handles = new ArrayList<>(channels.keySet());
            initialised = false;
        }
        for (int handle : handles) {
            BASS_StreamFree(handle);
        }
        return true;
    }

    /**
     * The offset, flags and proc are ignored. BASS_STREAM_AUTOFREE does not free the stream when
     * it ends, as it does in BASS.
     */
    public static int BASS_StreamCreateURL(String url, int offset, int flags, DOWNLOADPROC proc,
            Object user) {
        HttpURLConnection connection;
        DataInputStream in;
        int metaInt;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                return 0;
            }
            String header = connection.getHeaderField("icy-metaint");
            metaInt = header == null ? 0 : Integer.parseInt(header.trim());
            in = new DataInputStream(connection.getInputStream());
        } catch (Exception e) {
            return 0;
        }
        Channel channel = new Channel();
        channel.connection = connection;
        synchronized (LOCK) {
            channel.handle = nextHandle++;
            channels.put(channel.handle, channel);
        }
        Thread reader = new Thread(() -> read(channel, in, metaInt), "BASS-" + channel.handle);
        reader.setDaemon(true);
        reader.start();
        return channel.handle;
    }

    /** Splits audio bytes from ICY metadata blocks until the stream ends or is freed. */
    private static void read(Channel channel, DataInputStream in, int metaInt) {
        byte[] buffer = new byte[4096];
        int untilMeta = metaInt;
        try {
            while (true) {
                int want = metaInt > 0 ? Math.min(buffer.length, untilMeta) : buffer.length;
                int n = in.read(buffer, 0, want);
                if (n < 0) {
                    break;
                }
                synchronized (LOCK) {
                    channel.buffered = Math.min(BUFFER_SIZE, channel.buffered + n);
                }
                if (metaInt > 0) {
                    untilMeta -= n;
                    if (untilMeta == 0) {
                        byte[] meta = new byte[in.readUnsignedByte() * 16];
                        in.readFully(meta);
                        int length = 0;
                        while (length < meta.length && meta[length] != 0) {
                            length++;
                        }
                        if (length > 0) {
                            synchronized (LOCK) {
                                channel.meta = new String(meta, 0, length, StandardCharsets.UTF_8);
                            }
                        }
                        untilMeta = metaInt;
                    }
                }
            }
        } catch (IOException e) {
            // Closed by the server or by BASS_StreamFree.
        }
        List<Sync> syncs;
        synchronized (LOCK) {
            if (channels.get(channel.handle) != channel) {
                return;
            }
            channel.connected = false;
            syncs = takeEndSyncs(channel);
        }
        fire(channel, syncs);
    }

    /** The end is reached once the stream has ended and the channel plays; each sync fires once. */
    private static List<Sync> takeEndSyncs(Channel channel) {
        List<Sync> syncs = new ArrayList<>();
        if (!channel.connected && channel.playing) {
            syncs.addAll(channel.endSyncs);
            channel.endSyncs.clear();
        }
        return syncs;
    }

    private static void fire(Channel channel, List<Sync> syncs) {
        for (Sync sync : syncs) {
            sync.proc.SYNCPROC(sync.handle, channel.handle, 0, sync.user);
        }
    }

    public static boolean BASS_StreamFree(int handle) {
        Channel channel;
        synchronized (LOCK) {
            channel = channels.remove(handle);
            if (channel == null) {
                return false;
            }
            channel.playing = false;
        }
        channel.connection.disconnect();
        return true;
    }

    public static long BASS_StreamGetFilePosition(int handle, int mode) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel == null) {
                return -1;
            }
            if (mode == BASS_FILEPOS_END) {
                return BUFFER_SIZE;
            } else if (mode == BASS_FILEPOS_BUFFER) {
                return channel.buffered;
            } else if (mode == BASS_FILEPOS_CONNECTED) {
                return channel.connected ? 1 : 0;
            }
            return -1;
        }
    }

    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc,
            Object user) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel == null) {
                return 0;
            }
            Sync sync = new Sync();
            sync.handle = nextHandle++;
            sync.proc = proc;
            sync.user = user;
            // Only end syncs are recorded. A sync of any other type gets a handle but never fires,
            // unlike in BASS.
            if (type == BASS_SYNC_END) {
                channel.endSyncs.add(sync);
            }
            return sync.handle;
        }
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel channel;
        List<Sync> syncs;
        synchronized (LOCK) {
            channel = channels.get(handle);
            if (channel == null) {
                return false;
            }
            channel.playing = true;
            syncs = takeEndSyncs(channel);
        }
        fire(channel, syncs);
        return true;
    }

    public static Object BASS_ChannelGetTags(int handle, int tags) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            // Only ICY metadata is kept, so BASS_TAG_OGG always gives null here.
            if (channel == null || tags != BASS_TAG_META) {
                return null;
            }
            return channel.meta;
        }
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel == null) {
                return false;
            }
            if (attrib == BASS_ATTRIB_VOL) {
                // The volume is stored but affects no output, since nothing is played.
                channel.volume = value;
            }
            return true;
        }
    }
}
