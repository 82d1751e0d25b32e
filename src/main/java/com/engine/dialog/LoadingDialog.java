/*
 * A dialog that only shows the dialog_loading layout under the DialogLoadingStyle theme.
 */
package com.engine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calvanix.OWSCalendar.R;

/**
 * Spinner dialog shown while a long task runs.
 */
public class LoadingDialog extends Dialog
{

    public LoadingDialog(Context context)
    {
        // The style comes in through the constructor, so it applies before onCreate sets the
        // layout.
        super(context, R.style.DialogLoadingStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
