/*
 * Shows a full-width dialog anchored to the bottom, with two text views whose labels and click
 * handlers the caller supplies through chained setters. tv1 and tv2 are bound only in
 * setViewContent. setText and setClickListener therefore need that step to have run first, or the
 * fields are still null.
 */
package com.talteza.view.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class EditMyHouseDialog extends LibAlertDialog {


    private TextView tv1;
    private TextView tv2;


    public EditMyHouseDialog(Context context) {
        super(context);
    }

    @Override
    public void setViewContent() {
        // Without the base class's inflated view, tv1 and tv2 stay null and tapping outside does
        // not close the dialog.
        if (mCustomerView == null) {
            return;
        }
        tv1 = mCustomerView.findViewById(R.id.tv1);
        tv2 = mCustomerView.findViewById(R.id.tv2);
        setOutSideCancelAble(true);
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        layoutParams.gravity = Gravity.BOTTOM;

        return layoutParams;
    }

    /**
     * Returns this so calls can chain, for example dialog.setText(a, b).setClickListener(l1, l2).
     */
    public EditMyHouseDialog setText(String text1,String text2){

        tv1.setText(text1);
        tv2.setText(text2);
        return this;
    }

    /**
     * clickListener1 goes to tv1 and clickListener2 to tv2. Nothing here closes the dialog on a
     * click, so a handler that should close it must call dismiss itself.
     */
    public  EditMyHouseDialog setClickListener(View.OnClickListener clickListener1,
                                               View.OnClickListener clickListener2)
    {
        tv1.setOnClickListener(clickListener1);

        tv2.setOnClickListener(clickListener2);

        return this;


    }

    @Override
    public int setLayoutId() {
        return R.layout.edit_my_hose_dialog;
    }
}
