/*
 * Filter panel that records an area and a price choice into an XuanZhiAddDemandInput shared
 * through setInputModel. Area comes either from a grid item or from a seek-bar range. Picking one
 * resets the other, and both write mianji. Price comes either from a grid item or from typed min
 * and max values. Clicking an item clears the typed values, and typing clears the item. The mInit
 * flag keeps the text watcher from undoing a grid choice when the fields are cleared in code.
 * setInputModel must come before setData and before any user interaction, since all of them write
 * into the model.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView2;
import com.talteza.adapter.personinfo.HelpFindHouseChooseAreaAdapter;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.GridItem;
import com.talteza.entity.response.SiteFilterParamsResponse;
import com.talteza.ui.R;

public class HelpXuanZhiOtherView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mAreaRecyclerView;
    private RecyclerView mPriceRecyclerView;
    private EditText mPriceMinEt;
    private EditText mPriceMaxEt;
    private TextView mUnitTv;
    private DoubleSlideSeekBarView2 mAreaSeekBar;
    private HelpFindHouseChooseAreaAdapter mAreaAdapter;
    private HelpFindHouseChooseAreaAdapter mPriceAdapter;
    private TextView mAreaTitleTv;
    private TextView mPriceTitleTv;

    private SiteFilterParamsResponse mDataItem;
    /**
     * While true, edits to the price fields leave the price grid and the model's price alone. It
     * is true from construction and after each setData, and it becomes false only after a price
     * item is clicked.
     */
    private boolean mInit = true;

    private XuanZhiAddDemandInput mInput;

    public HelpXuanZhiOtherView(Context context) {
        this(context, null);
    }

    public HelpXuanZhiOtherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpXuanZhiOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_help_xuanzhi_other, this);
        mAreaRecyclerView = findViewById(R.id.rv_filter_area);
        mPriceRecyclerView = findViewById(R.id.rv_filter_price);
        mPriceMinEt = findViewById(R.id.et_expet_price_min);
        mPriceMaxEt = findViewById(R.id.et_expet_price_max);
        mUnitTv = findViewById(R.id.tv_unit);

        // Both grids use three columns with vertical scrolling turned off. They are separate
        // instances of one adapter class, each with its own click listener.
        CustomGridLayoutManager mAreaLayoutManager = new CustomGridLayoutManager(getContext(), 3);
        mAreaLayoutManager.setCanScrollVertically(false);
        mAreaRecyclerView.setLayoutManager(mAreaLayoutManager);
        mAreaAdapter = new HelpFindHouseChooseAreaAdapter(mContext);
        mAreaAdapter.setClickListener(mAreaAdapterListener);
        mAreaRecyclerView.setAdapter(mAreaAdapter);

        CustomGridLayoutManager mPriceLayoutManager = new CustomGridLayoutManager(getContext(), 3);
        mPriceLayoutManager.setCanScrollVertically(false);
        mPriceRecyclerView.setLayoutManager(mPriceLayoutManager);
        mPriceAdapter = new HelpFindHouseChooseAreaAdapter(mContext);
        mPriceAdapter.setClickListener(mPriceAdapterListener);
        mPriceRecyclerView.setAdapter(mPriceAdapter);

        mAreaSeekBar = findViewById(R.id.seekbar_area);
        mAreaSeekBar.setOnRangeListener(mAreaListener);

        // One watcher serves both price fields, so editing either one can clear a chosen price
        // item.
        mPriceMinEt.addTextChangedListener(textWatcher);
        mPriceMaxEt.addTextChangedListener(textWatcher);

        mAreaTitleTv = findViewById(R.id.other_area_title);
        mPriceTitleTv = findViewById(R.id.other_price_title);
    }

    /**
     * 设置数据
     */
    public void setData(SiteFilterParamsResponse data) {
        mDataItem = data;
        // A null response is stored but leaves every view as it was.
        if (data == null) return;

        mAreaTitleTv.setVisibility(VISIBLE);
        mAreaRecyclerView.setVisibility(VISIBLE);
        mAreaSeekBar.setVisibility(VISIBLE);

        // Re-arms the guard, so edits after new data do not reset the price until a price item has
        // been clicked again.
        mInit = true;

        mUnitTv.setText(mDataItem.unitType);
        mAreaAdapter.setData(mDataItem.areaList);
        mPriceAdapter.setData(mDataItem.priceList);

        // Seek-bar defaults are applied before the segment data from the response.
        mAreaSeekBar.setDefaultValue(0, 0.8F)
                .setData(mDataItem.areaSeg, mDataItem.areaPer);

        // With an empty area list, mianji keeps its earlier value; otherwise the first non-null
        // item flagged isSelect seeds it.
        if (LibListUtils.isListNullorEmpty(mDataItem.areaList)) {
            return;
        }
        for (GridItem entity : mDataItem.areaList) {
            if (entity != null && entity.isSelect) {
                mInput.mianji = entity.id;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    public void setInputModel(XuanZhiAddDemandInput input) {
        this.mInput = input;
    }

    /**
     * Returns false when there is no model or when both prices are given with min above max. For
     * example, min "50" and max "20" show a toast and write nothing, while equal values pass. If
     * either field is empty, no typed price is written and the result is true.
     */
    public boolean getInputParams() {
        if (mInput == null) {
            return false;
        }

        final String min = mPriceMinEt.getText().toString().trim();
        final String max = mPriceMaxEt.getText().toString().trim();

        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            float priceMin = LibNumberUtils.toFloat(min);
            float priceMax = LibNumberUtils.toFloat(max);

            if (priceMin > priceMax) {
                LibToast.showToast(mContext, "最低价格不能大于最高价格");
                return false;
            }

            mInput.priceMax = priceMax;
            mInput.priceMin = priceMin;
        }

        return true;
    }

    /**
     * Theme 1 selects the orange drawables and colour, and any other value selects the blue set;
     * returning this allows chaining after construction.
     */
    public HelpXuanZhiOtherView switchTheme(int theme) {
        Resources res = mContext.getResources();
        if (theme == 1) {
            mAreaTitleTv.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.classify_top_left), null, null, null);
            mPriceTitleTv.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.classify_top_left), null, null, null);
            mAreaSeekBar.setInColor(res.getColor(R.color.color_FF7500))
                    .setImageSlide(R.drawable.seekbar_slide_image);
            mPriceAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background);
            mAreaAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background);
        } else {
            mAreaTitleTv.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mPriceTitleTv.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mAreaSeekBar.setInColor(res.getColor(R.color.color_4A90E2))
                    .setImageSlide(R.drawable.seekbar_slide_image_blue);
            mAreaAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background_4a90e2);
            mPriceAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background_4a90e2);
        }
        return this;
    }

    private DoubleSlideSeekBarView2.onRangeListener mAreaListener =
            new DoubleSlideSeekBarView2.onRangeListener() {
                @Override
                public void onRange(float left, float right) {
                    // A range drag drops any area item selection and zeroes mianji, so only
                    // acreageMin and acreageMax describe the area. The floats are truncated, so
                    // 12.7 to 80.9 becomes 12 to 80.
                    mAreaAdapter.reset();

                    mInput.acreageMin = (int) left;
                    mInput.acreageMax = (int) right;
                    mInput.mianji = 0;//面积重置
                }
            };

    private HelpFindHouseChooseAreaAdapter.OnClickListener mAreaAdapterListener = new HelpFindHouseChooseAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem item) {
            // The reverse exclusion: choosing an area item resets the seek bar and records the
            // item id in mianji.
            mAreaSeekBar.reset();
            mInput.mianji = item.id;
        }
    };

    private HelpFindHouseChooseAreaAdapter.OnClickListener mPriceAdapterListener = new HelpFindHouseChooseAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem item) {

            SystemUtils.hideSoftInput(mPriceRecyclerView);
            // The price is set before the fields are cleared, and mInit is true while clearing, so
            // the watcher cannot reset it back to 0.
            mInput.price = item.id;

            String min = mPriceMinEt.getText().toString().trim();
            String max = mPriceMaxEt.getText().toString().trim();
            mInit = true;
            if (!TextUtils.isEmpty(min) || !TextUtils.isEmpty(max)) {
                mPriceMinEt.setText("");
                mPriceMaxEt.setText("");
            }

            // From here on, typing in either price field cancels the chosen item.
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
            if (mInit) return;

            // Typed prices replace a grid choice: the adapter selection is reset and the model's
            // price goes back to 0.
            mPriceAdapter.reset();
            mInput.price = 0;
        }
    };

}
