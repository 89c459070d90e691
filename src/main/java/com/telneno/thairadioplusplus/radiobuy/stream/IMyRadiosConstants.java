/*
 * Holds the app's fixed radio configuration: placeholder contact and social entries for an about
 * list, a default stream address with its audio format and source type, switches for auto play,
 * ads and background use, and two plain key names.
 */
package com.telneno.thairadioplusplus.radiobuy.stream;

public interface IMyRadiosConstants {
    // THE LIST DATA FOR ABOUT
    public static final String[] LIST_LINK_ABOUTS = { "Email", "URL_YOUR_WEBSITE",
            "URL_YOUR_FACE_BOOK", "URL_YOUR_TWITTER", "URL_YOUR_GOOGLE_PLUS" };

    /**
     * These format and source values are text names, not the integer codes PlayerService compares
     * against in IStreamConstants.
     */
    public static final String TYPE_AUDIO_STREAM = "MP3";
    public static final String URL_STREAM = "real6.atimemedia.com/live/chill.sdp";
    public static final String URL_ROOT_STREAM = "real6.atimemedia.com/live/chill.sdp";
    public static final String TYPE_SOURCE_STREAM = "Shoutcast";
    /**
     * Feature switches read elsewhere; PlayerService does not read them.
     */
    public static final boolean AUTO_PLAY = true;
    public static final boolean SHOW_ADVERTISEMENT = false;
    public static final String ADMOB_ID_BANNER = "ADMOB_ID_BANNER";
    public static final String ADMOB_ID_INTERTESTIAL = "ADMOB_ID_INTERTESTIAL";
    public static final boolean USE_BACKGROUND = false;

    // YOUR SOCIALS LINK
    public static final String YOUR_EMAIL_CONTACT = "YOUR_EMAIL_CONTACT";
    /**
     * Placeholder values that match the entries of LIST_LINK_ABOUTS one for one.
     */
    public static final String URL_YOUR_WEBSITE = "URL_YOUR_WEBSITE";
    public static final String URL_YOUR_FACE_BOOK = "URL_YOUR_FACE_BOOK";
    public static final String URL_YOUR_TWITTER = "URL_YOUR_TWITTER";
    public static final String URL_YOUR_GOOGLE_PLUS = "URL_YOUR_GOOGLE_PLUS";

    /**
     * Plain key names, separate from the extra keys in IStreamConstants.
     */
    public static final String KEY_HEADER = "header";
    public static final String KEY_URL = "url";
}
