/*
 * A single-button message dialog. setDialogData fills in the message and button text and attaches
 * the click handler, so it must be called after setViewContent has bound both views.
 */
package com.talteza.utils.DialogUtils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class OneButtonDialog extends LibAlertDialog {
    private TextView mContentTv;
    private TextView mButtonTv;

    public OneButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void setViewContent() {
        mContentTv = (TextView) mCustomerView.findViewById(R.id.tv_message);
        mButtonTv = (TextView) mCustomerView.findViewById(R.id.tv_positive);
    }

    public void setDialogData(String message, String button, View.OnClickListener listener) {
        mContentTv.setText(message);
        mButtonTv.setText(button);
        // With a null listener no handler is attached here, so nothing in this class reacts to a
        // tap on the button, not even dismissing the dialog.
        if (listener != null) {
            mButtonTv.setOnClickListener(listener);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_one_button;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }
}
