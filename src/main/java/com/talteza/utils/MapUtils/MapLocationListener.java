/*
 * Acts as the single SDK location callback for a list of subscribers and starts or stops a
 * location service around them. Adding the first subscriber starts the service given through
 * setLocationService. Each fix goes to every subscriber as latitude, longitude and radius. A
 * subscriber that returns true is removed after the pass, and the service is stopped once the list
 * becomes empty.
 */
package com.talteza.utils.MapUtils;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

public class MapLocationListener extends BDAbstractLocationListener{

    private static MapLocationListener mInstance;
    private LocationService mService;
    private List<OnGetLocationInterface> mInterfaceList = new ArrayList<>(),mTempRemoveList;

    public static MapLocationListener getInstance(){
        if(mInstance==null){
            mInstance = new MapLocationListener();
        }
        return mInstance;
    }

    public MapLocationListener setLocationService(LocationService service){
        mService = service;
        // Returns the static instance rather than this, so the chain only works after getInstance
        // has created it.
        return mInstance;
    }

    private MapLocationListener() {
        mTempRemoveList = new ArrayList<>();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix reaches subscribers as zero latitude, longitude and radius.
        double latitude=0,longitude=0;
        float radius = 0;
        if(bdLocation!=null){
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            radius = bdLocation.getRadius();
        }

        for (OnGetLocationInterface ogli : mInterfaceList) {
            if (ogli == null) {
                mInterfaceList.remove(ogli);
                continue;
            }
            if (ogli.onGetLocation(latitude, longitude, radius)) {
                // Removals are collected here and done after the loop, so the list being iterated
                // is not changed by removeLocationInterface.
                mTempRemoveList.add(ogli);
            }
        }
        for (OnGetLocationInterface ogli : mTempRemoveList) {
            removeLocationInterface(ogli);
        }
        mTempRemoveList.clear();

    }

    public void addGetLocationInterface(OnGetLocationInterface ogli) {
        // Starts the service only on the step from empty to non-empty; with no service set, the
        // subscriber is still added but nothing starts.
        if (LibListUtils.isListNullorEmpty(mInterfaceList) && mService != null) {
            mService.start();
        }
        mInterfaceList.add(ogli);
    }

    public void removeLocationInterface(OnGetLocationInterface ogli) {
        mInterfaceList.remove(ogli);

        if (LibListUtils.isListNullorEmpty(mInterfaceList)) {
            mService.stop();
        }
    }

    public interface OnGetLocationInterface{
        boolean onGetLocation(double latitude, double longitude, float radius);
    }
}
