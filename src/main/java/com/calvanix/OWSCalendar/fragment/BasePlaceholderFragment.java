/*
 * Base fragment that builds its view in a fixed order and connects a shared title bar to subclass
 * hooks. onCreateView gets the root view from setContent, then fills in the screen size and status
 * bar height. It finds the view with id home_title_view and sends its left, center, right and
 * right-drop clicks to the matching abstract onClickTitle methods. Only after that do initView,
 * setupListener, initWidget and loadData run, in that order, so each can rely on rootView, the
 * screen fields and mTitleView being set.
 */
package com.calvanix.OWSCalendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.engine.analyze.BaseAnalyticsFragment;
import com.engine.tool.GlobalHelper;
import com.engine.view.TitleView;
import com.calvanix.OWSCalendar.R;

public abstract class  BasePlaceholderFragment extends BaseAnalyticsFragment {
    protected View rootView ;
    protected int screenWidth;
    protected int screenHeight;
    protected int statusbarHeight ;//状态栏高度
    protected TitleView mTitleView;//标题
    /**
     * Stays 0 until the title view's first layout pass; the subclass setup hooks in onCreateView
     * run before that, so they still see 0 here.
     */
    protected int titleHeight = 0;//标题栏高度
    protected int mPixelInsetTop;
    private static final String LAYOUTRES = "layoutres";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContent must return the inflated root, because defaultInitView calls findViewById on
        // it and a null return would throw there.
        rootView = setContent(inflater, container, savedInstanceState);

        defaultInitView();
        initView();
        setupListener();
        initWidget();
        loadData();
        return rootView;
    }

    /**
     * set content
     */
    protected abstract View setContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 数据加载
     */
    protected abstract void loadData();
    /**
     * 组件初始化
     */
    protected abstract void initWidget();

    protected abstract void initView();

    protected abstract void setupListener();

    protected abstract void onClickTitleLeftBt();

    protected abstract void onClickTitleRightBt();

    protected abstract void onClickTitleRightDropBt();

    protected abstract void onClickTitleCenterBt();

    private void defaultInitView() {
        screenWidth = GlobalHelper.MySystemParam.getInstance(getActivity()).screenWidth;
        screenHeight = GlobalHelper.MySystemParam.getInstance(getActivity()).screenHeight;
        statusbarHeight = GlobalHelper.getStatusbarHeight(getActivity());

        // The title bar is optional: a layout without this id leaves mTitleView null and skips all
        // the wiring below, and then the title click hooks are never called.
        mTitleView = (TitleView) rootView.findViewById(R.id.home_title_view);
        if (mTitleView != null) {

            mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback so titleHeight is read once, after the first
                    // layout has given the view its real height.
                    mTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    titleHeight = mTitleView.getHeight();

                }
            });
            mTitleView.onClickLeftItv(new TitleView.OnClickViewListener() {

                @Override
                public void onClicked(View v) {
                    GlobalHelper.logD(BasePlaceholderFragment.class,"click_left_bt");
                    onClickTitleLeftBt();
                }
            });

            mTitleView.onClickCenterItv(new TitleView.OnClickViewListener() {
                @Override
                public void onClicked(View v) {
                    GlobalHelper.logD(BasePlaceholderFragment.class,"click_center_bt");
                    onClickTitleCenterBt();
                }
            });

            mTitleView.onClickRightItv(new TitleView.OnClickViewListener() {
                @Override
                public void onClicked(View v) {
                    GlobalHelper.logD(BasePlaceholderFragment.class,"click_right_bt");
                    onClickTitleRightBt();
                }
            });

            mTitleView.onClickRightDropItv(new TitleView.OnClickViewListener() {

                @Override
                public void onClicked(View v) {
                    onClickTitleRightDropBt();
                }
            });
        }
    }
}
