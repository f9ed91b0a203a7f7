/*
 * Shows a shop's basic info as a title bar above two RecyclerViews that do not scroll themselves:
 * a two-column grid and a single-column list, each with its own ShopInfoV2BoldAdapter. The title
 * setters forward to the title view and return this, so calls can be chained. setData fills the
 * grid and hides the list. setVerticalData fills the list and hides the grid, or hides the whole
 * view when given null or an empty list. The two-list setData fills both. No method sets either
 * RecyclerView back to VISIBLE, so a list hidden by one setter stays hidden through later calls,
 * including the two-list setData.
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
import com.talteza.adapter.shop.v2.ShopInfoV2BoldAdapter;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

/**
 * function 店铺详情基本信息
 */
public class ShopDetailV2ShopInfoView1 extends RelativeLayout {

    private DivTitleView mTitleView;
    private RecyclerView mShopInfoRv;
    private RecyclerView mInfoVerticalRv;
    private ShopInfoV2BoldAdapter mShopInfoAdapter;
    private ShopInfoV2BoldAdapter mInfoVerticalAdapter;
    private Context mContext;

    public ShopDetailV2ShopInfoView1(Context context) {
        this(context, null);
    }

    public ShopDetailV2ShopInfoView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2ShopInfoView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.shop_detail_v2_shop_info_view1, this);

        mTitleView = (DivTitleView) findViewById(R.id.view_title);

        mShopInfoRv = (RecyclerView) findViewById(R.id.rv_shop_info);
        mInfoVerticalRv = (RecyclerView) findViewById(R.id.rv_vertical);
        // Two spans per row, so grid items fill the left column and then the right. Scrolling is
        // switched off on the grid itself, leaving scrolling to whatever contains this view.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 2);
        manager.setCanScrollVertically(false);
        manager.setOrientation(RecyclerView.VERTICAL);
        mShopInfoRv.setLayoutManager(manager);
        mShopInfoAdapter = new ShopInfoV2BoldAdapter(mContext);
        mShopInfoRv.setAdapter(mShopInfoAdapter);

        CustomLinearLayoutManager linrarManager = new CustomLinearLayoutManager(mContext);
        linrarManager.setScrollEnabled(false);
        linrarManager.setOrientation(RecyclerView.VERTICAL);
        mInfoVerticalRv.setLayoutManager(linrarManager);
        mInfoVerticalAdapter = new ShopInfoV2BoldAdapter(mContext);
        // The list starts with single-line descriptions; setDescMutilLines can change this later,
        // but only for this list.
        mInfoVerticalAdapter.setMultiLines(false);
        mInfoVerticalRv.setAdapter(mInfoVerticalAdapter);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public ShopDetailV2ShopInfoView1 setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public ShopDetailV2ShopInfoView1 setTitle(String title, String actionTitle, OnClickListener clickListener) {
        mTitleView.setTitle(title, actionTitle, clickListener);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public ShopDetailV2ShopInfoView1 setTitle2(String title) {
        mTitleView.setTitle2(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public ShopDetailV2ShopInfoView1 setTitle2(String title, int iconId, int color) {
        mTitleView.setTitle2(title, iconId, color);
        return this;
    }

    /**
     * Makes the view visible even when the list is null or empty, unlike setVerticalData.
     */
    public ShopDetailV2ShopInfoView1 setData(List<ShopDetailBaseInfoItem> list) {
        mShopInfoAdapter.setData(list);
        mInfoVerticalRv.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        return this;
    }

    public ShopDetailV2ShopInfoView1 setVerticalData(List<ShopDetailBaseInfoItem> list) {
        if (LibListUtils.isListNullorEmpty(list)) {
            setVisibility(GONE);
            return this;
        }
        mInfoVerticalAdapter.setData(list);
        mShopInfoRv.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * Fills both adapters and shows the view, but leaves each list's own visibility as earlier
     * calls set it.
     */
    public ShopDetailV2ShopInfoView1 setData(List<ShopDetailBaseInfoItem> list, List<ShopDetailBaseInfoItem> verticalList) {
        mShopInfoAdapter.setData(list);
        mInfoVerticalAdapter.setData(verticalList);
        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 右侧描述区域是否多行显示
     */
    public ShopDetailV2ShopInfoView1 setDescMutilLines(boolean isMutilLines) {
        // Changes only the single-column list's adapter; the grid keeps its adapter's default line
        // setting.
        mInfoVerticalAdapter.setMultiLines(isMutilLines);
        return this;
    }
}
