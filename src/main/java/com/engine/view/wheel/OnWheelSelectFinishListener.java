/*
 * Callback receiving the wheel and the index of its selected item.
 */
package com.engine.view.wheel;

public interface OnWheelSelectFinishListener {
	
		public  void selected(WheelView wheel ,int currentItem);
}
