/*
 * Base class for activities built on BaseAnalyticsActivity. onCreate registers the activity with
 * GlobalApplication and then calls five abstract hooks in a fixed order, and onDestroy unregisters
 * it. It also sizes a status-bar placeholder view, either from GlobalHelper or from
 * SystemBarTintManager. One NormalDialog per activity is created lazily and reused by every show
 * variant.
 */
package com.calvanix.OWSCalendar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.engine.analyze.BaseAnalyticsActivity;
import com.engine.dialog.NormalDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends BaseAnalyticsActivity {
    /**
     * The status bar height in pixels, written by the two status bar helpers. It stays 0 until one
     * of them runs on a layout that contains statusbar_bg_layout.
     */
    protected int mPixelInsetTop;
    /**
     * Created on first use by a show method and reused afterwards. Later calls only change its
     * text.
     */
    protected NormalDialog mNormalDialog;
    private int mNavigtionBarHeight;
    private boolean mHasNavigBar = false;
    public static List<ImageView> GLIDELIST = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication.addActivity(this);
        setContentView();
        initView();
        initWidget();
        setupListener();
        loadData();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initWidget();

    public abstract void loadData();

    public abstract void setupListener();

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so GlobalApplication.quit no longer sees this
        // activity.
        GlobalApplication.desActivity(this);
        super.onDestroy();

    }

    /**
     * 顶部电池栏高度处理 mPixelInsetTop
     */
    protected void initFakeStatusBarHeight(boolean isNewsPage){
        // The layout params are cast to RelativeLayout.LayoutParams, so the placeholder must sit
        // in a RelativeLayout or the cast throws. On KitKat and later its height becomes the
        // status bar height and its background black, and its visibility is left alone. On older
        // versions only its visibility changes, and mPixelInsetTop keeps its earlier value, which
        // is 0 on a first call.
        View statusbarBgLayout= findViewById(R.id.statusbar_bg_layout);
        if (statusbarBgLayout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //使用第三方的fake view
                    mPixelInsetTop=GlobalHelper.getStatusbarHeight(this);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusbarBgLayout.getLayoutParams();
                    params.height = mPixelInsetTop;
                    statusbarBgLayout.setLayoutParams(params);
                    statusbarBgLayout.setBackgroundResource(R.color.black);
                } else {
                    if(isNewsPage){
                        statusbarBgLayout.setVisibility(View.VISIBLE);
                    }else{
                          statusbarBgLayout.setVisibility(View.GONE);
                    }
                }
            GlobalHelper.logD( "status2 mPixelInsetTop: "+mPixelInsetTop);

        }
    }

    /**
     * Reads the inset from the tint manager's config, passing false so no action bar height is
     * added. The plain ViewGroup.LayoutParams here accept any parent layout. On KitKat and later
     * the placeholder is shown with the given color; below that it is hidden.
     */
    protected void initStatusBar(final int colorResId) {
        View statusbarBgLayout = findViewById(R.id.statusbar_bg_layout);
        if (statusbarBgLayout != null) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(false);
            mTintManager.setNavigationBarTintResource(R.color.black);
            SystemBarTintManager.SystemBarConfig config = mTintManager.getConfig();
            mPixelInsetTop = config.getPixelInsetTop(false);
            mHasNavigBar = config.hasNavigtionBar();
            mNavigtionBarHeight = config.getNavigationBarHeight();
            GlobalHelper.logD( "status2 version: "+Build.VERSION.SDK_INT +" mPixelInsetTop: "+mPixelInsetTop);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //使用第三方的fake view
                statusbarBgLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = statusbarBgLayout.getLayoutParams();
                params.height = mPixelInsetTop;
                statusbarBgLayout.setLayoutParams(params);
                statusbarBgLayout.setBackgroundResource(colorResId);
            } else {
                statusbarBgLayout.setVisibility(View.GONE);
            }
            GlobalHelper.logD( "status2 mPixelInsetTop: "+mPixelInsetTop);

        }
    }

    protected void clickTitleLeftBtn() {
        finish();
    }

    protected void clickTitleRightBtn() {
    }

    /**
     * The dialog is shown before its text is set. A second call while the dialog is open keeps it
     * open and only replaces the content.
     */
    protected void showNormalDialog(int content) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();
        mNormalDialog.setContent(content);
    }

    protected void showNormalDialog(String content) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();
        mNormalDialog.setContent(content);
    }

    protected void showNormalDialog(String title, String content) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();
        mNormalDialog.setTitle(title);
        mNormalDialog.setContent(content);
    }

    protected void showNormalDialog(int title, int content) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();
        mNormalDialog.setTitle(title);
        mNormalDialog.setContent(content);
    }

    /**
     * Besides the content, this variant also sets button visibility and clears the listener. On
     * the shared dialog, that stops a listener from an earlier call from carrying over.
     */
    protected void showSimpleNormalDialog(int contentId) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();

        mNormalDialog.setContent(contentId);
        mNormalDialog.setLeftRightBtnVisible(true, View.INVISIBLE);
        mNormalDialog.setListener(null);
    }

    /**
     * Does nothing if no dialog has been created yet or the dialog is already hidden.
     */
    protected void dismisNormalDialog() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
        }
    }

}
