/*
 * Loads house-type filter options from HELP_FIND_HOUSE_FILTER2 and shows them in one four-column
 * grid under a title whose icon and item background switchTheme chooses. requestFilterData sends
 * saleType and type; on success setData reports the first preselected item through OnChangeTyppe
 * and fills the adapter, then onFilterLoadFinish passes the response's begin and end time lists. A
 * failed request or a null response changes nothing, and results that arrive with no listener set
 * fill the grid without reporting.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.personinfo.HelpFindHouseTypeV2Adapter;
import com.talteza.entity.input.HelpFindHouseFilterInput;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.HelpFindHouseFilterV2Response;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseChooseTypeOneLevelView extends RelativeLayout {

    private Context mContext;
    private RecyclerView mMainTypeRv;

    /**
     * The only grid adapter; setData fills it and switchTheme restyles its items.
     */
    private HelpFindHouseTypeV2Adapter mChooseSubTypeAdapter;
    private TextView mHouseTypeTv;
    private OnChooseTypeListener mListener;

    public HelpFindHouseChooseTypeOneLevelView(Context context) {
        this(context, null);
    }

    public HelpFindHouseChooseTypeOneLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpFindHouseChooseTypeOneLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_help_find_house_choose_type_one_level, this);
        mHouseTypeTv = findViewById(R.id.house_type_title);
        mMainTypeRv = findViewById(R.id.rv_filter_type);

        // Four columns; the grid itself does not scroll vertically.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 4);
        manager.setCanScrollVertically(false);
        mMainTypeRv.setLayoutManager(manager);
        mChooseSubTypeAdapter = new HelpFindHouseTypeV2Adapter(mContext);
        mMainTypeRv.setAdapter(mChooseSubTypeAdapter);
    }

    /**
     * Each call sends a new GET with both values copied into the input; the grid changes only when
     * onSuccess runs.
     */
    public void requestFilterData(int saleType, int type) {
        HelpFindHouseFilterInput input = new HelpFindHouseFilterInput();
        input.saleType = saleType;
        input.type = type;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HELP_FIND_HOUSE_FILTER2, input, new IHttpCallBack<HelpFindHouseFilterV2Response>() {
            @Override
            public void onSuccess(HelpFindHouseFilterV2Response result) {
                // A null list only empties the grid; the listener still hears the times.
                if (result == null) {
                    return;
                }
                setData(result.list);
                if (mListener != null) {
                    mListener.onFilterLoadFinish(result.beginTime, result.endTime);
                }
            }

            @Override
            public void onFailed(String content) {
            }
        });
    }

    /**
     * Reporting happens before the adapter gets the list and stops at the first non-null selected
     * item, e.g. [unselected, selected A, selected B] reports A only; a null list skips reporting
     * but still reaches the adapter.
     */
    private void setData(List<HelpFindHouseFilterDataItem> datalist) {
        if (datalist != null) {
            for (HelpFindHouseFilterDataItem subItem : datalist) {
                if (subItem == null || !subItem.isSelect) {
                    continue;
                }
                if (mListener != null) {
                    mListener.OnChangeTyppe(subItem.houseType, subItem.type, subItem);
                }
                break;
            }
        }
        mChooseSubTypeAdapter.setData(datalist);
    }

    /**
     * Index 1 selects the first icon and background pair; any other value, 0 included, selects the
     * blue pair. Returns this so the call can be chained.
     */
    public HelpFindHouseChooseTypeOneLevelView switchTheme(int index){
        Resources resources = mContext.getResources();
        if(index == 1){
            mHouseTypeTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mChooseSubTypeAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background);
        }else {
            mHouseTypeTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mChooseSubTypeAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background_4a90e2);
        }
        return this;
    }

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        mListener = listener;
    }

    /**
     * OnChangeTyppe carries the preselected item's houseType and type along with the item;
     * onFilterLoadFinish carries beginTime and endTime exactly as the response holds them.
     */
    public interface OnChooseTypeListener {
        void OnChangeTyppe(int houseType, int type, HelpFindHouseFilterDataItem item);

        void onFilterLoadFinish(List<PickerItem> beginTimes, List<PickerItem> endTimes);
    }

}
