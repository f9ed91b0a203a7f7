/*
 * Shows a rent-type grid and a room, ting and wei picker for one filter item, and reports choices
 * through OnChooseTypeListener. setSubSubData stores the item, discards any picker already built,
 * fills the grid from item.rentType and reports the preselected rent type id, or 0; it hides the
 * view for non-HOUSE items or an empty rentType. Tapping the text view builds the
 * FourOptionsPickerView on demand from the stored item. A confirmed choice writes the three names
 * into that view and sends their ids to onChooseHuXing.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.personinfo.HelpFindHouseSubSubTypeAdapter;
import com.talteza.entity.response.GridItem;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;

public class HelpFindHouseChooseRentView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mSubSubTypeRv;
    /**
     * Null until a tap builds it and again after each setSubSubData, so the next tap rebuilds it;
     * a failed build leaves it null and later taps retry.
     */
    private FourOptionsPickerView mHuXingPickerView;
    private TextView mChooseRoomTv;
    private HelpFindHouseFilterDataItem mFilterData;
    private HelpFindHouseSubSubTypeAdapter mChooseSubSubTypeAdapter;

    /**
     * While this is null, setSubSubData changes neither the grid nor the visibility, so set it
     * before passing data.
     */
    private OnChooseTypeListener mListener;

    public HelpFindHouseChooseRentView(Context context) {
        this(context, null);
    }

    public HelpFindHouseChooseRentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpFindHouseChooseRentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_help_find_house_rent, this);
        mSubSubTypeRv = findViewById(R.id.rv_filter_sub_sub_type);
        mChooseRoomTv = findViewById(R.id.et_expet_price_min);

        CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 4);
        manager.setCanScrollVertically(false);
        mSubSubTypeRv.setLayoutManager(manager);
        mChooseSubSubTypeAdapter = new HelpFindHouseSubSubTypeAdapter(mContext);
        mSubSubTypeRv.setAdapter(mChooseSubSubTypeAdapter);
        // Grid taps forward only the GridItem id; the filter item argument is ignored.
        mChooseSubSubTypeAdapter.setClickListener(new HelpFindHouseSubSubTypeAdapter.OnClickListener() {
            @Override
            public void onItemClick(HelpFindHouseFilterDataItem filterDataItem, GridItem item) {
                if (mListener != null) {
                    mListener.onChangeType(item.id);
                }
            }
        });

        mChooseRoomTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(mSubSubTypeRv);
                if (mHuXingPickerView == null) {
                    if (!initHuXingPickerView()) {
                        return;
                    }
                }
                mHuXingPickerView.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void setSubSubData(HelpFindHouseFilterDataItem item) {
        if (item == null) {
            return;
        }
        mFilterData = item;
        // The picker is rebuilt on the next tap so it shows the lists of this item.
        mHuXingPickerView = null;
        if(mListener != null){
            if(item.houseType == StringConstant.HouseType.HOUSE){
                boolean isInItemSelect = false;
                if(!LibListUtils.isListNullorEmpty(item.rentType)){
                    mChooseSubSubTypeAdapter.setData(item);
                    setVisibility(View.VISIBLE);
                    // Reports the first non-null item marked isSelect and stops, e.g. ids [3
                    // unselected, 5 selected, 7 selected] report 5; with none selected 0 is sent,
                    // so each call with a listener reports exactly one type.
                    for (GridItem subSubItem : item.rentType) {
                        if (subSubItem == null || !subSubItem.isSelect) {
                            continue;
                        }
                        isInItemSelect = true;
                        mListener.onChangeType(subSubItem.id);
                        break;
                    }
                    if(!isInItemSelect){
                        mListener.onChangeType(0);
                    }
                }else {
                    mListener.onChangeType(0);
                    setVisibility(View.GONE);
                }
            }else {
                setVisibility(View.GONE);
                mListener.onChangeType(0);
            }
        }
    }

    private boolean initHuXingPickerView() {
        // Returns false when no item is stored or when LibListUtils finds the room, ting and wei
        // lists null or empty; the tap handler then shows nothing.
        if (mFilterData == null || LibListUtils.isListNullorEmpty(mFilterData.room, mFilterData.ting, mFilterData.wei)) {
            return false;
        }
        int orangeColor = mContext.getResources().getColor(R.color.color_FF7500);
        // Captured so the callback indexes the same lists the wheels were filled with, even after
        // setSubSubData stores another item.
        final HelpFindHouseFilterDataItem pickerData = mFilterData;
        mHuXingPickerView = new FourOptionsPickerBuilder(mContext, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int option4,View v) {
                // Wheel indexes map straight into the lists: indexes 1, 0, 2 pick room.get(1),
                // ting.get(0) and wei.get(2), whose names are joined without separators.
                PickerItem roomItem = pickerData.room.get(options1);
                PickerItem tingItem = pickerData.ting.get(options2);
                PickerItem weiItem = pickerData.wei.get(options3);
                mChooseRoomTv.setText(roomItem.name + tingItem.name + weiItem.name);
                if (mListener != null) {
                    mListener.onChooseHuXing(roomItem.id, tingItem.id, weiItem.id);
                }
            }
        })
                .setTextColorCenter(orangeColor)
                .setSubmitColor(orangeColor)
                .setCancelColor(orangeColor)
                .build();
        mHuXingPickerView.setNPicker(mFilterData.room, mFilterData.ting, mFilterData.wei, null);
        mHuXingPickerView.setSelectOptions(0);
        return true;
    }

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        mListener = listener;
    }

    /**
     * onChangeType receives a GridItem id, or 0 when nothing is selected or the view is hidden;
     * onChooseHuXing receives the ids of the three picked PickerItems.
     */
    public interface OnChooseTypeListener {
        void onChooseHuXing(int room, int ting, int wei);

        void onChangeType(int type);
    }

}
