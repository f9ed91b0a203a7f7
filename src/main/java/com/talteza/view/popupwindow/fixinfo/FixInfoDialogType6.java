package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 推送服务说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType6 extends LibAlertDialog {

    public FixInfoDialogType6(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type6;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("推送服务说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("开启推送服务后，我们会根据您填写的选址需求，在您选择的回访时间内为您推送匹配的铺位，并由选址顾问与您联系。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
