/*
 * Sets fonts from the app's assets on text views. Each public setter passes one of the path
 * constants to setTypeFace, which looks the path up in a static map and reads the font file only
 * on the first request for that path.
 */
package com.engine.manager;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Static cache shared by every caller for the life of the process; keys are the asset paths.
     */
    private static final Map<String, Typeface> FACES = new HashMap<String, Typeface>();

    public static void setButlerBoldTypeFace(TextView textView) {
        setTypeFace(textView, FONT_BUTLER_BOLD);
    }

    public static void setButlerRegularTypeFace(TextView textView) {
        setTypeFace(textView, FONT_BUTLER_REGULAR);
    }

    public static void setButlerMediumTypeFace(TextView textView) {
        setTypeFace(textView, FONT_BUTLER_MEDIUM);
    }

    public static void setButlerLightTypeFace(TextView textView) {
        setTypeFace(textView, FONT_BUTLER_LIGHT);
    }

    public static void setPFRegularTypeFace(TextView textView) {
        setTypeFace(textView, FONT_PF_REGULAR);
    }

    public static void setPFLightTypeFace(TextView textView) {
        setTypeFace(textView, FONT_PF_LIGHT);
    }

    private static void setTypeFace(TextView textView, String path) {
        Typeface face = FACES.get(path);
        // A miss loads the file: the first setButlerBoldTypeFace call reads fonts/Butler_Bold.ttf,
        // and every later one reuses the stored Typeface.
        if (face == null) {
            // Assets are read through the application context, so the text view's own context only
            // serves to reach it.
            face = Typeface.createFromAsset(textView.getContext().getApplicationContext().getAssets(), path);
            FACES.put(path, face);
        }
        textView.setTypeface(face);
    }
}
