/*
 * Unlocking is decided only when the user lets go: the drag itself is ignored, and
 * onStopTrackingTouch either fires OnUnlockListener or snaps the thumb back.
 */
package com.telneno.appbase.customlayout.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider whose thumb the user drags to the end to unlock. Letting go anywhere short of the end
 * puts the thumb back at the start.
 */
public class SlideToUnlock extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnUnlockListener {
        void onUnlock();
    }

    /**
     * This may stay null; then reaching the end does nothing and the thumb stays at the end.
     */
    private OnUnlockListener onUnlockListener;

    public SlideToUnlock(Context context) {
        // Both shorter constructors chain into the three-argument one, so the setup runs whether
        // the view is built in code or inflated from XML.
        this(context, null);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        // The slider listens to itself; a call to setOnSeekBarChangeListener from outside replaces
        // this listener, and the unlock check then never runs.
        setOnSeekBarChangeListener(this);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The constructor sets max to 100, so only progress 100 unlocks; letting go at 99 resets
        // the thumb to 0.
        if (getProgress() >= getMax()) {
            if (onUnlockListener != null) {
                onUnlockListener.onUnlock();
            }
        } else {
            setProgress(0);
        }
    }
}
