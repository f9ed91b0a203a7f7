package com.talteza.view.iosroopiker.view;

import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;

/**
 * A floor range: from-floor and to-floor wheels; the same floor on both is a single floor.
 */
public class FloorPickerView<T> extends FourOptionsPickerView<T> {

    public FloorPickerView(PickerOptions options) {
        super(options);
    }

    public void setSelectOptions(int option1, int option2) {
        mWheels[0].setCurrentItem(option1);
        mWheels[1].setCurrentItem(option2);
    }

    @Override
    protected void onSubmit() {
        int from = mWheels[0].getCurrentItem();
        int to = mWheels[1].getCurrentItem();
        if (mPickerOptions.floorPickerSelectListener != null) {
            mPickerOptions.floorPickerSelectListener.onOptionsSelect(from, to, from == to);
        }
        dismiss();
    }
}
