package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 客流量说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType1 extends LibAlertDialog {

    public FixInfoDialogType1(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type1;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("客流量说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("客流量根据周边常住人口、通勤人群与到访数据综合估算，反映该位置日均可触达的人群规模，仅供选址参考。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
