package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 配套完善度说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType5 extends LibAlertDialog {

    public FixInfoDialogType5(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type5;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("配套完善度说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("配套完善度统计周边餐饮、购物、教育、医疗等生活配套的丰富程度，分值越高，配套越齐全。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
