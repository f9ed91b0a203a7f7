/*
 * Shows four unlinked wheels, each filled from its own list; a null list hides its column. Wheel
 * moves report nothing, since no item listener is set. On confirm the four current indexes go to
 * the four-option listener with the view from show(View), then the picker closes.
 */
package com.talteza.view.iosroopiker.view;

import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import java.util.List;

/**
 * Four independent wheels, each with an optional title; lists given as null hide their wheel.
 */
public class FourOptionsPickerView<T> extends BasePickerView {
    protected final WheelView[] mWheels = new WheelView[4];

    public FourOptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < mWheels.length; i++) {
            // wheelTitles, when given, needs at least four entries; when null, no column gets a
            // title row.
            mWheels[i] = addWheel(options.wheelTitles == null ? null : options.wheelTitles[i], null, 0);
        }
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3, List<T> options4) {
        // Every wheel goes back to its first item; a null list hides that column.
        setWheelData(mWheels[0], options1, 0);
        setWheelData(mWheels[1], options2, 0);
        setWheelData(mWheels[2], options3, 0);
        setWheelData(mWheels[3], options4, 0);
    }

    /**
     * Moves only the first wheel, clamped to its list; the other wheels keep their indexes.
     */
    public void setSelectOptions(int option1) {
        mWheels[0].setCurrentItem(option1);
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.fourOptionsSelectListener != null) {
            mPickerOptions.fourOptionsSelectListener.onOptionsSelect(mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(),
                    mWheels[2].getCurrentItem(), mWheels[3].getCurrentItem(), mClickView);
        }
        dismiss();
    }
}
