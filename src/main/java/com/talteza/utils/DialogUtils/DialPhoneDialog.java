/*
 * A confirmation dialog that shows a phone number. On confirm it records an optional tracking
 * click, then starts a direct call intent for that number and dismisses. A private shown flag
 * follows show and dismiss, and isShowing is true only when both that flag and the base class
 * agree. setData writes into the message view, so it must come after setViewContent has bound it.
 */
package com.talteza.utils.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.Map;

public class DialPhoneDialog extends LibAlertDialog {
    private TextView mMessageTv;
    private String mPhoneNum;
    private boolean mIsShow = false;
    private int mHouseType;

    public DialPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void setViewContent() {
        if (null == mCustomerView) {
            return;
        }
        mMessageTv = (TextView) mCustomerView.findViewById(R.id.tv_message);
        TextView cancelTv = (TextView) mCustomerView.findViewById(R.id.tv_negative);
        TextView commitTv = (TextView) mCustomerView.findViewById(R.id.tv_positive);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A house type of 0, the default, skips tracking. Any other value is mapped to a
                // page name that goes into the click event's map.
                if (mHouseType != 0) {
                    Map<String, String> map = TaClickUtils.getClearTaMap();
                    map.put("当前页面", TaClickUtils.GetDetailPageTaName(mHouseType));
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a27), "拨打点击", map);
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android only allows with the CALL_PHONE permission granted. The number stored by
                // setData is appended unchanged.
                intent.setData(Uri.parse("tel:" + mPhoneNum));
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_cancel_confim_message;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void show() {
        mIsShow = true;
        super.show();
    }

    public void setData(String phone) {
        mPhoneNum = phone;
        mMessageTv.setText(phone);
    }

    /**
     * Returns this so the call can be chained, for example with show.
     */
    public DialPhoneDialog setHouseType(int houseType) {
        mHouseType = houseType;
        return this;
    }

    @Override
    public void dismiss() {
        mIsShow = false;
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        boolean show = super.isShowing();
        // The result stays false after this class's dismiss even if the base class still reports
        // showing.
        return show && mIsShow;
    }
}
