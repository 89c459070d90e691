// Stand-in for YPY Productions' network library: a small async task. execute() runs onPreExcute on the
// calling thread, onDoInBackground on a background thread and onPostExcute on the main thread; a
// cancelled task skips onPostExcute.
package com.ypyproductions.net.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DBTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IDBTaskListener listener;
    private volatile boolean cancelled;
    private Future<?> future;

    public DBTask(IDBTaskListener listener) {
        this.listener = listener;
    }

    public void execute() {
        listener.onPreExcute();
        future = EXECUTOR.submit(() -> {
            if (!cancelled) {
                listener.onDoInBackground();
            }
            main.post(() -> {
                if (!cancelled) {
                    listener.onPostExcute();
                }
            });
        });
    }

    /** Marks the task cancelled (onPostExcute will not run); true also interrupts a running background step. */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }
}
