/*
 * Drives photo picking for subclasses: choose camera or gallery, capture or pick, crop, then
 * report through OnSelectPhotoInterface. Dialog mode shows SelectCameraGalleryDialog first, while
 * inline mode opens SelectPhotoActivity directly. All child screens answer through
 * onActivityResult, dispatched by request code; a picked or captured path goes on to
 * CropImageActivity, whose result fires onCropImageDone or onCropImageCancel. The capture path
 * lives in mPhotoImagePath from camera launch to its result and is kept in the saved instance
 * state across that span.
 */
package com.engine.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.engine.analyze.BaseAnalyticsFragmentActivity;
import com.calvanix.OWSCalendar.utils.Constants;
import com.engine.tool.FileTools;

import java.io.File;

/**
 * 拍头像，传照片，相关的Activity继承自BaseCameraActivity
 * 
 * 
 * 
 */
public class BaseCameraActivity extends BaseAnalyticsFragmentActivity {

	/** 拍照的返回值 */
	private static final int CODE_RESULT_OPEN_CAMERA = 100;
	/** 选择图片的返回值 */
	private static final int CODE_RESULT_OPEN_GALLERY = 101;
	/** 裁剪图片的返回值 */
	private static final int CODE_RESULT_CROP_IMAGE = 102;

	/**
	 * Directory for camera captures; CropImageActivity also writes its cropped output here.
	 */
	public static final String SDPATH_APP_ROOT = Constants.APPPATH;

	/** 数据返回的key */
	public static final String INTENT_KEY_CROPED_IMAGE_PATH = "intent_key_croped_image_path";
	/**
	 * Carries a path in both directions: back from SelectPhotoActivity to this activity, and from
	 * here into CropImageActivity.
	 */
	public static final String INTENT_KEY_IMAGE_PATH = "intent_key_image_path";

	private SelectCameraGalleryDialog mDialog;
	/** 拍照产生的照片路径 */
	private String mPhotoImagePath;

	/**
	 * Nothing is reported until a subclass registers a listener; every callback site checks it for
	 * null.
	 */
	private OnSelectPhotoInterface mOnSelectPhotoListener;

	/** 选择并裁剪照片结果的回调 */
	public interface OnSelectPhotoInterface {
		/**
		 * Receives the cropped JPEG's path, built as SDPATH_APP_ROOT plus separator plus file
		 * name.
		 */
		void onCropImageDone(String path);

		/** 取消了裁剪照片 (also a cancelled camera capture) */
		void onCropImageCancel();
	}

	/** 处理裁剪页的回调 */
	private void handleActivityResultByCropImage(Intent data) {
		// The crop page's close button finishes without setting a result. Data is then null, which
		// is a cancel as well.
		if ( data != null) {
			// A result with the extra missing or empty counts as a cancel, the same as null data.
			String imagePath = data.getStringExtra(INTENT_KEY_CROPED_IMAGE_PATH);
			if (TextUtils.isEmpty(imagePath)) {
				if (mOnSelectPhotoListener != null) {
					mOnSelectPhotoListener.onCropImageCancel();
				}
			} else {
				if( mOnSelectPhotoListener != null ){
					mOnSelectPhotoListener.onCropImageDone(imagePath);
				}
			}
		} else if (mOnSelectPhotoListener != null) {
			mOnSelectPhotoListener.onCropImageCancel();
		}
	}

	/** 处理照片选择页的回调，没有选中照片时打开照相机 */
	private void handleActivityResultByGallery(Intent data) {
		if( data != null ){
			// An empty or absent path opens the camera instead of cropping; null data does
			// neither, so no callback fires.
			String imagePath = data.getStringExtra(INTENT_KEY_IMAGE_PATH);
			if (TextUtils.isEmpty(imagePath)) {
				openCamera();
			} else {
				onPhotoImageDone(imagePath);
			}
		}
	}

	/** 处理创建照片Activity的回调 */
	private void handleActivityResultByOpenCamera() {
		// resultCode is not consulted. A cancelled capture is detected by the output file at
		// mPhotoImagePath being missing or empty: the platform creates it empty before the camera runs.
		boolean isCancel = isCancelPhoto();
		Log.d("debug", "photo2 photo and come back, isCancel: "+isCancel);
		if( isCancel == false ){
			onPhotoImageDone(mPhotoImagePath);
		} else {
			onPhotoImageCancel();
		}
	}

	/** 检测用户是否取消了拍照: no file, or the platform's empty file, is no photo */
	private boolean isCancelPhoto() {
		return !FileTools.isFileExist(mPhotoImagePath) || new File(mPhotoImagePath).length() == 0;
	}

	/** 跳转到裁剪页　*/
	private void jump2CropImageActivity(String imagePath){
		Log.d("debug", "photo2 jump2CropImageActivity imagePath: "+imagePath);
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra(INTENT_KEY_IMAGE_PATH, imagePath);
		startActivityForResult(intent, CODE_RESULT_CROP_IMAGE);
	}
	
	/** 跳转到照片选择页　*/
	private void jump2SelectPhotoPage( boolean isDialogMode ){
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		intent.putExtra("KEY_IS_DIALOG_MODE", isDialogMode);
		startActivityForResult(intent, CODE_RESULT_OPEN_GALLERY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("debug", "photo2 onActivityResult");
		// Cancels are inferred from the returned data or the capture file rather than from
		// resultCode, for all three request codes.
		switch (requestCode) {
		case CODE_RESULT_OPEN_CAMERA:
			handleActivityResultByOpenCamera();
			break;
		case CODE_RESULT_OPEN_GALLERY:
			handleActivityResultByGallery(data);
			break;
		case CODE_RESULT_CROP_IMAGE:
			handleActivityResultByCropImage(data);
			break;

		default:
			break;
		}
		// super receives every result, including the three request codes handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may run long enough for this activity to be recreated.
		outState.putString("photo_image_path", mPhotoImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the saved path, so a recreated activity can still check the capture file when
		// the camera returns.
		mPhotoImagePath = savedInstanceState.getString("photo_image_path");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 取消照片操作 */
	private void onPhotoImageCancel() {
		Log.d("debug", "photo2 onPhotoImageCancel");
		if (mOnSelectPhotoListener != null) {
			mOnSelectPhotoListener.onCropImageCancel();
		}
	}

	/** 跳转到裁剪页　*/
	private void onPhotoImageDone(String imagePath) {
		Log.d("debug", "photo2 onPhotoImageDone imagePath: "+imagePath);
		// An empty path is dropped silently: neither cropping nor a cancel callback follows.
		if( !TextUtils.isEmpty(imagePath)){
			jump2CropImageActivity(imagePath);
		}
	}

	/** 打开照相机 */
	private void openCamera() {
		Log.d("debug", "photo2 openCamera");
		// Without mounted external storage only a toast is shown, and the listener is not told.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = new File(SDPATH_APP_ROOT);
			if (!path.exists()) {
				path.mkdirs();
			}
			// 激活相机
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 存放照片的文件
			File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
			// The file is named by the current millisecond count. Its path is recorded before
			// launch because the camera writes to it through EXTRA_OUTPUT and returns no path.
			Uri uri = Uri.fromFile(file);
			mPhotoImagePath = file.getAbsolutePath();
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 设置视频的清晰度，最高为1，低清晰度为0
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			// 响应返回值100
			startActivityForResult(openCameraIntent, CODE_RESULT_OPEN_CAMERA);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	private void setDialogListener(SelectCameraGalleryDialog dialog) {
		// Set on every show because the dialog instance is reused; choosing the gallery opens the
		// select page in dialog mode.
		dialog.setOnSelectCameraGalleryListener(new SelectCameraGalleryDialog.OnSelectCameraGalleryListener() {
			@Override
			public void onSelectCameraGallery(boolean isCamera) {
				if (isCamera == true) {// 打开照相机
					openCamera();
				} else {// 打开文件选择
					jump2SelectPhotoPage( true );
				}
			}
		});

	}
	
	public void setOnSelectPhotoListener(OnSelectPhotoInterface listener) {
		mOnSelectPhotoListener = listener;
	}

	/** 拍照，照片按钮 */
	private void showCameraGalleryDialog() {
		// Created once and kept, so repeated calls show the same dialog.
		if (mDialog == null) {
			mDialog = new SelectCameraGalleryDialog(this);
		}
		setDialogListener(mDialog);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/** 获取图片选择按钮 */
	protected void startChoosePhotoByDialogMode(){
		showCameraGalleryDialog();
	}

	/** 获取导航页来展示图片选择按钮 */
	protected void startChoosePhotoByInlineMode(){
		// Opens the select page directly, passing false as KEY_IS_DIALOG_MODE.
		jump2SelectPhotoPage( false );
	}
}
