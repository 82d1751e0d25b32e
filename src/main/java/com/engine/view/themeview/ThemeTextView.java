/*
 * A TextView whose text color can follow a theme change: the constructor records the text-color
 * theme attribute named in XML, and setTheme hands that attribute and the new theme to
 * ThemeViewAttributeUtils.applyTextColor.
 */
package com.engine.view.themeview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.engine.interfase.ThemeUiInterface;
import com.engine.tool.ThemeViewAttributeUtils;

/**
 * ThemeTextView,支持文字颜色换肤
 */
public class ThemeTextView extends TextView implements ThemeUiInterface {

    /**
     * Stays -1 when attrs is null, as with the one-argument constructor, and setTheme skips any -1
     * value, leaving the color as it is.
     */
    private int attr_textcolor = -1;

    public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            attr_textcolor = ThemeViewAttributeUtils.getTextColorAttribute(attrs);
        }
    }

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style, so XML-inflated instances keep the
        // usual TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (attr_textcolor != -1) {
            ThemeViewAttributeUtils.applyTextColor(this, theme, attr_textcolor);
        }
    }

}
