/*
 * A centered alert dialog with an image and two text lines, whose button opens AgentMainActivity.
 * Views are looked up in setViewContent, so the chainable setters setImageTip, setTv1 and setTv2
 * work only after that lookup has filled the fields.
 */
package com.ellazo.agent.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.ellazo.agent.ui.AgentMainActivity;
import com.talteza.ui.R;

public class PushHousePartFailDialog extends LibAlertDialog {

    /**
     * Kept for the button's click handler, which needs a Context to build and start the Intent.
     */
    private Context mContext;

    private ImageView mImageIv;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mButton1;
    private TextView mButton2;

    public PushHousePartFailDialog(Context context) {
        super(context);

        this.mContext = context;
    }

    @Override
    public int setLayoutId() {
        return R.layout.view_push_part_fail_dialog;
    }

    @Override
    public void setViewContent() {
        mImageIv = (ImageView) mCustomerView.findViewById(R.id.iv_image);
        mTv1 = (TextView) mCustomerView.findViewById(R.id.tv1);
        mTv2 = (TextView) mCustomerView.findViewById(R.id.tv2);
        mButton1 = (TextView) mCustomerView.findViewById(R.id.tv_left);
        mButton2 = (TextView) mCustomerView.findViewById(R.id.tv_right);

        // The button starts AgentMainActivity from the stored context but does not dismiss the
        // dialog itself.
        View button = mCustomerView.findViewById(R.id.tv_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgentMainActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Returns this so calls can be chained, for example setImageTip(d).setTv1(a).setTv2(b).
     */
    public PushHousePartFailDialog setImageTip(Drawable image){
        mImageIv.setImageDrawable(image);
        return this;
    }

    public PushHousePartFailDialog setTv1(String tv1){
        mTv1.setText(tv1);
        return this;
    }

    public PushHousePartFailDialog setTv2(String tv2){
        mTv2.setText(tv2);
        return this;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        // Fills the parent's width but leaves a 55 dp margin, converted to pixels by
        // LibDensityUtils.dp2px, on each side, so the dialog is centered and narrower than the
        // screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.gravity = Gravity.CENTER;
        int padding = LibDensityUtils.dp2px(55);
        params.setMargins(padding, 0, padding, 0);
        return params;
    }
}
