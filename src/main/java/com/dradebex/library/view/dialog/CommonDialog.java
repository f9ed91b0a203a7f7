/*
 * Builds a confirm dialog with a message and two text buttons on top of LibAlertDialog. The base
 * constructor inflates the layout and calls setViewContent, which looks up the three TextViews.
 * setDialogData then fills them in and attaches the click handlers.
 */
package com.dradebex.library.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dradebex.library.R;

public class CommonDialog extends LibAlertDialog{

    private TextView mContentTv,mLeftTv,mRightTv;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_common_cancel_confim_message;
    }

    @Override
    public void setViewContent() {
        // setViewContent runs from the base constructor.
        if (this.mCustomerView == null){
            return;
        }
        mContentTv = mCustomerView.findViewById(R.id.tv_message);
        mLeftTv = mCustomerView.findViewById(R.id.tv_negative);
        mRightTv = mCustomerView.findViewById(R.id.tv_positive);
    }

    /**
     * A null listener leaves any earlier listener in place. The listeners shown here do not
     * dismiss the dialog themselves.
     */
    public CommonDialog setDialogData(String message,String leftText, String rightText,View.OnClickListener leftClickListener,View.OnClickListener rightClickListener){
        mContentTv.setText(message);
        mLeftTv.setText(leftText);
        mRightTv.setText(rightText);
        if (leftClickListener != null){
            mLeftTv.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null){
            mRightTv.setOnClickListener(rightClickListener);
        }

        return this;
    }
    public CommonDialog setRightTextColor(@ColorInt int color){
        mRightTv.setTextColor(color);
        return this;
    }


    /**
     * Returning null makes the base class use its default centered layout params with margins.
     */
    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }
}
