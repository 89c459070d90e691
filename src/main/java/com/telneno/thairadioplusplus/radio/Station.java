/*
 * Carries a station's playlist and image files, name, stream URI, image URL and playing flag
 * between components as a Parcelable; PlayerServiceHLS reads the stream URI and name and sets the
 * playing flag. writeToParcel and the Parcel constructor form a single format, so their field
 * orders must match.
 */
package com.telneno.thairadioplusplus.radio;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A station handed to PlayerServiceHLS: its stream, name, image and whether it plays.
 */
public class Station implements Parcelable {

    private File mStationPlaylistFile;
    private File mStationImageFile;
    private String mStationName;
    private Uri mStreamUri;
    private boolean mPlayback;
    private String mStationImageUrl;

    public Station(File playlistFile) {
        mStationPlaylistFile = playlistFile;
        // The image file starts out as the playlist file until setStationImageFile replaces it.
        mStationImageFile = playlistFile;
    }

    protected Station(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; a field added on one
        // side must be added at the same place on the other.
        mStationPlaylistFile = new File(in.readString());
        mStationImageFile = new File(in.readString());
        mStationName = in.readString();
        mStreamUri = in.readParcelable(Uri.class.getClassLoader());
        // The boolean travels as one byte: 1 for playing, 0 otherwise.
        mPlayback = in.readByte() != 0;
        mStationImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both files must be non-null here, since their paths are written directly.
        dest.writeString(mStationPlaylistFile.getPath());
        dest.writeString(mStationImageFile.getPath());
        dest.writeString(mStationName);
        dest.writeParcelable(mStreamUri, flags);
        dest.writeByte((byte) (mPlayback ? 1 : 0));
        dest.writeString(mStationImageUrl);
    }

    @Override
    public int describeContents() {
        // This is 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this field to rebuild a Station from a Parcel, for example when an intent extra
     * is read.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    public Uri getStreamUri() {
        return mStreamUri;
    }

    public void setStreamUri(Uri streamUri) {
        mStreamUri = streamUri;
    }

    public String getStationName() {
        return mStationName;
    }

    public void setStationName(String stationName) {
        mStationName = stationName;
    }

    public File getStationImageFile() {
        return mStationImageFile;
    }

    public void setStationImageFile(File stationImageFile) {
        mStationImageFile = stationImageFile;
    }

    public void setStationPlaylistFile(File stationPlaylistFile) {
        mStationPlaylistFile = stationPlaylistFile;
    }

    public boolean getPlaybackState() {
        return mPlayback;
    }

    public void setPlaybackState(boolean playback) {
        mPlayback = playback;
    }

    public String getmStationImageUrl() {
        return mStationImageUrl;
    }

    public void setmStationImageUrl(String stationImageUrl) {
        mStationImageUrl = stationImageUrl;
    }
}
