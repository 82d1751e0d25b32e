package com.miscwidgets.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;

/**
 * A sliding panel: its handle (app:handle) drags its content (app:content), which sits above it,
 * open (down) and closed (up), and when let go the content glides (app:animationDuration ms) to
 * the nearer end. The open content is as high as setContentHeight says, else its own height.
 */
public class Panel extends LinearLayout {

	private final int mDuration;
	private final int mHandleId;
	private final int mContentId;
	private View mHandle;
	private View mContent;
	private int mXmlHeight;
	private int mContentHeight;
	private int mCurrentHeight;
	private boolean mIsOpen;
	private ValueAnimator mAnimator;
	private float mDownY;
	private int mDragStartHeight;
	private boolean mResHandleTouch = true;
	private OnPanelListener mPanelListener;
	private OnContentHeightListener mContentHeightListener;
	private IsOnTouchListener mHandleTouchListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		mDuration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		mHandleId = a.getResourceId(R.styleable.Panel_handle, 0);
		mContentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		removeView(mHandle);
		removeView(mContent);
		addView(mContent);
		addView(mHandle);
		mXmlHeight = mContent.getLayoutParams().height;
		mContent.setVisibility(GONE);
		mHandle.setOnTouchListener(mHandleTouch);
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.mPanelListener = listener;
	}

	public void setOnContentHeightListener(OnContentHeightListener listener) {
		this.mContentHeightListener = listener;
	}

	/**
	 * Whether the handle answers touches.
	 */
	public void setResHandleTouch(boolean resHandleTouch) {
		this.mResHandleTouch = resHandleTouch;
	}

	/**
	 * Told true while the handle is touched and false when the touch ends.
	 */
	public void setHandlerIsOnTouchListner(IsOnTouchListener listener) {
		this.mHandleTouchListener = listener;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	public int getHandleHeight() {
		return mHandle.getHeight();
	}

	/**
	 * The height of the open content.
	 */
	public int getContentHeight() {
		if (mContentHeight > 0) {
			return mContentHeight;
		}
		if (mXmlHeight > 0) {
			return mXmlHeight;
		}
		mContent.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return mContent.getMeasuredHeight();
	}

	public void setContentHeight(int contentHeight) {
		this.mContentHeight = contentHeight;
		if (mIsOpen && !isAnimating()) {
			setCurrentHeight(contentHeight);
		}
	}

	/**
	 * Opens or closes the content, gliding there when animate is set. The panel listener hears of
	 * the change once it is done.
	 */
	public void setOpen(boolean open, boolean animate) {
		if (open == mIsOpen && !isAnimating()) {
			return;
		}
		if (animate) {
			animateTo(open);
		} else {
			stopAnimation();
			settle(open);
		}
	}

	private boolean isAnimating() {
		return mAnimator != null && mAnimator.isRunning();
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.removeAllUpdateListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	private void animateTo(final boolean open) {
		stopAnimation();
		mAnimator = ValueAnimator.ofInt(mCurrentHeight, open ? getContentHeight() : 0);
		mAnimator.setDuration(mDuration);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setCurrentHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
				settle(open);
			}
		});
		mAnimator.start();
	}

	private void settle(boolean open) {
		boolean changed = open != mIsOpen;
		mIsOpen = open;
		setCurrentHeight(open ? getContentHeight() : 0);
		if (!open) {
			mContent.setVisibility(GONE);
		}
		if (changed && mPanelListener != null) {
			if (open) {
				mPanelListener.onPanelOpened(this);
			} else {
				mPanelListener.onPanelClosed(this);
			}
		}
	}

	/**
	 * Shows the content at the given height and tells the height listener how far open it is.
	 */
	private void setCurrentHeight(int height) {
		int full = getContentHeight();
		float oldProgress = full > 0 ? mCurrentHeight * 1f / full : 0;
		int oldHeight = mCurrentHeight;
		mCurrentHeight = height;
		ViewGroup.LayoutParams params = mContent.getLayoutParams();
		params.height = height;
		mContent.setLayoutParams(params);
		mContent.setVisibility(VISIBLE);
		if (mContentHeightListener != null) {
			float progress = full > 0 ? height * 1f / full : 0;
			mContentHeightListener.changed(progress);
			if (oldProgress >= 0.5f && progress < 0.5f) {
				mContentHeightListener.belowHalf();
			} else if (oldProgress < 0.5f && progress >= 0.5f) {
				mContentHeightListener.aboveHalf();
			}
			if (height == 0 && oldHeight != 0) {
				mContentHeightListener.minHeight();
			} else if (height == full && oldHeight != full) {
				mContentHeightListener.maxHeight();
			}
		}
	}

	private final OnTouchListener mHandleTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!mResHandleTouch) {
				return false;
			}
			int action = event.getActionMasked();
			if (mHandleTouchListener != null) {
				mHandleTouchListener.isTouch(action != MotionEvent.ACTION_UP
						&& action != MotionEvent.ACTION_CANCEL);
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				stopAnimation();
				mDownY = event.getRawY();
				mDragStartHeight = mCurrentHeight;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getRawY() - mDownY;
				int height = mDragStartHeight + (int) dy;
				setCurrentHeight(Math.max(0, Math.min(getContentHeight(), height)));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				animateTo(mCurrentHeight * 2 >= getContentHeight());
				break;
			}
			return true;
		}
	};

	public static interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	/**
	 * Follows the content's height while it moves.
	 */
	public static interface OnContentHeightListener {
		/** The content has closed to nothing. */
		void minHeight();

		/** The content has opened to its full height. */
		void maxHeight();

		/** How far open the content is, from 0 to 1. */
		void changed(float process);

		/** The content has passed below half its height. */
		void belowHalf();

		/** The content has passed above half its height. */
		void aboveHalf();
	}
}
