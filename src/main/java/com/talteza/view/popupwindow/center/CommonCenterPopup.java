/*
 * Shows a full-screen, focusable confirmation popup centered over an anchor view, with a message
 * and two buttons. setData supplies the button texts and click handlers, and nothing here
 * dismisses the popup on a button click, so callers close it through dismiss. Neither the listener
 * stored by setOnclickListener nor this class's own onClick is called from this code.
 */
package com.talteza.view.popupwindow.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talteza.ui.R;

/**
 * 居中显示的消息确认popupwindow
 * 
 */

public class CommonCenterPopup implements View.OnClickListener {

    /**
     * popup width占用屏幕高度比.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    // ----------------------------------------------------- Object
    private PopupWindow mPopupWindow;
    private Context mContext;
    private TextView mLeftTv;
    private TextView mRightTv;
    private TextView mContentTv;
    // ----------------------------------------------------- Object
    // -----------------------------------------------------Filed
    private int mLastSelect = 0;
    private OnClickItemListener mListener;

    /**
     * 
     * 
     * @param context
     *            the Context.
     */
    public CommonCenterPopup(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_cancel_confim_message_popupwindow, null);
        mContentTv = (TextView) view.findViewById(R.id.tv_message);
        mLeftTv = (TextView) view.findViewById(R.id.tv_negative);
        mRightTv = (TextView) view.findViewById(R.id.tv_positive);
        // An empty click listener makes the root clickable, so taps that miss both buttons are
        // consumed and do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initPopupwindow(view);
    }

    private void initPopupwindow(View view) {
        // Fills the window in both directions and takes focus, so the message box stays centered
        // inside a full-screen overlay.
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 动画样式
        mPopupWindow.setAnimationStyle(0);
        // 用来控制窗口离开屏幕的时候是否会被裁剪 true:允许会被裁剪。false: 不允许被裁剪，待窗口全部离开屏幕后再消失。
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * Each call replaces the texts and both click handlers, and it can be made before or after
     * show.
     */
    public void setData(String content, String left, String right, View.OnClickListener leftL, View.OnClickListener rightL){
        mLeftTv.setText(left);
        mRightTv.setText(right);
        mContentTv.setText(content);

        mLeftTv.setOnClickListener(leftL);
        mRightTv.setOnClickListener(rightL);

    }

    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {

    }

    public void setOnclickListener(OnClickItemListener listener) {
        mListener = listener;
    }

    public interface OnClickItemListener {
        public void onClickItem(int index);
    }

}
