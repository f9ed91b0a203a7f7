/*
 * Holds a Serializable picker option, and its list nests child PickerItem entries, so the options
 * can form a tree of any depth.
 */
package com.talteza.entity.response;

import com.talteza.view.iosroopiker.wheelview.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class PickerItem extends IPickerViewData implements Serializable{
    public int id;
    public String name;
    public boolean isSelect;
    public List<PickerItem> list;

    /**
     * The picker text is name, so it is null if name was never set.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
