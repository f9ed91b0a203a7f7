/*
 * Supplies FixInfoTextDialog with the title and fixed text of the foot-traffic explanation, which
 * the base class puts into its shared layout.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;

/**
 * 客流量说明弹窗。
 */
public class FixInfoDialogType1 extends FixInfoTextDialog {

    public FixInfoDialogType1(Context context) {
        super(context);
    }

    @Override
    String title() {
        return "客流量说明";
    }

    @Override
    String text() {
        return "客流量根据周边常住人口、通勤人群与到访数据综合估算，反映该位置日均可触达的人群规模，仅供选址参考。";
    }
}
