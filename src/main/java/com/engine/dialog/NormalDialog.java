/*
 * A confirm-style dialog with a title, a content text and left and right buttons, inflated from a
 * layout resource and shown in a fixed style. Its views exist only after onCreate, which runs when
 * the dialog is first shown, so the setters do nothing until then and take effect only when called
 * after showing. Button taps go through onClick to an optional OnNormalDialogListener and then
 * dismiss the dialog. Every dismissal, whether by button or otherwise, is reported through the
 * listener's onDismiss.
 */
package com.engine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;

public class NormalDialog extends Dialog implements View.OnClickListener
{

    private TextView mTitleTv;

    private TextView mContentTv;

    private TextView mLeftTv;

    private TextView mRightTv;

    private int mScreenWidth;

    private int mScreenHeight;

    private Context mContext;

    /**
     * Optional callback: null is allowed and every use checks for it, and setListener can replace
     * it at any time.
     */
    private OnNormalDialogListener mListener;

    /**
     * Without a listener the buttons still dismiss the dialog, but nothing is notified until
     * setListener is called.
     */
    public NormalDialog(Context context)
    {
        super(context, R.style.DialogNoticeStyle);
        mContext = context;
    }

    public NormalDialog(Context context, OnNormalDialogListener listener)
    {
        super(context, R.style.DialogNoticeStyle);
        mContext = context;
        mListener = listener;
    }

    /**
     * Callback contract: a button tap delivers onLeftClick or onRightClick first and then
     * onDismiss. Closing by other means, such as the back key, delivers only onDismiss.
     */
    public interface OnNormalDialogListener
    {
        public void onLeftClick();

        public void onRightClick();

        public void onDismiss();
    }

    /**
     * Notifies before dismissing, so the listener runs while the dialog is still showing. The
     * dismiss then triggers mDismissListener, which sends a second callback.
     */
    private void clickCancelBtn()
    {
        if (mListener != null)
        {
            mListener.onLeftClick();
        }
        NormalDialog.this.dismiss();
    }

    private void clickConfirmBtn()
    {
        if (mListener != null)
        {
            mListener.onRightClick();
        }
        NormalDialog.this.dismiss();
    }

    private void initScreenWidthHeight()
    {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mScreenWidth = mDisplayMetrics.widthPixels;
        mScreenHeight = mDisplayMetrics.heightPixels;
    }

    private void initView()
    {
        // Inflated with no parent, so the root view's own layout_ attributes are not applied.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal_notice, null);
        setContentView(rootView);
        // All four views are assigned together here, which is why the setters below treat a
        // non-null mTitleTv as the sign that the layout exists.
        mTitleTv = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        mContentTv = (TextView) rootView.findViewById(R.id.dialog_content_tv);
        mLeftTv = (TextView) rootView.findViewById(R.id.dialog_left_btn_tv);
        mRightTv = (TextView) rootView.findViewById(R.id.dialog_right_btn_tv);
    }

    private void initWidthHeight()
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mScreenWidth * 4 / 5;
        lp.height = mScreenHeight / 2;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Routes by view id. Only the two button views are registered with this listener, so the
     * default branch is not reached from this class.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_left_btn_tv:
                clickCancelBtn();
                break;
            case R.id.dialog_right_btn_tv:
                clickConfirmBtn();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        // Order matters: setupListener dereferences the button views, which are null until
        // initView has run.
        setupListener();
    }

    /**
     * Checks mTitleTv rather than mContentTv because initView sets both in the same call. Before
     * onCreate the text is dropped, not queued.
     */
    public void setContent(int resId)
    {
        if (mTitleTv != null)
        {
            mContentTv.setText(resId);
        }
    }

    public void setContent(String info)
    {
        if (mTitleTv != null)
        {
            mContentTv.setText(info);
        }
    }

    public void setContentVisible(boolean visible)
    {
        if (mTitleTv != null)
        {
            if (visible)
            {
                mContentTv.setVisibility(View.VISIBLE);
            }
            else
            {
                mContentTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes string resource ids; each button is updated separately, and only if its view exists.
     */
    public void setLeftRightBtnValue(int leftResId, int rightResId)
    {
        if (mLeftTv != null)
        {
            mLeftTv.setText(leftResId);
        }

        if (mRightTv != null)
        {
            mRightTv.setText(rightResId);
        }
    }

    /**
     * visibility is a View constant (VISIBLE, INVISIBLE or GONE); isLeft picks the one button it
     * applies to.
     */
    public void setLeftRightBtnVisible(boolean isLeft, int visibility)
    {
        if (isLeft)
        {
            if (mLeftTv != null)
            {
                mLeftTv.setVisibility(visibility);
            }
        }
        else
        {
            if (mRightTv != null)
            {
                mRightTv.setVisibility(visibility);
            }
        }
    }

    public void setListener(OnNormalDialogListener listener)
    {
        mListener = listener;
    }

    /**
     * Overrides Dialog.setTitle, so the text goes into the layout's title view and the window's
     * own title is left unchanged.
     */
    @Override
    public void setTitle(int resId)
    {
        if (mTitleTv != null)
        {
            mTitleTv.setText(resId);
        }
    }

    public void setTitle(String title)
    {
        if (mTitleTv != null)
        {
            mTitleTv.setText(title);
        }
    }

    /**
     * GONE rather than INVISIBLE lets the layout reclaim the title's space.
     */
    public void setTitleVisible(boolean visible)
    {
        if (mTitleTv != null)
        {
            if (visible)
            {
                mTitleTv.setVisibility(View.VISIBLE);
            }
            else
            {
                mTitleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installed in setupListener so dismissals from any source reach the listener. It reads
     * mListener at dismissal time, so a listener set later still receives the call.
     */
    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener()
                                                {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog)
                                                    {
                                                        if (mListener != null)
                                                        {
                                                            mListener.onDismiss();
                                                        }
                                                    }
                                                };

    /**
     * Must run after initView; calling it earlier throws NullPointerException on the null button
     * views.
     */
    private void setupListener()
    {
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        setOnDismissListener(mDismissListener);
    }
}
