/*
 * Loads every image in external MediaStore storage on a background thread, grouped by bucket name.
 * doInBackground reads path, bucket name and date added, then builds one ImageBucket per distinct
 * name plus a flat list of all photos. Each bucket's list is filled by inserting at index 0, so it
 * holds its photos in reverse cursor order; the flat list is sorted by date and gets a camera
 * placeholder at its head. onPostExecute passes both lists to the LoaderCallbacks on the main
 * thread.
 */
package com.engine.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 在后台加载系统相册中的照片。
 * 
 * 
 * 
 */
public class PhotoAsyncTask extends AsyncTask<Void, Void, PhotoAsyncTask.PhotoTemp> {

	public static final String CAMERA = "camera";

	private Context mContext;
	private LoaderCallbacks mListener;
	private boolean mIsContainCamera = false;

	/**
	 * The listener may be null, in which case the results are dropped.
	 */
	public PhotoAsyncTask(Context context, LoaderCallbacks listener, boolean isContainCamera) {
		mContext = context;
		mListener = listener;
		mIsContainCamera = isContainCamera;
	}

	/** 4.1、转换内容 */
	public ArrayList<ImageBucket> convertBucketMap2List(HashMap<String, ImageBucket> bucketHashMap) {
		ArrayList<ImageBucket> bucketList = new ArrayList<ImageBucket>();

		// HashMap iteration order is unspecified, so the list has no defined order until
		// sortBucketList runs.
		Iterator<Map.Entry<String, ImageBucket>> itr = bucketHashMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = itr.next();
			bucketList.add(entry.getValue());
		}

		return bucketList;
	}
	
	@Override
	protected PhotoTemp doInBackground(Void... params) {
		// 4、调用MediaStore提供的方法获取数据
		// 4.1、照片组
		HashMap<String, ImageBucket> bucketHashMap = new HashMap<String, ImageBucket>();
		// 4.2、所有照片
		ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
		// 4.3、获取ContentResolver
		ContentResolver cr = mContext.getContentResolver();
		// 4.4
		String[] columnArr = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED };
		// 4.5
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnArr, null, null, null);
		// 4.6
		if (cur != null && cur.moveToFirst()) {
			// getColumnIndexOrThrow throws if a column is missing; a null or empty cursor skips
			// the loop and leaves only the camera item.
			int photoIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int folderIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dateIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

			// 4.7
			do {
				// 4.7.1，获取路径
				String imgPath = cur.getString(photoIndex);
				// 4.7.2，获取照片组的名字
				String folderName = cur.getString(folderIndex);
				// 4.7.3，获取照片的添加时间
				long time = cur.getLong(dateIndex);

				// 4.7.4，根据照片组的名字获取bucket对象
				ImageBucket bucket = bucketHashMap.get(folderName);
				// 4.7.5，如果没有这个bucket则创建
				if (bucket == null) {
					// 4.7.5.1，创建
					bucket = new ImageBucket();
					// 4.7.5.2，内存指向
					bucket.dataList = new ArrayList<ImageItem>();
					// 4.7.5.3，设置名字
					bucket.name = folderName;
					// 4.7.5.4，存入
					bucketHashMap.put(folderName, bucket);
				}
				// 4.7.6，累加照片个数
				bucket.count++;
				// 4.7.7，创建对象
				ImageItem photo = new ImageItem();
				// 4.7.8，存入path
				photo.setPath(imgPath);
				// 4.7.9，存入时间
				photo.setTime(time);
				// 4.7.10，将照片加入到bucket里面
				bucket.dataList.add(0, photo);
				// 4.7.11，总照片加上这个对象
				dataList.add(photo);

			} while (cur.moveToNext());
		}

		// 4.8
		if (cur != null && ( !cur.isClosed()) ) {
			cur.close();
		}
		// 4.9
		final ArrayList<ImageBucket> bucketList = convertBucketMap2List(bucketHashMap);
		// Sorted before the camera item is inserted, so that item stays at index 0.
		sortMediaList(dataList);
		sortBucketList(bucketList);

		// 4.10，在照片最最前面添加照相机
		ImageItem cameraItem = new ImageItem();
		// A placeholder with no path or time, flagged by setIsCamera(1); it is added
		// unconditionally, so the flat list is never empty.
		cameraItem.setIsCamera(1);
		dataList.add(0, cameraItem);

		// 4.9
		PhotoTemp tmp = new PhotoTemp(dataList, bucketList);
		tmp.setDataList(dataList);

		return tmp;
	}

	@Override
	protected void onPostExecute(PhotoTemp result) {
		super.onPostExecute(result);

		if( mListener != null ){
			// onPostExecute runs on the main thread, so the callback can update views directly.
			mListener.onLoadFinished( result.getDataList(), result.getBucketList() );
		}
	}

	/** 对系统相册按名字进行排序 */
	private void sortBucketList( ArrayList<ImageBucket> dataList ){
		if( dataList != null ){
			Collections.sort(dataList, new Comparator<ImageBucket>() {
	 
	            @Override
	            public int compare(ImageBucket lhs, ImageBucket rhs) {
	            	// Alphabetical by bucket name, case-sensitive as String.compareTo is. A bucket with
	            	// no name (a file at the storage root) comes first.
	            	if (lhs.getName() == null || rhs.getName() == null) {
	            		// Example: null, "Downloads" and "Camera" sort as null, "Camera",
	            		// "Downloads"; two null names compare as equal.
	            		return lhs.getName() == null ? (rhs.getName() == null ? 0 : -1) : 1;
	            	}
	            	return lhs.getName().compareTo( rhs.getName() );
	            }
	 
	        });
		}
	}
	
	/** 对所有照片按添加时间进行排序 */
	private void sortMediaList( ArrayList<ImageItem> dataList ){
		if( dataList != null ){
			Collections.sort(dataList, new Comparator<ImageItem>() {

	            @Override
	            public int compare(ImageItem lhs, ImageItem rhs) {
	            	// Ascending by date added: times 100 and 250 give -150, so the earlier photo
	            	// comes first.
	            	return (int) (lhs.getTime()-rhs.getTime());
	            }

	        });
		}
	}
	
	/**
	 * 照片加载完成时的回调。
	 */
	public interface LoaderCallbacks {

		/**
		 * dataList: 所有照片 bucketList: 每一个相册
		 */
		void onLoadFinished(ArrayList<ImageItem> dataList, ArrayList<ImageBucket> bucketList);

	}

	/**
	 * 加载抵达内存时的临时数据
	 * 
	 * 
	 * 
	 */
	class PhotoTemp {

		/**
		 * Carries the flat list and the bucket list from doInBackground to onPostExecute.
		 */
		ArrayList<ImageItem> dataList;
		ArrayList<ImageBucket> bucketList;

		public PhotoTemp(ArrayList<ImageItem> dataList, ArrayList<ImageBucket> bucketList) {
			this.dataList = dataList;
			this.bucketList = bucketList;
		}

		public ArrayList<ImageBucket> getBucketList() {
			return bucketList;
		}

		public ArrayList<ImageItem> getDataList() {
			return dataList;
		}

		public void setBucketList(ArrayList<ImageBucket> bucketList) {
			this.bucketList = bucketList;
		}

		public void setDataList(ArrayList<ImageItem> dataList) {
			this.dataList = dataList;
		}

	}
}
