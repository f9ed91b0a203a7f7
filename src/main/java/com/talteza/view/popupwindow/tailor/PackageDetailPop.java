/*
 * Shows one package's title and info text in a full-screen, focusable popup whose content panel
 * takes 60% of the screen height. The constructor inflates the layout, wires the dismiss handlers
 * and builds the PopupWindow, so show can then be called any number of times to fill in and
 * display a given item. Tapping the root view or the cancel icon dismisses it.
 */
package com.talteza.view.popupwindow.tailor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.entity.response.TailorPackageItem;
import com.talteza.ui.R;

public class PackageDetailPop implements View.OnClickListener {

    private static final float OCCUPY_SCREEN_HEIGHT = 0.6f;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private TextView mTitleTv;
    private TextView mInfoTv;

    public PackageDetailPop(Context mContext) {
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_tailor_detail, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopupWindow is still null while the constructor runs, but it is assigned by
                // initPopupwindow before the popup can be shown and clicked.
                mPopupWindow.dismiss();
            }
        });
        View contentRl = view.findViewById(R.id.rl_content);
        // With a 1920 px tall screen the panel gets (int)(1920 * 0.6) = 1152 px; the cast drops
        // any fraction.
        contentRl.getLayoutParams().height = (int) (LibDensityUtils.getScreenHeight() * OCCUPY_SCREEN_HEIGHT);
        mTitleTv = view.findViewById(R.id.tv_title);
        mInfoTv = view.findViewById(R.id.tv_package_info);
        initPopupwindow(view);
    }

    private void initPopupwindow(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // Gives the window a non-null background that draws nothing, since the bitmap is null.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void show(TailorPackageItem item, View anchor) {
        if (item == null) {
            return;
        }
        // A null item shows nothing. The anchor only supplies the window to attach to, and the
        // texts are written onto the views right after the popup is shown.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        mTitleTv.setText(item.title);
        mInfoTv.setText(item.info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                mPopupWindow.dismiss();
                break;
        }
    }
}
