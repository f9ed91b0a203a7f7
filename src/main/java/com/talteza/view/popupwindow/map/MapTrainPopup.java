/*
 * Lets the user pick a subway line and then a station in a two-column picker, and reports the
 * choice through OnMapTrainPopListener. The constructor builds the picker once. show either
 * reopens it with cached data or calls getTrainLines, which requests MAP_GET_SUBWAY for the house
 * type. getTrainLines then stores the lines and a list of their station lists, loads both into the
 * picker and opens it. The selection callback maps the two chosen indexes back into mLineList and
 * each line's stations, so the cached lists must match what the picker holds.
 */
package com.talteza.view.popupwindow.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.input.MapTrainInput;
import com.talteza.entity.response.MapTrainLine;
import com.talteza.entity.response.MapTrainLineResponse;
import com.talteza.entity.response.MapTrainStation;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectChangeListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class MapTrainPopup {
    private OptionsPickerView pvOptions;
    private List<MapTrainLine> mLineList = new ArrayList<>();
    private List<List<MapTrainStation>> mStaList = new ArrayList<>();
    /**
     * Starts at 0 and is updated, together with mLineList, only on a successful, non-null
     * response.
     */
    private int mLastHouseType;
    private Context mContext;
    private OnMapTrainPopListener mListener;

    public MapTrainPopup(Context context) {
        mContext = context;
        init();
    }

    public void show(int houseType) {
        // Reuses cached data only when the house type matches the last loaded one and lines exist.
        // For example, a first call with houseType 0 still fetches, because mLineList is empty.
        if (houseType == mLastHouseType && !LibListUtils.isListNullorEmpty(mLineList)) {
            pvOptions.show();
            return;
        }
        getTrainLines(houseType);
    }

    private void getTrainLines(final int houseType) {
        MapTrainInput params = new MapTrainInput();
        params.houseType = houseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().MAP_GET_SUBWAY, params, new IHttpCallBack<MapTrainLineResponse>() {
            @Override
            public void onSuccess(MapTrainLineResponse response) {
                if (response == null) {
                    return;
                }
                // The response list replaces the cache, and mStaList is rebuilt from it, skipping
                // null lines.
                mLineList = response.list;
                mLastHouseType = houseType;
                mStaList.clear();
                for (MapTrainLine trainLine : mLineList) {
                    if (trainLine == null) {
                        continue;
                    }
                    mStaList.add(trainLine.stations);
                }

                // Any exception from loading or showing the picker is logged and swallowed, so the
                // popup simply does not open.
                try {
                    pvOptions.setPicker(mLineList, mStaList);
                    pvOptions.show();
                } catch (Exception e) {
                    LibLog.e(e.toString() + "开源代码，还没有仔细看原理，先做保护");
                }
            }

            // Failure is ignored: the picker is not shown, and the previous cache and
            // mLastHouseType stay as they were.
            @Override
            public void onFailed(String msg) {

            }
        });
    }


    private void init() {
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (mListener == null) {
                    return false;
                }
                // options1 indexes the line and option2 a station within that line's stations.
                // options3 is not used, since only two columns are loaded.
                MapTrainLine trainLine = mLineList.get(options1);
                MapTrainStation trainStation = trainLine.stations.get(option2);
                mListener.onStationClickItem(trainLine, trainStation);
                return false;
            }
        })
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(mContext.getResources().getColor(R.color.color_444444))
                .setSubmitColor(mContext.getResources().getColor(R.color.color_4A90E2))
                .setTextColorCenter(mContext.getResources().getColor(R.color.color_444444))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(mContext.getResources().getColor(R.color.alpha_black_80))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
    }

    public void setOnclickListener(OnMapTrainPopListener listener) {
        mListener = listener;
    }

    public interface OnMapTrainPopListener {
        void onStationClickItem(MapTrainLine trainLine, MapTrainStation trainStation);
    }
}
