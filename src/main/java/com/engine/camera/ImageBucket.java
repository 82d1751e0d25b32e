/*
 * Parcelable album holding a name, a count and its list of ImageItem entries. writeToParcel and
 * readFromParcel must keep the same order (count, then name, then list), or the values land in the
 * wrong fields.
 */
package com.engine.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 照片组，这里面有多张照片
 * 
 * 
 * 
 */
public class ImageBucket implements Parcelable {
	/**
	 * Stored apart from dataList.size(); PhotoAsyncTask raises it by one for each photo it adds to
	 * the list.
	 */
	public int count = 0;

	public ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

	public String name;

	public ImageBucket(){
	}
	
	public ImageBucket(Parcel in) {
		// Field initialisers run first, so dataList is already an empty list here and
		// readTypedList fills it.
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<ImageItem> getDataList() {
		return dataList;
	}

	public String getName() {
		return name;
	}

	private void readFromParcel(Parcel in) {
		count = in.readInt();
		name = in.readString();
		in.readTypedList(dataList, ImageItem.CREATOR );
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDataList(ArrayList<ImageItem> dataList) {
		this.dataList = dataList;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeString(name);
		dest.writeTypedList(dataList);
	}
	
	public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
		@Override
		public ImageBucket createFromParcel(Parcel in) {
			return new ImageBucket(in);
		}

		@Override
		public ImageBucket[] newArray(int size) {
			return new ImageBucket[size];
		}
	};
}
