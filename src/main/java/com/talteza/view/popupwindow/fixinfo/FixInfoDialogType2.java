package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 消费能力说明弹窗：固定的说明文字，点击"我知道了"关闭。
 */
public class FixInfoDialogType2 extends LibAlertDialog {

    public FixInfoDialogType2(Context context) {
        super(context);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_type2;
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
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText("消费能力说明");
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText("消费能力依据周边居民收入水平、房价与商业消费记录综合评估，数值越高，代表周边人群消费能力越强。");
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
