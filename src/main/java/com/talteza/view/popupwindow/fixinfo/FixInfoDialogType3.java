package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 交通便利度说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType3 extends LibAlertDialog {

    public FixInfoDialogType3(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type3;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("交通便利度说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("交通便利度综合周边公交站、地铁站的数量与步行距离计算，分值越高，到店出行越便捷。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
