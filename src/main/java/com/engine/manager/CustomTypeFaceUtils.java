package com.engine.manager;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Custom faces from assets/fonts, each loaded once.
 */
public class CustomTypeFaceUtils {

    public static final String FONT_BUTLER_BOLD = "fonts/Butler_Bold.ttf";
    public static final String FONT_BUTLER_REGULAR = "fonts/Butler_Regular.ttf";
    public static final String FONT_BUTLER_MEDIUM = "fonts/Butler_Medium.ttf";
    public static final String FONT_BUTLER_LIGHT = "fonts/Butler_Light.ttf";
    public static final String FONT_PF_REGULAR = "fonts/PingFang_Regular.ttf";
    public static final String FONT_PF_LIGHT = "fonts/PingFang_Light.ttf";

    private static Typeface mButlerBold;
    private static Typeface mButlerRegular;
    private static Typeface mButlerMedium;
    private static Typeface mButlerLight;
    private static Typeface mPFRegular;
    private static Typeface mPFLight;

    public static void setButlerBoldTypeFace(TextView textView) {
        if (mButlerBold == null) {
            mButlerBold = load(textView, FONT_BUTLER_BOLD);
        }
        textView.setTypeface(mButlerBold);
    }

    public static void setButlerRegularTypeFace(TextView textView) {
        if (mButlerRegular == null) {
            mButlerRegular = load(textView, FONT_BUTLER_REGULAR);
        }
        textView.setTypeface(mButlerRegular);
    }

    public static void setButlerMediumTypeFace(TextView textView) {
        if (mButlerMedium == null) {
            mButlerMedium = load(textView, FONT_BUTLER_MEDIUM);
        }
        textView.setTypeface(mButlerMedium);
    }

    public static void setButlerLightTypeFace(TextView textView) {
        if (mButlerLight == null) {
            mButlerLight = load(textView, FONT_BUTLER_LIGHT);
        }
        textView.setTypeface(mButlerLight);
    }

    public static void setPFRegularTypeFace(TextView textView) {
        if (mPFRegular == null) {
            mPFRegular = load(textView, FONT_PF_REGULAR);
        }
        textView.setTypeface(mPFRegular);
    }

    public static void setPFLightTypeFace(TextView textView) {
        if (mPFLight == null) {
            mPFLight = load(textView, FONT_PF_LIGHT);
        }
        textView.setTypeface(mPFLight);
    }

    private static Typeface load(TextView textView, String path) {
        AssetManager assets = textView.getContext().getApplicationContext().getAssets();
        return Typeface.createFromAsset(assets, path);
    }
}
