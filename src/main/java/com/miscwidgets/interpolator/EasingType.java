package com.miscwidgets.interpolator;

/**
 * The sides of an easing curve that an interpolator eases.
 */
public class EasingType {

	public enum Type {
		/** Eases towards the end. */
		OUT
	}
}
