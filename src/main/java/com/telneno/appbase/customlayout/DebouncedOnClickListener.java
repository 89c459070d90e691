package com.telneno.appbase.customlayout;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops a click that comes within minimumIntervalMillis of the last accepted click on the same
 * view; an interval of 0 lets every click through.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private final long minimumIntervalMillis;
    private final Map<View, Long> lastClickMap = new WeakHashMap<>();

    public DebouncedOnClickListener(long minimumIntervalMillis) {
        this.minimumIntervalMillis = minimumIntervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();
        if (previousClickTimestamp != null && currentTimestamp - previousClickTimestamp < minimumIntervalMillis) {
            return;
        }
        lastClickMap.put(clickedView, currentTimestamp);
        onDebouncedClick(clickedView);
    }
}
