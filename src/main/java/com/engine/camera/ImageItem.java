/*
 * Parcelable holder of one photo's path, time and camera flag; the Parcel constructor and CREATOR
 * rebuild exactly what writeToParcel put in.
 */
package com.engine.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张照片
 * 
 * 
 * 
 */
public class ImageItem implements Parcelable {

	/** 照片的路径 */
	private String path;

	/** 照片的添加时间 */
	private long time;

	/** 1 表示照相机 */
	private int isCamera = 0;

	public ImageItem() {
	}

	public ImageItem(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getIsCamera() {
		return isCamera;
	}

	public String getPath() {
		return path;
	}

	public long getTime() {
		return time;
	}

	/** Reads fields in the order writeToParcel writes them: path, time, isCamera. */
	private void readFromParcel(Parcel in) {
		path = in.readString();
		time = in.readLong();
		isCamera = in.readInt();
	}

	public void setIsCamera(int isCamera) {
		this.isCamera = isCamera;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Writes in the same order readFromParcel reads; a new field must go at the same place on both
	 * sides, or every later field is read wrongly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeLong(time);
		dest.writeInt(isCamera);
	}

	/**
	 * Android needs this static CREATOR to rebuild items and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};
}
