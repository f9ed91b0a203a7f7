/*
 * Two-button dialog showing three lines of text from the dialog_three_desc layout. setViewContent
 * stores the three message views and the negative and positive buttons in fields. The chainable
 * setters that follow use those fields directly, so calling them before setViewContent has found
 * the views fails with NullPointerException.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class ThreeDescCommonDialog extends LibAlertDialog {
    private TextView mMsgTv1;
    private TextView mMsgTv2;
    private TextView mMsgTv3;
    private TextView mLeftTv;
    private TextView mRightTv;

    public ThreeDescCommonDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_three_desc;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        // With no content view the fields stay null, and every setter below would throw.
        if (null == mCustomerView) {
            return;
        }
        mMsgTv1 = mCustomerView.findViewById(R.id.tv_message1);
        mMsgTv2 = mCustomerView.findViewById(R.id.tv_message2);
        mMsgTv3 = mCustomerView.findViewById(R.id.tv_message3);
        mLeftTv = mCustomerView.findViewById(R.id.tv_negative);
        mRightTv = mCustomerView.findViewById(R.id.tv_positive);
    }

    public ThreeDescCommonDialog setDesc(String str1, String str2, String str3) {
        mMsgTv1.setText(str1);
        mMsgTv2.setText(str2);
        mMsgTv3.setText(str3);
        return this;
    }

    /**
     * Labels are set unconditionally, but listeners only when non-null, so passing null keeps
     * whatever handler the button already had.
     */
    public ThreeDescCommonDialog setDialogData(String btnStr1, String btnStr2, View.OnClickListener listener1, View.OnClickListener listener2) {
        mLeftTv.setText(btnStr1);
        mRightTv.setText(btnStr2);
        if (listener1 != null) {
            mLeftTv.setOnClickListener(listener1);
        }
        if (listener2 != null) {
            mRightTv.setOnClickListener(listener2);
        }
        return this;
    }

    /**
     * Affects only the positive button's label color.
     */
    public ThreeDescCommonDialog setRightTextColor(int color) {
        mRightTv.setTextColor(color);
        return this;
    }
}
