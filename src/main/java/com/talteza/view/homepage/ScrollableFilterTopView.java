/*
 * Top bar shown over the shop list, with a titled back button and a row of filter tabs. getFilter
 * loads the filter options for an area and street and labels the tabs, starting with the street
 * name. setFilterInput writes that area and street into a FilterInput supplied by the caller and
 * binds it to the tab view. The listener receives back presses, filter taps with the current
 * region text, and the view's height once it has been laid out.
 */
package com.talteza.view.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.input.FilterShopInput;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.house.searchcondition.HouseFilterConditionView;

import java.util.ArrayList;
import java.util.List;

public class ScrollableFilterTopView extends DivParentViewGroup {

    private CommonTitleBar mCommonTitleBar;

    private HouseFilterConditionView mConditionView;

    private FilterInput             mResultInput;
    private FilterShopInput             mConditionInput;

    private OnScrollableFilterTopListener mListener;
    private int mHeight;

    public ScrollableFilterTopView(Context context) {
        super(context);
    }

    public ScrollableFilterTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableFilterTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mCommonTitleBar = findViewById(R.id.common_titile_bar);
        mCommonTitleBar.setTitle("商铺列表");
        // Back closes any open filter dropdowns before control passes to the listener.
        mCommonTitleBar.setLeftOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mConditionView.hideAllViews();
                if (mListener != null){
                    mListener.onBack();
                }
            }
        });
        mConditionView  = findViewById(R.id.condition_view);
        mConditionView.setFilterListener(new HouseFilterConditionView.OnFilterListener() {
            @Override
            public void onFilterClick() {
                if (mListener != null){
                    mListener.onFilter(mConditionView.getRegionText());
                }
            }
        });
        // Reports the height only once, on the first pre-draw where it is at least 10 px; smaller
        // heights let the frame draw and keep waiting.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHeight = getHeight();
                if (mHeight < 10) {
                    return true;
                }
                if (mListener != null){
                    mListener.onHeight(mHeight);
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mConditionInput   = new FilterShopInput();
    }

    /**
     * Stores the area and street in the request input. On success, the condition view gets the
     * options along with five tab labels: the street name, then rent, area, other and multi-select
     * other. A failed request leaves the tabs as they were.
     */
    public void getFilter(final String streetStr,int area,int streetId) {
        mConditionInput.area = area;
        mConditionInput.streetId = streetId;
        LibHttp.getInstance().get(mContext,
            UrlConstant.getInstance().GET_API_SHOP_FILTER, mConditionInput,
            new IHttpCallBack<ShopFilterConditionResponse>() {
                @Override
                public void onSuccess(ShopFilterConditionResponse result) {
                    List<String> mTypeArray = new ArrayList<>();
                    mTypeArray.add(streetStr);
                    mTypeArray.add(mContext.getString(R.string.str_rent));
                    mTypeArray.add(mContext.getString(R.string.str_area2));
                    mTypeArray.add(mContext.getString(R.string.str_other));
                    mTypeArray.add(mContext.getString(R.string.str_other_duoxuan));
                    mConditionView.setData(result, mTypeArray);
                }

                @Override
                public void onFailed(String message) {
                }
            });
    }

    /**
     * Makes the bar visible at the given alpha; at exactly 0 it becomes invisible, so the
     * transparent bar no longer receives touches.
     */
    public void setFilterAlpha(float alpha){
        setVisibility(View.VISIBLE);
        setAlpha(alpha);
        if (alpha == 0){
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes the passed object instead of copying it, so any other holder sees the new areaId and
     * streetId. The values come from the last getFilter call, or from a fresh FilterShopInput if
     * getFilter has not run yet.
     */
    public void setFilterInput(FilterInput resultInput) {
        this.mResultInput = resultInput;
        mResultInput.areaId = mConditionInput.area;
        mResultInput.streetId = mConditionInput.streetId;
        mConditionView.setFilterInput(mResultInput);
    }

    public void setOnScrollableFilterTopListener(OnScrollableFilterTopListener listener){
        this.mListener = listener;
    }

    @Override
    protected int setLayout() {
        return R.layout.view_scrollable_filter_top;
    }

    public interface OnScrollableFilterTopListener{
        void onFilter(String CnName);
        void onBack();
        void onHeight(int height);
    }
}
