/*
 * Shows a centered tips dialog built on the library alert dialog base class. That base class
 * supplies mCustomerView, inflated from the layout returned by setLayoutId. setViewContent fills
 * the text view with a fixed four-point tip list and makes the cancel row close the dialog.
 * setLayoutParams centers the dialog with equal side margins.
 */
package com.talteza.view.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class ChooseHousePicTipsDialog extends LibAlertDialog {


    private TextView DescTv;
    private RelativeLayout mCancelRl;

    public ChooseHousePicTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setViewContent() {
        // mCustomerView comes from the base class. When it is absent, no views are bound and
        // tapping outside is not enabled as a way to close the dialog.
        if (mCustomerView==null)
            return;
        DescTv = mCustomerView.findViewById(R.id.tv_desc);
        mCancelRl = mCustomerView.findViewById(R.id.rl_cancel);
        String Desc = "1、照片超过6张，可以提升电话量。\n2、长按图片拖动可修改封面图片。\n3、请去除照片水印。\n4、请用横拍照片，展示效果更佳。";
        DescTv.setText(Desc);
        mCancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutSideCancelAble(true);
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.gravity =Gravity.CENTER;
        //设置距离左右的边距
        int margenDis = LibDensityUtils.dp2px(50);
        layoutParams.setMargins(margenDis, 0, margenDis, 0);
        return layoutParams;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_choose_house;
    }
}
