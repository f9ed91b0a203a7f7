/*
 * Supplies FixInfoTextDialog with the title and fixed text of the competition-level explanation,
 * which the base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 竞争程度说明弹窗。
 */
public class FixInfoDialogType4 extends FixInfoTextDialog {

    public FixInfoDialogType4(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "竞争程度说明";
    }

    @Override
    String text() {
        return "竞争程度根据周边同业态门店的数量与分布计算，数值越高，代表同类商家竞争越激烈。";
    }
}
