/*
 * Tab-like label that shows text with a state icon for a checked flag. The view inflates a layout
 * holding one TextView; setChecked(boolean) stores the flag and restyles the text color and the
 * right-hand icon, choosing the icon set by whether the hosting context is one of two filter
 * activities. The flag lives only in this view, so isChecked() reports the last value set by code.
 */
package com.talteza.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;
import com.talteza.ui.shangye.ShangYeFilterActivity;
import com.talteza.ui.xinban.AroundGepuFilterActivity;

public class FilterItemCheckBox extends RelativeLayout {

    private int mFontSize;
    private String mContent;
    private boolean mIsChecked;
    private TextView mTextView;

    public FilterItemCheckBox(Context context) {
        super(context);
        init();
    }

    public FilterItemCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FilterItemCheckBox);
        // getDimension returns pixels, with a default of 12 px when the attribute is absent; the
        // value is converted to sp below because setTextSize takes sp.
        mFontSize = (int) attributes.getDimension(R.styleable.FilterItemCheckBox_filterFontSize, 12);
        mContent = attributes.getString(R.styleable.FilterItemCheckBox_filterContent);
        mIsChecked = attributes.getBoolean(R.styleable.FilterItemCheckBox_filterChecked, false);
        attributes.recycle();

        mTextView.setText(mContent);
        mTextView.setTextSize(LibDensityUtils.px2sp(mFontSize));
        // Applies the XML checked state. Only this constructor reads the styled attributes; the
        // other two leave the text, size and icon as the inflated layout defines them until
        // setChecked(boolean) is called.
        setChecked();
    }

    public FilterItemCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_filter_item_checkbox, this);
        mTextView = findViewById(R.id.tv_text);
    }

    private void setChecked() {
        if (mIsChecked) {
            // The check tests getContext() itself, so a context that merely wraps one of these
            // activities takes the other branch.
            if (getContext() instanceof AroundGepuFilterActivity || getContext() instanceof ShangYeFilterActivity) {
                mTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF7500));
                Drawable leftImg = getResources().getDrawable(R.drawable.list_filter_select_icon);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; without them the icon would have zero size. The icon
                // goes in the right-hand slot.
                leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
                mTextView.setCompoundDrawables(null, null, leftImg, null);
            } else {
                mTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF7500));
                Drawable leftImg = getResources().getDrawable(R.drawable.arrow_up_orange);
                leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
                mTextView.setCompoundDrawables(null, null, leftImg, null);
            }

        } else {
            if (getContext() instanceof AroundGepuFilterActivity || getContext() instanceof ShangYeFilterActivity) {
                mTextView.setTextColor(getContext().getResources().getColor(R.color.color_444444));
                Drawable leftImg = getResources().getDrawable(R.drawable.list_filter_unselect_icon);
                leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
                mTextView.setCompoundDrawables(null, null, leftImg, null);
            } else {
                mTextView.setTextColor(getContext().getResources().getColor(R.color.color_444444));
                Drawable leftImg = getResources().getDrawable(R.drawable.arrow_down_gray);
                leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
                mTextView.setCompoundDrawables(null, null, leftImg, null);
            }
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    /**
     * Stores the flag and restyles at once; the filter bar's tab handlers call this to toggle
     * tabs.
     */
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        setChecked();
    }

    /**
     * Returns the stored flag; a tap does not change it by itself, so a click handler has to call
     * setChecked.
     */
    public boolean isChecked() {
        return mIsChecked;
    }

}
