/*
 * Shows a web page in a DefaultWebView under a title bar, with a loading spinner overlay. The
 * caller supplies the title and URL as intent extras under TITLE_NAME and WEB_URL, and open builds
 * that intent for it. Because of the base class hook order, the WebView clients are attached in
 * setupListener before loadData starts the load. Page start and finish events hand the spinner
 * container to GlobalHelper. onPause and onDestroy pass lifecycle events to the WebView.
 */
package com.calvanix.OWSCalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.engine.listener.JustListener;
import com.engine.manager.CustomTypeFaceUtils;
import com.engine.manager.MyWebViewManager;
import com.engine.tool.GlobalHelper;
import com.engine.view.DefaultWebView;
import com.engine.view.TitleView;
import com.engine.view.loading.github.SpinKitView;
import com.engine.view.loading.github.SpriteFactory;
import com.engine.view.loading.github.Style;
import com.engine.view.loading.github.sprite.Sprite;
import com.calvanix.OWSCalendar.R;

public class DefaultWebActivity extends BaseActivity {

    /**
     * Extra key for the title text; the value is used only when it is non-empty.
     */
    public static final String TITLE_NAME = "title_name";

    /**
     * Extra key for the URL; nothing is loaded when the value is null or empty.
     */
    public static final String WEB_URL = "web_url";

    private TitleView mTitleView;
    private DefaultWebView mWebView;

    private RelativeLayout spinKitViewContainer;
    private SpinKitView loadingSpinKitView;

    /**
     * Builds and starts the intent with both extras, so callers need only a Context.
     */
    public static void open(Context mContext, String mTitleName, String mUrlName) {
        Intent intent = new Intent(mContext, DefaultWebActivity.class);
        intent.putExtra(TITLE_NAME, mTitleName);
        intent.putExtra(WEB_URL, mUrlName);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_default_web_layout);
    }

    @Override
    public void initView() {
        mTitleView = (TitleView) findViewById(R.id.home_title_view);
        mWebView = (DefaultWebView) findViewById(R.id.webview_default);
        loadingSpinKitView = (SpinKitView) findViewById(R.id.spinkitView);
        spinKitViewContainer = (RelativeLayout) findViewById(R.id.spinkitView_container);

        MyWebViewManager.initWebViewSetting(mWebView);
        mTitleView.setDefaultHeight();
        mTitleView.setTitleLeftDrawable(getResources().getDrawable(R.drawable.ic_back),null,null,null);

        spinKitViewContainer.setBackgroundColor(Color.TRANSPARENT);
        // The loading animation is chosen by position in the Style enum, so reordering that enum
        // changes which animation appears.
        Style style = Style.values()[10];
        Sprite sprite = SpriteFactory.create(style);
        loadingSpinKitView.setIndeterminateDrawable(sprite);
        loadingSpinKitView.setColor(getResources().getColor(R.color.loading_e4b773));
        initViewTypeface();
    }

    @Override
    public void setupListener() {
        setupWebViewListener();
        setTitleViewListener();
    }

    @Override
    public void initWidget() {

    }

    /**
     * Runs after setupListener, so the page start callback already exists when loadUrl begins. A
     * missing title keeps the title text from the layout.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            String mTitleName = intent.getStringExtra(TITLE_NAME);
            if (!TextUtils.isEmpty(mTitleName)) {
                mTitleView.setTitleCenterText(mTitleName);
            }

            String mUrlStr = intent.getStringExtra(WEB_URL);
            if (!TextUtils.isEmpty(mUrlStr)) {
                mWebView.loadUrl(mUrlStr);
            }
        }
    }

    private void initViewTypeface() {
        CustomTypeFaceUtils.setPFRegularTypeFace(mTitleView.mCustTitleCenterItv);
    }

    private void setTitleViewListener() {
        mTitleView.onClickLeftItv(new TitleView.OnClickViewListener() {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });

    }

    private void setupWebViewListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page finishes, the container goes to showViewGentlyDelay with 1000 and
                // 2000, and the callback stops the spinner. onPageStarted makes the same call with
                // 5000 in place of 2000.
                GlobalHelper.showViewGentlyDelay(spinKitViewContainer, 1000, 2000, false, new JustListener.JustaListener() {
                    @Override
                    public void listen() {
                        loadingSpinKitView.stopLoading();
                    }
                });
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                GlobalHelper.showViewGentlyDelay(spinKitViewContainer, 1000, 5000, false, new JustListener.JustaListener() {
                    @Override
                    public void listen() {
                        loadingSpinKitView.stopLoading();
                    }
                });
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    /**
     * Child views are removed before destroy. The null check covers a teardown that happens before
     * initView assigned the view.
     */
    private void destroyWebview() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first, and then the base class unregisters the activity from
        // GlobalApplication.
        destroyWebview();
        super.onDestroy();

    }

}
