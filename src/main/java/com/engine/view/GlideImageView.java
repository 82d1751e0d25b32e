/*
 * A RelativeLayout that cross-fades between two stacked full-size ImageViews each time a new URL
 * is loaded, and can hold a fixed aspect ratio. Each loadImage swaps which view is current, loads
 * the URL into it through GlideManager, then fades it in while the other view fades out and is
 * hidden. Ratios come from the float constructor or from layout attributes and are applied in
 * onMeasure.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.engine.manager.GlideManager;
import com.engine.view.ratio.RatioUtils;
import com.calvanix.OWSCalendar.R;

public class GlideImageView extends RelativeLayout {

    private ImageView currentImage,backImage;
    private ImageView firstImage, secondImage;
    private String lastUrl;
    private AlphaAnimation curAlphaAnimation, backAlphaAnimation;

    /**
     * A value of zero or less means no ratio is set. Each ratio can be set on its own.
     */
    private float ratioX2Y = 0.0f;
    private float ratioY2X = 0.0f;

    /**
     * The chained constructor has already done its attribute lookup and initView by the time these
     * assignments run, so the given ratios replace whatever that lookup produced.
     */
    public GlideImageView(Context context, float ratioX2Y, float ratioY2X) {
        this(context, null);
        this.ratioX2Y = ratioX2Y;
        this.ratioY2X = ratioY2X;
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ratioX2Y <= 0.0f) {
            ratioX2Y = RatioUtils.getRatio(context, attrs, R.styleable.RatioLayoutX2Y, R.styleable.RatioLayoutX2Y_ratio_x2y, 0);
        }
        if (ratioY2X <= 0.0f) {
            ratioY2X = RatioUtils.getRatio(context, attrs, R.styleable.RatioLayoutY2X, R.styleable.RatioLayoutY2X_ratio_y2x, 0);
        }
        initView();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived from width first, then width from that height, so when both ratios are
        // set the second step uses the already adjusted height.
        if (ratioX2Y > 0.0f) {
            heightMeasureSpec = RatioUtils.X2Y(widthMeasureSpec, ratioX2Y);
        }
        if (ratioY2X > 0.0f) {
            widthMeasureSpec = RatioUtils.Y2X(heightMeasureSpec, ratioY2X);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The second image is added first, so it sits underneath the first one, which starts as the
     * current view.
     */
    private void initView() {
        initSecondImage();
        initFirstImage();
        currentImage = firstImage;
        backImage = secondImage;
    }

    private void initFirstImage() {
        firstImage = new ImageView(getContext());
        LayoutParams ivLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ivLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        firstImage.setLayoutParams(ivLayoutParams);
        firstImage.setBackgroundColor(Color.TRANSPARENT);
        addView(firstImage);
    }

    private void initSecondImage() {
        secondImage = new ImageView(getContext());
        LayoutParams ivLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ivLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondImage.setLayoutParams(ivLayoutParams);
        secondImage.setBackgroundColor(Color.TRANSPARENT);
        addView(secondImage);
    }

    public void loadImage(String url,RequestListener<String, GlideDrawable> mRequestListener) {
        // A repeated URL is ignored, so loading the same address again neither reloads nor
        // restarts the fade.
        if (url == null || url.equals(lastUrl)) {
            return;
        }
        synchronized (url) {
            lastUrl = url;
            // Both references flip together, so current and back always point at different views.
            currentImage = (currentImage == firstImage) ? secondImage : firstImage;
            backImage = (backImage == firstImage) ? secondImage : firstImage;
            // The listener overload is used only when a listener is given.
            if (mRequestListener != null) {
                GlideManager.glideImage(getContext(), url, currentImage,mRequestListener);
            } else {
                GlideManager.glideImage(getContext(), url, currentImage);
            }
            startAlpaAnimation();
        }
    }

    public ImageView getCurrentView() {
        return currentImage;
    }

    /**
     * Sets the drawable straight on the current view. There is no swap or fade, and lastUrl stays
     * the same.
     */
    public void setDrawable(Drawable drawable) {
        currentImage.setImageDrawable(drawable);
    }

    /**
     * The fade-in goes on the newly current view and the fade-out on the previous one. The
     * previous view is then set GONE, so between loads only the current view is visible.
     */
    private void startAlpaAnimation() {
        synchronized (ALPHA) {
            currentImage.setVisibility(View.VISIBLE);
            currentImage.setAnimation(getCurAlphaAnimation());
            backImage.setAnimation(getBackAlphaAnimation());
            curAlphaAnimation.start();
            backAlphaAnimation.start();
            curAlphaAnimation.reset();
            backAlphaAnimation.reset();
            backImage.setVisibility(View.GONE);
        }
    }

    /**
     * Both animations are created once on first use and reused for every swap, each lasting 500ms.
     */
    private AlphaAnimation getCurAlphaAnimation() {
        if (curAlphaAnimation == null) {
            curAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            curAlphaAnimation.setDuration(500);
        }
        return curAlphaAnimation;
    }

    private AlphaAnimation getBackAlphaAnimation() {
        if (backAlphaAnimation == null) {
            backAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            backAlphaAnimation.setDuration(500);
        }
        return backAlphaAnimation;
    }
}
