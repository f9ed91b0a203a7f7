/*
 * A filter screen for commercial listings. It takes a ShangYeFilterCondition from the "data"
 * extra, or starts a new one, and fetches the filter options from the server. With them it fills
 * an area grid, area and price sliders, a business-type view and a row of extra tags. Each pick
 * edits the shared condition, and 确定 returns it as RESULT_OK under "data". The area grid and the
 * area slider exclude each other: using one resets the other. The price slider and the typed price
 * boxes also exclude each other, and mInit decides when typing may reset the slider.
 */
package com.talteza.ui.personinfo;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView2;
import com.talteza.adapter.personinfo.HelpFindHouseChooseAreaAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ShangYeFilterCondition;
import com.talteza.entity.response.FindShangYeFilterResponse;
import com.talteza.entity.response.GridItem;
import com.talteza.ui.R;
import com.talteza.view.homepage.search.AutoChangeLineCheckBoxView;
import com.talteza.view.newban.ChooseYeTaiView;

public class FindShangYeConditionActivity extends BaseActivity {
    private CommonTitleBar mCommonTitleBar;
    private RecyclerView mRecyclerView;
    private DoubleSlideSeekBarView2 mAreaSeekBar;
    private DoubleSlideSeekBarView2 mPriceSeekBar;
    private HelpFindHouseChooseAreaAdapter mGridAdapter;
    private ShangYeFilterCondition mInput;
    private AutoChangeLineCheckBoxView mAutoChangeLineView;
    private EditText mPriceMinEt;
    private EditText mPriceMaxEt;
    private ChooseYeTaiView mChhoseYeTaiView;
    /**
     * Starts true, so nothing typed before the price slider is first moved resets it.
     */
    private boolean mInit = true;
    private View mStatusBar;

    /**
     * A grid pick resets the area slider and stores the item id in mianji; a slider move sets
     * mianji back to 0, so only one area choice is sent.
     */
    private HelpFindHouseChooseAreaAdapter.OnClickListener mAdapterListener = new HelpFindHouseChooseAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem data) {
            mAreaSeekBar.reset();
            mInput.mianji = data.id;
        }

    };

    private AutoChangeLineCheckBoxView.OnHotItemClickListener mOtherListener = new AutoChangeLineCheckBoxView.OnHotItemClickListener() {
        @Override
        public void OnHotItemClick(GridItem data) {
            // Only one extra tag is kept; each click overwrites the previous id.
            mInput.other = data.id;
        }
    };

    private DoubleSlideSeekBarView2.onRangeListener mAreaListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float min, float max) {
            mGridAdapter.reset();
            // The casts drop fractions, so a slider range of 35.7 to 120.4 is stored as 35 to 120.
            mInput.acreageMin = (int) min;
            mInput.acreageMax = (int) max;
            mInput.mianji = 0;
        }
    };
    private DoubleSlideSeekBarView2.onRangeListener mPriceListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float min, float max) {
            mInput.priceMin = min;
            mInput.priceMax = max;
            // The boxes are cleared with mInit set to true, so their watcher does not reset the
            // slider that is moving right now.
            if (!TextUtils.isEmpty(mPriceMinEt.getText().toString().trim()) || !TextUtils.isEmpty(mPriceMaxEt.getText().toString().trim())) {
                mInit = true;
                mPriceMinEt.setText("");
                mPriceMaxEt.setText("");
            }
            // From here on, typing a price resets the price slider; 确定 then sends the typed range.
            mInit = false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes before the first slider move, including the ones made while the
            // response is applied, and the slider clearing the fields leave the slider alone.
            if (mInit) {
                return;
            }
            mPriceSeekBar.reset();
        }
    };

    @Override
    protected void initView() {
        whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mCommonTitleBar = findViewById(R.id.common_titile_bar);
        mChhoseYeTaiView = findViewById(R.id.choose_yetai);

        mCommonTitleBar.setTitle("条件筛选");
        mCommonTitleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(this));
        mCommonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mRecyclerView = findViewById(R.id.rv_filter_area);
        mPriceMinEt = findViewById(R.id.et_expet_price_min);
        mPriceMaxEt = findViewById(R.id.et_expet_price_max);
        // Four items per row, with vertical scrolling turned off for the grid.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 4);
        gridLayoutManager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mGridAdapter = new HelpFindHouseChooseAreaAdapter(this);
        mGridAdapter.setClickListener(mAdapterListener);
        mRecyclerView.setAdapter(mGridAdapter);


        mAreaSeekBar = findViewById(R.id.seekbar_area);
        mPriceSeekBar = findViewById(R.id.seekbar_price);

        mAreaSeekBar.setOnRangeListener(mAreaListener);
        mPriceSeekBar.setOnRangeListener(mPriceListener);

        mPriceMinEt.addTextChangedListener(textWatcher);
        mPriceMaxEt.addTextChangedListener(textWatcher);

        mAutoChangeLineView = findViewById(R.id.auto_chagne_line);
        mAutoChangeLineView.setOnHotItemClickListener(mOtherListener);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed prices replace the slider range when both boxes are filled.
                if (mPriceMinEt.length() > 0 && mPriceMaxEt.length() > 0) {
                    // With only one box filled, the range from the last slider move, or from the
                    // incoming condition, is sent unchanged.
                    mInput.priceMin = LibNumberUtils.toFloat(mPriceMinEt.getText().toString());
                    mInput.priceMax = LibNumberUtils.toFloat(mPriceMaxEt.getText().toString());
                }
                Intent intent = new Intent();
                // The condition travels as a Serializable extra, the same way initData reads it.
                intent.putExtra("data", mInput);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Without an incoming condition, every field starts at its default, so the area range is 0
        // to 0 and counts as unset.
        ShangYeFilterCondition input = (ShangYeFilterCondition) getIntent().getSerializableExtra("data");
        if (input == null) {
            input = new ShangYeFilterCondition();
        }
        mInput = input;
        getFilterCondition();
    }

    private void getFilterCondition() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_SHANGYE_FILTER_CONDITION, null, new IHttpCallBack<FindShangYeFilterResponse>() {
            @Override
            public void onSuccess(FindShangYeFilterResponse response) {
                if (response == null)
                    return;
                mInit = true;
                mGridAdapter.setData(response.areaList);
                // A stored range of 0 to 0 counts as none set, and the area slider starts at its
                // default; a stored range places its thumbs at the range's ends.
                if(mInput.acreageMin==0 && mInput.acreageMax==0){
                    mAreaSeekBar.setDefaultValue(0f, 0.8f).setData(response.areaSeg, response.areaPer);
                } else {
                    mAreaSeekBar.setDefaultValue(areaPer(response, mInput.acreageMin), areaPer(response, mInput.acreageMax)).setData(response.areaSeg, response.areaPer);
                }
                // The price slider always starts at its default, even when the incoming condition
                // already holds a price range.
                mPriceSeekBar.setUnit("元").setDefaultValue(0f, 0.8f).setData(response.priceSeg, response.pricePer);
                mChhoseYeTaiView.setData(response.commercial,2);
                mAutoChangeLineView.setData(response.other);

                // After the views are filled, the first selected item in the server's list
                // replaces mianji from the incoming condition. Null items are skipped, and an
                // empty list keeps the incoming value.
                if (LibListUtils.isListNullorEmpty(response.areaList))
                    return;
                for (GridItem data : response.areaList) {
                    if (data == null)
                        continue;
                    if (data.isSelect) {
                        mInput.mianji = data.id;
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * The share of the area slider's line up to an area: whole segments below it, and its own
     * segment in proportion.
     */
    private static float areaPer(FindShangYeFilterResponse response, int area) {
        // Example: with areaSeg [0, 50, 100, 200] and areaPer [0.2, 0.3, 0.5], area 75 passes the
        // first segment (per 0.2) and falls in 50 to 100. It returns 0.2 + 0.3 × 25 / 50 = 0.35.
        // An area at or past the last bound returns the sum of all shares, 1.0 here. A null or
        // empty list returns 0.
        float per = 0;
        if (LibListUtils.isListNullorEmpty(response.areaSeg, response.areaPer))
            return per;
        // The loop stops at whichever list runs out first: the shares, or the segment bounds minus
        // one.
        for (int i = 0; i < response.areaPer.size() && i + 1 < response.areaSeg.size(); i++) {
            int from = response.areaSeg.get(i);
            int to = response.areaSeg.get(i + 1);
            if (area < to) {
                return per + response.areaPer.get(i) * (area - from) / (to - from);
            }
            per += response.areaPer.get(i);
        }
        return per;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_find_shangye_condition;
    }

}
