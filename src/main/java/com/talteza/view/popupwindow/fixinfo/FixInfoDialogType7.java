/*
 * Supplies FixInfoTextDialog with the title and fixed text of the score explanation, which the
 * base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 评分说明弹窗。
 */
public class FixInfoDialogType7 extends FixInfoTextDialog {

    public FixInfoDialogType7(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "评分说明";
    }

    @Override
    String text() {
        return "评分根据该位置周边客流、消费能力、交通、竞争程度与生活配套等维度加权计算得出，分数越高，代表越适合开店。";
    }
}
