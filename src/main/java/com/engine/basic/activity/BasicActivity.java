package com.engine.basic.activity;

import android.app.Activity;

/**
 * The plain Activity that every analytics-reporting activity builds on.
 */
public class BasicActivity extends Activity {
}
