/*
 * Holds the intent extra keys, broadcast actions, type codes and display strings that carry stream
 * settings into PlayerService and its player state back out to listeners.
 */
package com.telneno.thairadioplusplus.radiobuy.stream;

public interface IStreamConstants {
    /**
     * Extra keys read by PlayerService.onStartCommand; KEY_STOP defaults to true there, so an
     * intent without a playable URL stops playback unless it sets KEY_STOP to false.
     */
    public static final String KEY_URL_PLAY = "KEY_URL_PLAY";
    public static final String KEY_TYPE_STREAM = "KEY_TYPE_STREAM";
    public static final String KEY_URL_ROOT_STREAM = "KEY_ROOT_STREAM";
    public static final String KEY_DEFAULT_INFO = "KEY_DEFAULT_INFO";
    public static final String KEY_SOURCE_STREAM = "KEY_SOURCE_STREAM";
    public static final String KEY_INFO = "KEY_INFO";
    public static final String KEY_STOP = "KEY_STOP";
    public static final String KEY_STATION_NAME_STREAM = "KEY_STATION_NAME_STREAM";
    public static final String KEY_STATION_LOGO_STREAM = "KEY_STATION_LOGO_STREAM";

    /**
     * Broadcast actions sent by PlayerService; each one carries its text under KEY_INFO.
     */
    public static final String INTENT_BUFFERING = "com.dobao.intent.buffering";
    public static final String INTENT_PLAY = "com.dobao.intent.play";
    public static final String INTENT_STOP = "com.dobao.intent.stop";
    public static final String INTENT_UPDATE_SONG = "com.dobao.intent.update.song";
    public static final String INTENT_EXCEPTION = "com.dobao.intent.exception";

    /**
     * Values for KEY_TYPE_STREAM that pick the AAC plugin call or the plain BASS call; a missing
     * extra reads as -1, and any value of zero or below is treated as a stop request.
     */
    public static final int TYPE_STREAM_AAC = 1;
    public static final int TYPE_STREAM_MP3 = 2;

    /**
     * Values for KEY_SOURCE_STREAM that choose how track titles are read: Shoutcast metadata or
     * Ogg tags for Icecast, while the none type reads no title at all.
     */
    public static final int TYPE_ICE_CAST = 1;
    public static final int TYPE_SHOUT_CAST = 2;
    public static final int TYPE_NONE_CAST = 3;

    /**
     * Each format takes one positional argument, e.g. String.format(FORMAT_INFO_SONG, "X") gives
     * "Now Playing: X".
     */
    public static final String FORMAT_INFO_STATE = "State: %1$s";
    public static final String FORMAT_INFO_SONG = "Now Playing: %1$s";
    public static final String FORMAT_INFO_ARTIST = "Artist: %1$s";
    public static final String FORMAT_INFO_BUFFERING = "Buffering: %1$s";

    public static final String STATUS_PLAY = "Play";
    public static final String STATUS_STOP = "Stop";
    public static final String STATUS_ERROR = "Error";

    public static final String KEY_ARTIST = "KEY_ARTIST";
    public static final String KEY_DATA_SONG = "KEY_SONG";
    /**
     * NOTIFICATION_ID is the id that PlayerService cancels when playback stops.
     */
    public static final int NOTIFICATION_ID = 1000;
    public static final int NOTIFICATION_GCM_ID = 2;
    public static final String SERVICE_SHOW_NOTIFICATION = "com.dobao.intent.notification";
    /**
     * The buffered percentage must exceed this before playback starts, so 76 starts it and 75
     * keeps buffering.
     */
    public static final long MAX_PERCENT_BUFFERRING = 75;
}
