/*
 * Holds a Serializable station entry with ids, an order, a city, a status and coordinates kept as
 * strings. It is the element type of MapTrainLine.stations.
 */
package com.talteza.entity.response;

import com.talteza.view.iosroopiker.wheelview.interfaces.IPickerViewData;

import java.io.Serializable;

public class MapTrainStation extends IPickerViewData implements Serializable{
    public int id;
    public String spid;
    public int pid;
    public String stationName;
    public int ordid;
    public int city;
    public String longitude;
    public String latitude;
    public int status;
    public boolean isSelected;

    /**
     * The picker text is stationName, so a station whose name was never set yields null.
     */
    @Override
    public String getPickerViewText() {
        return stationName;
    }
}
