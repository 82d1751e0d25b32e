/*
 * A ScrollView that sorts each touch gesture into a click, a horizontal swipe or a vertical scroll
 * and reports it to listeners. onTouchEvent records where and when the finger went down and picks
 * a direction on the first move that travels past 30dp. On release it either fires the click
 * listener or hands the last scroll offsets to onEnd. The horizontal and vertical flags are shared
 * with onScrollChanged, scroll2End and scroll2Start, which also set them. Events reach the
 * ScrollView's own scrolling only while vertical is true. A MuTouchEventManager decides whether a
 * horizontal swipe went left or right.
 */
package com.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.engine.manager.MuTouchEventManager;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CustomScrollView extends ScrollView {

    public enum ScrollState {HORIZONTAL, VERTICAL, NONE}

    public interface OnScrollViewClickListener {
        void click(View v);
    }

    public interface OnCustomScrollStateListener {
        void onEnd(CustomScrollView v, int l, int t, int oldl, int oldt);

        void toLeft(CustomScrollView v);

        void toRight(CustomScrollView v);
    }

    public interface OnCustomScrollChangedListener {
        void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt);
    }

    private List<OnCustomScrollChangedListener> mCuScrollChangedListeners = new ArrayList<>();
    private OnScrollViewClickListener mOnScrollViewClickListener;
    private OnCustomScrollStateListener mOnCustomScrollStateListener;
    private IsOnTouchListener isOnTouchListener;


    /**
     * Direction flags for the current gesture, plus the offsets from the latest onScrollChanged,
     * which are passed to onEnd on ACTION_UP.
     */
    private boolean horizontal = false;
    private boolean vertical = false;
    private int scrollL = 0;
    private int scrollT = 0;
    private int scrollOldL = 0;
    private int scrollOldT = 0;

    /**
     * Longest time in milliseconds from down to up that still counts as a click.
     */
    private final long CLICKTIME = 500;
    private long touchDownTime = 0;
    private long touchUpTime = 0;
    private long touchLongTime = 0;

    /**
     * lastX and lastY hold the down point and stay fixed for the whole gesture, so the direction
     * test measures total travel from where the finger went down.
     */
    private int curX = 0;
    private int lastX = 0;
    private int curY = 0;
    private int lastY = 0;

    /**
     * When false, onTouchEvent returns false at once, so no listener, swipe check or scroll sees
     * the event.
     */
    private boolean shouldResTouchListener = true; //是否处理触屏事件

    private boolean canHorizontal = true;
    private boolean canClick = true;

    private MuTouchEventManager mTouchEventManager;


    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchEventManager = new MuTouchEventManager();
    }

    /**
     * Scrolls so the bottom of the content lines up with the bottom of the parent. For example,
     * content 2000 high in a parent 800 high scrolls to 1200. Nothing happens without a parent or
     * when the content fits. shouldScroll false leaves vertical set, and true clears it.
     */
    public void scroll2End(boolean shouldScroll) {
        int scrYRes = -1;
        View parent = null;
        parent = (View) getParent();
        if (parent != null) {
            scrYRes = parent.getHeight();
        } else {
            return;
        }
        // getContentHeight returns -1 when there is no child, which makes scrYFinal negative and
        // skips the scroll.
        int scrYContentRes = getContentHeight();
        int scrYFinal = scrYContentRes - scrYRes;
        if (scrYFinal > 0) {
            smoothScrollTo(0, scrYFinal);
            if (shouldScroll)
                setVertical(false);
            else
                setVertical(true);
        }
    }

    public void scroll2Start() {
        smoothScrollTo(0, 0);
        setVertical(false);
        setHorizontal(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll change marks the gesture vertical. A later ACTION_UP therefore cannot count
        // as a click, and moves go to the ScrollView.
        vertical = true;
        horizontal = false;
        scrollL = l;
        scrollT = t;
        scrollOldL = oldl;
        scrollOldT = oldt;
        // The null check lets null entries sit in the list without breaking dispatch.
        for (int i = 0; i < mCuScrollChangedListeners.size(); i++) {
            if (mCuScrollChangedListeners.get(i) != null) {
                mCuScrollChangedListeners.get(i).onScrollChanged(this, l, t, oldl, oldt);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (shouldResTouchListener) {
            if (isOnTouchListener != null) {
                // The touch listener hears false only for ACTION_UP. Every other action,
                // ACTION_CANCEL included, reports true.
                if(ev.getAction() == MotionEvent.ACTION_UP){
                    isOnTouchListener.isTouch(false);
                }else{
                    isOnTouchListener.isTouch(true);
                }
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts with no direction, so direction flags left over from
                    // the previous gesture are discarded.
                    curX = lastX = (int) ev.getX();
                    curY = lastY = (int) ev.getY();
                    touchDownTime = System.currentTimeMillis();
                    horizontal = false;
                    vertical = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    curX = (int) ev.getX();
                    curY = (int) ev.getY();
                    // Once a direction is chosen it stays until the next ACTION_DOWN, unless a
                    // setter or onScrollChanged changes it.
                    if (horizontal || vertical) {

                    } else {
                        int px30 = GlobalHelper.dp2px(getContext(), 30);
                        int xM = Math.abs(curX - lastX);
                        int yM = Math.abs(curY - lastY);
                        // Example: if 30dp is 45px, moving 50px right and 20px down marks the
                        // gesture horizontal. When both distances are equal and past the
                        // threshold, it counts as vertical.
                        if (xM > yM && xM > px30) {
                            horizontal = true;
                        } else if (xM <= yM && yM > px30) {
                            vertical = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpTime = System.currentTimeMillis();
                    touchLongTime = touchUpTime - touchDownTime;
                    // A click needs a press of at most 500ms, no chosen direction, a click
                    // listener and canClick. Otherwise the release goes to onEnd when that
                    // listener exists. Both branches return true, so such an ACTION_UP never
                    // reaches the swipe check or the ScrollView.
                    if (touchLongTime <= CLICKTIME && !horizontal && !vertical && mOnScrollViewClickListener != null && canClick) {
                        mOnScrollViewClickListener.click(this);
                        return true;
                    } else if (mOnCustomScrollStateListener != null) {
                        mOnCustomScrollStateListener.onEnd(this, scrollL, scrollT, scrollOldL, scrollOldT);
                        return true;
                    }
                    // Reached only when neither listener takes the release.
                    break;
            }
            // slide sees every event that gets this far, with a 60dp threshold, but its result is
            // used only while horizontal is set. Horizontal gestures then return false, so the
            // ScrollView never scrolls on them.
            if (canHorizontal) {
                // 1: 向左滑动, 2: 向右滑动
                int res = mTouchEventManager.slide(ev, GlobalHelper.dp2px(getContext(), 60));
                if (horizontal) {
                    if (mOnCustomScrollStateListener != null) {
                        if (res == MuTouchEventManager.SLIDE_LEFT) {
                            mOnCustomScrollStateListener.toLeft(this);
                        } else if (res == MuTouchEventManager.SLIDE_RIGHT) {
                            mOnCustomScrollStateListener.toRight(this);
                        }
                    }
                    return false;
                }
            }
            // Until vertical is set, events are consumed with true and the view does not scroll.
            if (vertical) {
                return super.onTouchEvent(ev);
            }
            return true;
        }
        return false;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * Bottom edge of the first child in this view's coordinates, or -1 when there is no child.
     */
    public int getContentHeight() {
        int res = -1;
        View child = getChildAt(0);
        if (child != null) {
            res = (int) (child.getY() + child.getHeight());
        }
        return res;
    }

    public void setShouldResTouchListener(boolean b) {
        this.shouldResTouchListener = b;
    }

    /**
     * With this off, horizontal gestures skip the swipe check and fall through to return true, so
     * they are consumed without any callback.
     */
    public void setListenHorizontal(boolean b) {
        this.canHorizontal = b;
    }

    public void setListenClick(boolean b) {
        this.canClick = b;
    }

    public void setOnScrollViewClickListener(OnScrollViewClickListener mOnScrollViewClickListener) {
        this.mOnScrollViewClickListener = mOnScrollViewClickListener;
    }

    public void setOnCustomScrollStateListener(OnCustomScrollStateListener mOnCustomScrollStateListener) {
        this.mOnCustomScrollStateListener = mOnCustomScrollStateListener;
    }

    public void addOnCusScrChangedListener(OnCustomScrollChangedListener mOnCusScrChangedListener) {
        mCuScrollChangedListeners.add(mOnCusScrChangedListener);
    }

    public void removeOnCusScrChangedListener(OnCustomScrollChangedListener mOnCusScrChangedListener) {
        mCuScrollChangedListeners.remove(mOnCusScrChangedListener);
    }

    public void setIsOnTouchListener(IsOnTouchListener isOnTouchListener) {
        this.isOnTouchListener = isOnTouchListener;
    }
}
