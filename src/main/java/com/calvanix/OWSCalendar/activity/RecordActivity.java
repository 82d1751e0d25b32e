/*
 * Uploads one video and then hands its public link to the share screen. loadData asks
 * QiNiuTokenManager for a token, and only a non-null answer with a non-empty token reaches upload.
 * upload reads mType and mVideoPath, which initView fills from the intent bundle, so initView has
 * to have run before the token comes back. The upload completion drives the rest: success opens
 * ShareActivity for a result, and onActivityResult turns Share's OK into this screen's OK.
 */
package com.calvanix.OWSCalendar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.engine.network.listener.OnDataRequestListener;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.manager.QiNiuTokenManager;
import com.calvanix.OWSCalendar.model.QiuNiuBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

/**
 * 上传界面
 * <p>
 * {@link RecordActivity} uploads the chosen video for its edition (PlaybackActivity.KEY_TYPE: 0 black,
 * 1 white) with a token from QiNiuTokenManager, then opens ShareActivity with the uploaded video's link.
 * Share's OK is passed back to ChooseActivity; a refused token or a failed upload finishes without OK.
 */
public class RecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the share screen's answer apart.
     */
    private static final int REQUEST_SHARE = 1002;
    private static final String UPLOAD_HOST = "upload.qiniup.com";

    private ImageView ivBack;
    private TextView tvTip;

    /**
     * Edition type from the bundle; stays 0 (black) when there is no bundle or no such key,
     * because getInt also answers 0 then.
     */
    private int mType;
    /**
     * Local path of the video; null when the bundle is missing or has no "path" entry.
     */
    private String mVideoPath;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_record);
    }

    @Override
    public void initView() {
        Bundle video_object = getIntent().getBundleExtra(SelectVideoActivity.SELECT_VIDEO_INFO);
        if (video_object != null) {
            mType = video_object.getInt(PlaybackActivity.KEY_TYPE);
            mVideoPath = video_object.getString("path");
        }
        ivBack = (ImageView) findViewById(R.id.ar_home_back_iv);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void setupListener() {

    }

    @Override
    public void loadData() {
        // The tip is set before the token request starts, so it shows during both the token wait
        // and the upload.
        tvTip.setText("正在上传");
        QiNiuTokenManager tokenManager = new QiNiuTokenManager(this);
        tokenManager.setOnDataRequestListener(new OnDataRequestListener<QiuNiuBean>() {
            @Override
            public void onRequestDataSuccess(QiuNiuBean data) {
                // A null answer or an empty token fails the same way as a failed or empty request,
                // so all three listener paths end in failed with one message.
                if (data == null || TextUtils.isEmpty(data.getToken())) {
                    failed("获取上传凭证失败");
                } else {
                    upload(data);
                }
            }

            @Override
            public void onRequestDataFailed(int code, String msg) {
                failed("获取上传凭证失败");
            }

            @Override
            public void onHasNoData() {
                failed("获取上传凭证失败");
            }
        });
        tokenManager.requestToken();
    }

    private void upload(final QiuNiuBean data) {
        // A null path is swapped for an empty string because new File(null) throws
        // NullPointerException.
        File file = new File(mVideoPath == null ? "" : mVideoPath);
        // The key carries the edition type and the file's name.
        final String key = mType + "_" + file.getName();
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                .useHttps(false)
                // Videos up to SelectVideoActivity's size limit go up in one form upload.
                .putThreshhold(259715200)
                .build();
        // The trailing null passes no extra upload options; the handler below receives the
        // outcome.
        new UploadManager(config).put(file, key, data.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String upKey, ResponseInfo info, JSONObject response) {
                GlobalHelper.logD("RecordActivity", "upload key: " + upKey + " info: " + info);
                // If the screen is already closing, for example after the back button, the result
                // is dropped and no share screen opens.
                if (isFinishing()) {
                    return;
                }
                if (info.isOK()) {
                    tvTip.setText("上传成功");
                    Intent intent = new Intent(RecordActivity.this, ShareActivity.class);
                    // The link is the token answer's url with the key appended, percent-encoded by
                    // Uri.encode; for type 1 and a file named a b.mp4, the key 1_a b.mp4 is
                    // appended as 1_a%20b.mp4.
                    intent.putExtra(ShareActivity.KEY_VIDEO_URL, data.getUrl() + Uri.encode(key));
                    startActivityForResult(intent, REQUEST_SHARE);
                } else {
                    failed("上传失败");
                }
            }
        }, null);
    }

    /**
     * Shows the message and closes without setResult, so the caller sees RESULT_CANCELED.
     */
    private void failed(String msg) {
        GlobalHelper.toast(this, msg);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ar_home_back_iv) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share's OK closes this screen with OK, so ChooseActivity closes too.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
