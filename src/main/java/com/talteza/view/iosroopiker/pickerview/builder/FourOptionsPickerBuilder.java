/*
 * Collects the four-option listener, colours and wheel titles into a PickerOptions and builds a
 * FourOptionsPickerView over it. T is only the element type of the lists later passed to
 * setNPicker; the options themselves hold no data. Setters return the builder for chaining.
 */
package com.talteza.view.iosroopiker.pickerview.builder;

import android.content.Context;

import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;

public class FourOptionsPickerBuilder<T> {
    private final PickerOptions mOptions = new PickerOptions();

    public FourOptionsPickerBuilder(Context context, OnFourOptionsSelectListener listener) {
        mOptions.context = context;
        mOptions.fourOptionsSelectListener = listener;
    }

    public FourOptionsPickerBuilder<T> setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    public FourOptionsPickerBuilder<T> setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public FourOptionsPickerBuilder<T> setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    /**
     * Titles shown above the four wheels.
     */
    public FourOptionsPickerBuilder<T> setWheelTitle(String title1, String title2, String title3, String title4) {
        // The view reads entries 0 to 3, one per wheel; a null title leaves that wheel without a
        // title row.
        mOptions.wheelTitles = new String[]{title1, title2, title3, title4};
        return this;
    }

    public FourOptionsPickerBuilder<T> setWheelTitleColor(int color) {
        mOptions.wheelTitleColor = color;
        return this;
    }

    public FourOptionsPickerView<T> build() {
        return new FourOptionsPickerView<>(mOptions);
    }
}
