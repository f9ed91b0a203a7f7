/*
 * Fills up to three wheels either linked, where each lower list is the child list of the items
 * chosen above, or independent. setSelectOptions fills all wheels top-down; onItemSelected refills
 * the lower linked wheels when an upper one settles and then reports the three indexes. setItems
 * inside setWheelData never reports, so refilling causes no nested callbacks. On confirm the
 * indexes go to the select listener, whose result decides whether the picker stays open.
 */
package com.talteza.view.iosroopiker.view;

import com.talteza.view.iosroopiker.pickerview.configure.PickerOptions;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three wheels: linked (setPicker: each lower level lists the children of the item chosen above)
 * or independent (setNPicker). Levels given no data are hidden and report index 0.
 */
public class OptionsPickerView<T> extends BasePickerView implements WheelView.OnItemSelectedListener {
    private final WheelView[] mWheels = new WheelView[3];
    /**
     * Decides whether wheels 2 and 3 read mOptions2 and mOptions3 (linked) or mNOptions2 and
     * mNOptions3.
     */
    private boolean mLinked;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private List<T> mNOptions2;
    private List<T> mNOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i] = addWheel(null, null, 0);
            mWheels[i].setOnItemSelectedListener(this);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mLinked = true;
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        // Applies the builder's initial indexes, which also fills all three wheels for the first
        // time.
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mLinked = false;
        mOptions1 = options1;
        mNOptions2 = options2;
        mNOptions3 = options3;
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    /**
     * Fills top-down because each lower list depends on the index the wheel above ended on after
     * clamping; e.g. option1 9 on a five-item first level clamps to 4, so wheel 2 shows
     * options2.get(4).
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        setWheelData(mWheels[0], mOptions1, option1);
        int index1 = mWheels[0].getCurrentItem();
        setWheelData(mWheels[1], mLinked ? childrenAt(mOptions2, index1) : mNOptions2, option2);
        int index2 = mWheels[1].getCurrentItem();
        setWheelData(mWheels[2], mLinked ? childrenAt(childrenAt(mOptions3, index1), index2) : mNOptions3, option3);
    }

    /**
     * A null level hides the wheel; an index past the end, or a null entry, gives an empty list,
     * so the wheel stays visible but shows nothing and reports 0.
     */
    private static <E> List<E> childrenAt(List<List<E>> levels, int index) {
        if (levels == null) return null;
        return index < levels.size() && levels.get(index) != null ? levels.get(index) : new ArrayList<E>();
    }

    @Override
    public void onItemSelected(WheelView wheel, int index) {
        // The third wheel has nothing below it, and in independent mode no wheel depends on
        // another.
        if (mLinked && wheel != mWheels[2]) {
            boolean restore = mPickerOptions.restoreItem;
            int index1 = mWheels[0].getCurrentItem();
            if (wheel == mWheels[0]) {
                // Only a first-wheel change refills wheel 2; either change refills wheel 3 from
                // the new pair of indexes. Without restoreItem the old index is kept and clamped
                // to the new list, e.g. index 3 on a two-item list becomes 1.
                setWheelData(mWheels[1], childrenAt(mOptions2, index1), restore ? 0 : mWheels[1].getCurrentItem());
            }
            setWheelData(mWheels[2], childrenAt(childrenAt(mOptions3, index1), mWheels[1].getCurrentItem()), restore ? 0 : mWheels[2].getCurrentItem());
        }
        // Reported after the refill, so the indexes already reflect clamped lower wheels.
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem());
        }
    }

    /**
     * Hands the chosen indexes to the listener; the picker closes unless the listener returns true.
     */
    @Override
    protected void onSubmit() {
        // With no listener the picker closes at once.
        if (mPickerOptions.optionsSelectListener == null
                || !mPickerOptions.optionsSelectListener.onOptionsSelect(mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem(), mClickView)) {
            dismiss();
        }
    }
}
