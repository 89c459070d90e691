package com.telneno.thairadioplusplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Plays the device around the app under Robolectric: it starts the activities and services the app
 * asks for, stops them again, finishes activities, and runs the main looper. Intents meant for
 * other apps (store, browser, share sheet) are only collected.
 */
public class Device {

    public static final int SERVER_PORT = StubServer.DEFAULT_PORT;
    private static final long STEP = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, Integer> lastStartIds = new LinkedHashMap<>();
    private int nextStartId = 1;
    private Bitmap frame;
    public final List<Intent> outsideIntents = new ArrayList<>();

    /**
     * What a device has before the app's screens open: the stand-in backend, the content
     * providers the manifest declares, and media the player can open.
     */
    public Device() {
        StubServer.start(SERVER_PORT);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 300));
        pump();
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        intent.setClass(app, activityClass);
        startActivity(intent);
        pump();
        return activityClass.cast(front());
    }

    /**
     * Runs the app for this long in real time, so network and stream threads keep pace.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += STEP) {
            step(STEP);
            try {
                Thread.sleep(STEP);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Moves the app's clock on without waiting, for timers that count minutes.
     */
    public void advance(long millis) {
        for (long t = 0; t < millis; t += 1000) {
            step(Math.min(1000, millis - t));
        }
    }

    /**
     * Runs in real time until the condition holds, failing after the timeout. A condition that
     * throws (its views do not exist yet) does not hold.
     */
    public void runUntil(long timeoutMillis, java.util.function.BooleanSupplier condition) {
        for (long t = 0; !holds(condition); t += STEP) {
            if (t > timeoutMillis) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            run(STEP);
        }
    }

    /**
     * Closes every screen and stops every service, so the app's static state does not carry over
     * to the next test.
     */
    public void shutdown() {
        for (ActivityController<? extends Activity> controller : activities) {
            controller.get().finish();
        }
        destroyFinished();
        for (String name : new ArrayList<>(services.keySet())) {
            destroyService(name);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean holds(java.util.function.BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Turns the screen in front as a device does: its activity is destroyed and made again from
     * its saved state. Returns the new activity.
     */
    public Activity rotate() {
        activities.get(activities.size() - 1).recreate();
        pump();
        return front();
    }

    public Activity front() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : (T) controller.get();
    }

    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
        drawFrame();
    }

    /**
     * Draws the screen in front as a display would, which is what moves scroll animations on, and
     * returns the picture (null while nothing is laid out).
     */
    public Bitmap drawFrame() {
        Activity front = front();
        if (front == null) {
            return null;
        }
        View root = front.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
            return frame;
        }
        return null;
    }

    private void pump() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                destroyService(intent.getComponent().getClassName());
                changed = true;
            }
            while ((intent = shadowApp.getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            for (String name : new ArrayList<>(services.keySet())) {
                changed |= checkStoppedBySelf(name);
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                startActivity(intent);
                changed = true;
            }
            changed |= destroyFinished();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                outsideIntents.add(intent);
                return;
            }
            services.put(name, controller);
        }
        int startId = nextStartId++;
        lastStartIds.put(name, startId);
        controller.withIntent(intent).startCommand(0, startId);
        checkStoppedBySelf(name);
    }

    /**
     * stopSelf() stops the service; stopSelf(startId) only when no later start has come in.
     */
    private boolean checkStoppedBySelf(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null || !shadowOf(controller.get()).isStoppedBySelf()) {
            return false;
        }
        int stopId = shadowOf(controller.get()).getStopSelfId();
        if (stopId != 0 && stopId != lastStartIds.get(name)) {
            return false;
        }
        destroyService(name);
        return true;
    }

    private void destroyService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        Class<? extends Activity> activityClass;
        try {
            activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            outsideIntents.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : activities) {
                controller.get().finish();
            }
            destroyFinished();
        }
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        activities.add(Robolectric.buildActivity(activityClass, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /**
     * Finished activities are destroyed; when the front one goes, the one below comes back.
     */
    private boolean destroyFinished() {
        boolean changed = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                boolean wasFront = i == activities.size() - 1;
                activities.remove(i);
                if (wasFront) {
                    controller.pause().stop();
                }
                controller.destroy();
                if (wasFront && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }
}
