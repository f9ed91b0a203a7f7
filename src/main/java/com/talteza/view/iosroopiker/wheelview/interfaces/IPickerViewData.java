package com.talteza.view.iosroopiker.wheelview.interfaces;

/**
 * An item a picker wheel shows by its text.
 */
public abstract class IPickerViewData {
    public abstract String getPickerViewText();
}
