/*
 * A success dialog whose positive button, by default, finishes the Activity it was shown from;
 * setDialogData can swap in another click action.
 */
package com.ellazo.agent.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class RegisterAgentSuccessDialog extends LibAlertDialog {

    private TextView mBottomTv;

    public RegisterAgentSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_register_agent_success;
    }

    @Override
    public void setViewContent() {
        // Stops here when no layout view exists, leaving mBottomTv null.
        if (mCustomerView == null)
            return;
        mBottomTv = (TextView) mCustomerView.findViewById(R.id.tv_positive);
        // Default action: casts mContext to an Activity and finishes it, which closes the screen
        // behind the dialog as well.
        mBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Replaces the default finish action only for a non-null listener; mBottomTv must already have
     * been set by setViewContent.
     */
    public void setDialogData(View.OnClickListener click) {
        if (click != null)
            mBottomTv.setOnClickListener(click);
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }
}
