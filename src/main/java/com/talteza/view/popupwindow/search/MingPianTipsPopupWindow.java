/*
 * Shows a small tips popup next to a target view, with the popup's right edge lined up with the
 * target's right edge. show() measures both views with unspecified size specs to get their natural
 * sizes, then places the popup in screen coordinates. Worked example: a target at (100, 500) that
 * is 200 wide and 40 high, with a popup 150 wide, gives x = 100 + 200 - 150 = 150 and y = 500 - 40
 * = 460.
 */
package com.talteza.view.popupwindow.search;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talteza.entity.response.GetHouseTypeItem;
import com.talteza.ui.R;

public class MingPianTipsPopupWindow {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private OnClickItemListener mListener;

    private View contentView;


    public MingPianTipsPopupWindow(Context mContext) {
        this.mContext = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_mingpian_tips, null);
        // Wrap-content on both axes, so the popup's size is the measured size of the tips layout.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View targetView) {
        // measure(0,0) uses UNSPECIFIED specs, which gives the natural size even before the view
        // is laid out.
        contentView.measure(0,0);
        int offsetx = contentView.getMeasuredWidth();
        targetView.measure(0,0);
        int offsety = targetView.getMeasuredHeight();
        int targetViewWidth = targetView.getMeasuredWidth();
        int location[] = new int[2];
        targetView.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, location[0] + targetViewWidth - offsetx, location[1] - offsety);
    }


    public void setOnclickListener(OnClickItemListener itemListener) {
        this.mListener = itemListener;
    }

    public interface OnClickItemListener {
        void onClickItem(GetHouseTypeItem value);
    }

}
