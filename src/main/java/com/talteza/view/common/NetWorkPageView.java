/*
 * Covers the screen with a no-network page while the device reports no working connection, and
 * hides itself otherwise. The check runs only in init() and in the two reset methods, so callers
 * must call reset after connectivity changes. A tap on the page area is passed to the registered
 * OnNetWorkErrorInterface as a reload request.
 */
package com.talteza.view.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.network.NetworkUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.ui.R;

public class NetWorkPageView extends RelativeLayout implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private View mStatusBar;
    private Context mContext;
    private RelativeLayout mNetWorkClickRl;
    public NetWorkPageView(Context context) {
        this(context, null);
    }

    public NetWorkPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate( mContext, R.layout.activity_no_network, this );
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mStatusBar = findViewById(R.id.tv_status_bar);
        // The context is cast to Activity here, so this view must be created with an Activity
        // context or construction throws ClassCastException.
        StatusBarUtils.setStatusBarTextColor((Activity) mContext, true);
        StatusBarUtils.setStatusBarColor((Activity) mContext, mStatusBar, getResources().getColor(R.color.color_f5f5f5));

        mNetWorkClickRl = (RelativeLayout) findViewById(R.id.rl_no_network);
        mNetWorkClickRl.setOnClickListener(this);
        setVisable();
    }

    /**
     * 隐藏状态栏占位后，按网络状态重置显示
     */
    public void reset() {
        mStatusBar.setVisibility(View.GONE);
        setVisable();
    }

    /**
     * The flag sets the status bar placeholder's visibility, then the whole page is shown or
     * hidden by the current network state.
     */
    public void reset(boolean show) {
        mStatusBar.setVisibility(show ? View.VISIBLE : View.GONE);
        setVisable();
    }

    /**
     * Hides the whole view when the network works and shows it when it does not.
     */
    private void setVisable() {
        if (NetworkUtil.isNetworkWork(mContext)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_no_network:
                // Without a registered listener the tap does nothing.
                if(mNetWorkErrorInter != null){
                    mNetWorkErrorInter.onReloadRequest();
                }
                break;
            default:
                break;
        }
    }

    private OnNetWorkErrorInterface mNetWorkErrorInter;
    /**
     * Of these callbacks, this class calls only onReloadRequest.
     */
    public interface OnNetWorkErrorInterface{
        public void onReloadRequest();
        public void onBack();
    }

    public void setOnNetWorkErrorInter(OnNetWorkErrorInterface networkInter){
        this.mNetWorkErrorInter = networkInter;
    }
}
