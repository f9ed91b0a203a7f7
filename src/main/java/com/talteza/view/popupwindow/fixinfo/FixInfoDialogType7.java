package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 评分说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType7 extends LibAlertDialog {

    public FixInfoDialogType7(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type7;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("评分说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("评分根据该位置周边客流、消费能力、交通、竞争程度与生活配套等维度加权计算得出，分数越高，代表越适合开店。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
