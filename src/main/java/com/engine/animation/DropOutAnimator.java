/*
 * Drop animator whose prepare step computes only the target's top plus height.
 */
package com.engine.animation;

import android.view.View;

/**
 * 掉落动画
 * 
 */
public class DropOutAnimator extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		int dis = target.getTop() + target.getHeight();
	}

}
