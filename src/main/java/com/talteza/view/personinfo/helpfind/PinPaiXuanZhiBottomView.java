/*
 * Fills the lower half of a brand site-search demand form from a SiteFilterParamsResponse, then
 * writes the user's choices into an XuanZhiAddDemandInput. setInputModel supplies that input
 * object, and setData stores the response. Option grids for fee, fitment, first floor and
 * facilities show the response's lists. Wheel pickers for lease term, wanted floor range and
 * return-visit time are built on the first tap, and only if the response has their list. Picker
 * callbacks write into the input as soon as a choice is confirmed, so setInputModel must come
 * before any picker use. getInputParams copies the grid flags and text fields when the form is
 * gathered.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.shangye.ZhuanRangYaoQiuAdapter;
import com.talteza.adapter.xuanzhi.PeiTaoClickableAdapter;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.IdName;
import com.talteza.entity.response.ItemPeiTaoClickable;
import com.talteza.entity.response.PickerItem;
import com.talteza.entity.response.SiteFilterParamsResponse;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.listener.OnFloorPickerSelectListener;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FloorPickerBuilder;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FloorPickerView;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType6;

import java.util.ArrayList;
import java.util.List;

public class PinPaiXuanZhiBottomView extends DivParentViewGroup {

    /**
     * Shared target written both by the picker callbacks and by getInputParams; it is supplied by
     * the caller through setInputModel and is never created here.
     */
    private XuanZhiAddDemandInput mDemandInput;
    private RecyclerView mZhuanRangFeeRv;
    private RecyclerView mBuTieRv;
    private RecyclerView mPeiTaoRv;
    private PeiTaoClickableAdapter mPeiTaoAdapter;
    private ZhuanRangYaoQiuAdapter mDemandAdapter;
    private ZhuanRangYaoQiuAdapter mBuTieAdapter;
    private TextView mVisitTv;//回访时间
    private EditText mOtherRequestEt;//其他需求
    private CheckBox mZhuShouCb;//是否开启助手
    private ImageView mQrCodeIv;//二维码图片
    private LinearLayout mFloorLl;
    /**
     * Null until setData runs; while null, no picker can be built and getInputParams copies
     * nothing.
     */
    private SiteFilterParamsResponse mResponse;
    /**
     * Set in initData and applied to the picker text, submit and cancel colours when each picker
     * is built.
     */
    private int mThemeColor;
    private FourOptionsPickerView mVisitTimePickerView;
    private FourOptionsPickerView mRentTimeLimitPickerView;
    private FloorPickerView mWantFloorPickerView;
    private FixInfoDialogType6 mTipsDialog;//推送服务弹窗

    private RecyclerView mFirstFloorRv;
    private ZhuanRangYaoQiuAdapter mFirstFloorAdapter;
    private TextView mRentTimeLimitTv;
    private TextView mWantFloorTv;//期望楼层

    private EditText mMinHeightEt;//期望最小层高
    private EditText mMaxHeightEt;//期望最大层高

    public PinPaiXuanZhiBottomView(Context context) {
        super(context);
    }

    public PinPaiXuanZhiBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinPaiXuanZhiBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_pinpai_xuanzhi_bottom;
    }

    @Override
    protected void initView() {
        mZhuanRangFeeRv = findViewById(R.id.rv_zhuanrang_fee);
        mBuTieRv = findViewById(R.id.rv_butie);
        mFirstFloorRv = findViewById(R.id.rv_first_floor);
        mPeiTaoRv = findViewById(R.id.rv_peitao);
        mOtherRequestEt = findViewById(R.id.et_other_request);
        mVisitTv = findViewById(R.id.et_return_visit_time);
        mZhuShouCb = findViewById(R.id.cb_open_zhushou);
        mQrCodeIv = findViewById(R.id.iv_qrcode);
        mRentTimeLimitTv = findViewById(R.id.et_rent_time_limit);
        mWantFloorTv = findViewById(R.id.et_want_floor);

        mMinHeightEt = findViewById(R.id.et_expet_height_min);
        mMaxHeightEt = findViewById(R.id.et_expet_height_max);
        mFloorLl = findViewById(R.id.ll_floor);

        // Spans are 2 columns for fee, 3 for fitment, 3 for first floor and 5 for facilities;
        // vertical scrolling is turned off on every grid so none scrolls on its own.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 2);
        layoutManager.setCanScrollVertically(false);
        CustomGridLayoutManager butieLayoutManager = new CustomGridLayoutManager(mContext, 3);
        butieLayoutManager.setCanScrollVertically(false);
        CustomGridLayoutManager firstFloorLayoutManager = new CustomGridLayoutManager(mContext, 3);
        firstFloorLayoutManager.setCanScrollVertically(false);

        CustomGridLayoutManager peiTaoLayoutManager = new CustomGridLayoutManager(mContext, 5);
        peiTaoLayoutManager.setCanScrollVertically(false);
        mZhuanRangFeeRv.setLayoutManager(layoutManager);
        mBuTieRv.setLayoutManager(butieLayoutManager);
        mFirstFloorRv.setLayoutManager(firstFloorLayoutManager);
        mPeiTaoRv.setLayoutManager(peiTaoLayoutManager);

        // The three picker fields and the tips icon all send their clicks to onClick, which tells
        // them apart by view id.
        mRentTimeLimitTv.setOnClickListener(this);
        mWantFloorTv.setOnClickListener(this);
        mVisitTv.setOnClickListener(this);
        findViewById(R.id.iv_tuisong_fuwu_tips).setOnClickListener(this);

        mDemandAdapter = new ZhuanRangYaoQiuAdapter(mContext);
        mBuTieAdapter = new ZhuanRangYaoQiuAdapter(mContext);
        mFirstFloorAdapter = new ZhuanRangYaoQiuAdapter(mContext);

        mPeiTaoAdapter = new PeiTaoClickableAdapter(mContext);

        mZhuanRangFeeRv.setAdapter(mDemandAdapter);
        mBuTieRv.setAdapter(mBuTieAdapter);
        mFirstFloorRv.setAdapter(mFirstFloorAdapter);
        mPeiTaoRv.setAdapter(mPeiTaoAdapter);

        // The first-floor grid alone gets a listener, because its choice changes the layout below
        // it.
        mFirstFloorAdapter.setOnAdapterListener(new ZhuanRangYaoQiuAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(IdName bean) {
                if (bean == null)
                    return;
                // An item with id 1 hides the floor row and any other id shows it again. Hiding
                // the row does not clear minFloor or maxFloor if a floor was already picked.
                mFloorLl.setVisibility(bean.id == 1 ? View.GONE : View.VISIBLE);
            }
        });

    }

    @Override
    protected void initData() {
        // Read once here, so every picker built later uses the same colour.
        mThemeColor = mContext.getResources().getColor(R.color.color_FF7500);
    }

    public void setInputModel(XuanZhiAddDemandInput mInputModel) {
        this.mDemandInput = mInputModel;
    }

    /**
     * Copies the user's choices into the demand input and returns false only when no input model
     * was set. Before setData there are no choices, so nothing is copied.
     */
    public boolean getInputParams() {
        if (mDemandInput == null)
            return false;
        if (mResponse == null)
            return true;
        // For each single-choice list, the first item flagged isSelect supplies the id. If none is
        // flagged, the input field keeps whatever value it had before.
        if (!LibListUtils.isListNullorEmpty(mResponse.fee)) {
            for (IdName item : mResponse.fee) {
                if (item.isSelect) {
                    mDemandInput.fee = item.id;
                    break;
                }
            }
        }


        // expType is read from the response's own list; none of the grids set up here is fed that
        // list.
        if (!LibListUtils.isListNullorEmpty(mResponse.expType)) {
            for (IdName item : mResponse.expType) {
                if (item.isSelect) {
                    mDemandInput.expType = item.id;
                    break;
                }
            }
        }

        if (!LibListUtils.isListNullorEmpty(mResponse.fitment)) {
            for (IdName item : mResponse.fitment) {
                if (item.isSelect) {
                    mDemandInput.fitment = item.id;
                    break;
                }
            }
        }

        if (!LibListUtils.isListNullorEmpty(mResponse.firstFloor)) {
            for (IdName item : mResponse.firstFloor) {
                if (item.isSelect) {
                    mDemandInput.firstFloor = item.id;
                    break;
                }
            }
        }

        // Unlike the single-choice fields, install is replaced with a fresh list of every selected
        // id, so it becomes an empty list when the facility list exists but nothing is ticked.
        if (!LibListUtils.isListNullorEmpty(mResponse.install)) {
            List<Integer> list = new ArrayList<>();
            for (ItemPeiTaoClickable item : mResponse.install) {
                if (item.isSelect)
                    list.add(item.id);
            }
            mDemandInput.install = list;
        }

        mDemandInput.minHeight = LibNumberUtils.toFloat(mMinHeightEt.getText().toString().trim());
        mDemandInput.maxHeight = LibNumberUtils.toFloat(mMaxHeightEt.getText().toString().trim());
        mDemandInput.remark = mOtherRequestEt.getText().toString().trim();
        // The checkbox is stored as 1 when checked and 0 otherwise.
        mDemandInput.assistStatus = mZhuShouCb.isChecked() ? 1 : 0;
        return true;
    }

    /**
     * response must be non-null, since its fields are read at once. The adapters get the
     * response's own list objects, and getInputParams later reads the isSelect flags on those same
     * items.
     */
    public void setData(SiteFilterParamsResponse response) {
        this.mResponse = response;
        mDemandAdapter.setData(response.fee);
        mBuTieAdapter.setData(response.fitment);
        mFirstFloorAdapter.setData(response.firstFloor);

        mPeiTaoAdapter.setData(response.install);
        // Any nonzero assistStatus shows the assistant as switched on.
        mZhuShouCb.setChecked(response.assistStatus != 0);
        LibImage.getInstance().load(mContext, mQrCodeIv, response.codeUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_rent_time_limit:
                // Hides the keyboard raised by the other-request field so it does not cover the
                // wheel. If the picker cannot be built yet, the tap does nothing.
                SystemUtils.hideSoftInput(mOtherRequestEt);
                if (mRentTimeLimitPickerView == null) {
                    if (!initRentTimeLimitPickerView())
                        return;
                }
                mRentTimeLimitPickerView.show();
                break;

            case R.id.et_return_visit_time:
                SystemUtils.hideSoftInput(mOtherRequestEt);
                if (mVisitTimePickerView == null) {
                    if (!initVisitTimePickerView())
                        return;
                }
                mVisitTimePickerView.show();
                break;
            case R.id.et_want_floor:
                SystemUtils.hideSoftInput(mOtherRequestEt);
                if (mWantFloorPickerView == null) {
                    if (!initWantFloorPickerView())
                        return;
                }
                mWantFloorPickerView.show();
                break;
            case R.id.iv_tuisong_fuwu_tips:
                // The tips dialog is created on the first tap and reused after that.
                if (mTipsDialog == null)
                    mTipsDialog = new FixInfoDialogType6(mContext);
                mTipsDialog.show();
                break;
        }
    }

    /**
     * Builds a two-wheel picker where both wheels list the same floors, then returns false without
     * building anything when the response or its floor list is missing.
     */
    private boolean initWantFloorPickerView() {
        if (mResponse != null && !LibListUtils.isListNullorEmpty(mResponse.floor)) {
            mWantFloorPickerView = new FloorPickerBuilder(mContext, new OnFloorPickerSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, boolean isSingleSelect) {
                    // The indexes come from the wheels and map straight onto the floor list,
                    // because both wheels were given that list.
                    PickerItem item1 = mResponse.floor.get(options1);
                    PickerItem item2 = mResponse.floor.get(options2);
                    String itemStr = "";
                    // In single-select mode one floor sets both bounds. For example, picking "3"
                    // stores minFloor = maxFloor = 3's id and shows "3".
                    if (isSingleSelect) {
                        itemStr = item1.name;
                        mDemandInput.minFloor = item1.id;
                        mDemandInput.maxFloor = item1.id;
                    } else {
                        // A range shows both names joined by a dash, such as "1-5", and stores
                        // each end's id.
                        itemStr = item1.name + "-" + item2.name;
                        mDemandInput.minFloor = item1.id;
                        mDemandInput.maxFloor = item2.id;
                    }
                    mWantFloorTv.setText(itemStr);
                }
            }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
            mWantFloorPickerView.setNPicker(mResponse.floor, mResponse.floor, null, null);
            PickerItem item = mResponse.floor.get(0);
            // 列表从负楼层开始时，默认选中 0 层所在的位置
            int position = 0;
            // With ids rising by one from a first id of -2, the floors run -2, -1, 0, so position
            // 2 points at floor 0. A list starting at 0 or above keeps position 0.
            if (item.id < 0)
                position = 0 - item.id;
            mWantFloorPickerView.setSelectOptions(position, position);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lease term uses only the first wheel; the other three option indexes are logged but ignored.
     */
    private boolean initRentTimeLimitPickerView() {
        if (mResponse != null && !LibListUtils.isListNullorEmpty(mResponse.leaseYear)) {
            mRentTimeLimitPickerView = new FourOptionsPickerBuilder(mContext, new OnFourOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                    LibLog.e(options1 + " " + option2 + " " + options3 + " " + options4);
                    PickerItem item1 = mResponse.leaseYear.get(options1);
                    mRentTimeLimitTv.setText(item1.name);
                    // The chosen term is stored at once, so it reaches the input without waiting
                    // for getInputParams.
                    mDemandInput.leaseYear = item1.id;
                }
            }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mThemeColor).build();
            mRentTimeLimitPickerView.setNPicker(mResponse.leaseYear, null, null, null);
            // The wheel opens on the first lease option, but nothing is stored until the user
            // confirms.
            mRentTimeLimitPickerView.setSelectOptions(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false, and builds nothing, when there is no response or the begin/end time lists
     * fail the library's empty check.
     */
    private boolean initVisitTimePickerView() {
        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.beginTime, mResponse.endTime))
            return false;

        mVisitTimePickerView = new FourOptionsPickerBuilder(mContext, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                // The first wheel indexes beginTime and the second indexes endTime, matching the
                // order given to setNPicker below.
                PickerItem item1 = mResponse.beginTime.get(options1);
                PickerItem item2 = mResponse.endTime.get(option2);
                mVisitTv.setText("我们将在" + item1.name + "-" + item2.name + "之间为您推送房源。");

                // Both ids are stored before the order check, so a start later than the end still
                // stays in the input; the toast only warns about it.
                mDemandInput.beginTime = item1.id;
                mDemandInput.endTime = item2.id;

                if (item1.id > item2.id) {
                    LibToast.showToast(mContext, "开始时间不能小于结束时间");
                }
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(mContext.getResources().getColor(R.color.color_4a4a4a)).setWheelTitle("开始时间", "结束时间", "", "").setWheelTitleColor(mThemeColor).build();
        // Two wheels, titled start and end, hold the begin and end lists; the remaining two are
        // left empty.
        mVisitTimePickerView.setNPicker(mResponse.beginTime, mResponse.endTime, null, null);
        mVisitTimePickerView.setSelectOptions(0);
        return true;
    }
}
