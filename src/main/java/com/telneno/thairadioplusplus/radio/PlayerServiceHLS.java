/*
 * Requests arrive as start intents carrying an action: PLAY passes the Station extra to
 * startPlayback, which records the state in preferences, announces loading and prepares a
 * MediaPlayer asynchronously, and the prepared callback then starts the audio. Every end of
 * playback goes through stopPlayback, which undoes the same steps: a stop or dismiss intent,
 * completion, a player error, a failed setup, or destruction. The callbacks share mStation,
 * mStationID, mMediaPlayer and mSession, and a null mStation marks the stopped state.
 */
package com.telneno.thairadioplusplus.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telneno.appbase.AppPref;

import java.nio.charset.StandardCharsets;

/**
 * Plays HLS (.m3u8) stations with the platform MediaPlayer. It reports its state (1 loading,
 * 2 started, 3 stopped) and the stream's titles by local broadcast, and keeps the playback
 * notification through NotificationHelper.
 */
public class PlayerServiceHLS extends Service {

    /**
     * These are the actions onStartCommand accepts; SleepTimerService sends the same STOP string
     * to end playback.
     */
    private static final String ACTION_PLAY = "org.y20k.transistor.action.PLAY";
    private static final String ACTION_STOP = "org.y20k.transistor.action.STOP";
    private static final String ACTION_DISMISS = "org.y20k.transistor.action.DISMISS";

    private MediaPlayer mMediaPlayer;
    private MediaSessionCompat mSession;
    private Station mStation;
    private int mStationID;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, "PlayerServiceHLS");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (ACTION_PLAY.equals(intent.getAction())) {
            startPlayback(intent.getParcelableExtra("STATION"), intent.getIntExtra("STATION_ID", 0));
        } else if (ACTION_STOP.equals(intent.getAction())) {
            stopPlayback();
        } else if (ACTION_DISMISS.equals(intent.getAction())) {
            stopPlayback();
            NotificationHelper.stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        // The session is released after stopPlayback because that call still passes mSession to
        // the notification.
        mSession.release();
        super.onDestroy();
    }

    private void startPlayback(Station station, int stationID) {
        // Only one player exists at a time: the old one is released before a new station starts,
        // without going through stopPlayback, so no stopped state is broadcast in between.
        if (mMediaPlayer != null) {
            releasePlayer();
        }
        mStation = station;
        mStationID = stationID;
        // mStation must be set before these steps, because sendPlaybackState and the notification
        // read it.
        mStation.setPlaybackState(true);
        saveState(true, stationID);
        AppPref.put.isShowLockScreenPlayRadio(true);
        sendPlaybackState(1);
        NotificationHelper.show(this, mSession, mStation, mStationID, mStation.getStationName());

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        // prepareAsync returns at once, so audio starts here; the station name is shown until the
        // stream sends a title.
        mMediaPlayer.setOnPreparedListener(player -> {
            player.start();
            sendPlaybackState(2);
            sendMetadata(mStation.getStationName());
        });
        // This fires for each ID3 block in the stream; a block without a readable title leaves the
        // shown text unchanged.
        mMediaPlayer.setOnTimedMetaDataAvailableListener((player, data) -> {
            String title = readTitle(data);
            if (title != null) {
                sendMetadata(title);
            }
        });
        mMediaPlayer.setOnCompletionListener(player -> stopPlayback());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mMediaPlayer.setOnErrorListener((player, what, extra) -> {
            stopPlayback();
            return true;
        });
        // Any exception while setting the source or preparing ends in stopPlayback, so listeners
        // see state 3 after state 1.
        try {
            mMediaPlayer.setDataSource(this, mStation.getStreamUri());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
        }
    }

    /**
     * Does nothing when no station was started, so a stop sent just in case stays silent.
     */
    private void stopPlayback() {
        if (mStation == null) {
            return;
        }
        releasePlayer();
        mStation.setPlaybackState(false);
        saveState(false, -1);
        AppPref.put.isShowLockScreenPlayRadio(false);
        // The stopped state is broadcast before mStation is cleared, so the broadcast still names
        // the station.
        sendPlaybackState(3);
        NotificationHelper.update(mStation, mStationID, null, mSession);
        mStation = null;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Same keys as the activities' saveAppState.
     */
    private void saveState(boolean playback, int stationIDCurrent) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("prefPlayback", playback)
                .putInt("prefStationIDCurrentlyPlaying", stationIDCurrent)
                .apply();
    }

    private void sendPlaybackState(int state) {
        Intent intent = new Intent("org.y20k.transistor.action.PLAYBACK_STATE_CHANGED");
        intent.putExtra("PLAYBACK_STATE_CHANGE", state);
        intent.putExtra("STATION", mStation);
        intent.putExtra("STATION_ID", mStationID);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendMetadata(String metadata) {
        Intent intent = new Intent("org.y20k.transistor.action.METADATA_CHANGED");
        intent.putExtra("METADATA", metadata);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        NotificationHelper.update(mStation, mStationID, metadata, mSession);
    }

    /**
     * HLS streams carry their titles as ID3 tags; this reads the text of the TIT2 (title) frame.
     */
    private static String readTitle(TimedMetaData data) {
        byte[] tag = data.getMetaData();
        // ISO-8859-1 maps each byte to exactly one char, so the index found in the string is also
        // the byte offset in tag.
        String text = new String(tag, StandardCharsets.ISO_8859_1);
        int frame = text.indexOf("TIT2");
        // A frame header is 10 bytes (id, size, flags) followed by the encoding byte, so at least
        // frame + 11 bytes must exist.
        if (frame < 0 || frame + 11 > tag.length) {
            return null;
        }
        // The size is read as a plain big-endian 32-bit number and counts the encoding byte, hence
        // the - 1 below; for example, frame 10 with size 6 gives text bytes 21 to 25.
        int size = ((tag[frame + 4] & 0xff) << 24) | ((tag[frame + 5] & 0xff) << 16)
                | ((tag[frame + 6] & 0xff) << 8) | (tag[frame + 7] & 0xff);
        int start = frame + 11;
        // The end is clamped, so a size larger than the received block reads only up to the
        // block's end.
        int end = Math.min(tag.length, start + size - 1);
        // Encoding byte 1 is decoded as UTF-16 with a byte-order mark, 3 as UTF-8, and any other
        // value as ISO-8859-1.
        switch (tag[frame + 10]) {
            case 1:
                return new String(tag, start, end - start, StandardCharsets.UTF_16).trim();
            case 3:
                return new String(tag, start, end - start, StandardCharsets.UTF_8).trim();
            default:
                return new String(tag, start, end - start, StandardCharsets.ISO_8859_1).trim();
        }
    }
}
