/*
 * Shows a confirmation dialog with a phone number. The negative button only closes it, while the
 * positive button starts a call intent for the stored number and then closes it. The number
 * arrives through one of the setData overloads, which both store it for the call and write it into
 * the message view.
 */
package com.ellazo.agent.utils.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 拨号确认弹框，1.取消 2.确认；
 */
public class DialPhoneDialog extends LibAlertDialog {
    private TextView mMessageTv;
    private String mPhoneNum;
    private String content;

    public DialPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.agent_dialog_cancel_confim_message;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        // If no custom view was inflated, no listeners are attached and mMessageTv stays null.
        if (mCustomerView == null) {
            return;
        }
        // setData writes into mMessageTv, so it only works after this lookup has run.
        mMessageTv = mCustomerView.findViewById(R.id.tv_message);
        TextView negativeTv = mCustomerView.findViewById(R.id.tv_negative);
        TextView positiveTv = mCustomerView.findViewById(R.id.tv_positive);
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                Intent intent = new Intent();
                // ACTION_CALL places the call at once instead of opening the dialer. The number is
                // used exactly as stored, so a null number gives the URI "tel:null".
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + mPhoneNum));
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    public void setData(String phoneNum) {
        this.mPhoneNum = phoneNum;
        mMessageTv.setText(mPhoneNum);
    }

    public void setData(String content, String phoneNum) {
        this.mPhoneNum = phoneNum;
        this.content = content;
        // The prefix text is joined to the number with no separator, e.g. "Call " and "12345" show
        // as "Call 12345".
        mMessageTv.setText(content + mPhoneNum);
    }
}
