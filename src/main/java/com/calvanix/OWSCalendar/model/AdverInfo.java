package com.calvanix.OWSCalendar.model;

import android.graphics.Bitmap;

import com.engine.network.model.ImageState;

/**
 * One ad as danxiangli.json gives it (times in seconds), plus the local state of its picture
 * (imageState) kept with it in preferences. The decoded picture is attached only while shown and
 * never stored.
 */
public class AdverInfo {
    private int id;
    private long start_time;
    private long end_time;
    private int show_type;
    private int show_time;
    private int is_jump;
    private String android_img_large;
    private String adv_url;
    private String analysis_url;
    private ImageState imageState;
    private transient Bitmap imgBitmap;

    public int getId() {
        return id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getShow_time() {
        return show_time;
    }

    public int getIs_jump() {
        return is_jump;
    }

    public String getAndroid_img_large() {
        return android_img_large;
    }

    public String getAdv_url() {
        return adv_url;
    }

    public String getAnalysis_url() {
        return analysis_url;
    }

    public ImageState getImageState() {
        return imageState;
    }

    public void setImageState(ImageState imageState) {
        this.imageState = imageState;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }
}
