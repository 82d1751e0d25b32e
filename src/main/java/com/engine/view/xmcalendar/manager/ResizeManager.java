package com.engine.view.xmcalendar.manager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.engine.view.xmcalendar.CollapseCalendarView;
import com.engine.view.xmcalendar.manager.CalendarManager.State;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Touch handling of the calendar. A vertical drag resizes it between the week row and the whole
 * month (down from WEEK, up from MONTH); on release a Scroller carries it to the nearer end, or
 * the end a fling points to, and the state is switched there, telling the view's mode listener.
 * A sideways swipe pages to the previous or next week / month.
 */
public class ResizeManager {

	private enum Mode {
		IDLE, RESIZE, VERTICAL, SWIPE
	}

	private final CollapseCalendarView mCalendarView;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private ProgressManager mProgressManager;
	private Mode mMode = Mode.IDLE;
	private State mStartState;
	private float mDownX;
	private float mDownY;
	private float mDragStartY;
	private int mDragStartOffset;
	private boolean mSettling;
	private boolean mToMonth;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			onDraw();
		}
	};

	public ResizeManager(CollapseCalendarView calendarView) {
		mCalendarView = calendarView;
		Context context = calendarView.getContext();
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			track(ev);
			return checkMode(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			track(ev);
			if (mMode == Mode.IDLE) {
				checkMode(ev);
			}
			if (mMode == Mode.RESIZE) {
				drag(ev.getRawY());
			}
			break;
		case MotionEvent.ACTION_UP:
			track(ev);
			if (mMode == Mode.RESIZE) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				settle(mVelocityTracker.getYVelocity());
			} else if (mMode == Mode.SWIPE) {
				if (ev.getRawX() > mDownX) {
					mCalendarView.prev();
				} else {
					mCalendarView.next();
				}
			}
			reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mMode == Mode.RESIZE) {
				settle(0);
			}
			reset();
			break;
		}
		return true;
	}

	/**
	 * Steps the settling resize; runs on every frame of the view while it lasts.
	 */
	public void onDraw() {
		if (!mSettling) {
			return;
		}
		mCalendarView.removeCallbacks(mStep);
		if (mScroller.computeScrollOffset()) {
			mProgressManager.setOffset(mScroller.getCurrY());
			mCalendarView.postOnAnimation(mStep);
		} else {
			finishResize();
		}
	}

	public void recycle() {
		mCalendarView.removeCallbacks(mStep);
		if (mSettling) {
			mScroller.abortAnimation();
			finishResize();
		}
		reset();
	}

	/**
	 * The running resize, or null when none runs.
	 */
	public ProgressManager getProgressManager() {
		return mProgressManager;
	}

	public Scroller getScroller() {
		return mScroller;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getRawX();
		mDownY = ev.getRawY();
		mMode = Mode.IDLE;
		track(ev);
	}

	private void track(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void reset() {
		mMode = Mode.IDLE;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Decides, once the finger has moved past the touch slop, what the gesture is.
	 * 
	 * @return whether the calendar takes the gesture
	 */
	private boolean checkMode(MotionEvent ev) {
		float dx = ev.getRawX() - mDownX;
		float dy = ev.getRawY() - mDownY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			State state = mCalendarView.getState();
			if (!mSettling && ((state == State.WEEK && dy > 0) || (state == State.MONTH && dy < 0))) {
				startResize(ev.getRawY());
				mMode = Mode.RESIZE;
			} else {
				mMode = Mode.VERTICAL;
			}
		} else if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mMode = Mode.SWIPE;
		}
		return mMode != Mode.IDLE;
	}

	/**
	 * Lays out the whole month of the selected day (switching WEEK to MONTH), cut back to the
	 * height the calendar has now.
	 */
	private void startResize(float y) {
		CalendarManager manager = mCalendarView.getManager();
		mStartState = manager.getState();
		if (mStartState == State.WEEK) {
			manager.toggleView();
			mCalendarView.populateLayout();
		}
		List<Week> weeks = ((Month) manager.getUnits()).getWeeks();
		LocalDate selected = manager.getSelectedDay();
		int selectedRow = 0;
		for (int i = 0; i < weeks.size(); i++) {
			Week week = weeks.get(i);
			if (!selected.isBefore(week.getFrom()) && !selected.isAfter(week.getTo())) {
				selectedRow = i;
			}
		}
		mProgressManager = new ProgressManager(mCalendarView, weeks.size(), selectedRow);
		mDragStartY = y;
		mDragStartOffset = mStartState == State.WEEK ? 0 : mProgressManager.getRange();
		mProgressManager.setOffset(mDragStartOffset);
	}

	private void drag(float y) {
		int offset = mDragStartOffset + (int) (y - mDragStartY);
		offset = Math.max(0, Math.min(mProgressManager.getRange(), offset));
		mProgressManager.setOffset(offset);
	}

	private void settle(float velocityY) {
		int offset = mProgressManager.getOffset();
		int range = mProgressManager.getRange();
		if (velocityY > mMinFlingVelocity) {
			mToMonth = true;
		} else if (velocityY < -mMinFlingVelocity) {
			mToMonth = false;
		} else {
			mToMonth = offset * 2 >= range;
		}
		int target = mToMonth ? range : 0;
		mScroller.startScroll(0, offset, 0, target - offset);
		mSettling = true;
		onDraw();
	}

	/**
	 * Switches the state to where the resize ended and tells the mode listener of a change.
	 */
	private void finishResize() {
		mSettling = false;
		mProgressManager.finish();
		mProgressManager = null;
		CalendarManager manager = mCalendarView.getManager();
		if (!mToMonth) {
			manager.toggleView();
			mCalendarView.populateLayout();
		}
		State state = manager.getState();
		CollapseCalendarView.OnModeListener listener = mCalendarView.getModeListener();
		if (listener != null && state != mStartState) {
			if (state == State.MONTH) {
				listener.Week2Month();
			} else {
				listener.Month2Week();
			}
		}
	}
}
