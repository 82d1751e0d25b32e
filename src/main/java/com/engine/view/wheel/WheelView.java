package com.engine.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.engine.view.wheel.adapters.WheelViewAdapter;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's item views. The current item sits in the middle row; a drag
 * or a fling moves the items, the item nearest the middle becomes the current one, and when the
 * motion stops the wheel settles on it and tells the select finish listener.
 */
public class WheelView extends ViewGroup {

    /** Rows shown: the current item in the middle with two rows above and two below. */
    private static final int VISIBLE_ITEMS = 5;
    /** Views kept on each side of the current item: the visible ones plus one coming in. */
    private static final int HALF_ITEMS = VISIBLE_ITEMS / 2 + 1;
    private static final int SCROLL_DURATION = 400;
    private static final int FRAME_DELAY = 10;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** How far the items are moved down (negative: up) from the current item's place. */
    private int scrollingOffset = 0;

    /** Item index of each child, and whether the child is an item view or an empty one. */
    private final List<Integer> childIndexes = new ArrayList<Integer>();
    private final List<Boolean> childIsItem = new ArrayList<Boolean>();
    private final List<View> recycledItems = new ArrayList<View>();
    private final List<View> recycledEmpties = new ArrayList<View>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private OnWheelSelectFinishListener selectFinishListener;
    private IsOnTouchListener isOnTouchListener;
    private boolean shouldResTouchListener = true;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    private int lastScrollY;
    private float lastTouchY;
    /** The wheel has moved since it last came to rest. */
    private boolean isScrollingPerformed;
    /** The running scroll brings the nearest item to the middle. */
    private boolean isJustifying;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems(false);
        }

        @Override
        public void onInvalidated() {
            buildItems(true);
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A listener called from doScroll may have stopped this scroll and started another.
            if (!scroller.isFinished()) {
                scheduleStep();
            } else if (!isJustifying) {
                justify();
            } else {
                if (scrollingOffset != 0) {
                    doScroll(-scrollingOffset);
                }
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildItems(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index; an index outside the items is ignored. Animated, the wheel
     * scrolls there (telling the changing listeners of each item it passes) and the select finish
     * listener hears when it comes to rest.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        int itemHeight = getItemHeight();
        if (animated && currentItem < count && itemHeight > 0) {
            int distance = (currentItem - index) * itemHeight - scrollingOffset;
            if (distance == 0) {
                return;
            }
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
            isJustifying = false;
            isScrollingPerformed = true;
            scheduleStep();
        } else {
            if (index == currentItem && scrollingOffset == 0) {
                return;
            }
            scroller.forceFinished(true);
            animationHandler.removeCallbacks(animationStep);
            isJustifying = false;
            isScrollingPerformed = false;
            scrollingOffset = 0;
            if (index != currentItem) {
                changeCurrentItem(index);
            } else {
                positionItems();
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setOnWheelSelectFinishListener(OnWheelSelectFinishListener listener) {
        this.selectFinishListener = listener;
    }

    /**
     * Stops a running fling or scroll; the wheel then settles on the current item.
     */
    public void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            justify();
        }
    }

    public void setIsOnTouchListener(IsOnTouchListener listener) {
        this.isOnTouchListener = listener;
    }

    public void setShouldResTouchListener(boolean flag) {
        this.shouldResTouchListener = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same as the other touch views here: when touches are off the event is refused, and the
        // listener hears false on ACTION_UP and true on any other action.
        boolean mFlag = false;
        if (shouldResTouchListener) {
            if (isOnTouchListener != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isOnTouchListener.isTouch(false);
                } else {
                    isOnTouchListener.isTouch(true);
                }
            }
            mFlag = handleTouch(event);
        }
        return mFlag;
    }

    private boolean handleTouch(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                animationHandler.removeCallbacks(animationStep);
                isJustifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    lastTouchY += distance;
                    isScrollingPerformed = true;
                    doScroll(distance);
                }
                break;
        }
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private void startFling(float velocityY) {
        lastScrollY = 0;
        scroller.forceFinished(true);
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
        isJustifying = false;
        isScrollingPerformed = true;
        scheduleStep();
    }

    /**
     * Scrolls the rest of the offset away so the current item sits in the middle row.
     */
    private void justify() {
        isJustifying = true;
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
            scheduleStep();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        animationHandler.removeCallbacks(animationStep);
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            if (selectFinishListener != null) {
                selectFinishListener.selected(this, currentItem);
            }
        }
    }

    private void scheduleStep() {
        animationHandler.removeCallbacks(animationStep);
        animationHandler.postDelayed(animationStep, FRAME_DELAY);
    }

    /**
     * Moves the items by delta pixels. The item nearest the middle becomes the current one; the
     * first and last items do not move past the middle.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemHeight == 0 || count == 0) {
            scrollingOffset = 0;
            return;
        }
        scrollingOffset += delta;
        int shift = Math.round(scrollingOffset / (float) itemHeight);
        int pos = currentItem - shift;
        if (pos < 0) {
            pos = 0;
        } else if (pos > count - 1) {
            pos = count - 1;
        }
        int offset = scrollingOffset - (currentItem - pos) * itemHeight;
        if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
            offset = 0;
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            positionItems();
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        buildItems(false);
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Puts the views of the items around the current one in place, reusing the old views unless
     * dropViews; rows before the first and after the last item get the adapter's empty item.
     */
    private void buildItems(boolean dropViews) {
        for (int i = 0; i < getChildCount(); i++) {
            if (childIsItem.get(i)) {
                recycledItems.add(getChildAt(i));
            } else {
                recycledEmpties.add(getChildAt(i));
            }
        }
        removeAllViews();
        childIndexes.clear();
        childIsItem.clear();
        if (dropViews) {
            recycledItems.clear();
            recycledEmpties.clear();
        }
        if (viewAdapter != null) {
            int count = viewAdapter.getItemsCount();
            for (int index = currentItem - HALF_ITEMS; index <= currentItem + HALF_ITEMS; index++) {
                boolean isItem = index >= 0 && index < count;
                View view;
                if (isItem) {
                    view = viewAdapter.getItem(index, takeRecycled(recycledItems), this);
                } else {
                    view = viewAdapter.getEmptyItem(takeRecycled(recycledEmpties), this);
                }
                if (view == null) {
                    continue;
                }
                addView(view);
                int widthSpec = getMeasuredWidth() > 0
                        ? MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measureChild(view, widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childIndexes.add(index);
                childIsItem.add(isItem);
            }
        }
        positionItems();
    }

    private View takeRecycled(List<View> recycled) {
        return recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
    }

    private int getItemHeight() {
        for (int i = 0; i < getChildCount(); i++) {
            if (childIsItem.get(i) && getChildAt(i).getMeasuredHeight() > 0) {
                return getChildAt(i).getMeasuredHeight();
            }
        }
        return getHeight() / VISIBLE_ITEMS;
    }

    private void positionItems() {
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = centerTop + (childIndexes.get(i) - currentItem) * itemHeight + scrollingOffset;
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (childIsItem.get(i)) {
                itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionItems();
    }
}
