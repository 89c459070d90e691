// Stand-in for NanoTasks (tiny background-task library): runs the work on a background thread and
// delivers its result or exception on the main thread.
package com.nanotasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tasks {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Tasks() {
    }

    public static <T> void executeInBackground(final Context context, final BackgroundWork<T> work,
            final Completion<T> completion) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T result = work.doInBackground();
                main.post(() -> completion.onSuccess(context, result));
            } catch (final Exception e) {
                main.post(() -> completion.onError(context, e));
            }
        });
    }
}
