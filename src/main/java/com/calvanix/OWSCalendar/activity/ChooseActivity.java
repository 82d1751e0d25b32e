/*
 * Lets the user pick one of two recording variants for a selected video and then starts
 * RecordActivity with the choice. The video path arrives in a bundle under
 * SelectVideoActivity.SELECT_VIDEO_INFO. Each choice is forwarded with a type code of 0 or 1 in
 * the same bundle layout. When the recording screen returns RESULT_OK for request 1001, this page
 * passes RESULT_OK back to its own caller and closes.
 */
package com.calvanix.OWSCalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calvanix.OWSCalendar.R;

public class ChooseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageButton ib_white, ibBlack, ib_white_text, ib_black_text;

    /**
     * Empty when the launching intent carries no bundle, and null if getIntent returned null.
     */
    private String video_path;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_choose);
    }

    @Override
    public void initView() {

        // The path is read before the views are bound; onClick forwards it later unchanged.
        if (getIntent() != null) {
            Bundle video_object=getIntent().getBundleExtra(SelectVideoActivity.SELECT_VIDEO_INFO);
            if(video_object!= null){
                video_path=video_object.getString("path");
            }else{
                video_path="";
            }
        }

        ib_white_text = (ImageButton) findViewById(R.id.ib_white_text);
        ib_black_text = (ImageButton) findViewById(R.id.ib_black_text);


        ivBack = (ImageView) findViewById(R.id.ar_home_back_iv);
        ib_white = (ImageButton) findViewById(R.id.ib_white);
        ibBlack = (ImageButton) findViewById(R.id.ib_black);

        ivBack.setOnClickListener(this);
        ib_white.setOnClickListener(this);
        ib_white_text.setOnClickListener(this);

        ib_black_text.setOnClickListener(this);
        ibBlack.setOnClickListener(this);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void setupListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle videoInfo;
        // The image button and the text button of each option share one case, so both open the
        // same screen.
        switch (view.getId()) {
            case R.id.ar_home_back_iv:
                finish();
                break;
            case R.id.ib_black:
            case R.id.ib_black_text:
                intent = new Intent(ChooseActivity.this, RecordActivity.class);
                videoInfo=new  Bundle();
                // The black option sends type 0 under PlaybackActivity.KEY_TYPE; the white option
                // sends type 1.
                videoInfo.putInt(PlaybackActivity.KEY_TYPE,0);
                videoInfo.putString("path",video_path);//录制视频的路径
                intent.putExtra(SelectVideoActivity.SELECT_VIDEO_INFO,videoInfo);
                startActivityForResult(intent, 1001);//录制后关闭此页面
                break;
            case R.id.ib_white:
            case R.id.ib_white_text:
                intent = new Intent(ChooseActivity.this, RecordActivity.class);
                videoInfo=new  Bundle();
                videoInfo.putInt(PlaybackActivity.KEY_TYPE,1);
                videoInfo.putString("path",video_path);//录制视频的路径
                intent.putExtra(SelectVideoActivity.SELECT_VIDEO_INFO,videoInfo);
                startActivityForResult(intent, 1001);//录制后关闭此页面

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match. A cancelled recording therefore leaves
        // this page open, so the user can pick again.
        if(resultCode == RESULT_OK && requestCode == 1001){
            setResult(RESULT_OK);
            finish();
        }
    }
}
