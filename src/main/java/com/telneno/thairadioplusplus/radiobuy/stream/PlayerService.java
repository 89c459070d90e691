/*
 * Runs radio playback as a foreground Android service on top of the BASS native audio library.
 * Each start intent carries the stream URL, codec type, title source and station details; a
 * complete set initializes BASS, opens a URL stream and polls its buffer every 50 ms until it may
 * play. Once the stream is open, the service reads the track title every 10 seconds, rebuilds the
 * foreground notification and broadcasts each result. Phone calls mute and unmute the channel
 * through an outgoing-call receiver and a phone-state listener, which share the isPauseStreaming
 * flag. Stopping removes the listeners, cancels the pending runnables and the title task, then
 * frees BASS.
 */
package com.telneno.thairadioplusplus.radiobuy.stream;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.telneno.appbase.AppPref;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.radiobuy.setting.SettingManager;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_AAC;
import com.ypyproductions.net.task.DBTask;
import com.ypyproductions.net.task.IDBTaskListener;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PlayerService extends Service implements IStreamConstants {
  public static final String TAG = PlayerService.class.getSimpleName();
  /**
   * Static, so its value outlives any one service instance; it makes startStream refuse a second
   * start until stopStream clears it.
   */
  public static boolean isStartedPlay;
  private Handler mHandler = new Handler();
  private String mPlayUrl;

  private String mRootStreamUrl;
  protected boolean isAllowResuming;
  /**
   * BASS handle of the current stream, where 0 means no stream; the call listeners, the title poll
   * and setVolume all check it before touching the channel.
   */
  private int mChannelHandle;
  private Runnable mPlayRunnable;
  /**
   * True while a call has muted the channel; it starts true and is cleared once a stream opens.
   */
  protected boolean isPauseStreaming = true;
  private int mTypeStream;
  private String mDefaultInfo = "Welcome to my radio";
  private NotificationManager mNotificationManager;
  private DBTask mDoBaoTask;
  private Runnable mUpdateRunanable;
  private int mSourceStream;
  /**
   * mDataSong holds the latest parsed title, and mOldSong keeps the last one shown, which serves
   * as the fallback when a poll finds nothing.
   */
  public String mOldSong = "";
  public String mDataSong = "";
  private String mStationLogoStream;
  private String mStationNameStream;
  private OutgoingReceiver mOutgoingReceiver;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Promotes the service to the foreground at creation, before any stream extras arrive, so the
    // first notification is titled with the app name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startMyForeground();
    } else {
      startForeground(Process.myPid(), new Notification());
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent leaves all state untouched.
    if (intent != null) {
      try {
        mPlayUrl = intent.getStringExtra(KEY_URL_PLAY);
        mDefaultInfo = intent.getStringExtra(KEY_DEFAULT_INFO);
        mSourceStream = intent.getIntExtra(KEY_SOURCE_STREAM, -1);

        mRootStreamUrl = intent.getStringExtra(KEY_URL_ROOT_STREAM);
        mTypeStream = intent.getIntExtra(KEY_TYPE_STREAM, -1);
        mStationNameStream = intent.getStringExtra(KEY_STATION_NAME_STREAM);
        mStationLogoStream = intent.getStringExtra(KEY_STATION_LOGO_STREAM);
        DBLog.d(TAG, "=============>mTypeStream=" + mTypeStream);
        DBLog.d(TAG, "=============>mPlayUrl=" + mPlayUrl);
        DBLog.d(TAG, "=============>mRootStreamUrl=" + mRootStreamUrl);
        DBLog.d(TAG, "=============>mSourceStream=" + mSourceStream);
        // Play URL, root URL and a positive type are all needed to play; otherwise the intent is a
        // stop request, so an intent carrying only KEY_STOP=false leaves current playback running.
        if (!StringUtils.isEmptyString(mPlayUrl) && !StringUtils.isEmptyString(mRootStreamUrl)
            && mTypeStream > 0) {
          startStream();
        } else {
          boolean isStopService = intent.getBooleanExtra(KEY_STOP, true);
          if (isStopService) {
            stopStream();
          }
        }
      } catch (Exception e) {
        // Any failure while reading extras or starting is reported to listeners as
        // INTENT_EXCEPTION carrying STATUS_ERROR.
        e.printStackTrace();
        Intent exceptionIntent = new Intent(INTENT_EXCEPTION);
        exceptionIntent.putExtra(KEY_INFO, STATUS_ERROR);
        sendBroadcast(exceptionIntent);
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Builds the ongoing notification, titled with the station name or the app name when none is
   * set, and promotes the service under id 1; because createNotificationPlay calls it after every
   * title poll, the logo is fetched again each time.
   */
  public void startMyForeground() {
    // Relaxing the thread policy lets the logo URL below be read on the calling thread without a
    // StrictMode network violation.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    String notifyText = mStationNameStream;
    if (notifyText == null || notifyText.equals("")) {
      notifyText = getString(R.string.app_name);
    } else {
      notifyText = mStationNameStream;
    }

    Intent openIntent;
    // With the online setting on, a tap opens MainActivity in a new task; otherwise it brings an
    // existing MainActivity forward and hands it the current title under KEY_DATA_SONG with the
    // SERVICE_SHOW_NOTIFICATION action.
    if (SettingManager.getOnline(this)) {
      openIntent = new Intent(this, MainActivity.class);
      openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } else {
      openIntent = new Intent(this, MainActivity.class);
      openIntent.putExtra(KEY_DATA_SONG, mDataSong);
      openIntent.setAction(SERVICE_SHOW_NOTIFICATION);
      openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    Bitmap icon = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;

    // The logo is downloaded synchronously; on an IOException icon stays null, and the
    // notification then has no large icon.
    if (mStationLogoStream != null && !mStationLogoStream.equals("")){
      try (InputStream in = (InputStream) new URL(mStationLogoStream).getContent()) {
        icon = BitmapFactory.decodeStream(in, null, options);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }else{
      icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }
    String NOTIFICATION_CHANNEL_ID = "com.telneno.thairadioplusplus";
    // The channel id must match the one the builder uses below; calling createNotificationChannel
    // again on every refresh does no harm.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelName = "Radio background services";
      NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
          NotificationManager.IMPORTANCE_LOW);
      chan.setLightColor(Color.BLUE);
      chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(chan);
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
        NOTIFICATION_CHANNEL_ID);
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setLargeIcon(icon);
    builder.setContentTitle(notifyText);
    builder.setOngoing(true);
    builder.setCategory(Notification.CATEGORY_SERVICE);
    builder.setContentIntent(pendingIntent);
    Notification notification = builder.build();

    startForeground(1, notification);
  }

  /**
   * Opens the default output device at 44100 Hz; if that fails, it returns before the plugin is
   * loaded.
   */
  public void onInitAudioDevice() {
    if (BASS.BASS_Init(-1, 44100, 0) == false) {
      new Exception(TAG + " Can't initialize device").printStackTrace();
      return;
    }

    // Lets BASS follow playlist URLs when it opens a stream.
    BASS.BASS_SetConfig(BASS.BASS_CONFIG_NET_PLAYLIST, 1);
    BASS.BASS_SetConfig(15, 0);
    String appNativePath = getApplicationInfo().nativeLibraryDir;
    DBLog.d(TAG, "=============>plugin path=" + appNativePath);
    // Loads the AAC decoder from the app's native library folder; a return of 0 means it did not
    // load, and that case is not logged.
    int ret = BASS.BASS_PluginLoad(appNativePath + "/libbass_aac.so", 0);
    if (ret != 0) {
      DBLog.d(TAG, "=============>plugin loaded");
    }
  }

  /**
   * Opens the URL stream and starts the buffer poll; while a stream is already marked started, it
   * only logs and returns.
   */
  private void startStream() {
    if (isStartedPlay == true) {
      new Exception(TAG + " Streaming is playing").printStackTrace();
      return;
    }
    try {
      // Marked as started before any other work, so a repeated start intent arriving meanwhile is
      // rejected; the lock-screen flag set here is cleared again in releaseStream.
      isStartedPlay = true;
      AppPref.put.isShowLockScreenPlayRadio(true);
      onInitAudioDevice();
      // Frees any handle left from a previous stream before the new one replaces it.
      if (mChannelHandle != 0) {
        BASS.BASS_StreamFree(mChannelHandle);
      }
      // Runs on the main handler every 50 ms. With 600 of 1000 bytes buffered it gets 60,
      // broadcasts "60%" and posts itself again; at 800 it gets 80, which is above 75, and
      // playback starts. A dropped connection also starts playback with whatever has been
      // buffered.
      mPlayRunnable = new Runnable() {

        @Override
        public void run() {
          // downloaded bytes of the stream as a percentage
          long progress = BASS.BASS_StreamGetFilePosition(mChannelHandle,
              BASS.BASS_FILEPOS_BUFFER) * 100 / BASS.BASS_StreamGetFilePosition(mChannelHandle,
                  BASS.BASS_FILEPOS_END);

          // percentage of buffer filled
          if (progress > MAX_PERCENT_BUFFERRING
              || BASS.BASS_StreamGetFilePosition(mChannelHandle, BASS.BASS_FILEPOS_CONNECTED) == 0)
          {
            // The end sync is attached just before playing, so mEndSync broadcasts a stop once the
            // stream finishes.
            BASS.BASS_ChannelSetSync(mChannelHandle, BASS.BASS_SYNC_END, 0, mEndSync, 0); // set end sync
            BASS.BASS_ChannelPlay(mChannelHandle, false); // play it!


            Intent playIntent = new Intent(INTENT_PLAY);
            playIntent.putExtra(KEY_INFO, STATUS_PLAY);
            sendBroadcast(playIntent);
            // The incoming-call listener is registered only once playback starts, whereas outgoing
            // calls are watched from the moment the stream is created.
            registerIncomingCall();
          } else {
            Intent bufIntent = new Intent(INTENT_BUFFERING);
            bufIntent.putExtra(KEY_INFO, progress + "%");
            sendBroadcast(bufIntent);
            mHandler.postDelayed(this, 50);
          }

        }
      };

      // AAC streams need the plugin's own create call; AUTOFREE makes BASS free the stream by
      // itself once it stops.
      if (mTypeStream == PlayerService.TYPE_STREAM_AAC) {
        mChannelHandle = BASS_AAC.BASS_AAC_StreamCreateURL(mPlayUrl, 0, BASS.BASS_STREAM_BLOCK
            | BASS.BASS_STREAM_STATUS | BASS.BASS_STREAM_AUTOFREE, null, 0);
      } else if (mTypeStream == PlayerService.TYPE_STREAM_MP3) {
        mChannelHandle = BASS.BASS_StreamCreateURL(mPlayUrl, 0, BASS.BASS_STREAM_BLOCK
            | BASS.BASS_STREAM_STATUS | BASS.BASS_STREAM_AUTOFREE, null, 0);
      }
      DBLog.d(TAG, "=============>mChannelHandle=" + mChannelHandle);
      // A zero handle means no stream was created; listeners get INTENT_EXCEPTION carrying
      // STATUS_STOP, and neither the buffer poll nor the title loop starts.
      if (mChannelHandle == 0) {
        Intent stopIntent = new Intent(INTENT_EXCEPTION);
        stopIntent.putExtra(KEY_INFO, STATUS_STOP);
        sendBroadcast(stopIntent);
        return;
      }
      // Cleared so the call listeners treat the channel as unmuted.
      isPauseStreaming = false;

      mHandler.postDelayed(mPlayRunnable, 50);

      // Starts the title loop, which keeps rescheduling itself until releaseStream removes it.
      onLoadTitleSong();
      registerOutgoingCall();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mutes the channel on any ACTION_NEW_OUTGOING_CALL; the receiver is kept in a field so that
   * stopStream can unregister it.
   */
  public void registerOutgoingCall() {
    try {
      IntentFilter phoneFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
      mOutgoingReceiver = new OutgoingReceiver();
      registerReceiver(mOutgoingReceiver, phoneFilter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the paused flag as well as muting, so the IDLE state the phone listener sees after the
   * call restores full volume.
   */
  public class OutgoingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      DBLog.d(TAG, "==============>cancel streaming");
      try {
        if (mChannelHandle != 0) {
          isPauseStreaming = true;
          setVolume(0);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  private PhoneStateListener mPhoneStateListener;

  /**
   * RINGING mutes the channel, and IDLE restores volume only if a call had muted it, so the flag
   * keeps IDLE from changing a stream that was never muted; OFFHOOK is ignored, so an answered
   * call stays muted until it ends.
   */
  public void registerIncomingCall() {
    mPhoneStateListener = new PhoneStateListener() {

      @Override
      public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
          if (mChannelHandle != 0) {
            isPauseStreaming = true;
            setVolume(0);
          }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
          if (mChannelHandle != 0 && isPauseStreaming) {
            isPauseStreaming = false;
            setVolume(1);
          }
        }
        super.onCallStateChanged(state, incomingNumber);
      }
    };
    try {

      TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyService != null) {
        telephonyService.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Tears down in a fixed order: leaves the foreground, removes the call receiver and the
   * listener, clears the flags, broadcasts INTENT_STOP, then releases the stream and BASS; each
   * removal has its own catch, so a failure there does not skip the steps after it.
   */
  private void stopStream() {
    stopForeground(true);
    try {
      DBLog.d(TAG, "===========>unregister outgoing call");
      if (mOutgoingReceiver != null) {
        unregisterReceiver(mOutgoingReceiver);
        mOutgoingReceiver = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      try {

        TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyService != null && mPhoneStateListener != null) {
          telephonyService.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Clearing isPauseStreaming here lets the next start intent play again.
      isStartedPlay = false;
      isPauseStreaming = false;
      mNotificationManager.cancel(NOTIFICATION_ID);
      Intent stopIntent = new Intent(INTENT_STOP);
      stopIntent.putExtra(KEY_INFO, STATUS_STOP);
      sendBroadcast(stopIntent);
      releaseStream();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops the buffering poll and the title loop (task and pending runnable) before BASS is freed.
   */
  private void releaseStream() {
    try {
      // Clears the lock-screen flag set in startStream.
      AppPref.put.isShowLockScreenPlayRadio(false);
      stopForeground(true);
      if (mPlayRunnable != null) {
        mHandler.removeCallbacks(mPlayRunnable);
        mPlayRunnable = null;
      }
      if (mDoBaoTask != null) {
        mDoBaoTask.cancel(true);
        mDoBaoTask = null;
      }
      if (mUpdateRunanable != null) {
        mHandler.removeCallbacks(mUpdateRunanable);
        mUpdateRunanable = null;
      }
      onDestroyAudioDevice();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    stopStream();
    super.onDestroy();
  }

  /**
   * Frees the output device along with its streams, then unloads all plugins, since handle 0 means
   * every plugin.
   */
  public void onDestroyAudioDevice() {
    BASS.BASS_Free();
    BASS.BASS_PluginFree(0);
  }

  /**
   * Refreshes the foreground notification through startMyForeground.
   */
  public void createNotificationPlay(String dataSong) {
    startMyForeground();
  }

  /**
   * Builds a notification builder on the same channel id as startMyForeground, with the same logo
   * choice and no timestamp.
   */
  private NotificationCompat.Builder getNotificationBuilder(String title,
      String songInfo) {
    Intent intent = new Intent(this, PlayerService.class);
    intent.putExtra(KEY_STOP, true);
    PendingIntent.getService(this, 10, intent, 0);
    Bitmap icon = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;

    if (mStationLogoStream != null && !mStationLogoStream.equals("")){
      try (InputStream in = (InputStream) new URL(mStationLogoStream).getContent()) {
        icon = BitmapFactory.decodeStream(in, null, options);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }else{
      icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
        "com.telneno.thairadioplusplus");
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setLargeIcon(icon);
    builder.setContentTitle(title);
    builder.setShowWhen(false);

    return builder;

  }

  /**
   * Runs one title poll. It stops everything when the device is offline and returns quietly on a
   * zero handle, and in both cases no further poll is scheduled. Otherwise the DBTask reads the
   * tags in its background step, and onPostExcute publishes the result and schedules the next
   * poll.
   */
  public void onLoadTitleSong() {
    if (ApplicationUtils.isOnline(this) == false) {
      stopStream();
      return;
    }
    if (mChannelHandle == 0) {
      return;
    }

    mDoBaoTask = new DBTask(new IDBTaskListener() {

      @Override
      public void onPreExcute() {
      }

      @Override
      public void onDoInBackground() {
        try {
          // For the metadata "StreamTitle='Song A';" the index plus 13, the length of
          // "StreamTitle='", points at S, and the substring up to "';" gives "Song A".
          if (mSourceStream == TYPE_SHOUT_CAST) {
            String meta = (String) BASS.BASS_ChannelGetTags(mChannelHandle,
                BASS.BASS_TAG_META); // get the stream title
            if (!StringUtils.isEmptyString(meta)) { // got a
              // "StreamTitle='...';" string
              int st = meta.indexOf("StreamTitle='");
              if (st >= 0) {
                st += 13;
                mDataSong = meta.substring(st, meta.indexOf("';", st)); // get the title

              }

            }
          } else if (mSourceStream == TYPE_ICE_CAST) {
            // Ogg tags are matched case-insensitively and joined in tag order, so ["ARTIST=X",
            // "TITLE=Y"] gives "X-Y".
            String[] text = (String[]) BASS.BASS_ChannelGetTags(mChannelHandle,
                BASS.BASS_TAG_OGG);
            if (text != null && text.length > 0) {
              mDataSong = "";
              for (String tag : text) {
                if (tag.regionMatches(true, 0, "artist=", 0, 7)) {
                  mDataSong += tag.substring(7);
                } else if (tag.regionMatches(true, 0, "title=", 0, 6)) {
                  mDataSong += "-" + tag.substring(6);
                }
              }
            }
          }
        } catch (Exception e) {
        }
      }

      @Override
      public void onPostExcute() {
        // A fresh title is shown only while playback is marked started; otherwise the last shown
        // title, or mDefaultInfo when there is none yet, is broadcast again.
        if (!StringUtils.isEmptyString(mDataSong) && isStartedPlay == true) {
          mOldSong = mDataSong;
          createNotificationPlay(mOldSong);
          Intent bufIntent = new Intent(INTENT_UPDATE_SONG);
          bufIntent.putExtra(KEY_INFO, mOldSong);
          sendBroadcast(bufIntent);
        } else {
          String songInfo = mOldSong;
          if (StringUtils.isEmptyString(songInfo)) {
            songInfo = mDefaultInfo;
          }

          createNotificationPlay(songInfo);
          Intent bufIntent = new Intent(INTENT_UPDATE_SONG);
          bufIntent.putExtra(KEY_INFO, songInfo);
          sendBroadcast(bufIntent);
        }
        // Each result schedules the next poll only after it is published, so one loop never has
        // two polls running at once.
        sechudleUpdateSong();
      }
    });
    mDoBaoTask.execute();

  }

  /**
   * Each poll schedules the next one after it runs, so at most one runnable is pending for
   * releaseStream to remove.
   */
  public void sechudleUpdateSong() {
    mUpdateRunanable = new Runnable() {

      @Override
      public void run() {
        onLoadTitleSong();
      }
    };
    // Waits 10000 ms between one poll's result and the start of the next poll.
    mHandler.postDelayed(mUpdateRunanable, 10000);
  }

  public NotificationCompat.Builder createNotificationCompatBuilder(
      int resIcon, String targetName, String contentText) {
    return new NotificationCompat.Builder(this)
        .setSmallIcon(resIcon).setContentTitle(targetName).setContentText(contentText);
  }

  /**
   * Called by BASS when the stream ends; it only broadcasts INTENT_STOP with STATUS_STOP.
   */
  private BASS.SYNCPROC mEndSync = new BASS.SYNCPROC() {
    @Override
    public void SYNCPROC(int handle, int channel, int data, Object user) {
      Intent stopIntent = new Intent(INTENT_STOP);
      stopIntent.putExtra(KEY_INFO, STATUS_STOP);
      sendBroadcast(stopIntent);
    }
  };

  /**
   * volume goes from 0 (muted) to 1 (full); the channel keeps playing while muted.
   */
  public void setVolume(float volume) {
    // With no stream, the call does nothing.
    if (mChannelHandle != 0) {
      BASS.BASS_ChannelSetAttribute(mChannelHandle, BASS.BASS_ATTRIB_VOL, volume);
    }
  }
}
