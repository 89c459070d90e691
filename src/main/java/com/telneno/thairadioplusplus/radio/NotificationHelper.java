/*
 * Builds and posts the single ongoing notification for a playing radio station. show stores the
 * service, media session and metadata in static fields and starts the service in the foreground
 * with notification id 1. update rebuilds the notification from those fields and re-posts it under
 * the same id, and stop leaves the foreground and removes it. The shared builder reads the service
 * stored by show, so show is meant to be called before update.
 */
package com.telneno.thairadioplusplus.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class NotificationHelper {

    /* Main class variables */
    private static final String LOG_TAG = NotificationHelper.class.getSimpleName();
    /**
     * These static fields are shared by all calls: show sets them, and later update calls reuse
     * them.
     */
    private static Service mService;
    private static NotificationManager notificationManager;
    private static Notification mNotification;
    private static MediaSessionCompat mSession;
    /**
     * This holds the last non-null metadata, so a later update that passes null keeps showing the
     * previous text.
     */
    private static String mStationMetadata;

    /* Show notification */
    public static void show(Service service, MediaSessionCompat session, Station station, int stationId, String stationMetadata) {
        mService = service;
        mSession = session;
        mStationMetadata = stationMetadata;
        station.setPlaybackState(true);
        // Id 1 is also used by update's notify call, so each update replaces this notification
        // instead of adding a second one.
        mService.startForeground(1, mNotification = getNotificationBuilder(station, stationId, mStationMetadata).build());
    }

    /* Update notification */
    public static void update(Station station, int stationId, String stationMetadata, MediaSessionCompat session) {
        // update media session (if it´s set)
        if (session != null) {
            mSession = session;
        }

        // update metadata variable (if it´s set)
        if (stationMetadata != null) {
            // A null argument here means "no change". For example, update(station, id, null, null)
            // rebuilds with the stored metadata and session.
            mStationMetadata = stationMetadata;
        }

        // build new notification
        mNotification = getNotificationBuilder(station, stationId, mStationMetadata).build();

        // mService is only set by show, so before show runs nothing is posted.
        if (mService != null) {
            // notify notification manager
            notificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, mNotification);
        }

        // remove notification if playback is stopped
        if (!station.getPlaybackState()) {
            // Passing false leaves the foreground but keeps the notification visible. stop passes
            // true, which removes it.
            mService.stopForeground(false);
        }
    }

    /* Stop notification */
    public static void stop() {
        if (mService != null) {
            mService.stopForeground(true);
        }
    }

    /* Build notification */
    private static NotificationCompat.Builder getNotificationBuilder(Station station, int stationId, String stationMetadata) {
        // allow network access on this thread for loading the station image
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The image URL below is fetched synchronously on the calling thread, and this policy lets
        // that network access run here.
        StrictMode.setThreadPolicy(policy);

        // define notification click action
        Intent notifyIntent = new Intent(mService, MainActivity.class);
        notifyIntent.setAction("org.y20k.transistor.action.SHOW_PLAYER");
        // MainActivity receives the station and its id through these extras when the notification
        // is tapped.
        notifyIntent.putExtra("STATION", station);
        notifyIntent.putExtra("STATION_ID", stationId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mService);
        stackBuilder.addNextIntent(notifyIntent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 0, so tapping after a station change opens the current station.
        PendingIntent notifyPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // create station large icon
        Bitmap stationIcon = null;
        Bitmap bm = null;
        BitmapFactory.Options optionsIcon = new BitmapFactory.Options();
        // Turning off inScaled decodes the image at its native pixel size, with no density
        // scaling.
        optionsIcon.inScaled = false;

        // load station image from its URL, else from storage
        if (station.getmStationImageUrl() != null && !station.getmStationImageUrl().equals(""))
        {
            try (InputStream in = (InputStream) new URL(station.getmStationImageUrl()).getContent()) {
                bm = BitmapFactory.decodeStream(in, null, optionsIcon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            stationIcon = bm;
        } else {
            stationIcon = getStationIcon(mService, station);
        }

        // create notification channel for Oreo (API 26) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every build. Creating a channel whose id already exists only updates
            // that channel's name and description.
            NotificationChannel channel = new NotificationChannel("com.telneno.thairadioplusplus", "Radio background services", NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        // build the rest of the notification
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mService, "com.telneno.thairadioplusplus");
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setLargeIcon(stationIcon);
        notification.setContentTitle(station.getStationName());
        notification.setContentText(stationMetadata);
        notification.setCategory(NotificationCompat.CATEGORY_SERVICE);
        // Ongoing notifications cannot be swiped away by the user while they are shown.
        notification.setOngoing(true);
        notification.setContentIntent(notifyPendingIntent);

        return notification;
    }

    /* Gets station icon from storage */
    private static Bitmap getStationIcon(Context context, Station station) {
        // construct empty bitmap
        Bitmap bitmap = null;

        // check for station
        if (station == null) {
            // A null station yields no icon and never reaches ImageHelper.
            return null;
        }

        // try to load station image
        if (station.getStationImageFile().exists()) {
            // When the file is missing, bitmap stays null and that null is passed to ImageHelper
            // together with the 512 size.
            bitmap = BitmapFactory.decodeFile(station.getStationImageFile().toString());
        }

        // give back station image if it exists else give back default station image
        return new ImageHelper(bitmap, context).createStationIcon(512);
    }
}
