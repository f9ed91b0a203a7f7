/*
 * Collects the time listener, initial date, range, visible wheels, labels and wheel styling into a
 * PickerOptions, then builds a TimePickerView. The view reads the date, range, type, labels and
 * offsets only in its constructor, so those setters take effect only before build(). Setters
 * return the builder for chaining.
 */
package com.talteza.view.iosroopiker.pickerview.builder;

import android.content.Context;

import com.talteza.view.iosroopiker.listener.CustomListener;
import com.talteza.view.iosroopiker.listener.OnTimeSelectListener;
import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions mOptions = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mOptions.context = context;
        mOptions.timeSelectListener = listener;
    }

    /**
     * Initial time; when null the view starts from the current time. Either way each field is
     * clamped into the range.
     */
    public TimePickerBuilder setDate(Calendar date) {
        mOptions.date = date;
        return this;
    }

    /**
     * Either end may be null; the view then uses its own fixed edge for that end.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mOptions.startDate = startDate;
        mOptions.endDate = endDate;
        return this;
    }

    /**
     * The caller's own layout; it must hold a LinearLayout R.id.ll_picker_wheels for the wheels.
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mOptions.layoutRes = layoutRes;
        mOptions.customListener = listener;
        return this;
    }

    /**
     * Which of year, month, day, hour, minute, second get a wheel.
     */
    public TimePickerBuilder setType(boolean[] type) {
        // Six flags in year-to-second order. False hides that wheel's column, but its field is
        // still kept and clamped, so a hidden hour keeps the initial date's hour.
        mOptions.type = type;
        return this;
    }

    /**
     * Suffix drawn after each wheel's numbers, in the same order as setType; null draws no suffix.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        mOptions.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /**
     * Horizontal shift in pixels of each wheel's text from the column centre, in year-to-second
     * order.
     */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        mOptions.xOffsets = new int[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        mOptions.contentTextSize = sp;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        mOptions.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        mOptions.dividerColor = color;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        mOptions.centerLabel = centerLabel;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mOptions);
    }
}
