/*
 * Crop screen started by BaseCameraActivity: it loads the image at the passed path into a
 * fixed-ratio crop view, and on confirm saves the crop as a new JPEG and returns its path.
 * onCreate must set the layout, find the view and wire the buttons before loadData, because
 * loading writes into the crop view. Closing finishes with no result, which the caller reads as a
 * cancel.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.engine.tool.BitmapUtils;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;

import java.io.File;

/**
 * Activity for cropping an image.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	/** 每次旋转的90度 */
	private static final int ROTATE_NINETY_DEGREES = 90;

	/** 用于裁剪图片 */
	private CropImageView mCropImageView;

	private Intent mIntent;
	/**
	 * Read from INTENT_KEY_IMAGE_PATH; when it is empty no bitmap is loaded and the crop view
	 * stays blank.
	 */
	private String mImagePath;

	/**
	 * 当裁剪界面中，点击关闭按钮的时候，执行的操作。
	 */
	private void clickClose() {
		finish();
	}

	/**
	 * 当裁剪界面中，点击确认按钮的时候，执行的操作。
	 */
	private void clickConfirmBtn() {
		// 获取裁剪后的照片
		Bitmap bitmap = mCropImageView.getCroppedImage();
		
		// 保存裁剪后的图片到sd卡
		String filename = System.currentTimeMillis() + ".jpg";
		// Saved under a fresh millisecond-count name in SDPATH_APP_ROOT; filePath joins the same
		// directory and name, so the returned path names this file.
		BitmapUtils.saveBitmapToSdCard(bitmap, BaseCameraActivity.SDPATH_APP_ROOT, filename);
		String filePath = BaseCameraActivity.SDPATH_APP_ROOT + File.separator + filename;

		// 返回数据
		Intent data = new Intent();
		// Uses the key that BaseCameraActivity reads when it handles the crop result.
		data.putExtra(BaseCameraActivity.INTENT_KEY_CROPED_IMAGE_PATH, filePath);
		setResult(RESULT_OK, data);
		GlobalHelper.logD("photo2 clickConfirmBtn file: " + filePath);
		finish();
	}

	/** 当点击向左旋转的时候 */
	private void handleClickRotateLeft() {
		rotateImage(ROTATE_NINETY_DEGREES);
	}

	/** 处理当点击向右旋转的情况 */
	private void handleClickRotateRight() {
		rotateImage(-ROTATE_NINETY_DEGREES);
	}

	/** 初始化mIntent中的参数 */
	private void initParams(){
		mIntent = getIntent();
		mImagePath = mIntent.getStringExtra(BaseCameraActivity.INTENT_KEY_IMAGE_PATH);
		GlobalHelper.logD( "photo2 mImagePath: "+mImagePath );
	}
	
	/** 初始化view */
	private void initView(){
		mCropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// Keeps the crop box at a fixed aspect ratio while the user resizes it.
		mCropImageView.setFixedAspectRatio(true);
		// 不显示辅助线
		mCropImageView.setGuidelines(0);
	}

	/** 加载照片并且放到裁剪框里 */
	private void loadData(){
		initParams();

		if (!TextUtils.isEmpty(mImagePath)) {
			Bitmap sourceBitmap = BitmapUtils.getBitmapAutoResize(mImagePath, this);
			mCropImageView.setImageBitmap(sourceBitmap);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the confirm and close buttons are dispatched; clicks on any other view do nothing.
		if (v.getId() == R.id.crop_confirm_btn) {
			clickConfirmBtn();
		} else if (v.getId() == R.id.close) {
			clickClose();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		initView();

		setupListener();

		loadData();
	}

	/**
	 * 根据角度旋转图片。
	 * 
	 * @param degrees
	 *            Degrees to rotate the image.
	 */
	private void rotateImage(int degrees) {
		mCropImageView.rotateImage(degrees);
	}
	
	/**
	 * 设置裁剪功能界面中，按钮的监听事件。
	 */
	private void setupListener() {
		findViewById(R.id.crop_confirm_btn).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

}
