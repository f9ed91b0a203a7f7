/*
 * Shows shop info items in two RecyclerViews that share one adapter class: a two-column grid and a
 * single-column list whose adapter starts in single-line mode. setData shows the whole view with
 * the grid and hides the list, while setVerticalData does the reverse. The two-list setData fills
 * both lists without changing either list's visibility. Neither single-list setter makes the other
 * list visible again, so calling both on one instance leaves both lists hidden.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.v2.ShopInfoV2Adapter;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

/**
 * 商铺信息
 */
public class ShopDetailV2ShopInfoView extends RelativeLayout {
    private RecyclerView mShopInfoRv, mInfoVerticalRv;
    private DivTitleView mTitleView;
    private Context mContext;
    private ShopInfoV2Adapter mShopInfoAdapter, mInfoVerticalAdapter;

    public ShopDetailV2ShopInfoView(Context context) {
        this(context, null);
    }

    public ShopDetailV2ShopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2ShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.shop_detail_v2_shop_info_view, this);
        mTitleView = findViewById(R.id.view_title);
        mShopInfoRv = findViewById(R.id.rv_shop_info);
        mInfoVerticalRv = findViewById(R.id.rv_vertical);
        // Two items per row. Vertical scrolling is turned off on this manager and the list's
        // manager, so neither list scrolls on its own.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 2);
        layoutManager.setCanScrollVertically(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mShopInfoRv.setLayoutManager(layoutManager);
        mShopInfoAdapter = new ShopInfoV2Adapter(mContext);
        mShopInfoRv.setAdapter(mShopInfoAdapter);


        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        manager.setScrollEnabled(false);
        manager.setOrientation(RecyclerView.VERTICAL);
        mInfoVerticalRv.setLayoutManager(manager);
        mInfoVerticalAdapter = new ShopInfoV2Adapter(mContext);
        mInfoVerticalAdapter.setMultiLines(false);
        mInfoVerticalRv.setAdapter(mInfoVerticalAdapter);
    }

    public ShopDetailV2ShopInfoView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public ShopDetailV2ShopInfoView setTitle(String title, String title2, View.OnClickListener listener) {
        mTitleView.setTitle(title, title2, listener);
        return this;
    }

    public ShopDetailV2ShopInfoView setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    public ShopDetailV2ShopInfoView setTitle2(String title2, int textColor, int textsize) {
        mTitleView.setTitle2(title2, textColor, textsize);
        return this;
    }

    /**
     * Unlike setVerticalData, this setter does not check for a null or empty list and always shows
     * the view.
     */
    public ShopDetailV2ShopInfoView setData(List<ShopDetailBaseInfoItem> dataList) {
        mShopInfoAdapter.setData(dataList);
        mInfoVerticalRv.setVisibility(GONE);
        setVisibility(VISIBLE);
        return this;
    }

    public ShopDetailV2ShopInfoView setVerticalData(List<ShopDetailBaseInfoItem> dataList) {
        // A null or empty list hides the whole view, grid included.
        if (LibListUtils.isListNullorEmpty(dataList)) {
            setVisibility(GONE);
            return this;
        }
        mInfoVerticalAdapter.setData(dataList);
        mShopInfoRv.setVisibility(GONE);
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * Fills both adapters and shows the view, but does not undo a list hidden by an earlier
     * single-list setter.
     */
    public ShopDetailV2ShopInfoView setData(List<ShopDetailBaseInfoItem> dataList, List<ShopDetailBaseInfoItem> verticalList) {
        mShopInfoAdapter.setData(dataList);
        mInfoVerticalAdapter.setData(verticalList);
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * Affects only the list adapter. The grid adapter keeps its own default mode.
     */
    public ShopDetailV2ShopInfoView setDescMutilLines(boolean isMulti) {
        mInfoVerticalAdapter.setMultiLines(isMulti);
        return this;
    }
}
