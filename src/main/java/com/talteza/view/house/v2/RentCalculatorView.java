/*
 * Lets the user pick a unit, enter an area and get daily or monthly cost figures from the server.
 * setDefalult runs first: it stores the usable units and builds the picker that the unit field
 * opens. Confirming a pick sets mSelectedItem, fills the unit's fixed details and prefills the
 * area. The calculate button then sends that unit's fee and price with the area and keeps the
 * reply in mCalResult. The day and month toggles only switch which half of mCalResult is shown,
 * and they do nothing until a reply arrives.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.input.StorageCalInput;
import com.talteza.entity.response.StorageCalResponse;
import com.talteza.entity.response.StorageCalResultItem;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectChangeListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class RentCalculatorView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mChooseUnitTv;
    private EditText mUnitAreaEv;
    private DownLineView mDayCalView;
    private DownLineView mMonthCalView;

    private TextView mCalTv;
    private TextView mTipsTv;
    private LinearLayout mResultLl;

    private TextView mTaxPointTv;
    private TextView mWuyeFee1Tv;
    private TextView mFreeRentTv;
    private TextView mUnitPriceTv;
    private TextView mSumFeeTagTv;
    private TextView mSumFeeTv;
    private TextView mRentFeeTv;
    private TextView mWuyeFee2Tv;
    private TextView mTaxFeeTv;

    /**
     * Unit last confirmed in the picker; it is null until the first confirmation, and calculate
     * does nothing while it is null.
     */
    private StorageCalResultItem mSelectedItem;
    /**
     * Kept in the same order as the picker rows, so a picker index is a direct index into this
     * list.
     */
    private List<StorageCalResultItem> mUnitList;
    private OptionsPickerView mChoseUnitPick;

    /**
     * Latest calculation reply, holding both the day and the month figures, so switching period
     * needs no new request.
     */
    private StorageCalResponse mCalResult;


    public RentCalculatorView(Context context) {
        this(context, null);
    }

    public RentCalculatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentCalculatorView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_rent_calculator, this);
        mChooseUnitTv = findViewById(R.id.tv_chose_unit);
        mUnitAreaEv = findViewById(R.id.tv_chose_area);
        mDayCalView = findViewById(R.id.cal_day);
        mMonthCalView = findViewById(R.id.cal_month);
        mCalTv = findViewById(R.id.tv_cal);
        mTipsTv = findViewById(R.id.tv_tips);
        mUnitPriceTv = findViewById(R.id.tv_lou_danjia);
        mWuyeFee1Tv = findViewById(R.id.tv_wuye_fee);
        mTaxPointTv = findViewById(R.id.tv_tax);
        mFreeRentTv = findViewById(R.id.tv_free_rent);
        mSumFeeTagTv = findViewById(R.id.tv3);
        mResultLl = findViewById(R.id.ll_cal_result);
        mSumFeeTv = findViewById(R.id.tv_sum_fee);
        mRentFeeTv = findViewById(R.id.tv_rent_fee);
        mWuyeFee2Tv = findViewById(R.id.tv_wuye_fee2);
        mTaxFeeTv = findViewById(R.id.tv_tax_fee);

        mDayCalView.setChecked(true).setTitle(mContext.getString(R.string.str_day_fee));
        mMonthCalView.setChecked(false).setTitle(mContext.getString(R.string.str_month_fee));

        mCalTv.setOnClickListener(this);
        mChooseUnitTv.setOnClickListener(this);
        mDayCalView.setOnClickListener(this);
        mMonthCalView.setOnClickListener(this);

    }

    /**
     * Hides the calculator for a null or empty list. Null entries are left out of both the picker
     * names and mUnitList, which is indexed by the picker position.
     */
    public void setDefalult(List<StorageCalResultItem> items) {
        // For null or empty input the field keeps the given value and the picker is not rebuilt.
        mUnitList = items;

        if (LibListUtils.isListNullorEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);


        List<String> list = new ArrayList<>();
        List<StorageCalResultItem> units = new ArrayList<>();

        for (StorageCalResultItem item : items) {
            if (item == null) continue;
            units.add(item);
            list.add(item.name);
        }
        mUnitList = units;
        initNoLinkOptionsPicker(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cal_day:
                setCalResult(true);
                break;
            case R.id.cal_month:
                setCalResult(false);
                break;
            case R.id.tv_cal:
                cal();
                break;
            case R.id.tv_chose_unit:
                mChoseUnitPick.show();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the check marks and the four result figures together. With no result yet it returns
     * before touching the toggles, so they stay on day as init set them.
     */
    private void setCalResult(boolean isDay) {
        if (mCalResult == null) return;

        if (isDay) {
            mDayCalView.setChecked(true);
            mMonthCalView.setChecked(false);
            mSumFeeTagTv.setText("每日总费用");
            mSumFeeTv.setText(mCalResult.dayTotalPrice);
            mRentFeeTv.setText(mCalResult.dayPrice);
            mWuyeFee2Tv.setText(mCalResult.dayFee);
            mTaxFeeTv.setText(mCalResult.dayTax);
        } else {
            mDayCalView.setChecked(false);
            mMonthCalView.setChecked(true);
            mSumFeeTagTv.setText("每月总费用");
            mSumFeeTv.setText(mCalResult.monthTotalPrice);
            mRentFeeTv.setText(mCalResult.monthPrice);
            mWuyeFee2Tv.setText(mCalResult.monthFee);
            mTaxFeeTv.setText(mCalResult.monthTax);
        }
    }


    /**
     * Sends the selected unit's fee and price with the trimmed area text; an empty area shows a
     * toast and sends nothing. The area field is prefilled on each pick, so it is empty only if
     * the user cleared it.
     */
    private void cal() {
        if (mSelectedItem == null) return;
        StorageCalInput input = new StorageCalInput();
        input.fee = mSelectedItem.fee;
        input.mianji = mUnitAreaEv.getText().toString().trim();
        input.price = mSelectedItem.price;

        if (TextUtils.isEmpty(input.mianji)) {
            LibToast.showToast(mContext, "面积不能为空");
            return;
        }

        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().STORAGE_CAL, input, new IHttpCallBack<StorageCalResponse>() {

            @Override
            public void onSuccess(StorageCalResponse data) {
                // A null reply still replaces the stored result, which leaves the panel as it was
                // but makes the toggles inert.
                mCalResult = data;
                if (mCalResult == null) return;
                mTipsTv.setVisibility(GONE);
                mResultLl.setVisibility(VISIBLE);
                // Each new result opens on the daily view, whatever period was checked before.
                setCalResult(true);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the tip returns and the result panel hides. mCalResult keeps the last
                // good reply, so the toggles still switch its figures while they are hidden.
                mTipsTv.setVisibility(VISIBLE);
                mResultLl.setVisibility(GONE);
            }
        });

    }


    /**
     * Builds a single-column picker from the unit names. Confirming a row copies that unit's
     * display strings into the detail fields and its area into the input.
     */
    private void initNoLinkOptionsPicker(List<String> strings) {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mSelectedItem = mUnitList.get(options1);

                mChooseUnitTv.setText(mSelectedItem.name);
                mUnitAreaEv.setText(String.valueOf(mSelectedItem.mianji));

                mUnitPriceTv.setText(mSelectedItem.priceStr);
                mWuyeFee1Tv.setText(mSelectedItem.feeStr);
                mTaxPointTv.setText(mSelectedItem.taxPoint);
                mFreeRentTv.setText(mSelectedItem.rentalType);

                return false;
            }
        };
        //不联动的多级选项
        mChoseUnitPick = new OptionsPickerBuilder(mContext, listener)
                .setLineSpacingMultiplier(2f)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // Only the first column is filled. The preselected row 0 is just the wheel position, and
        // mSelectedItem stays null until the user confirms a row.
        mChoseUnitPick.setNPicker(strings, null, null);
        mChoseUnitPick.setSelectOptions(0, 0, 0);//设置选中项

    }
}
