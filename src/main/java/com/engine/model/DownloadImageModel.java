/*
 * Parcelable pair of a link and a mode number. The Parcel constructor reads url then mode, the
 * same order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a download service is to fetch: the link and the mode (0: the welcome picture).
 */
public class DownloadImageModel implements Parcelable {

    private String url;

    /**
     * There is no setter, so mode is 0 on a new instance and changes only when read from a Parcel.
     */
    private int mode;

    public DownloadImageModel() {
    }

    protected DownloadImageModel(Parcel in) {
        url = in.readString();
        mode = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 0: the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(mode);
    }

    public static final Creator<DownloadImageModel> CREATOR = new Creator<DownloadImageModel>() {
        @Override
        public DownloadImageModel createFromParcel(Parcel in) {
            return new DownloadImageModel(in);
        }

        @Override
        public DownloadImageModel[] newArray(int size) {
            return new DownloadImageModel[size];
        }
    };
}
