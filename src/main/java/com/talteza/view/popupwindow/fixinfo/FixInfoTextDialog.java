/*
 * Base of the explanation dialogs. It gives LibAlertDialog one shared layout, writes the
 * subclass's title() and text() into its two text views, and makes the positive button dismiss the
 * dialog, so each subclass only returns two strings.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

/**
 * 说明弹窗：标题和固定的说明文字，点击"我知道了"关闭。LibAlertDialog 在构造时就调用
 * setViewContent，所以文字由子类的方法给出，而不是字段。
 */
abstract class FixInfoTextDialog extends LibAlertDialog {

    FixInfoTextDialog(Context context) {
        super(context);
    }

    abstract String title();

    abstract String text();

    @Override
    public int setLayoutId() {
        return R.layout.dialog_fix_info_text;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        // Without an inflated custom view there are no views to look up, so the method returns
        // before any findViewById call.
        if (null == mCustomerView) {
            return;
        }
        ((TextView) mCustomerView.findViewById(R.id.tv_title)).setText(title());
        ((TextView) mCustomerView.findViewById(R.id.tv_text)).setText(text());
        // The only way out wired here is the positive button, which closes the dialog and does
        // nothing else.
        mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
