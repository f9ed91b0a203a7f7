/*
 * Builds a full-screen Dialog whose root FrameLayout is the shade and whose bottom child is either
 * the built-in title-bar layout or the caller's layout. Subclasses call addWheel in their
 * constructors, after super() has found the wheel container, and fill each wheel through
 * setWheelData. Every click on the shade, cancel or confirm arrives at onClick: confirm goes to
 * the subclass's onSubmit, anything else closes the dialog. mClickView is set by show(View) and
 * handed back through the select listeners.
 */
package com.talteza.view.iosroopiker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;
import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.wheelview.interfaces.IPickerViewData;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker sheet at the bottom of a full-screen shade (tap the shade to close): a title bar with cancel and
 * confirm, or the caller's own layout, over a row of wheels.
 */
public abstract class BasePickerView implements View.OnClickListener {
    protected final PickerOptions mPickerOptions;
    protected View mClickView;
    private final Dialog mDialog;
    private final FrameLayout mRootView;
    private final LinearLayout mWheelsLayout;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(options.backgroundColor);
        mRootView.setOnClickListener(this);
        // With a root and attachToRoot false, the inflated view gets FrameLayout.LayoutParams
        // without being added yet, which the next line casts and addView then uses.
        View content = LayoutInflater.from(context).inflate(options.layoutRes != 0 ? options.layoutRes : R.layout.pickerview_options, mRootView, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Clickable content consumes its own taps, so only taps on the bare shade reach
        // mRootView's listener and close the picker.
        content.setClickable(true);
        mRootView.addView(content);
        // A custom layout's own background is kept; only content with no background gets bgColor.
        if (content.getBackground() == null) content.setBackgroundColor(options.bgColor);
        // Both layouts must hold this container; addWheel adds every column to it.
        mWheelsLayout = content.findViewById(R.id.ll_picker_wheels);
        // Title, cancel and confirm are wired only for the built-in layout; a custom layout binds
        // its own controls through customListener.
        if (options.layoutRes == 0) {
            content.findViewById(R.id.rl_picker_title).setBackgroundColor(options.titleBgColor);
            ((TextView) content.findViewById(R.id.tv_picker_title)).setTextColor(options.titleColor);
            TextView cancelTv = content.findViewById(R.id.tv_picker_cancel);
            cancelTv.setTextColor(options.cancelColor);
            // Cancel needs no id check of its own: onClick dismisses for any view other than
            // confirm.
            cancelTv.setOnClickListener(this);
            TextView submitTv = content.findViewById(R.id.tv_picker_submit);
            submitTv.setTextColor(options.submitColor);
            submitTv.setOnClickListener(this);
        } else if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        // A translucent, title-less theme lets the root's shade colour fill the dialog.
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mRootView);
    }

    /**
     * Adds a wheel column, with a title above it when title is not null.
     */
    protected WheelView addWheel(String title, String label, int xOffset) {
        Context context = mPickerOptions.context;
        // Each wheel sits in its own vertical column, so hiding the wheel's parent hides its title
        // along with it.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextColor(mPickerOptions.wheelTitleColor);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(0, 20, 0, 0);
            column.addView(titleTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(mPickerOptions.contentTextSize);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setStyle(mPickerOptions.textColorCenter, mPickerOptions.dividerColor, label, mPickerOptions.centerLabel, xOffset);
        column.addView(wheel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives every visible column an equal share of the row; GONE
        // columns give their share to the rest.
        mWheelsLayout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows data's texts on the wheel at index; a null list hides the wheel's column.
     */
    protected static void setWheelData(WheelView wheel, List<?> data, int index) {
        ((View) wheel.getParent()).setVisibility(data == null ? View.GONE : View.VISIBLE);
        // Items that are IPickerViewData show their own text and others String.valueOf; a null
        // text becomes an empty row.
        List<String> items = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                items.add(text == null ? "" : text);
            }
        }
        // A null list still clears the wheel to no items, and clamping then makes its index 0.
        wheel.setItems(items, index);
    }

    protected abstract void onSubmit();

    public void show() {
        mDialog.show();
    }

    /**
     * Shows the picker for v, which the select listener then gets back.
     */
    public void show(View v) {
        // Kept for every later show() as well, until another show(View) replaces it.
        mClickView = v;
        show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the built-in confirm id submits; cancel and shade taps dismiss. Whether submit also
        // closes the picker is up to each onSubmit.
        if (v.getId() == R.id.tv_picker_submit) {
            onSubmit();
        } else {
            dismiss();
        }
    }
}
