/*
 * Dialog with three choices: camera and gallery both report to the optional listener through
 * select, while cancel only dismisses. The layout and click wiring happen in onCreate, so the
 * listener can be set any time before a tap.
 */
package com.engine.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calvanix.OWSCalendar.R;

/**
 * 选择拍照还是从相册选择的对话框。取消只关闭对话框。
 */
public class SelectCameraGalleryDialog extends Dialog implements View.OnClickListener {

	/**
	 * May stay null; select then only dismisses.
	 */
	private OnSelectCameraGalleryListener mListener;

	public SelectCameraGalleryDialog(Context context) {
		super(context);
	}

	/** 选择结果的回调 */
	public interface OnSelectCameraGalleryListener {
		/** isCamera: true 拍照，false 从相册选择 */
		void onSelectCameraGallery(boolean isCamera);
	}

	/** The listener hears the choice, then the dialog closes. */
	private void select(boolean isCamera) {
		if (mListener != null) {
			mListener.onSelectCameraGallery(isCamera);
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Taps on any other view are ignored.
		int id = v.getId();
		if (id == R.id.camera_type_tv) {
			select(true);
		} else if (id == R.id.gallery_type_tv) {
			select(false);
		} else if (id == R.id.cancel_tv) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which Android otherwise
		// rejects with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.library_camera_dialog_select_camera_gallery);
		findViewById(R.id.camera_type_tv).setOnClickListener(this);
		findViewById(R.id.gallery_type_tv).setOnClickListener(this);
		findViewById(R.id.cancel_tv).setOnClickListener(this);
	}

	public void setOnSelectCameraGalleryListener(OnSelectCameraGalleryListener listener) {
		mListener = listener;
	}
}
