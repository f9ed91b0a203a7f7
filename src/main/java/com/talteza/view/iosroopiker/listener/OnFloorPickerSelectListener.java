package com.talteza.view.iosroopiker.listener;

/**
 * Confirm of the floor picker: start and end floor index; isSingleSelect when both are the same floor.
 */
public interface OnFloorPickerSelectListener {
    void onOptionsSelect(int options1, int options2, boolean isSingleSelect);
}
