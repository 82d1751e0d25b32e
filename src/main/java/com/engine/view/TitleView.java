/*
 * Inflates custom_title_view into itself, keeps the child views by id, and exposes setters for
 * their text, drawables and visibility, plus click hooks. Every click hook goes through one
 * private wrapper that forwards the clicked view to an OnClickViewListener. The left, centre and
 * drop text views are also public fields, so callers can change them directly.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;

/**
 * The title bar: a left, a centre and a right button, a "drop" button shown only on demand (the
 * confirm of the date panel), and a cart button with its red dot. Cart, dot and drop start hidden.
 */
public class TitleView extends RelativeLayout {

    /**
     * Height set by setDefaultHeight, converted to pixels with the device density: 48 dp at
     * density 3 gives 144 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;

    public interface OnClickViewListener {
        void onClicked(View v);
    }

    public TextView mCustTitleLeftItv;
    public TextView mCustTitleCenterItv;
    public TextView mCustTitleRightItvDrop;
    private TextView mCustTitleRightItv;
    private ImageView mCartIb;
    private View mCartCircle;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of the title bar, so the
        // findViewById calls below find them; they must come after this line.
        inflate(context, R.layout.custom_title_view, this);
        mCustTitleLeftItv = (TextView) findViewById(R.id.cust_title_left_itv);
        mCustTitleCenterItv = (TextView) findViewById(R.id.cust_title_center_itv);
        mCustTitleRightItv = (TextView) findViewById(R.id.cust_title_right_itv);
        mCustTitleRightItvDrop = (TextView) findViewById(R.id.cust_title_right_itv_drop);
        mCartIb = (ImageView) findViewById(R.id.ib_cart);
        mCartCircle = findViewById(R.id.ib_cart_circle);
    }

    /**
     * Needs existing layout params, normally set when the view is inflated in a parent or added to
     * one; getLayoutParams returns null before that.
     */
    public void setDefaultHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = GlobalHelper.dp2px(getContext(), DEFAULT_HEIGHT_DP);
        setLayoutParams(params);
    }

    public void setTitleLeftText(String text) {
        mCustTitleLeftItv.setText(text);
    }

    public void setTitleCenterText(String text) {
        mCustTitleCenterItv.setText(text);
    }

    public void setTitleRightDropText(String text) {
        mCustTitleRightItvDrop.setText(text);
    }

    public void setTitleLeftDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mCustTitleLeftItv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Sets drawables on the plain right button, not the drop button.
     */
    public void setTitleRightDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mCustTitleRightItv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * GONE, not INVISIBLE, so the hidden drop button takes no space.
     */
    public void setTitleRightDropVisible(boolean visible) {
        mCustTitleRightItvDrop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setCartButtonVisibility(int visibility) {
        mCartIb.setVisibility(visibility);
    }

    public void setCartCircleVisibility(int visibility) {
        mCartCircle.setVisibility(visibility);
    }

    public void onClickLeftItv(OnClickViewListener listener) {
        setClick(mCustTitleLeftItv, listener);
    }

    public void onClickCenterItv(OnClickViewListener listener) {
        setClick(mCustTitleCenterItv, listener);
    }

    public void onClickRightItv(OnClickViewListener listener) {
        setClick(mCustTitleRightItv, listener);
    }

    public void onClickRightDropItv(OnClickViewListener listener) {
        setClick(mCustTitleRightItvDrop, listener);
    }

    public void onClickCart(OnClickViewListener listener) {
        setClick(mCartIb, listener);
    }

    /**
     * Each call replaces the view's earlier click listener; the listener is called without a null
     * check, so it must not be null.
     */
    private void setClick(View view, final OnClickViewListener listener) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(v);
            }
        });
    }
}
