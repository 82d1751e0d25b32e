/*
 * A WebView whose background can follow a theme change: the constructor records the background
 * theme attribute named in XML, and setTheme hands that attribute and the new theme to
 * ThemeViewAttributeUtils.applyBackgroundDrawable.
 */
package com.engine.view.themeview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.engine.interfase.ThemeUiInterface;
import com.engine.tool.ThemeViewAttributeUtils;

/**
 * ThemeWebView，支持背景换肤
 */
public class ThemeWebView extends WebView implements ThemeUiInterface {

    /**
     * Stays -1 when attrs is null, as with the one-argument constructor, and setTheme skips any -1
     * value.
     */
    private int attr_background = -1;

    public ThemeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            attr_background = ThemeViewAttributeUtils.getBackgroundAttibute(attrs);
        }
    }

    public ThemeWebView(Context context) {
        this(context, null);
    }

    public ThemeWebView(Context context, AttributeSet attrs) {
        // Passing 0 as the default style attribute means no theme-supplied default style is looked
        // up.
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (attr_background != -1) {
            ThemeViewAttributeUtils.applyBackgroundDrawable(this, theme, attr_background);
        }
    }

}
