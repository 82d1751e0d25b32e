package com.calvanix.OWSCalendar.activity;

/**
 * Holds the key under which the edition type (0 black, 1 white) travels to the record screen.
 */
public class PlaybackActivity {
    public static final String KEY_TYPE = "key_type";
}
