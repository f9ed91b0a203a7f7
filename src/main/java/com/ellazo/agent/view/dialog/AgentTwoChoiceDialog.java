/*
 * Dialog with an image, two text lines and two buttons, configured by chaining setters that each
 * return the dialog. setViewContent looks up the five views and every setter writes into one of
 * them, so the setters only work after that lookup has run. Button actions come only from the
 * listeners passed in; the dialog attaches none of its own.
 */
package com.ellazo.agent.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class AgentTwoChoiceDialog extends LibAlertDialog {
    private Context mContext;

    private ImageView mImageIv;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mButton1;
    private TextView mButton2;

    public AgentTwoChoiceDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int setLayoutId() {
        return R.layout.view_push_success_dialog;
    }

    /**
     * The dialog fills the width minus 55dp on each side, wraps its height and is centered. For
     * example, on a 360dp-wide screen it is 250dp wide.
     */
    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.gravity = Gravity.CENTER;
        int margin = LibDensityUtils.dp2px(55);
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    @Override
    public void setViewContent() {
        mImageIv = mCustomerView.findViewById(R.id.iv_image);
        mTv1 = mCustomerView.findViewById(R.id.tv1);
        mTv2 = mCustomerView.findViewById(R.id.tv2);
        // tv_left and tv_right back mButton1 and mButton2. So setBt1 and setLeftOnClickListener
        // act on one button, and setBt2 and setRightOnClickListener act on the other.
        mButton1 = mCustomerView.findViewById(R.id.tv_left);
        mButton2 = mCustomerView.findViewById(R.id.tv_right);
    }

    public AgentTwoChoiceDialog setImageTip(Drawable drawable){
        mImageIv.setImageDrawable(drawable);
        return this;
    }

    public AgentTwoChoiceDialog setTv1(String tv1Text){
        mTv1.setText(tv1Text);
        return this;
    }

    public AgentTwoChoiceDialog setTv2(String tv2Text){
        mTv2.setText(tv2Text);
        return this;
    }

    public AgentTwoChoiceDialog setBt1(String bt1){
        mButton1.setText(bt1);
        return this;
    }

    public AgentTwoChoiceDialog setBt2(String bt2){
        mButton2.setText(bt2);
        return this;
    }

    public AgentTwoChoiceDialog setLeftOnClickListener(View.OnClickListener listener){
        // A null listener is ignored, so any listener set earlier is kept rather than cleared; the
        // right button follows the same rule.
        if (listener == null){return this;}
        mButton1.setOnClickListener(listener);
        return this;
    }

    public AgentTwoChoiceDialog setRightOnClickListener(View.OnClickListener listener){
        if (listener == null){return this;}
        mButton2.setOnClickListener(listener);
        return this;
    }



}
