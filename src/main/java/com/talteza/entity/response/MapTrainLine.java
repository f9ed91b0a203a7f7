/*
 * Holds one line with its MapTrainStation stations, and can be shown as a picker entry through
 * IPickerViewData.
 */
package com.talteza.entity.response;

import com.talteza.view.iosroopiker.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class MapTrainLine extends IPickerViewData {
    public int id;
    public String name;
    public List<MapTrainStation> stations;
    public boolean isSelected;

    /**
     * Returns name as the picker text, so this is null if name was never set.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
