package com.miscwidgets.interpolator;

import android.view.animation.Interpolator;

/**
 * Elastic easing: the value overshoots its end and swings back in shrinking waves, like a spring.
 */
public class ElasticInterpolator implements Interpolator {

	private final float amplitude;
	private final float period;

	/**
	 * @param type the side eased; OUT, the one there is, eases towards the end
	 * @param amplitude how far the waves reach (at least 1)
	 * @param period the length of one wave, as a share of the animation
	 */
	public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
		this.amplitude = amplitude;
		this.period = period;
	}

	@Override
	public float getInterpolation(float t) {
		if (t <= 0) {
			return 0;
		}
		if (t >= 1) {
			return 1;
		}
		float a = amplitude;
		float s;
		if (a < 1) {
			a = 1;
			s = period / 4;
		} else {
			s = (float) (period / (2 * Math.PI) * Math.asin(1 / a));
		}
		return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / period) + 1);
	}
}
