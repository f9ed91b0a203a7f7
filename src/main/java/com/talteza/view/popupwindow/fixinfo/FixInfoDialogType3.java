/*
 * Supplies FixInfoTextDialog with the title and fixed text of the transport-convenience
 * explanation, which the base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 交通便利度说明弹窗。
 */
public class FixInfoDialogType3 extends FixInfoTextDialog {

    public FixInfoDialogType3(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "交通便利度说明";
    }

    @Override
    String text() {
        return "交通便利度综合周边公交站、地铁站的数量与步行距离计算，分值越高，到店出行越便捷。";
    }
}
