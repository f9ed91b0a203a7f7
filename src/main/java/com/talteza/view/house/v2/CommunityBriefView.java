/*
 * Fills a community summary card: a price with its unit, a description, a wuye fee text, and three
 * title/value rows placed left, middle and right. The layout comes from setLayout and the views
 * are looked up in initView, both hooks of DivParentViewGroup; initData does nothing. Every setter
 * returns this so calls can be chained, and the three row setters follow the rule documented on
 * setLeftKeyValue.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

public class CommunityBriefView extends DivParentViewGroup {

    /**
     * These fields are assigned only in initView, so every setter depends on initView having run
     * first.
     */
    private TextView mPriceTv, mUnitTv, mDescTv, mWuyeFeeTv, mTitle1Tv, mTitle2Tv, mTitle3Tv, mValue1Tv, mValue2Tv, mValue3Tv;
    private LinearLayout mLL1, mLL2, mLL3;

    public CommunityBriefView(Context context) {
        super(context);
    }

    public CommunityBriefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityBriefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int setLayout() {
        return R.layout.view_community_brief;
    }

    @Override
    protected void initView() {
        mPriceTv = findViewById(R.id.tv_price);
        mUnitTv = findViewById(R.id.tv_price_unit);
        mDescTv = findViewById(R.id.tv_desc);
        mWuyeFeeTv = findViewById(R.id.tv_wuye_fee);

        mLL1 = findViewById(R.id.ll_1);
        mLL2 = findViewById(R.id.ll_2);
        mLL3 = findViewById(R.id.ll_3);

        mTitle1Tv = findViewById(R.id.tv_info_title1);
        mTitle2Tv = findViewById(R.id.tv_info_title2);
        mTitle3Tv = findViewById(R.id.tv_info_title3);
        mValue1Tv = findViewById(R.id.tv_info_value1);
        mValue2Tv = findViewById(R.id.tv_info_value2);
        // The right row's value is bound to tv_area_value rather than to a tv_info_value id.
        mValue3Tv = findViewById(R.id.tv_area_value);
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets all four texts as given; unlike the row setters, it never hides anything.
     */
    public CommunityBriefView setData(String price, String unit, String desc, String wuyeFee) {
        mPriceTv.setText(price);
        mUnitTv.setText(unit);
        mDescTv.setText(desc);
        mWuyeFeeTv.setText(wuyeFee);
        return this;
    }

    /**
     * When LibStringUtils.isStrEmpty reports the pair as empty, the row is hidden. Otherwise the
     * row is shown again and its texts are set.
     */
    public CommunityBriefView setLeftKeyValue(String title, String value) {
        if (LibStringUtils.isStrEmpty(title, value)) {
            mLL1.setVisibility(GONE);
            return this;
        }
        mLL1.setVisibility(VISIBLE);
        mTitle1Tv.setText(title);
        mValue1Tv.setText(value);
        return this;
    }

    /**
     * Middle row: the same empty check as setLeftKeyValue, applied to ll_2.
     */
    public CommunityBriefView setMindleKeyValue(String title, String value) {
        if (LibStringUtils.isStrEmpty(title, value)) {
            mLL2.setVisibility(GONE);
            return this;
        }
        mLL2.setVisibility(VISIBLE);
        mTitle2Tv.setText(title);
        mValue2Tv.setText(value);
        return this;
    }

    /**
     * Right row: the same empty check, applied to ll_3, with its value shown in tv_area_value.
     */
    public CommunityBriefView setRightKeyValue(String title, String value) {
        if (LibStringUtils.isStrEmpty(title, value)) {
            mLL3.setVisibility(GONE);
            return this;
        }
        mLL3.setVisibility(VISIBLE);
        mTitle3Tv.setText(title);
        mValue3Tv.setText(value);
        return this;
    }

}
