/*
 * Base class for fragment-capable activities built on BaseAnalyticsFragmentActivity, with the same
 * lifecycle order and helpers as BaseActivity. onCreate registers with GlobalApplication and then
 * calls setContentView, initView, initWidget, setupListener and loadData in turn, and onDestroy
 * unregisters. The status bar helpers size a placeholder view and store its height in
 * mPixelInsetTop. A single lazily created NormalDialog serves every show variant.
 */
package com.calvanix.OWSCalendar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.engine.analyze.BaseAnalyticsFragmentActivity;
import com.engine.dialog.NormalDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends BaseAnalyticsFragmentActivity {
    /**
     * Holds 0 until initFakeStatusBarHeight or initStatusBar finds statusbar_bg_layout and
     * measures the status bar.
     */
    protected int mPixelInsetTop;
    /**
     * Created on the first show call and kept for the life of the activity, so every variant edits
     * the same dialog.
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
        // The activity is removed from the global list before the framework teardown runs.
        GlobalApplication.desActivity(this);
        super.onDestroy();

    }

    /**
     * The cast to RelativeLayout.LayoutParams requires the placeholder's parent to be a
     * RelativeLayout. On KitKat and later the height comes from GlobalHelper.getStatusbarHeight
     * and the background is black. On earlier versions only visibility changes, visible for news
     * pages and gone otherwise, and the logged inset is whatever value was there before.
     */
    protected void initFakeStatusBarHeight(boolean isNewsPage){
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
     * Takes the top inset from the SystemBarTintManager config without the action bar height.
     * Generic layout params are used, so any parent layout works. On KitKat and later the
     * placeholder is made visible with colorResId; on earlier versions it is hidden.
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
     * If the dialog is already open, it stays open and only its content text changes.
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

    /**
     * 显示dialog
     *
     * @param title   显示的标题
     * @param content 显示的body
     */
    protected void showNormalDialog(int title, int content) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(this);
        }
        if (!mNormalDialog.isShowing()) mNormalDialog.show();
        mNormalDialog.setTitle(title);
        mNormalDialog.setContent(content);
    }

    /**
     * Unlike the other variants, this one also resets button visibility and clears the listener,
     * so settings from an earlier show call on the shared dialog are dropped.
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
     * Does nothing when no dialog exists yet or the dialog is not showing.
     */
    protected void dismisNormalDialog() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
        }
    }

}
