/*
 * Stand-in for the SpinKit loading library's SpinKitView (outside code that no registry serves): a ProgressBar
 * whose indeterminate drawable is a Sprite, turning in the colour given until stopLoading().
 */
package com.engine.view.loading.github;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.engine.view.loading.github.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private Sprite mSprite;

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Sprite d) {
        mSprite = d;
        super.setIndeterminateDrawable(d);
    }

    public void setColor(int color) {
        if (mSprite != null) {
            mSprite.setColor(color);
        }
    }

    public void stopLoading() {
        if (mSprite != null) {
            mSprite.stop();
        }
    }
}
