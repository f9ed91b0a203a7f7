/*
 * Shows a full-screen popup where the user picks filters for commercial listings: area buckets, an
 * area range slider, a price range slider with typed price boxes, and an "other" option row. The
 * constructor binds every view and creates one ShangYeFilterCondition. It then requests the filter
 * options, and the request's callback fills the views. Each listener writes into that shared
 * mInput. The confirm button hands mInput to OnFilterClickListener and closes the popup. The area
 * grid and area slider clear each other, and the typed prices and price slider do the same, with
 * mInit keeping those clears from bouncing back.
 */
package com.talteza.view.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView2;
import com.talteza.adapter.personinfo.HelpFindHouseChooseAreaAdapter;
import com.talteza.entity.input.ShangYeFilterCondition;
import com.talteza.entity.response.FindShangYeFilterResponse;
import com.talteza.entity.response.GridItem;
import com.talteza.ui.R;
import com.talteza.view.homepage.search.AutoChangeLineCheckBoxView;
import com.talteza.view.newban.ChooseYeTaiView;

/**
 * One instance owns one PopupWindow and one mInput, and neither is rebuilt, so selections persist
 * across later show calls.
 */
public class FindShangYeConditionPopUp implements View.OnClickListener{


    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * The only filter object. Every listener mutates it, and onFilterClick receives this same
     * instance each time, not a copy made per confirm.
     */
    private ShangYeFilterCondition mInput;


    //区域筛选
    private RecyclerView mRecyclerView;
    private HelpFindHouseChooseAreaAdapter mGridAdapter;
    //自动换行checkbox
    private AutoChangeLineCheckBoxView mAutoChangeLineView;

    //业态选择
    private ChooseYeTaiView mChhoseYeTaiView;

    //面积seekBar
    private DoubleSlideSeekBarView2 mAreaSeekBar;
    private DoubleSlideSeekBarView2 mPriceSeekBar;
    private EditText mPriceMinEt;
    private EditText mPriceMaxEt;

    private OnFilterClickListener mListener;

    //标题栏
    private CommonTitleBar mCommonTitleBar;
    //价格初始化
    private boolean mInit = true;

    public FindShangYeConditionPopUp(Context context) {
        mContext = context;
        // No parent is passed, so the PopupWindow created below sets the size of the root view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_find_shangye_condition, null, false);
        mCommonTitleBar = view.findViewById(R.id.common_titile_bar);
        mChhoseYeTaiView = view.findViewById(R.id.choose_yetai);
        mCommonTitleBar.setTitle("条件筛选");
        mCommonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(mContext));
        // The back arrow closes the popup without calling mListener, although choices already
        // written into mInput stay there.
        mCommonTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mCommonTitleBar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        //区域
        mRecyclerView = view.findViewById(R.id.rv_filter_area);
        mPriceMinEt = view.findViewById(R.id.et_expet_price_min);
        mPriceMaxEt = view.findViewById(R.id.et_expet_price_max);
        // Uses four columns of area buckets. Vertical scrolling is turned off so the grid does not
        // scroll by itself.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 4);
        gridLayoutManager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mGridAdapter = new HelpFindHouseChooseAreaAdapter(mContext);
        mGridAdapter.setClickListener(mAdapterListener);
        mGridAdapter.setBackGroundDrawable(R.drawable.drawable_radius5_ffad00_ff7500_f3f3f3_checkbox);
        mRecyclerView.setAdapter(mGridAdapter);
        //面积
        mAreaSeekBar = view.findViewById(R.id.seekbar_area);
        //价格
        mPriceSeekBar = view.findViewById(R.id.seekbar_price);

        //面积和价格滑动条
        mAreaSeekBar.setOnRangeListener(mAreaListener);
        mPriceSeekBar.setOnRangeListener(mPriceListener);
        //价格文本监听
        mPriceMinEt.addTextChangedListener(textWatcher);
        mPriceMaxEt.addTextChangedListener(textWatcher);
        //checkbox
        mAutoChangeLineView = view.findViewById(R.id.auto_chagne_line);
        mAutoChangeLineView.setOnHotItemClickListener(mOtherListener);
        mAutoChangeLineView.setBackGroundDrawable(R.drawable.drawable_radius5_ffad00_ff7500_f3f3f3_checkbox);
        //确定
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed prices replace the slider range when both boxes are filled.
                if (mPriceMinEt.length() > 0 && mPriceMaxEt.length() > 0) {
                    mInput.priceMin = LibNumberUtils.toFloat(mPriceMinEt.getText().toString());
                    mInput.priceMax = LibNumberUtils.toFloat(mPriceMaxEt.getText().toString());
                }
                // The listener is optional. Without one, confirm only closes the popup.
                if (mListener != null) {
                    mListener.onFilterClick(mInput);
                }
                mPopupWindow.dismiss();
            }
        });
        LinearLayout rl_content = view.findViewById(R.id.rl_content);

        //底部预留
        if (StatusBarUtils.is_NavBar_visible){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
            params.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
            rl_content.setLayoutParams(params);
        }
        // A tap that lands on the root view itself, rather than on a clickable child, closes the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        initPopupwindow(view);

        // getFilterCondition reads and writes mInput in its callback, so mInput must exist before
        // the request starts.
        mInput = new ShangYeFilterCondition();
        getFilterCondition();
    }

    private void initPopupwindow(View view) {

        // Passing true as the focusable argument lets the price EditTexts take keyboard input
        // inside the popup.
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_slide_anim_style);
        mPopupWindow.setClippingEnabled(false);
        // A background drawable is set, even one with no bitmap, so that outside touches can close
        // the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void show(View view) {

        // The anchor view only supplies the window. With bottom gravity and zero offsets, the
        // full-screen content slides in using the animation style.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Picking an area bucket resets the area slider and stores the bucket id. acreageMin and
     * acreageMax keep whatever the slider last set.
     */
    private HelpFindHouseChooseAreaAdapter.OnClickListener mAdapterListener = new HelpFindHouseChooseAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem item) {

            mAreaSeekBar.reset();
            mInput.mianji = item.id;
        }
    };

    private AutoChangeLineCheckBoxView.OnHotItemClickListener mOtherListener = new AutoChangeLineCheckBoxView.OnHotItemClickListener() {
        @Override
        public void OnHotItemClick(GridItem item) {
            mInput.other = item.id;
        }
    };

    /**
     * Moving the area slider clears the grid selection and sets mianji to 0, so a bucket and a
     * range are not left selected together.
     */
    private DoubleSlideSeekBarView2.onRangeListener mAreaListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float lowArea, float highArea) {

            mGridAdapter.reset();
            // The int cast truncates, so a low value of 45.9 is stored as 45.
            mInput.acreageMin = (int) lowArea;
            mInput.acreageMax = (int) highArea;
            mInput.mianji = 0;
        }
    };

    private DoubleSlideSeekBarView2.onRangeListener mPriceListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float lowPrice, float highPrice) {
            // Price values are kept as floats without truncation, unlike the area range.
            mInput.priceMin = lowPrice;
            mInput.priceMax = highPrice;
            String priceMinStr = mPriceMinEt.getText().toString().trim();
            String priceMaxStr = mPriceMaxEt.getText().toString().trim();
            // The boxes are cleared only when one of them holds text. mInit is set true first so
            // the clearing does not reset the slider that was just moved.
            if (!TextUtils.isEmpty(priceMinStr) || !TextUtils.isEmpty(priceMaxStr)) {
                mInit = true;
                mPriceMinEt.setText("");
                mPriceMaxEt.setText("");
            }
            // Cleared only after the fields are emptied, so that clearing does not reset the
            // slider through textWatcher.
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
            // Typing into either box resets the slider, but the slider's last priceMin and
            // priceMax stay in mInput. On confirm, the typed values replace them only if both
            // boxes are filled. With only a minimum typed, the slider values are sent.
            if (mInit) return;
            mPriceSeekBar.reset();
        }
    };


    /**
     * Sends a GET with no parameters. On success it fills the grid, both sliders, the
     * business-type view and the other row, then copies the first preselected area bucket into
     * mInput.
     */
    private void getFilterCondition() {
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_SHANGYE_FILTER_CONDITION, null, new IHttpCallBack<FindShangYeFilterResponse>() {
            @Override
            public void onSuccess(FindShangYeFilterResponse response) {
                if (response == null) {
                    return;
                }
                // Set again so that the price boxes changing while the views are filled does not
                // reset the price slider.
                mInit = true;
                mGridAdapter.setData(response.areaList);
                //面积
                if (mInput.acreageMin == 0 && mInput.acreageMax == 0) {
                    mAreaSeekBar.setDefaultValue(0, 0.8f).setData(response.areaSeg, response.areaPer);
                }
                //价格
                mPriceSeekBar.setUnit("元").setDefaultValue(0, 0.8f).setData(response.priceSeg, response.pricePer);
                //业态
                mChhoseYeTaiView.setData(response.commercial, 2);
                //其他
                mAutoChangeLineView.setData(response.other);
                // With no area buckets, mianji keeps its current value.
                if (LibListUtils.isListNullorEmpty(response.areaList)) {
                    return;
                }
                // The first non-null item marked isSelect wins. For example, with items [null, {id
                // 3, not selected}, {id 5, selected}], mianji becomes 5.
                for (GridItem item : response.areaList) {
                    if (item == null) {
                        continue;
                    }
                    if (item.isSelect) {
                        mInput.mianji = item.id;
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the tv_cancel id is handled here. A click from any other view does nothing.
        if (v.getId()==R.id.tv_cancel){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the confirm callback.
     */
    public void setOnclickListener(OnFilterClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the popup's shared mInput instance, which later changes in the popup will keep
     * modifying.
     */
    public interface OnFilterClickListener {
        void onFilterClick(ShangYeFilterCondition input);
    }

}
