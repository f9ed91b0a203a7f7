/*
 * Supplies FixInfoTextDialog with the title and fixed text of the push-service explanation, which
 * the base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 推送服务说明弹窗。
 */
public class FixInfoDialogType6 extends FixInfoTextDialog {

    public FixInfoDialogType6(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "推送服务说明";
    }

    @Override
    String text() {
        return "开启推送服务后，我们会根据您填写的选址需求，在您选择的回访时间内为您推送匹配的铺位，并由选址顾问与您联系。";
    }
}
