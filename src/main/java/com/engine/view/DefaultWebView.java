/*
 * Adds nothing to WebView; its sole constructor takes the attributes passed during layout
 * inflation.
 */
package com.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of DefaultWebActivity's layout.
 */
public class DefaultWebView extends WebView {

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
