/*
 * Shows a three-column grid of house type filters loaded from the server for a given type, and
 * reports the chosen FilterHouseTypeItem through OnFilterTypeListener. setDefaultSelectType stores
 * the houseType to preselect. requestFilterData fetches the list, marks and reports the matching
 * item, then hands the list to the adapter. The listener must be set before the response arrives
 * for the default to be marked and reported. Picking an item in the grid reports it and hides the
 * view.
 */
package com.ellazo.agent.view.personinfo.pushhouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.ellazo.agent.adapter.pushhouse.FilterTypeAdapter;
import com.ellazo.agent.entity.input.PushHouseFilterInput;
import com.ellazo.agent.entity.response.FilterHouseTypeItem;
import com.ellazo.agent.entity.response.FilterTypeResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.ui.R;

import java.util.List;

public class FilterTypeView extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private FilterTypeAdapter mChooseTypeAdapter;
    private OnFilterTypeListener mListener;
    /**
     * houseType value to preselect. It is 0 until setDefaultSelectType is called, and it is read
     * when the response arrives, not when the request is sent.
     */
    private int mDefaultType;

    public FilterTypeView(Context context) {
        this(context, null);
    }

    public FilterTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_filter_type, this);
        mRecyclerView = findViewById(R.id.rv_filter_type);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 3);
        layoutManager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mChooseTypeAdapter = new FilterTypeAdapter(mContext);
        mRecyclerView.setAdapter(mChooseTypeAdapter);
        findViewById(R.id.view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }
    public void setDefaultSelectType(int defaultType){
        this.mDefaultType = defaultType;
    }

    /**
     * type is sent as the request input. The returned list is searched for an item whose houseType
     * equals mDefaultType.
     */
    public void requestFilterData(int type){
        PushHouseFilterInput input = new PushHouseFilterInput();
        input.type = type;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HELP_FIND_HOUSE_FILTER, input,
                new IHttpCallBack<FilterTypeResponse>() {
                    @Override
                    public void onSuccess(FilterTypeResponse filterTypeResponse) {
                        // A null response or an empty list leaves the grid and its click listener
                        // unchanged.
                        if(null == filterTypeResponse || LibListUtils.isListNullorEmpty(filterTypeResponse.list))return;
                        for(FilterHouseTypeItem item : filterTypeResponse.list){
                            // Because of the break, only the first matching item is marked and
                            // reported. Without a listener no item is marked and the loop runs to
                            // the end.
                            if(null != item && item.houseType == mDefaultType){
                                if(null != mListener){
                                    item.isSelect = true;
                                    mListener.OnChangeTyppe(item);
                                    break;
                                }
                            }
                        }
                        // The list goes to the adapter after marking, so it already carries the
                        // preselected flag.
                        setData(filterTypeResponse.list);
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    private void setData(List<FilterHouseTypeItem> list) {
        mChooseTypeAdapter.setData(list);
        // A new click listener is set from this view on each successful load. Before the first
        // successful response, this view has set none.
        mChooseTypeAdapter.setClickListener(new FilterTypeAdapter.OnClickListener() {
            @Override
            public void onItemClick(FilterHouseTypeItem item) {
                if(null != mListener){
                    mListener.OnChangeTyppe(item);
                }
                // The view hides itself after a pick, whether or not a listener is set.
                setVisibility(GONE);
            }
        });
    }

    public void setOnFilterTypeListener(OnFilterTypeListener listener){
        mListener = listener;
    }

    public interface OnFilterTypeListener{
        void OnChangeTyppe( FilterHouseTypeItem item);
    }
}
