/*
 * Stand-in for the SpinKit loading library's Style (outside code that no registry serves): the style names
 * (as the SpinKit_Style values in R.java), picked by position. The stand-in draws every style the same way.
 */
package com.engine.view.loading.github;

public enum Style {
    CHASING_DOTS,
    CIRCLE,
    CUBE_GRID,
    DOUBLE_BOUNCE,
    FADING_CIRCLE,
    FOLDING_CUBE,
    MULTIPLE_PULSE,
    MULTIPLE_PULSE_RING,
    PULSE,
    PULSE_RING,
    ROTATING_CIRCLE,
    ROTATING_PLANE,
    THREE_BOUNCE,
    WANDERING_CUBES,
    WAVE
}
