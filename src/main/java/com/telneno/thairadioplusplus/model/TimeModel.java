package com.telneno.thairadioplusplus.model;

/**
 * A sleep-timer choice: its label and its length in milliseconds.
 */
public class TimeModel {
    private String title;
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
