/*
 * Two thin wrappers over Glide: one loads a link into a view, the other also attaches a request
 * listener.
 */
package com.engine.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads a picture link into an ImageView with Glide.
 */
public class GlideManager {

    public static void glideImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void glideImage(Context context, String url, ImageView imageView,
                                  RequestListener<String, GlideDrawable> listener) {
        // The listener is registered before into starts the load, so it hears both success and
        // failure of this request.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }
}
