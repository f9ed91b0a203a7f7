/*
 * Serializable picker tree node with an int siteId and nested children of its own type.
 */
package com.ellazo.agent.entity.response;

import com.talteza.view.iosroopiker.wheelview.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class ItemLuruAreaStreet extends IPickerViewData implements Serializable {

    public String siteName;
    public int siteId;
    public List<ItemLuruAreaStreet> list;

    @Override
    public String getPickerViewText() {
        return siteName;
    }
}
