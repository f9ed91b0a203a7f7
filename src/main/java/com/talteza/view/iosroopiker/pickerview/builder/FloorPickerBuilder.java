/*
 * Collects the floor listener and three colours into a PickerOptions, then builds a
 * FloorPickerView from it. The setters only write fields and return the builder for chaining.
 * build() hands the same options object to the view, which keeps it and reads the floor listener
 * from it when confirm is tapped.
 */
package com.talteza.view.iosroopiker.pickerview.builder;

import android.content.Context;

import com.talteza.view.iosroopiker.listener.OnFloorPickerSelectListener;
import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.view.FloorPickerView;

public class FloorPickerBuilder {
    private final PickerOptions mOptions = new PickerOptions();

    public FloorPickerBuilder(Context context, OnFloorPickerSelectListener listener) {
        mOptions.context = context;
        mOptions.floorPickerSelectListener = listener;
    }

    public FloorPickerBuilder setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    public FloorPickerBuilder setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public FloorPickerBuilder setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    /**
     * T is inferred at the call site; the options carry no data, so any element type fits.
     */
    public <T> FloorPickerView<T> build() {
        return new FloorPickerView<>(mOptions);
    }
}
