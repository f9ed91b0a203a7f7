/*
 * Builds an industrial-property filter bar as a RelativeLayout with five tab checkboxes (region,
 * rent, sale price, area, other) and one dropdown panel under each. Tapping a tab toggles its own
 * panel and closes the other four, so at most one panel is shown and each tab's checked state
 * matches whether its panel is visible. setData hands each panel its list from the response and
 * sets the tab texts, while setFilterInput supplies the FilterInput object that the confirm
 * listeners write into. On confirm, a listener fills its fields of that shared object, notifies
 * OnFilterListener, then resets the tab text and unchecks it. Both setters must run before any
 * confirm, or the listeners return early and nothing is recorded.
 */
package com.talteza.view.house.searchcondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterarea.FilterAreaView;
import com.talteza.view.house.searchcondition.filterother.FilterOtherView;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 工业地产筛选条件
 */
public class IndustrialFilterConditionView extends RelativeLayout implements View.OnClickListener {

    /* 回调接口 */
    private OnFilterListener mFilterListener;

    /* 响应对象 */
    private ShopFilterConditionResponse mResponse;

    /* 筛选结果对象 */
    private FilterInput mResultInput;

    /* 标题列表 */
    private List<String> mTitleList;

    /* 区域 */
    private FilterItemCheckBox mRegionRb;
    /**
     * Region panel paired with mRegionRb; the same pairing of one checkbox to one panel holds for
     * the four fields below.
     */
    private FilterRegionView mRegionView;

    /* 租金 */
    private FilterItemCheckBox mRentRb;
    private FilterRentView mRentView;

    /* 售价 */
    private FilterItemCheckBox mSaleRb;
    /**
     * Sale price reuses the FilterRentView type, but it gets its own listener, which writes the
     * salePrice fields instead of the price fields.
     */
    private FilterRentView mSaleView;

    /* 面积 */
    private FilterItemCheckBox mAreaRb;
    private FilterAreaView mAreaView;

    /* 其他 */
    private FilterItemCheckBox mOtherRb;
    private FilterOtherView mOtherView;


    /**
     * Every constructor ends in init, so children are found and wired however the view is created.
     */
    public IndustrialFilterConditionView(Context context) {
        super(context);
        init();
    }

    public IndustrialFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndustrialFilterConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * @描述 初始化
     */
    private void init() {
        //加载布局文件
        inflate(getContext(), R.layout.view_industrial_filter_condition, this);

        //单选框
        mRegionRb = (FilterItemCheckBox) findViewById(R.id.cb1);
        // Id mapping used again by the onClick switch: cb1 region, cb2 rent, cb3 area, cb4 other,
        // cb5 sale.
        mRentRb = (FilterItemCheckBox) findViewById(R.id.cb2);
        mAreaRb = (FilterItemCheckBox) findViewById(R.id.cb3);
        mOtherRb = (FilterItemCheckBox) findViewById(R.id.cb4);
        mSaleRb = (FilterItemCheckBox) findViewById(R.id.cb5);
        //注册点击事件
        mRegionRb.setOnClickListener(this);
        mRentRb.setOnClickListener(this);
        mAreaRb.setOnClickListener(this);
        mOtherRb.setOnClickListener(this);
        mSaleRb.setOnClickListener(this);

        //筛选界面
        mRegionView = (FilterRegionView) findViewById(R.id.filter_region_view);
        mRentView = (FilterRentView) findViewById(R.id.filter_rent_view);
        mSaleView = (FilterRentView) findViewById(R.id.filter_sale_view);
        mAreaView = (FilterAreaView) findViewById(R.id.filter_area_view);
        mOtherView = (FilterOtherView) findViewById(R.id.filter_other_view);

        //注册确定事件
        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);
        mSaleView.setConfirmListener(mSaleListener);
        mAreaView.setConfirmListener(mAreaListener);
        mOtherView.setConfirmListener(mOtherListener);

        //默认全部隐藏
        hideAllFilterView();
    }

    /**
     * @param response 响应对象
     * @param titles   标题列表
     * @描述 设置数据
     */
    public void setData(ShopFilterConditionResponse response, List<String> titles) {
        // Returns before touching any state, so on bad input the panels and titles keep whatever
        // an earlier call set.
        if (response == null || LibListUtils.isListNullorEmpty(titles) || titles.size() < 4) {
            return;
        }
        mTitleList = titles;
        mResponse = response;

        //将数据给筛选界面分发下去
        mRegionView.setData(mResponse.region);
        mRentView.setData(mResponse.price, 3);
        mSaleView.setData(mResponse.salePrice, 3);
        mAreaView.setData(mResponse.mianji, mResponse.areaSeg, mResponse.areaPer,3);
        mOtherView.setData(mResponse.other);

        //设置标题
        mRegionRb.setText(titles.get(0));
        mRentRb.setText(titles.get(1));
        mSaleRb.setText(titles.get(2));
        mAreaRb.setText(titles.get(3));
        mOtherRb.setText(titles.get(4));

    }

    /**
     * @param input 筛选参数对象
     * @描述 设置筛选对象，用于回传筛选结果
     */
    public void setFilterInput(FilterInput input) {
        // The same reference is stored and given to the other panel, so all listeners write into
        // the caller's object and the caller reads results from it after onFilterClick.
        mResultInput = input;
        mOtherView.setFilterInput(mResultInput);
    }

    /**
     * @描述 隐藏所有筛选区域view
     */
    private void hideAllFilterView() {
        // Shared by init and hideAllViews: every panel goes GONE and every tab is unchecked,
        // restoring the closed state.
        mRegionView.setVisibility(GONE);
        mRentView.setVisibility(GONE);
        mSaleView.setVisibility(GONE);
        mAreaView.setVisibility(GONE);
        mOtherView.setVisibility(GONE);
        //恢复按钮选中状态
        mSaleRb.setChecked(false);
        mRegionRb.setChecked(false);
        mRentRb.setChecked(false);
        mAreaRb.setChecked(false);
        mOtherRb.setChecked(false);
    }

    /**
     * 对外暴露：隐藏所有视图
     * 返回隐藏前是否有筛选视图可见
     */
    public boolean hideAllViews() {
        // Visibility is read before hiding so the return reflects the earlier state. If the area
        // panel was open, this returns true, and false when all were closed, which lets a caller
        // tell whether anything was actually dismissed.
        boolean result = mRegionView.getVisibility() == VISIBLE ||
                mSaleView.getVisibility() == VISIBLE ||
                mRentView.getVisibility() == VISIBLE ||
                mAreaView.getVisibility() == VISIBLE ||
                mOtherView.getVisibility() == VISIBLE;
        hideAllFilterView();
        return result;
    }

    @Override
    public void onClick(View v) {
        // Each case reads its own tab's checked state, flips it and shows the panel only if it was
        // unchecked, then unchecks and hides the other four. Example: rent open, tap area: area
        // goes checked and visible and rent is hidden. Tap area again: it was checked, so it
        // unchecks and its panel goes GONE.
        switch (v.getId()) {
            case R.id.cb1://区域
                boolean isVisible = mRegionRb.isChecked();
                mRegionRb.setChecked(!isVisible);
                mRegionView.setVisibility(isVisible ? GONE : VISIBLE);
                //其他模块隐藏掉
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);
                mSaleRb.setChecked(false);
                mSaleView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
            case R.id.cb2:
                isVisible = mRentRb.isChecked();
                mRentRb.setChecked(!isVisible);
                mRentView.setVisibility(isVisible ? GONE : VISIBLE);
                //其他模块隐藏掉
                mRegionRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);
                mSaleRb.setChecked(false);
                mSaleView.setVisibility(GONE);
                mRegionView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
            case R.id.cb3:
                isVisible = mAreaRb.isChecked();
                mAreaRb.setChecked(!isVisible);
                mAreaView.setVisibility(isVisible ? GONE : VISIBLE);
                //其他模块隐藏掉
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mOtherRb.setChecked(false);
                mSaleRb.setChecked(false);
                mSaleView.setVisibility(GONE);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
            case R.id.cb4:
                isVisible = mOtherRb.isChecked();
                mOtherRb.setChecked(!isVisible);
                mOtherView.setVisibility(isVisible ? GONE : VISIBLE);
                //其他模块隐藏掉
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mSaleRb.setChecked(false);
                mSaleView.setVisibility(GONE);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                break;
            case R.id.cb5:
                isVisible = mSaleRb.isChecked();
                mSaleRb.setChecked(!isVisible);
                mSaleView.setVisibility(isVisible ? GONE : VISIBLE);
                //其他模块隐藏掉
                mRegionRb.setChecked(false);
                mRentRb.setChecked(false);
                mAreaRb.setChecked(false);
                mOtherRb.setChecked(false);
                mRegionView.setVisibility(GONE);
                mRentView.setVisibility(GONE);
                mAreaView.setVisibility(GONE);
                mOtherView.setVisibility(GONE);
                break;
        }
    }

    /**
     * @描述 区域监听
     */
    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        // Unchecks the tab when the region panel reports it is gone, keeping tab state in step
        // with panel visibility.
        @Override
        public void onGone() {
            //恢复默认选项
            mRegionRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int parentPos, int subPos, int thirdPos) {
            // The positions index into this same list, which setData gave to mRegionView, so panel
            // positions match these indices.
            List<FilterConditionOneLevel> mList = mResponse.region;
            if (LibListUtils.isListNullorEmpty(mList)) {
                return;
            }
            if (mResultInput == null) {
                return;
            }

            String title = "";
            int regionId = 0;
            int subwayId = 0;
            //获取父级，同时根据父级的TYPE来判断，当前选中的是不是区域（REGION），如果不是区域代表选中的是地铁信息（SUBWAY）
            FilterConditionOneLevel levelModel = mList.get(parentPos);
            // Id and name come from the deepest level reached: the parent if it has no children,
            // else the second level if it has no third list, else the third-level item.
            if (LibListUtils.isListNullorEmpty(levelModel.list)) {//暂无子类别
                if ("region".equals(levelModel.type)) regionId = levelModel.id;
                if ("subway".equals(levelModel.type)) subwayId = levelModel.id;
                title = levelModel.name;
            } else {
                //获取二级类别
                FilterConditionTwoLevel subModel = levelModel.list.get(subPos);
                if (subModel != null) {
                    //如果三级类别为空，那么说明：当前页面显示到第二级就结束了
                    List<FilterConditionThreeLevel> thirdList = subModel.list;
                    if (LibListUtils.isListNullorEmpty(thirdList)) {
                        if ("region".equals(levelModel.type)) regionId = subModel.id;
                        if ("subway".equals(levelModel.type)) subwayId = subModel.id;
                        title = subModel.name;
                    } else {
                        FilterConditionThreeLevel thirdLevel = subModel.list.get(thirdPos);
                        if (thirdLevel != null) {
                            if ("region".equals(levelModel.type)) regionId = thirdLevel.id;
                            if ("subway".equals(levelModel.type)) subwayId = thirdLevel.id;
                            title = thirdLevel.name;
                        }
                    }
                }
            }
            //标题为空时使用默认标题
            if (TextUtils.isEmpty(title))
                title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(0) : "";

            //填充id
            mResultInput.areaId = regionId;
            mResultInput.subwayId = subwayId;
            //回调
            if (mFilterListener != null) mFilterListener.onFilterClick();
            //设置title
            mRegionRb.setText(title);
            //取消选中
            mRegionRb.setChecked(false);
        }
    };

    /**
     * @描述 租金筛选监听
     */
    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int subPos, double price_min, double price_max, String title) {
            //结果对象为空，则不处理
            if (mResultInput == null) return;
            // An empty title from the panel falls back to the default rent title at index 1.
            if (TextUtils.isEmpty(title)) {
                title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(1) : "";
            }
            // The chosen position is stored in price together with the min and max bounds.
            mResultInput.price = subPos;
            mResultInput.priceMin = price_min;
            mResultInput.priceMax = price_max;
            //回调给列表接口
            if (mFilterListener != null) mFilterListener.onFilterClick();
            //设置标题并取消选中
            mRentRb.setText(title);
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Reset only restores the default tab text; it leaves mResultInput unchanged until the
            // next confirm.
            String title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(1) : "";
            mRentRb.setText(title);
        }
    };

    /**
     * @描述 售价筛选监听
     */
    private FilterRentView.OnConfirmListener mSaleListener = new FilterRentView.OnConfirmListener() {

        @Override
        public void onGone() {
            mSaleRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int subPos, double price_min, double price_max, String title) {
            //结果对象为空，则不处理
            if (mResultInput == null) return;
            if (TextUtils.isEmpty(title)) {
                // Same fallback as rent but with the sale title at index 2.
                title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(2) : "";
            }
            // Sale results go into the salePrice fields, kept apart from rent's price fields.
            mResultInput.salePrice = subPos;
            mResultInput.salePriceMin = price_min;
            mResultInput.salePriceMax = price_max;
            //回调给列表接口
            if (mFilterListener != null) mFilterListener.onFilterClick();
            //设置标题并取消选中
            mSaleRb.setText(title);
            mSaleRb.setChecked(false);
        }

        @Override
        public void onReset() {
            String title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(2) : "";
            mSaleRb.setText(title);
        }
    };

    /**
     * @描述 面积筛选监听
     */
    private FilterAreaView.OnConfirmListener mAreaListener = new FilterAreaView.OnConfirmListener() {

        @Override
        public void onGone() {
            mAreaRb.setChecked(false);
        }

        @Override
        public void onConfirmClick(int subPos, int area_min, int area_max, String title) {
            //结果对象为空，则不处理
            if (mResultInput == null) return;
            // Unlike rent and sale, the area title is used as given, with no fallback to the
            // default when empty.
            mResultInput.mianji = subPos;
            mResultInput.mianjiMin = area_min;
            mResultInput.mianjiMax = area_max;
            //回调给列表接口
            if (mFilterListener != null) mFilterListener.onFilterClick();
            //设置标题并取消选中
            mAreaRb.setText(title);
            mAreaRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Restores the default area title at index 3.
            String title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(3) : "";
            mAreaRb.setText(title);
        }
    };

    /**
     * @描述 其他筛选监听
     */
    private FilterOtherView.OnConfirmListener mOtherListener = new FilterOtherView.OnConfirmListener() {

        @Override
        public void onGone() {
            //恢复默认选项
            mOtherRb.setChecked(false);
        }

        @Override
        public void onConfirmClick() {
            //响应对象为空，则不处理
            if (mResponse == null) return;
            List<OtherFilterConditionOneLevel> otherList = mResponse.other;
            if (LibListUtils.isListNullorEmpty(otherList)) return;
            if (mResultInput == null) return;

            //id列表
            if (mResultInput.ids == null) {
                mResultInput.ids = new ArrayList<>();
            }
            // The list is cleared and then rebuilt from every group's current selections, so ids
            // from an earlier confirm never linger.
            mResultInput.ids.clear();
            //统计选中个数：> 1 显示第6个标题，< 1 显示第5个标题，= 1 显示选中对象名称
            int selectSize = 0;
            String title = "";

            for (OtherFilterConditionOneLevel oneModel : otherList) {
                if (oneModel == null) continue;
                List<OtherFilterConditionTwoLevel> twoList = oneModel.list;
                if (LibListUtils.isListNullorEmpty(twoList)) continue;

                List<String> inputIds = new ArrayList<>();

                //单选
                if (oneModel.choiceType == 1) {
                    for (int i = 0; i < twoList.size(); i++) {
                        OtherFilterConditionTwoLevel twoModel = twoList.get(i);
                        if (twoModel == null) continue;
                        if (twoModel.isSelect) {
                            inputIds.add(twoModel.id);
                            //第一项不计入选中个数
                            if (i != 0) {
                                selectSize++;
                                title = twoModel.name;
                            }
                            break;
                        }
                    }
                }
                //多选
                if (oneModel.choiceType == 2) {
                    for (int i = 0; i < twoList.size(); i++) {
                        OtherFilterConditionTwoLevel twoModel = twoList.get(i);
                        if (twoModel == null) continue;
                        if (twoModel.isSelect) {
                            //第一项不计入选中个数
                            if (i != 0) {
                                selectSize++;
                                title = twoModel.name;
                            }
                            inputIds.add(twoModel.id);
                        }
                    }
                }
                //直接合并
                mResultInput.ids.addAll(inputIds);
            }

            // Across all groups, exactly one counted selection keeps that item's name as the
            // title. Two or more use the title at index 5, and none uses the default at index 4.
            if (selectSize > 1) {//选中大于1
                title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(5) : "";
            } else if (selectSize < 1) {//选中小于1
                title = !LibListUtils.isListNullorEmpty(mTitleList) && mTitleList.size() >= 5 ? mTitleList.get(4) : "";
            }

            //回调给列表接口
            if (mFilterListener != null) mFilterListener.onFilterClick();

            //设置标题
            mOtherRb.setText(title);
            //取消选中
            mOtherRb.setChecked(false);
        }

        @Override
        public void onReset() {
            //恢复视图中文名称
            mOtherRb.setText(getContext().getString(R.string.str_other));
        }
    };


    /**
     * @描述 筛选回调监听
     */
    public interface OnFilterListener {
        /**
         * Called after a confirm listener has written its values into the FilterInput.
         */
        void onFilterClick();
    }

    public void setFilterListener(OnFilterListener filterListener) {
        // May be left unset; each listener checks for null before calling it.
        mFilterListener = filterListener;
    }
}
