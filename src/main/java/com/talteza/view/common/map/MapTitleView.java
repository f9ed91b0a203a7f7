/*
 * Title bar for the map screen with a back button, three tabs, a filter button and a search
 * button, all routed to one onClick. Each click is forwarded to the OnMapTitleClickListener if one
 * is set. A tab click also clears every tab's highlight and then gives the clicked tab the
 * selected text colour and shows its indicator view, so at most one tab appears selected. The
 * colours are resolved once in init(), and no tab is highlighted by this code until the first tab
 * click.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;

/**
 * 地产地图标头
 */

public class MapTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView mShopTv;
    private TextView mOfficeTv;
    private TextView mHouseTv;

    private View mShopView;
    private View mOfficeView;
    private View mHouseView;

    /**
     * Text colours read once from resources in init() and reused on every tab click.
     */
    private int mSelectedColor;
    private int mUnselectedColor;

    public MapTitleView(Context context) {
        super(context);
        init();
    }

    public MapTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_map_title, this);

        mShopTv = (TextView) findViewById(R.id.tv1);
        mOfficeTv = (TextView) findViewById(R.id.tv2);
        mHouseTv = (TextView) findViewById(R.id.tv3);

        mShopView = findViewById(R.id.view1);
        mOfficeView = findViewById(R.id.view2);
        mHouseView = findViewById(R.id.view3);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_office).setOnClickListener(this);
        findViewById(R.id.rl_house).setOnClickListener(this);
        findViewById(R.id.iv_filter).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        mSelectedColor = getContext().getResources().getColor(R.color.color_4A90E2);
        mUnselectedColor = getContext().getResources().getColor(R.color.color_444444);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                if (mListener != null) {
                    mListener.onBackClick();
                }
                break;
            case R.id.rl_shop://商铺
                // The listener runs before the highlight changes; without a listener the tab is
                // still highlighted.
                if (mListener != null) {
                    mListener.onShopClick();
                }

                // Clearing all three tabs first keeps the previous tab from staying highlighted
                // alongside the new one.
                resetAllState();
                mShopTv.setTextColor(mSelectedColor);
                mShopView.setVisibility(VISIBLE);
                break;
            case R.id.rl_office://写字楼
                if (mListener != null) {
                    mListener.onOfficeClick();
                }

                resetAllState();
                mOfficeTv.setTextColor(mSelectedColor);
                mOfficeView.setVisibility(VISIBLE);
                break;
            case R.id.rl_house://住宅
                if (mListener != null) {
                    mListener.onHouseClick();
                }

                resetAllState();
                mHouseTv.setTextColor(mSelectedColor);
                mHouseView.setVisibility(VISIBLE);
                break;
            // Filter and search only notify the listener and leave the tab highlight as it is.
            case R.id.iv_filter://筛选
                if (mListener != null) {
                    mListener.onFilterClick();
                }
                break;
            case R.id.iv_search://搜索
                if (mListener != null) {
                    mListener.onSearchClick();
                }
                break;
            default:
                break;
        }
    }

    private void resetAllState() {
        mShopTv.setTextColor(mUnselectedColor);
        mOfficeTv.setTextColor(mUnselectedColor);
        mHouseTv.setTextColor(mUnselectedColor);

        mShopView.setVisibility(GONE);
        mOfficeView.setVisibility(GONE);
        mHouseView.setVisibility(GONE);
    }

    /**
     * Null until setMapTitleClickListener is called; every callback is guarded against null.
     */
    private OnMapTitleClickListener mListener;

    /**
     * 获取标头点击事件
     */
    public interface OnMapTitleClickListener {
        void onBackClick();
        void onShopClick();
        void onOfficeClick();
        void onHouseClick();
        void onFilterClick();
        void onSearchClick();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks but not the tab
     * highlighting.
     */
    public void setMapTitleClickListener(OnMapTitleClickListener listener) {
        mListener = listener;
    }
}
