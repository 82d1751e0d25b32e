/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is served by no registry). A
 * platform shares by handing what it was given to Android's share sheet (an ACTION_SEND chooser)
 * and reports the result to its listener.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class Platform {

    /** ShareSDK's action code of a share. */
    public static final int ACTION_SHARE = 9;

    /** What a share carries; the platforms' own ShareParams (Wechat.ShareParams, ...) are this. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private String videoUrl;

        /** The share sheet takes every kind of share alike. */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    private final Context context;
    private PlatformActionListener listener;

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the share sheet with the title as subject and the text followed by the links (each
     * once) as the shared text; onComplete follows once the sheet is started, onError if it cannot
     * be.
     */
    public void share(ShareParams sp) {
        Set<String> lines = new LinkedHashSet<String>();
        String[] parts = {sp.text, sp.titleUrl, sp.url, sp.videoUrl, sp.imageUrl};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                lines.add(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(sp.title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        }
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        Intent chooser = Intent.createChooser(send, getName());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
