/*
 * Collects the confirm listener, colours, text sizing, the linkage rule and initial indexes into a
 * PickerOptions, then builds an OptionsPickerView. Colours and sizes are applied as the view
 * builds its wheels. The initial indexes take effect only when setPicker or setNPicker is called
 * on the built view. Both listeners are read from the options each time a wheel settles or confirm
 * is tapped.
 */
package com.talteza.view.iosroopiker.pickerview.builder;

import android.content.Context;

import com.talteza.view.iosroopiker.listener.OnOptionsSelectChangeListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions mOptions = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions.context = context;
        mOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        mOptions.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        mOptions.titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        mOptions.bgColor = color;
        return this;
    }

    /**
     * Colour of the shade behind the picker.
     */
    public OptionsPickerBuilder setBackgroundId(int color) {
        mOptions.backgroundColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        mOptions.dividerColor = color;
        return this;
    }

    /**
     * Size in sp; each wheel converts it to pixels with the display metrics, and row height scales
     * with it.
     */
    public OptionsPickerBuilder setContentTextSize(int sp) {
        mOptions.contentTextSize = sp;
        return this;
    }

    /**
     * Row height is the text size times this factor, and each wheel asks for seven rows of height.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        mOptions.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        mOptions.centerLabel = centerLabel;
        return this;
    }

    /**
     * True: a lower level goes back to its first item when the level above changes.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        mOptions.restoreItem = restoreItem;
        return this;
    }

    /**
     * option3 is left at 0. These indexes are applied when setPicker or setNPicker runs, where
     * each is clamped into its wheel's list, e.g. 9 on a five-item level becomes 4.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        mOptions.option1 = option1;
        mOptions.option2 = option2;
        return this;
    }

    /**
     * Called after any wheel settles, with all three current indexes, after lower linked wheels
     * have been refilled.
     */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mOptions.optionsSelectChangeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mOptions);
    }
}
