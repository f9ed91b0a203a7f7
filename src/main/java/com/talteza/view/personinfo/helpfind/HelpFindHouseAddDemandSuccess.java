/*
 * Success dialog whose button, when a session exists, counts down once a second and then presses
 * itself. show starts the countdown by posting a runnable on a handler created in setViewContent;
 * the runnable rewrites the button text each tick, and dismiss removes any pending runnable.
 * setSecondTvVisible sets both the second line's visibility and the label the countdown uses.
 * setDialogData attaches the button's click action, which the countdown triggers at the end. All
 * of these use views found in setViewContent, so they must follow it.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class HelpFindHouseAddDemandSuccess extends LibAlertDialog {
    private int mCountNum = 3;
    private CountHandler mCounthandler;
    private TextView mBottomTv;
    private TextView mSecondTv;
    private View.OnClickListener mRightListener;
    private boolean mIsIndustral = false;

    public HelpFindHouseAddDemandSuccess(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Without a session id the button just reads the confirm text and no countdown is posted.
        super.show();
        String sessionId = LibAppConfig.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            mBottomTv.setText(mContext.getString(R.string.confirm));
        } else {
            if (mIsIndustral) {
                mBottomTv.setText(mContext.getString(R.string.str_count_time, mContext.getString(R.string.confirm), String.valueOf(mCountNum)));
            } else {
                mBottomTv.setText(mContext.getString(R.string.str_count_time, mContext.getString(R.string.str_check_order), String.valueOf(mCountNum)));
            }
            // With mCountNum at 3, the text shows 3 now, then 2, 1 and 0 after one, two and three
            // seconds, and the click fires at four seconds.
            mCounthandler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void dismiss() {
        // Removing the callback stops a pending tick from changing the text or clicking the button
        // after the dialog is gone.
        super.dismiss();
        mCounthandler.removeCallbacks(runnable);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_help_find_house_success;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        if (mCustomerView == null) {
            return;
        }
        mBottomTv = mCustomerView.findViewById(R.id.tv_positive);
        mSecondTv = mCustomerView.findViewById(R.id.tv_second);
        mCounthandler = new CountHandler(this);
    }

    public HelpFindHouseAddDemandSuccess setSecondTvVisible(boolean secondVisible) {
        // Hiding the second line switches the countdown label to the confirm text; showing it uses
        // the check-order text.
        mIsIndustral = !secondVisible;
        mSecondTv.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public HelpFindHouseAddDemandSuccess setDialogData(View.OnClickListener listener) {
        mRightListener = listener;
        if (listener != null) mBottomTv.setOnClickListener(listener);
        return this;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reaching zero fires the button's click listener instead of scheduling another tick,
            // so the chain of posts ends here.
            if (mCountNum <= 0) {
                mBottomTv.performClick();
            } else {
                mCountNum--;
                if (mIsIndustral) {
                    mBottomTv.setText(mContext.getString(R.string.str_count_time, mContext.getString(R.string.confirm), String.valueOf(mCountNum)));
                } else {
                    mBottomTv.setText(mContext.getString(R.string.str_count_time, mContext.getString(R.string.str_check_order), String.valueOf(mCountNum)));
                }
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    private static class CountHandler extends MHandler<HelpFindHouseAddDemandSuccess> {

        public CountHandler(HelpFindHouseAddDemandSuccess dialog) {
            super(dialog);
        }

        @Override
        public void handle(HelpFindHouseAddDemandSuccess helpFindHouseAddDemandSuccess, Message msg) {
        }
    }
}
