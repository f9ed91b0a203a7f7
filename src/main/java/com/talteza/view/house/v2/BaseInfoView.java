/*
 * Shows a titled block of base info items in two RecyclerViews, both fed by ShopInfoV2Adapter. One
 * is a two-column grid that is always filled; the other is a single-column list that only the
 * two-list setData fills and shows. Scrolling is turned off through the custom layout managers'
 * setters. The title bar is a DivTitleView whose second title starts as the str_basic_info string.
 * Each setData also makes the whole view visible, and the setters return this for chaining.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.v2.ShopInfoV2Adapter;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

/**
 * 基本信息View
 */
public class BaseInfoView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private DivTitleView mTitleView;

    /**
     * mShopInfoRv is the two-column grid and mInfoVerticalRv the single-column list.
     */
    private RecyclerView mShopInfoRv, mInfoVerticalRv;
    private ShopInfoV2Adapter mShopInfoAdapter;
    private ShopInfoV2Adapter mInfoVerticalAdapter;

    public BaseInfoView(Context context) {
        this(context, null);
    }

    public BaseInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_base_info, this);
        mTitleView = findViewById(R.id.view_title);

        mShopInfoRv = findViewById(R.id.rv_shop_info);
        mInfoVerticalRv = findViewById(R.id.rv_vertical);

        // 两列网格
        CustomGridLayoutManager mInfoLayoutManager = new CustomGridLayoutManager(this.getContext(), 2);
        // Vertical scrolling is turned off on the grid, so it does not scroll by itself.
        mInfoLayoutManager.setCanScrollVertically(false);
        mInfoLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mShopInfoRv.setLayoutManager(mInfoLayoutManager);
        mShopInfoAdapter = new ShopInfoV2Adapter(this.getContext());
        mShopInfoRv.setAdapter(mShopInfoAdapter);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        // The list gets the same treatment through its own manager's setter.
        linearLayoutManager.setScrollEnabled(false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mInfoVerticalRv.setLayoutManager(linearLayoutManager);
        mInfoVerticalAdapter = new ShopInfoV2Adapter(this.getContext());
        mInfoVerticalRv.setAdapter(mInfoVerticalAdapter);

        // The default text goes into the second title slot, not the first.
        setTitle2(mContext.getString(R.string.str_basic_info));
    }

    public BaseInfoView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    /**
     * Passes both titles and the click listener through to DivTitleView.
     */
    public BaseInfoView setTitle(String title, String title2, OnClickListener listener) {
        mTitleView.setTitle(title, title2, listener);
        return this;
    }

    public BaseInfoView setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    /**
     * Grid-only form: the vertical list is hidden, but its adapter keeps any items it was given
     * earlier.
     */
    public BaseInfoView setData(List<ShopDetailBaseInfoItem> items) {
        mShopInfoAdapter.setData(items);
        mInfoVerticalRv.setVisibility(GONE);
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * Grid and vertical list. The vertical list is made visible again, even after a one-argument
     * setData hid it.
     */
    public BaseInfoView setData(List<ShopDetailBaseInfoItem> verticalItems, List<ShopDetailBaseInfoItem> items) {
        mShopInfoAdapter.setData(items);
        mInfoVerticalAdapter.setData(verticalItems);
        mInfoVerticalRv.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        return this;
    }


    /**
     * Implements View.OnClickListener with no action.
     */
    @Override
    public void onClick(View v) {

    }
}
