/*
 * Runs a two-step price-cut flow: a form dialog and a success dialog, both built from the same
 * context in the constructor. setHouseInfo fills the form and attaches the shared callback.
 * Through that callback the form asks this class to swap to the success dialog, or to drop the
 * keyboard listener. showCutPriceView registers a global layout listener on the activity's decor
 * view. The listener slides the form up while the soft keyboard is open, and unregisters itself
 * only after the form was dismissed and the keyboard is seen hidden. onKeyDown lets the host close
 * the form on a back press.
 */
package com.talteza.view.house.cutprice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.common.BaseActivity;

/**
 * 类描述：降价 dialog，包含两个部分，填写降价信息，降价成功
 */
public class CutDownPriceView {
    private Context mContext;
    private DialCutPriceOne mDialCutPriceOne;
    private DialCutPriceSuccess mDialCutPriceSuccess;
    /**
     * Set by the form's dismiss through removeListener. The layout listener unregisters only on a
     * hidden-keyboard pass with this flag set, so the form's offset and height are restored before
     * the listener goes.
     */
    private boolean mRemoveListener = false;

    public CutDownPriceView(Context context) {
        mContext = context;
        mDialCutPriceOne = new DialCutPriceOne(mContext);
        mDialCutPriceSuccess = new DialCutPriceSuccess(mContext);
    }

    public CutDownPriceView setHouseInfo(int id, String houseName) {
        // The two-argument form sends house type 0. The listener is attached here; without it a
        // successful submit would not switch to the success dialog.
        mDialCutPriceOne.setHouseInfo(id, houseName, 0);
        mDialCutPriceOne.setCutPriceListener(cutPriceListener);
        return this;
    }

    public CutDownPriceView setHouseInfo(int id, String houseName, int houseType) {
        mDialCutPriceOne.setHouseInfo(id, houseName, houseType);
        mDialCutPriceOne.setCutPriceListener(cutPriceListener);
        return this;
    }

    public CutDownPriceView setZhuanRangVisible(boolean isVisible) {
        mDialCutPriceOne.setZhuanRangVisible(isVisible);
        return this;
    }

    public void showCutPriceView() {
        // Only a BaseActivity context is handled, because the listener casts mContext to Activity
        // to reach its window; other contexts show nothing.
        if (!(mContext instanceof BaseActivity)) {
            return;
        }
        // Clearing the flag keeps a previous dismiss from unregistering the new listener at once;
        // removing before adding keeps repeated calls from registering it twice.
        mRemoveListener = false;
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        mDialCutPriceOne.show();
        // Hides a success dialog left from an earlier round.
        mDialCutPriceSuccess.dismiss();
    }

    /**
     * 点击返回键关闭dial
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts; auto-repeats from a held key fall through and return
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (null != mDialCutPriceOne && mDialCutPriceOne.isShowing()) {
                mDialCutPriceOne.dismiss();
                return true;
            }
        }
        return false;
    }


    private CutPriceInterface cutPriceListener = new CutPriceInterface() {
        @Override
        public void showSuccess() {
            mDialCutPriceOne.dismiss();
            mDialCutPriceSuccess.show();
        }

        @Override
        public void removeListener() {
            // Deferred: only a flag is set, and the layout listener removes itself later.
            mRemoveListener = true;
        }
    };

    /**
     * 键盘弹出动画
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            //判断窗口可见区域大小
            Rect r = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = LibDensityUtils.getScreenHeight();
            //如果屏幕高度和Window可见区域高度差值大于整个屏幕高度的1/3，则表示软键盘显示中，否则软键盘为隐藏状态。
            int keyHeight = screenHeight - (r.bottom - r.top);
            boolean isKeyboardShown = keyHeight > screenHeight / 3;
            int otherHeight = LibDensityUtils.dp2px(20);
            // Continuing the example, if dp2px(20) gives 60, realKeyHeight is 860: the form moves
            // up 860 px and its height becomes 1920 - 860 = 1060.
            int realKeyHeight = keyHeight - otherHeight;
            if (isKeyboardShown) {
                // Duration 0 moves the form at once; the return to 0 below uses the default
                // animation duration.
                mDialCutPriceOne.getDecorView().animate().translationY(-realKeyHeight).setDuration(0).start();
                mDialCutPriceOne.setHolderVisible(realKeyHeight, true);
            } else {
                mDialCutPriceOne.getDecorView().animate().translationY(0).start();
                mDialCutPriceOne.setHolderVisible(realKeyHeight, false);
                if (mRemoveListener) {
                    ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
                }
            }
        }
    };
}
