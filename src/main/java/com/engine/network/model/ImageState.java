package com.engine.network.model;

/**
 * A picture link, where it is stored locally, and its state (1: downloaded, 0: not yet).
 */
public class ImageState {

    private String url;

    private String path;

    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
