/*
 * Callback interface that reports a boolean touch state to its implementer.
 */
package com.calvanix.OWSCalendar.listener;

public interface IsOnTouchListener {
    void isTouch(boolean isOnTouch);
}
