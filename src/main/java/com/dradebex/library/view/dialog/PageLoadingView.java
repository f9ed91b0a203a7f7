/*
 * Shows one shared loading overlay per Activity, counting how many callers have asked for it. show
 * increments the static counter and attaches the overlay only on the first request. add increments
 * without showing. dismiss decrements and removes the overlay only when the count reaches zero.
 * getInstance rejects contexts that are not an Activity, and rebuilds the instance when the
 * Activity changes.
 */
package com.dradebex.library.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.R;

/**
 * 页面加载弹窗，按显示次数计数，最后一次 dismiss 时才真正关闭
 */

public class PageLoadingView extends LibAlertDialog {
    /**
     * mInstance is tied to one Activity. mShowCount is static and is reset when the instance is
     * replaced.
     */
    private static PageLoadingView mInstance;
    private static int mShowCount;
    private ImageView mLoadingIv;
    private PageLoadingView(Context context) {
        super(context);
        // A backdrop tap calls the overridden dismiss, which lowers the count by one only.
        this.setOutSideCancelAble(true);
    }
    /**
     * Each call site must pair its show or add with one dismiss.
     */
    public static PageLoadingView getInstance(Context context){
        if(context == null || !(context instanceof Activity)){
            throw new IllegalArgumentException("\u9875\u9762loading\u5f39\u7a97\u4e0a\u4e0b\u6587 contenxt\u4e3a\u7a7a\u6216\u8005\u4e0d\u662factivity");
        }
        if(mInstance == null){
            mInstance = new PageLoadingView(context);
        }

        // Switching to a different Activity builds a new overlay. The count is reset so that the
        // old one is always removed by this dismiss.
        if(mInstance.mContext != context){
            mShowCount = 0;
            mInstance.dismiss();
            mInstance = new PageLoadingView(context);
        }

        return mInstance;
    }

    @Override
    public int setParentLayout() {
        return R.layout.loading_back_view;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        mLoadingIv = (ImageView) mCustomerView.findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        if(mInstance.mContext == null){
            return;
        }
        synchronized (this){
            mShowCount++;
            // Example: show, show gives 2 and attaches once; dismiss gives 1 and the overlay
            // stays; a second dismiss gives 0 and removes it.
            if(mShowCount == 1){
                super.show();
                startAnimator();
            }
        }

    }
    public void add(){
        if(mInstance.mContext == null){
            return;
        }
        mShowCount++;
    }
    @Override
    public void dismiss() {
        if(mInstance.mContext == null){
            return;
        }
        synchronized (this){
            mShowCount--;
            // Clamping to 0 keeps extra dismiss calls from going negative, so the next show
            // attaches the overlay again.
            if(mShowCount <= 0){
                mShowCount = 0;
                super.dismiss();
            }
        }

    }

    /**
     * 开启加载动画
     */
    private void startAnimator() {
        // Starts the spinner image through the Glide-based loader.
        GlideSpecialLoad.PageLoading(mContext, mLoadingIv);
    }
}
