/*
 * Centered success dialog that closes itself 3 seconds after each show through a delayed handler
 * message. The constructor casts the context to BaseActivity, and the handler skips the dismissal
 * when that activity is finishing.
 */
package com.talteza.view.house.cutprice;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

/**
 * 类描述：降价 第二部分。显示成功
 */
public class DialCutPriceSuccess extends LibAlertDialog {
    private BaseActivity mActivity;
    private CountHandler mCounthandler;
    /**
     * The what value of the delayed auto-close message.
     */
    private static final int FINISH = 0;

    public DialCutPriceSuccess(Context context) {
        super(context);

        // Throws ClassCastException for a non-BaseActivity context; CutDownPriceView builds this
        // dialog in its constructor, before its own BaseActivity check runs.
        mActivity = (BaseActivity) context;
        mCounthandler = new CountHandler(this);
    }

    @Override
    public void show() {
        super.show();
        // The 3000 ms timer starts only after super.show().
        mCounthandler.sendEmptyMessageDelayed(FINISH, 3000);
    }

    @Override
    public void setViewContent() {
        if (null == mCustomerView) {

        }
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_cut_price_success;
    }

    /**************** 间接定义的匿名内部类需是私有 static，否则可能会导致代码内存泄露 *********************/
    private static class CountHandler extends MHandler<DialCutPriceSuccess> {
        public CountHandler(DialCutPriceSuccess outer) {
            super(outer);
        }

        @Override
        public void handle(DialCutPriceSuccess outer, Message msg) {
            // Skips the dismissal when outer is null or the activity is finishing.
            if (null == outer || outer.mActivity.isFinishing()) {
                return;
            }

            // FINISH is the only message sent here; any other what is ignored.
            if (msg.what == FINISH) {
                outer.dismiss();
            }
        }
    }
}
