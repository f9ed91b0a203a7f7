/*
 * Bottom section of a demand form that shows fee options in a two-column grid, a remark field, an
 * assistant checkbox, a QR code image and a visit-time picker, and copies the user's choices into
 * an XuanZhiAddDemandInput. setData supplies the option lists and the initial state. setInputModel
 * supplies the model that both getInputParams and the picker callback write into. The picker is
 * built on the first tap of the time field, from the lists held at that moment, and is reused on
 * later taps.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.shangye.ZhuanRangYaoQiuAdapter;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.IdName;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType6;

import java.util.List;

public class HelpXuanZhiBottomView extends DivParentViewGroup {

    /**
     * Fee options from setData. The same list is handed to the grid adapter, and getInputParams
     * reads the isSelect flags on its entries.
     */
    private List<IdName> fee;

    private CheckBox mZhuShouCb;
    private RecyclerView mDemandRv;
    private EditText mOtherRequestEt;
    private TextView mVisitTv;
    private DivTitleView mTitleView;
    private ImageView mQrCodeIv;

    private ZhuanRangYaoQiuAdapter mDemandAdapter;
    private FixInfoDialogType6 mTipsDialog;

    private FourOptionsPickerView mVisitTimePickerView;
    /**
     * Wheel data for the picker's first and second columns; the picker is built only when both are
     * present.
     */
    private List<PickerItem> mBeginTime;
    private List<PickerItem> mEndTime;

    private XuanZhiAddDemandInput mDemandInput;

    public HelpXuanZhiBottomView(Context context) {
        super(context);
    }

    public HelpXuanZhiBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpXuanZhiBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.view_title);
        mDemandRv = findViewById(R.id.rv_demand);
        mOtherRequestEt = findViewById(R.id.et_other_request);
        mVisitTv = findViewById(R.id.et_return_visit_time);
        mZhuShouCb = findViewById(R.id.cb_open_zhushou);
        mQrCodeIv = findViewById(R.id.iv_qrcode);

        mVisitTv.setOnClickListener(this);
        this.findViewById(R.id.iv_tuisong_fuwu_tips).setOnClickListener(this);

        // Two columns, with vertical scrolling turned off on the grid manager.
        CustomGridLayoutManager mGridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        mGridLayoutManager.setCanScrollVertically(false);
        mDemandRv.setLayoutManager(mGridLayoutManager);
        mDemandAdapter = new ZhuanRangYaoQiuAdapter(mContext);
        mDemandRv.setAdapter(mDemandAdapter);
    }

    @Override
    protected void initData() {
        mTitleView.setTitle2("是否接受转让费？", 17, R.color.color_444444);
        mTitleView.setTitle2Bold(true);
    }

    public void setInputModel(XuanZhiAddDemandInput input) {
        this.mDemandInput = input;
    }

    /**
     * Does nothing until setInputModel has supplied a model. Only the first entry flagged isSelect
     * supplies the fee id; if none is flagged, or fee is null or empty, the model's fee keeps its
     * earlier value.
     */
    public void getInputParams() {

        if (mDemandInput == null) {
            return;
        }

        if (!LibListUtils.isListNullorEmpty(fee)) {
            for (IdName entity : fee) {
                if (entity.isSelect) {
                    mDemandInput.fee = entity.id;
                    break;
                }
            }
        }

        // The remark is trimmed, so input of only spaces becomes empty; the checkbox maps to 1
        // when checked and 0 otherwise.
        mDemandInput.remark = mOtherRequestEt.getText().toString().trim();
        mDemandInput.assistStatus = mZhuShouCb.isChecked() ? 1 : 0;
    }

    /**
     * Must run before the time field is first tapped, since the picker is built from beginTime and
     * endTime. Any nonzero assistStatus checks the box: 2 checks it and 0 clears it.
     */
    public void setData(List<IdName> fee, List<PickerItem> beginTime,
                        List<PickerItem> endTime, int assistStatus, String qrCodeImageUrl) {

        this.fee = fee;
        mBeginTime = beginTime;
        mEndTime = endTime;

        mDemandAdapter.setData(fee);
        mZhuShouCb.setChecked(assistStatus != 0);
        LibImage.getInstance().load(mContext, mQrCodeIv, qrCodeImageUrl);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_help_xuanzhi_bottom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_return_visit_time://回访时间
                // The keyboard is dismissed first. If the lists are missing, the picker stays
                // unbuilt, nothing is shown, and the next tap tries again.
                SystemUtils.hideSoftInput(mTitleView);
                if (mVisitTimePickerView == null) {
                    if (!initVisitTimePickerView()) {
                        return;
                    }
                }
                mVisitTimePickerView.show();
                break;
            case R.id.iv_tuisong_fuwu_tips:
                // The tips dialog is created on the first tap and reused afterwards.
                if (mTipsDialog == null) {
                    mTipsDialog = new FixInfoDialogType6(mContext);
                }
                mTipsDialog.show();
                break;
        }
    }

    /**
     * Returns false without building anything when the time lists are missing, so onClick skips
     * show.
     */
    private boolean initVisitTimePickerView() {
        if (LibListUtils.isListNullorEmpty(mBeginTime, mEndTime)) {
            return false;
        }

        int titleColor = mContext.getResources().getColor(R.color.color_FF7500);
        mVisitTimePickerView = new FourOptionsPickerBuilder(mContext, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, View v) {
                // options1 indexes the begin list and option2 the end list; the third and fourth
                // wheels are given null data.
                PickerItem beginTime = mBeginTime.get(options1);
                PickerItem endTime = mEndTime.get(option2);
                mVisitTv.setText("我们将在" + beginTime.name + "-" + endTime.name + "之间为您推送房源。");
                // Writes into the model from setInputModel, so that model must be set before a
                // choice is confirmed. The ids are stored even when begin is after end: with begin
                // id 20 and end id 18, the text and the model update and then the toast appears.
                mDemandInput.beginTime = beginTime.id;
                mDemandInput.endTime = endTime.id;

                if (beginTime.id > endTime.id) {
                    LibToast.showToast(mContext, "开始时间不能小于结束时间");
                }
            }
        }).setTextColorCenter(titleColor)
                .setSubmitColor(titleColor)
                .setCancelColor(mContext.getResources().getColor(R.color.color_4a4a4a))
                .setWheelTitle("开始时间", "结束时间", "", "")
                .setWheelTitleColor(titleColor)
                .build();
        mVisitTimePickerView.setNPicker(mBeginTime, mEndTime, null, null);

        // The wheels start at index 0.
        mVisitTimePickerView.setSelectOptions(0);

        return true;
    }

}
