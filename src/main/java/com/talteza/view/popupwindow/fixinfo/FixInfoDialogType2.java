/*
 * Supplies FixInfoTextDialog with the title and fixed text of the spending-power explanation,
 * which the base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 消费能力说明弹窗。
 */
public class FixInfoDialogType2 extends FixInfoTextDialog {

    public FixInfoDialogType2(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "消费能力说明";
    }

    @Override
    String text() {
        return "消费能力依据周边居民收入水平、房价与商业消费记录综合评估，数值越高，代表周边人群消费能力越强。";
    }
}
