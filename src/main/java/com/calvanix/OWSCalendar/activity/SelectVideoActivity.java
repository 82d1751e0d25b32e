/*
 * Asks for storage read permission on creation and, only once it is granted, fills a grid with up
 * to 25 videos from the media store's external video table, skipping files above a size limit; a
 * denial finishes the activity. Each permission request gets a serial request code mapped to a
 * callback, which onRequestPermissionsResult looks up and removes. getList fills dataList before
 * the adapter is built over that same list, so grid positions, the adapter and onItemClick all
 * index one list. A tap opens ChooseActivity with the chosen file path in a Bundle.
 */
package com.calvanix.OWSCalendar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.OWSCalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 选择视频界面
 * <p>
 * {@link SelectVideoActivity} lists video files found
 * by the system's media scanner.
 */

public class SelectVideoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private ImageView ivBack;
	/**
	 * 选定视频信息的 Intent 键
	 */
	public static String SELECT_VIDEO_INFO = "video_object";
	/**
	 * Adapter over dataList; it is created in startRun, so it stays null until the permission has
	 * been granted.
	 */
	MyVideoAdapter simpleAdapter;
	/**
	 * Pending callbacks keyed by request code; each entry is removed when its result arrives, so a
	 * later result with the same code is ignored.
	 */
	private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
	/**
	 * Next request code to hand out; it is incremented per request so overlapping requests each
	 * keep their own callback.
	 */
	private int permissionRequestCodeSerial = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the permission is already held, onSuccess runs synchronously and the grid is built
		// inside onCreate; otherwise it is built later from onRequestPermissionsResult.
		requestReadPermission(new PermissionCallback() {
			@Override
			public void onSuccess() {
				startRun();
			}

			@Override
			public void onFailure() {
				SelectVideoActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {

	}

	public void startRun() {
		gridView = (GridView) findViewById(R.id.grid_view);
		ivBack = (ImageView) findViewById(R.id.ar_home_back_iv);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectVideoActivity.this.finish();
			}
		});
		// A fresh list on each startRun, which getList then appends to.
		dataList = new ArrayList<Map<String, Object>>();
		getList();
		// Fallback width used if reading the display metrics throws; it only feeds the thumbnail
		// size.
		int screen_width = 720;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screen_width = dm.widthPixels;
		} catch (Exception e) {

		}

		// SimpleAdapter binds only the "duration" key; getView overwrites that text with a
		// formatted value and sets the thumbnail itself.
		simpleAdapter = new MyVideoAdapter(this, dataList,
				R.layout.grid_item, new String[]{"duration"}, new int[]{
				R.id.text_duration}, screen_width);
		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(this);
	}

	private class MyVideoAdapter extends SimpleAdapter {
		private ArrayList<Map<String, Object>> videoList;
		Context contexts;
		int screen_width;

		public MyVideoAdapter(Context context,
							  List<? extends Map<String, ?>> data, int resource,
							  String[] from, int[] to, int screenWidth) {
			super(context, data, resource, from, to);
			// The cast requires the caller to pass an ArrayList; startRun passes dataList.
			videoList = (ArrayList<Map<String, Object>>) data;
			contexts = context;
			screen_width = screenWidth;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Maps hold the duration as a Long, so it is parsed back from its string form.
			Long tmp_duration = Long.parseLong(videoList.get(position)
					.get("duration").toString());

			// Splits milliseconds into hours, remaining minutes and remaining seconds; e.g.
			// 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as "01:02:05".
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(tmp_duration),
					TimeUnit.MILLISECONDS.toMinutes(tmp_duration)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
							.toHours(tmp_duration)),
					TimeUnit.MILLISECONDS.toSeconds(tmp_duration)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(tmp_duration)));

			TextView td = (TextView) view.findViewById(R.id.text_duration);
			td.setText(hms);

			ImageView iv = (ImageView) view.findViewById(R.id.thumb);
			// Square thumbnails, four per row; with the 720 px fallback each side is (720 − 4) / 4
			// = 179 px.
			int thumbSize = (screen_width - 4) / 4;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
			iv.setLayoutParams(layoutParams);

			// Glide loads the thumbnail image from the local file path stored in the row's map.
			Glide.with(contexts).load(Uri.fromFile(new File(videoList.get(position).get("path").toString()))).asBitmap().into(iv);
			return view;

		}

	}

	private ArrayList<Map<String, Object>> dataList;

	public List<Map<String, Object>> getList() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;

		// content resolver to get stuff from device's database
		ContentResolver cr = getContentResolver();

		// the meat, actually doing the query, storing returns in Cursor obj
		Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				null, null, null);

		// A null cursor leaves dataList empty and the grid shows nothing.
		if (cur != null) {
			// cursor to go through cur obj, grab each result and store in
			// ArrayList
			int ii = 0;
			// ii counts only rows actually added, so the loop stops after 25 accepted videos (ii 0
			// through 24) or when the cursor runs out; skipped large files don't count.
			while (cur.moveToNext() && ii <= 24) {
				// some temp variables
				long sizes = cur.getLong(cur
						.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
				// skip files larger than the size limit
				if (sizes <= 259715200L) {
					// The duration is read as an int, widened to long and stored as a Long.
					long duration = cur.getInt(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					String mimeType = cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					String path = cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("path", path);
					map.put("duration", duration);
					map.put("mimeType", mimeType);
					map.put("sizes", sizes);
					dataList.add(map);
					ii++;
				}

			}

			// The cursor is closed only after the loop has finished reading it.
			cur.close();
		}

		return dataList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent();
		intent.setClass(this, ChooseActivity.class);
		// Only the path is passed, under key "path" in the Bundle stored at SELECT_VIDEO_INFO;
		// position indexes dataList, matching the adapter's rows.
		Bundle video_object = new Bundle();
		// 传递选定视频信息
		video_object.putString("path", dataList.get(position).get("path")
				.toString());
		intent.putExtra(SELECT_VIDEO_INFO, video_object);
		startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestReadPermission(PermissionCallback callback) {

		// Below Android M the permission is granted at install time, so the callback succeeds
		// immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				int requestCode = permissionRequestCodeSerial;
				permissionRequestCodeSerial += 1;
				permissionCallbacks.put(requestCode, callback);
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
			} else {
				callback.onSuccess();
			}
		} else {
			callback.onSuccess();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (permissionCallbacks.containsKey(requestCode)) {
			PermissionCallback callback = permissionCallbacks.get(requestCode);
			// Removed before the callback runs, so this request resolves only once.
			permissionCallbacks.remove(requestCode);
			boolean executed = false;
			// Any refused permission calls onFailure. An interrupted request delivers an empty
			// grantResults array and is refused as well.
			for (int flag : grantResults) {
				if (flag != PackageManager.PERMISSION_GRANTED) {
					// 用户拒绝了
					executed = true;
					callback.onFailure();
				}
			}
			if (grantResults.length == 0) {
				callback.onFailure();
			} else if (!executed) {
				callback.onSuccess();
			}
		}
		// super runs for every request code, including codes not in the map.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private interface PermissionCallback {
		void onSuccess();

		void onFailure();
	}

	@Override
	public void setContentView() {
		// The video_list layout must contain grid_view and ar_home_back_iv, which startRun looks
		// up.
		setContentView(R.layout.video_list);
	}

	@Override
	public void setupListener() {

	}

	@Override
	public void initWidget() {

	}

	@Override
	public void loadData() {

	}
}
