package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 竞争程度说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType4 extends LibAlertDialog {

    public FixInfoDialogType4(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type4;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        if (null == mCustomerView) {
            return;
        }
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("竞争程度说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("竞争程度根据周边同业态门店的数量与分布计算，数值越高，代表同类商家竞争越激烈。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
