/*
 * Single-method callback that hands over the tapped item's position.
 */
package com.engine.camera;

/**
 * 照片、相册列表的点击回调。
 */
public interface OnItemClickListener {

	void onItemClick(int position);
}
