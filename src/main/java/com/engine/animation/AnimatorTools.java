/*
 * Static helpers that build and start view animations: a wave background drawable, a fade with a
 * fixed start delay, and a translation measured against the view's own size. The translation
 * helper keeps its set and animation in shared static fields and overwrites them on every call.
 */
package com.engine.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;

/**
 * Animator工具类
 * 
 * 
 * 
 */
public class AnimatorTools {
	/** 平移动画的集合 */
	private static AnimationSet animationSet;

	/**
	 * Like animationSet, replaced on each viewStartAnimation call, so only the most recent
	 * animation is held.
	 */
	private static TranslateAnimation translateAnimation;

	/**
	 * 事件波效果动画
	 * @param context
	 * @param p_view 作用在view上面的背景
	 * @param p_isCenterWave 是否中心波纹
	 */
	public static void WaveAnimation(Context context, View p_view, boolean p_isCenterWave) {
		WaveDrawable waveDrawable;
		// Both branches size the wave at twice the screen width; the centre variant differs only
		// by the trailing true flag.
		if (p_isCenterWave) {
			waveDrawable = new WaveDrawable(context.getResources().getColor(R.color.wave_color),
					GlobalHelper.getMySystemParam(context, false).screenWidth * 2, true);
		} else {
			waveDrawable = new WaveDrawable(context.getResources().getColor(R.color.wave_color),
					GlobalHelper.getMySystemParam(context, false).screenWidth * 2);
		}
		// Replaces whatever background the view had, then starts the wave on the new drawable.
		p_view.setBackgroundDrawable(waveDrawable);
		waveDrawable.startAnimation();
	}

	/**
	 * 
	 * 渐近渐隐的动画，调用方法。animatoinview.startAnimation(AnimatorTools.AlphaAnimationTool(0,
	 * 1, 3000)); 在需要的地方
	 * 
	 * @param fromAlpha
	 *            开始的透明度
	 * @param toAlpha
	 *            结束的透明度
	 * @param during
	 *            持续的时间
	 * @return Animation
	 */
	public static Animation AlphaAnimationTool(float fromAlpha, float toAlpha, int during) {
		Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(during);
		// The 100 ms offset delays the fade, so a duration of 3000 ends about 3100 ms after
		// startAnimation is called.
		alphaAnimation.setStartOffset(100);
		return alphaAnimation;
	}

	/**
	 * 平移动画，位置相对于view自身，按照百分比来计算。
	 * 
	 * @param view
	 *            需要动画的view
	 * @param startxType
	 *            X轴方向上开始的位置 是按照百分比来的。0.7，在左边0.7的位置
	 * @param endxType
	 *            X轴方向结束的位置 是按照百分比来的
	 * @param startyType
	 *            Y轴方向开始的位置 是按照百分比来
	 * @param enddyType
	 *            Y轴方向结束的位置 是按照百分比来
	 * @param during
	 *            持续的时间
	 */
	public static void viewStartAnimation(View view, float startxType, float endxType, float startyType, float enddyType, long during) {
		// Built with true, so the child animation uses the set's shared interpolator.
		animationSet = new AnimationSet(true);
		// RELATIVE_TO_SELF makes each value a fraction of the view's own size: on a 200 px wide
		// view, startxType 0.7 starts it shifted 140 px along X.
		translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, startxType, TranslateAnimation.RELATIVE_TO_SELF, endxType, TranslateAnimation.RELATIVE_TO_SELF, startyType, TranslateAnimation.RELATIVE_TO_SELF, enddyType);
		translateAnimation.setDuration(during);
		translateAnimation.reset();
		animationSet.addAnimation(translateAnimation);
		view.startAnimation(animationSet);
	}

}
