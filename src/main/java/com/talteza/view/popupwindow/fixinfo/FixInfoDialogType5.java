/*
 * Supplies FixInfoTextDialog with the title and fixed text of the amenities explanation, which the
 * base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 配套完善度说明弹窗。
 */
public class FixInfoDialogType5 extends FixInfoTextDialog {

    public FixInfoDialogType5(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "配套完善度说明";
    }

    @Override
    String text() {
        return "配套完善度统计周边餐饮、购物、教育、医疗等生活配套的丰富程度，分值越高，配套越齐全。";
    }
}
