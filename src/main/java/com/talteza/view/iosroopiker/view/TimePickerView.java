/*
 * Shows one wheel per Calendar field in FIELDS, holding only values that keep the time inside the
 * range. refresh walks the fields from year to second: each field is bounded by the range start or
 * end only while every earlier field sits on that same edge, otherwise by the calendar's own
 * limits. The constructor runs refresh on the initial date, and onItemSelected runs it again from
 * the wheels' indexes whenever any wheel settles. mSelected is the resulting Calendar handed to
 * the time listener on confirm.
 */
package com.talteza.view.iosroopiker.view;

import android.view.View;

import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month, day, hour, minute and second wheels (those the type switches on), kept within the range:
 * each wheel lists only the values valid for the fields chosen before it.
 */
public class TimePickerView extends BasePickerView implements WheelView.OnItemSelectedListener {
    /**
     * Order matters: refresh bounds each field by the ones before it, from year down to second.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    /**
     * First value each wheel lists; a field's value is its wheel index plus this minimum.
     */
    private final int[] mMinValues = new int[FIELDS.length];
    private final int[] mMaxValues = new int[FIELDS.length];
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    /**
     * Built by refresh; while still null, the first refresh fills every wheel.
     */
    private Calendar mSelected;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStartDate = options.startDate != null ? options.startDate : rangeEdge(1900, Calendar.JANUARY, 1, 0);
        mEndDate = options.endDate != null ? options.endDate : rangeEdge(2100, Calendar.DECEMBER, 31, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            mWheels[i] = addWheel(null, options.labels[i], options.xOffsets[i]);
            mWheels[i].setOnItemSelectedListener(this);
            ((View) mWheels[i].getParent()).setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) values[i] = date.get(FIELDS[i]);
        refresh(values);
    }

    /**
     * minuteSecond 0 gives hour, minute and second 0; any other value gives hour 23 with that
     * value for minute and second, so 59 gives the last second of the day.
     */
    private static Calendar rangeEdge(int year, int month, int day, int minuteSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, minuteSecond == 0 ? 0 : 23, minuteSecond, minuteSecond);
        return calendar;
    }

    /**
     * Sets each field to the wanted value kept within what the range allows once the fields before it are set.
     */
    private void refresh(int[] values) {
        // Fields are set one by one on a cleared calendar, so getActualMaximum(DAY_OF_MONTH) sees
        // the year and month already chosen, e.g. 29 for February of a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            // While every earlier field equals the range start, this field may not go below the
            // start's value; once one is above it, the calendar's own minimum applies. The maximum
            // works the same way against the range end.
            int min = atStart ? mStartDate.get(field) : calendar.getActualMinimum(field);
            int max = atEnd ? mEndDate.get(field) : calendar.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, values[i]));
            calendar.set(field, value);
            List<String> items = new ArrayList<>();
            // Calendar months are 0-based, so the text shows n + 1 while the stored value stays
            // 0-based.
            for (int n = min; n <= max; n++) items.add(String.valueOf(field == Calendar.MONTH ? n + 1 : n));
            // A wheel is refilled only when its bounds or index changed; setItems stops any
            // scroll, so this keeps the animation of the wheel just moved running.
            if (mSelected == null || min != mMinValues[i] || max != mMaxValues[i]
                    || mWheels[i].getCurrentItem() != value - min) {
                mWheels[i].setItems(items, value - min);
            }
            mMinValues[i] = min;
            mMaxValues[i] = max;
            // Example: with a range start on day 15 of March of the start year, choosing that year
            // limits months to March onward; choosing April then lets the day start at 1.
            atStart &= value == min;
            atEnd &= value == max;
        }
        mSelected = calendar;
    }

    @Override
    public void onItemSelected(WheelView wheel, int index) {
        int[] values = new int[FIELDS.length];
        // Rebuilds the wanted values from every wheel and lets refresh clamp them, e.g. day 31
        // kept under a 30-day month becomes 30.
        for (int i = 0; i < FIELDS.length; i++) values[i] = mMinValues[i] + mWheels[i].getCurrentItem();
        refresh(values);
    }

    /**
     * Hands the chosen time to the listener (the custom layout's confirm calls this).
     */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // mSelected holds the last refreshed fields; clear() left its milliseconds at 0.
            mPickerOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), mClickView);
        }
    }

    @Override
    protected void onSubmit() {
        returnData();
        dismiss();
    }
}
