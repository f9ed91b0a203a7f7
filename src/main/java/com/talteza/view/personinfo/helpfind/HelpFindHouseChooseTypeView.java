/*
 * Shows a two-level house-type filter loaded from HELP_FIND_HOUSE_FILTER for one houseType: a main
 * grid of HelpFindHouseFilterItem and a sub grid of the chosen item's HelpFindHouseFilterDataItem
 * list. On success setData fills the main grid, applies preselected main items through
 * clickOneLevel and installs both click listeners, after which onFilterLoadFinish gets the begin
 * and end time lists. clickOneLevel fills the sub grid, shows its container and reports the list's
 * first preselected entry through OnChangeTyppe. Tapping a main item with a non-empty list repeats
 * clickOneLevel; tapping a sub item reports it directly.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.adapter.personinfo.HelpFindHouseChooseTypeAdapter;
import com.talteza.adapter.personinfo.HelpFindHouseSubTypeAdapter;
import com.talteza.entity.input.HelpFindHouseFilterInput;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.HelpFindHouseFilterItem;
import com.talteza.entity.response.HelpFindHouseFilterResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;

import java.util.List;

public class HelpFindHouseChooseTypeView extends RelativeLayout {

    private Context mContext;
    private RecyclerView mMainTypeRv;
    private RecyclerView mSubTypeRv;
    /**
     * Holds the sub grid; clickOneLevel makes it visible and this class never hides it again.
     */
    private LinearLayout mSubContainerLl;

    private HelpFindHouseChooseTypeAdapter mChooseTypeAdapter;
    private HelpFindHouseSubTypeAdapter mChooseSubTypeAdapter;
    private OnChooseTypeListener mListener;
    /**
     * Set to the houseType of the last main item tapped with a non-empty list.
     */
    private int mSelectedHouseType;

    public HelpFindHouseChooseTypeView(Context context) {
        this(context, null);
    }

    public HelpFindHouseChooseTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpFindHouseChooseTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_help_find_house_choose_type, this);
        mMainTypeRv = findViewById(R.id.rv_filter_type);
        mSubTypeRv = findViewById(R.id.rv_filter_sub_type);
        mSubContainerLl = findViewById(R.id.ll_sub_filter);

        CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 4);
        manager.setCanScrollVertically(false);
        mMainTypeRv.setLayoutManager(manager);
        mChooseTypeAdapter = new HelpFindHouseChooseTypeAdapter(mContext);
        mMainTypeRv.setAdapter(mChooseTypeAdapter);

        // A second manager is needed because a RecyclerView cannot share its LayoutManager with
        // another; both grids use four columns.
        CustomGridLayoutManager manager1 = new CustomGridLayoutManager(getContext(), 4);
        manager1.setCanScrollVertically(false);
        mSubTypeRv.setLayoutManager(manager1);
        mChooseSubTypeAdapter = new HelpFindHouseSubTypeAdapter(mContext);
        mSubTypeRv.setAdapter(mChooseSubTypeAdapter);

    }

    /**
     * Only houseType is set on the input; nothing on screen changes until onSuccess runs.
     */
    public void requestFilterData(int houseType) {
        HelpFindHouseFilterInput input = new HelpFindHouseFilterInput();
        input.houseType = houseType;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HELP_FIND_HOUSE_FILTER, input, new IHttpCallBack<HelpFindHouseFilterResponse>() {
            @Override
            public void onSuccess(HelpFindHouseFilterResponse result) {
                // A null response leaves both grids, their listeners and the sub container as they
                // were.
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
     * Each load with a list replaces both click listeners; a null list only empties the grid.
     * Unlike clickOneLevel, this loop does not stop at the first match: every selected main item
     * runs clickOneLevel, so the last one decides the sub grid contents, and the listener can fire
     * more than once.
     */
    private void setData(List<HelpFindHouseFilterItem> datalist) {
        mChooseTypeAdapter.setData(datalist);
        if (datalist == null) {
            return;
        }
        for (HelpFindHouseFilterItem item : datalist) {
            if (item == null || !item.isSelect) {
                continue;
            }
            clickOneLevel(item);
        }
        mChooseTypeAdapter.setClickListener(new HelpFindHouseChooseTypeAdapter.OnClickListener() {
            @Override
            public void onItemClick(HelpFindHouseFilterItem item) {
                // Main items without a sub list are ignored, so the sub grid and
                // mSelectedHouseType keep their last state.
                if (item == null || LibListUtils.isListNullorEmpty(item.list)) {
                    return;
                }
                mSelectedHouseType = item.houseType;
                clickOneLevel(item);
            }
        });
        mChooseSubTypeAdapter.setClickListener(new HelpFindHouseSubTypeAdapter.OnClickListener() {
            @Override
            public void onItemClick(HelpFindHouseFilterDataItem item) {
                // Sub taps report the tapped item itself, whereas clickOneLevel reports the list's
                // preselected entry.
                if (mListener != null && item != null) {
                    mListener.OnChangeTyppe(item.houseType, item.type, item);
                }
            }
        });
    }

    /**
     * Iterates item.list directly, so it needs a non-null list. Reporting happens before the sub
     * adapter is filled and stops at the first selected entry, e.g. [unselected X, selected Y,
     * selected Z] reports Y. With none selected nothing is reported, but the list is still shown.
     */
    private void clickOneLevel(HelpFindHouseFilterItem item) {
        List<HelpFindHouseFilterDataItem> list = item.list;
        for (HelpFindHouseFilterDataItem subItem : list) {
            if (subItem == null || !subItem.isSelect) {
                continue;
            }
            if (mListener != null) {
                mListener.OnChangeTyppe(subItem.houseType, subItem.type, subItem);
            }
            break;
        }
        mChooseSubTypeAdapter.setData(list);
        mSubContainerLl.setVisibility(View.VISIBLE);
    }

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        mListener = listener;
    }

    /**
     * Same shape as the one-level view's listener: OnChangeTyppe gets houseType, type and the
     * item; onFilterLoadFinish gets the response's time lists.
     */
    public interface OnChooseTypeListener {
        void OnChangeTyppe(int houseType, int type, HelpFindHouseFilterDataItem item);

        void onFilterLoadFinish(List<PickerItem> beginTimes, List<PickerItem> endTimes);
    }

}
