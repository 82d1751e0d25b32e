/*
 * Offers share targets and a download for a video URL taken from the launching Intent. Each button
 * passes that URL to ShareSdkTools or, for download, to CommonTools; the download outcome comes
 * back later as a DownloadVideoEvent on EventBus and is shown as a toast. The activity registers
 * with EventBus in setContentView and unregisters in onDestroy. The back arrow, the again button
 * and the hardware back key all set RESULT_OK and finish.
 */
package com.calvanix.OWSCalendar.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.engine.eventbus.DownloadVideoEvent;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.api.sharesdk.ShareSdkTools;
import com.calvanix.OWSCalendar.utils.CommonTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享界面
 * <p>
 * {@link ShareActivity} lets you share the video
 * to wechat,Moment,WebO,QZONE, or download it.
 */
public class ShareActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key the launcher must set to the video URL.
     */
    public static final String KEY_VIDEO_URL = "key_video_url";
    private String mVideoUrl;

    private ImageView ivBack;
    private TextView tvAgain;
    private TextView share_weixin;
    private TextView share_wezone;
    private TextView share_weibo;
    private TextView share_qzone;
    private TextView share_download;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_share);
        // Pairs with the unregister in onDestroy; without this registration downloadEventBus never
        // receives events.
        EventBus.getDefault().register(this);
        // Null if the extra is absent; every share and download action uses this value unchanged.
        mVideoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
    }

    @Override
    public void setupListener() {

    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.ar_home_back_iv);
        ivBack.setOnClickListener(this);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        tvAgain.setOnClickListener(this);
        share_weixin = (TextView) findViewById(R.id.share_weixin);
        share_wezone = (TextView) findViewById(R.id.share_wezone);
        share_weibo = (TextView) findViewById(R.id.share_weibo);
        share_qzone = (TextView) findViewById(R.id.share_qzone);
        share_download = (TextView) findViewById(R.id.share_download);
        share_weixin.setOnClickListener(this);
        share_wezone.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_download.setOnClickListener(this);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void loadData() {

    }

    /**
     * 点击事件
     * 分享到对应平台
     * share_download：下载到本地
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ar_home_back_iv:
            // Both buttons finish with RESULT_OK, so the caller can't tell them apart.
            case R.id.tv_again:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.share_download:
                GlobalHelper.toast(this, "正在下载");
                // The result arrives later through downloadEventBus.
                CommonTools.handleDownloadVideoByService(this, mVideoUrl);
                break;
            case R.id.share_qzone:
                ShareSdkTools.shareVideo(true, this, ShareSdkTools.PLATFORM.QZONE, mVideoUrl);
                break;
            case R.id.share_weibo:
                ShareSdkTools.shareVideo(true, this, ShareSdkTools.PLATFORM.WEBO, mVideoUrl);
                break;
            case R.id.share_weixin:
                // WeChat targets share directly through ShareSDK, without the OnekeyShare dialog
                // used for QZone and Weibo.
                ShareSdkTools.shareWechat(mVideoUrl);
                break;
            case R.id.share_wezone:
                ShareSdkTools.shareWechatMoment(mVideoUrl);
                break;
        }
    }

    /**
     * Delivered on the main thread so the toast can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEventBus(DownloadVideoEvent event) {
        if (event != null) {
            if (event.isSuccess())
                GlobalHelper.toast(this, "下载成功");
            else
                GlobalHelper.toast(this, "下载失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_OK in place of the canceled result a plain back press would give.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
