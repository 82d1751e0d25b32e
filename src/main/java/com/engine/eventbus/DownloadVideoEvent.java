package com.engine.eventbus;

/**
 * Posted on EventBus when a video download ends.
 */
public class DownloadVideoEvent {

    private boolean success;

    public DownloadVideoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
