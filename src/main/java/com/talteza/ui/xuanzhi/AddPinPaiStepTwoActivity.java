/*
 * Collects the second step of a brand-publishing form: the founding year, store-opening options,
 * cooperation term, expansion status and plan, and business-district preferences. The option lists
 * come from a FaBuBrandConfigResponse passed in the "configs" intent extra. Each choice is written
 * straight into a shared PublishBrandStepTwoInput as the user picks it, and the options pickers
 * are built lazily on first tap from the config lists. Business districts are chosen in
 * ChooseCityListActivity and returned through onActivityResult. On "next", submit checks the
 * required picks, posts the input, and on success forwards the config, now carrying the returned
 * session key, to AddPinPaiStepThreeActivity.
 */
package com.talteza.ui.xuanzhi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PublishBrandStepTwoInput;
import com.talteza.entity.response.FaBuBrandConfigResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.entity.response.SaveBrandResponse;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.listener.CustomListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.listener.OnTimeSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.pickerview.builder.TimePickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;
import com.talteza.view.iosroopiker.view.TimePickerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddPinPaiStepTwoActivity extends BaseActivity {

    private AlphyScrollView mScrollView;

    private View mStatusBar;

    private int mThemeColor;

    private Resources mResource;

    private EditText mFeeSumEt;

    private TextView mStartTimeTv;

    private EditText mConsumePerEt;

    private TextView mOpenTypeTv;

    private TextView mCoTimeLimitTv;

    private TextView mExpandStatusTv;

    private TextView mExpandPlanTv;

    private TextView mBusinessPreTv;

    private EditText mPreAddressEt;

    private TextView mBusinessMassTv;

    private TextView mBusinessTimeTv;

    /**
     * Config from the previous step. It supplies every picker's option list and the business list
     * sent to ChooseCityListActivity, and it is passed on to step three with sessionKey2 set.
     */
    private FaBuBrandConfigResponse mConfigResponse;

    /**
     * Request body for this step. Picker listeners fill its id fields, onActivityResult fills
     * business, and submit copies the three free-text fields in just before posting.
     */
    private PublishBrandStepTwoInput mTwoInput;


    /**
     * Built eagerly in initDataTime, unlike the options pickers below, which stay null until their
     * row is first tapped.
     */
    private TimePickerView mTimePickerView;

    private OptionsPickerView mOpenTypePickerView;

    private OptionsPickerView mCoTimeLimitPickerView;

    private OptionsPickerView mExpandStatusPickerView;

    private OptionsPickerView mExpandPlanPickerView;

    /**
     * Request code that lets onActivityResult tell the business-district result apart from other
     * results.
     */
    private static final int BUSINESS_PER = 10001;

    private OptionsPickerView mBusinessMassPickerView;

    private OptionsPickerView mBusinessTimePickerView;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        // whiteStatusBar is inherited and applied to the placeholder status-bar view.
        whiteStatusBar(mStatusBar);
        mScrollView = findViewById(R.id.scrollView);

        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle("拓展需求");
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFeeSumEt = findViewById(R.id.et_first_year_price);
        mStartTimeTv = findViewById(R.id.tv_start_time);
        mConsumePerEt = findViewById(R.id.et_avarage_price);
        mOpenTypeTv = findViewById(R.id.tv_open_way);
        mCoTimeLimitTv = findViewById(R.id.tv_co_time_limit);
        mExpandStatusTv = findViewById(R.id.tv_expand_status);
        mExpandPlanTv = findViewById(R.id.tv_expand_plan);
        mBusinessPreTv = findViewById(R.id.tv_business_prefer);
        mPreAddressEt = findViewById(R.id.et_priority_address);
        mBusinessMassTv = findViewById(R.id.tv_business_num);
        mBusinessTimeTv = findViewById(R.id.tv_business_time_prefer);
        // The activity itself is the click listener; onClick dispatches on the view id.
        findViewById(R.id.tv_next).setOnClickListener(this);

        // Only the picker-backed rows get listeners; the three EditText fields are read directly
        // in submit.
        setOnclickListeners(mStartTimeTv, mOpenTypeTv, mCoTimeLimitTv, mExpandStatusTv,
                mExpandPlanTv, mBusinessPreTv, mBusinessMassTv, mBusinessTimeTv);
    }

    @Override
    protected void initData() {
        // Registers only if not already present, so the stack holds at most one entry for this
        // instance. onDestroy removes it again.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        mConfigResponse = (FaBuBrandConfigResponse) getIntent().getSerializableExtra("configs");
        // Without a config, initData stops here, so mTwoInput, mThemeColor and the time picker are
        // left unset.
        if (mConfigResponse == null) {
            return;
        }
        mTwoInput = new PublishBrandStepTwoInput();

        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // The time picker closes over mTwoInput and mStartTimeTv, so it is built only after
        // mTwoInput exists.
        initDataTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // Hides the soft keyboard that any of the EditText fields may have opened, so it
                // does not cover the picker. The same call precedes every picker case below.
                SystemUtils.hideSoftInput(mBusinessMassTv);
                mTimePickerView.show(v);
                break;
            case R.id.tv_next:
                submit();
                break;
            case R.id.tv_open_way:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                // Lazy creation: the picker is built on first tap. If the config or its openType
                // list is null or empty, the builder returns false and the tap does nothing. The
                // other picker cases follow the same pattern.
                if (mOpenTypePickerView == null) {
                    if (!initOpenTypePickerView()) {
                        return;
                    }
                }
                mOpenTypePickerView.show();
                break;
            case R.id.tv_co_time_limit:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                if (mCoTimeLimitPickerView == null) {
                    if (!initCoTimeLimitPickerView()) {
                        return;
                    }
                }
                mCoTimeLimitPickerView.show();
                break;
            case R.id.tv_expand_status:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                if (mExpandStatusPickerView == null) {
                    if (!initExpandStatusPickerView()) {
                        return;
                    }
                }
                mExpandStatusPickerView.show();
                break;
            case R.id.tv_expand_plan:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                if (mExpandPlanPickerView == null) {
                    if (!initExpandPlanPickerView()) {
                        return;
                    }
                }
                mExpandPlanPickerView.show();
                break;
            case R.id.tv_business_prefer:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                // Hands the whole business list to the chooser. The selection comes back as a list
                // of PickerItem under the same "data" key, handled by onActivityResult.
                Intent intent = new Intent(AddPinPaiStepTwoActivity.this, ChooseCityListActivity.class);
                intent.putExtra("data", (Serializable) mConfigResponse.business);
                intent.putExtra("title_name", "商圈偏好");
                startActivityForResult(intent, BUSINESS_PER);
                break;
            case R.id.tv_business_num:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                if (mBusinessMassPickerView == null) {
                    if (!initBusinessMassPickerView()) {
                        return;
                    }
                }
                mBusinessMassPickerView.show();
                break;
            case R.id.tv_business_time_prefer:
                SystemUtils.hideSoftInput(mBusinessMassTv);
                if (mBusinessTimePickerView == null) {
                    if (!initBusinessTimePickerView()) {
                        return;
                    }
                }
                mBusinessTimePickerView.show();
                break;
            default:
                break;
        }
    }

    /**
     * Validates only the picker-driven fields, in display order, and stops at the first one
     * missing with a toast for it. The fee, per-person spend and address texts are sent as typed,
     * possibly empty. Mass, openTime and business are not checked.
     */
    private void submit() {
        String feeSum = mFeeSumEt.getText().toString();
        String consumePer = mConsumePerEt.getText().toString();
        String address = mPreAddressEt.getText().toString();
        // foundTime is filled only by the time picker's listener, as a four-digit year string.
        if (TextUtils.isEmpty(mTwoInput.foundTime)) {
            LibToast.showToast(this, "请选择创立时间");
            return;
        }
        // openType, cooperTime and extendPlan are treated as unset when equal to -1. extendState
        // is treated as unset at 0, so an option whose id is 0 could not satisfy that check.
        if (mTwoInput.openType == -1) {
            LibToast.showToast(this, "请选择开店方式");
            return;
        }
        if (mTwoInput.cooperTime == -1) {
            LibToast.showToast(this, "请选择合作期限");
            return;
        }
        if (mTwoInput.extendState == 0) {
            LibToast.showToast(this, "请选择拓展状态");
            return;
        }
        if (mTwoInput.extendPlan == -1) {
            LibToast.showToast(this, "请选择拓展计划");
            return;
        }
        mTwoInput.price = feeSum;
        mTwoInput.cusPerson = consumePer;
        mTwoInput.address = address;
        // The result returns asynchronously. Any number of taps on "next" each send a separate
        // post.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().BRAND_SAVE_TWO,
                mTwoInput, new IHttpCallBack<SaveBrandResponse>() {
                    @Override
                    public void onSuccess(SaveBrandResponse result) {
                        if (result == null) {
                            return;
                        }
                        // The server message is shown whether or not the save succeeded.
                        if (!TextUtils.isEmpty(result.msg)) {
                            LibToast.showToast(AddPinPaiStepTwoActivity.this, result.msg);
                        }
                        // Moving on needs both success and a non-empty session key; otherwise the
                        // user stays on this step.
                        if (!result.success || TextUtils.isEmpty(result.sessionKey)) {
                            return;
                        }
                        // The key is stored on the shared config rather than in its own extra, so
                        // step three receives it inside the "configs" object.
                        mConfigResponse.sessionKey2 = result.sessionKey;
                        Intent intent = new Intent(AddPinPaiStepTwoActivity.this,
                                AddPinPaiStepThreeActivity.class);
                        intent.putExtra("configs", mConfigResponse);

                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String error) {
                        // On transport failure only a generic retry-later string is shown;
                        // mTwoInput keeps its values so the user can submit again.
                        LibToast.showToast(AddPinPaiStepTwoActivity.this, getString(R.string.str_submit_later));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or results without an intent leave the previous business selection
        // untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == BUSINESS_PER) {
            // Unchecked cast: the chooser is expected to return a serialized List of PickerItem
            // under "data".
            List<PickerItem> items = (List<PickerItem>) data.getSerializableExtra("data");
            if (LibListUtils.isListNullorEmpty(items)) {
                return;
            }
            // Ids go to the request and names to the label, in the returned order.
            List<Integer> dataIds = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            for (PickerItem item : items) {
                dataIds.add(item.id);
                names.append(item.name).append(",");
            }
            mTwoInput.business = dataIds;
            // Drops the trailing comma. For items named A (id 3) and B (id 7), names is "A,B," and
            // the label becomes "A,B", with business set to [3, 7]. The list is non-empty here, so
            // names always holds at least one comma.
            mBusinessPreTv.setText(names.toString().substring(0, names.length() - 1));
        }
    }

    /**
     * Builds the business-hours picker from config openTime. It returns false without creating it
     * when the config or list is missing or empty, so onClick does not show it.
     */
    private boolean initBusinessTimePickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.openTime)) {
            return false;
        }
        mBusinessTimePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.openTime = mConfigResponse.openTime.get(options1).id;
                mBusinessTimeTv.setText(mConfigResponse.openTime.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        // Single-level picker: the second and third wheel lists are null.
        mBusinessTimePickerView.setPicker(mConfigResponse.openTime, null, null);
        // Starts the wheel on the first entry. Nothing is written to mTwoInput until the user
        // confirms.
        mBusinessTimePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same lazy-build contract as the business-hours picker, using config mass for the
     * business-volume row.
     */
    private boolean initBusinessMassPickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.mass)) {
            return false;
        }
        mBusinessMassPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.mass = mConfigResponse.mass.get(options1).id;
                mBusinessMassTv.setText(mConfigResponse.mass.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        mBusinessMassPickerView.setPicker(mConfigResponse.mass, null, null);
        mBusinessMassPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same pattern for the expansion plan. Picking any entry replaces the -1 that submit rejects.
     */
    private boolean initExpandPlanPickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.extendPlan)) {
            return false;
        }
        mExpandPlanPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.extendPlan = mConfigResponse.extendPlan.get(options1).id;
                mExpandPlanTv.setText(mConfigResponse.extendPlan.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        mExpandPlanPickerView.setPicker(mConfigResponse.extendPlan, null, null);
        mExpandPlanPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same pattern for the expansion status. submit treats an extendState of 0 as not chosen.
     */
    private boolean initExpandStatusPickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.extendState)) {
            return false;
        }
        mExpandStatusPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.extendState = mConfigResponse.extendState.get(options1).id;
                mExpandStatusTv.setText(mConfigResponse.extendState.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        mExpandStatusPickerView.setPicker(mConfigResponse.extendState, null, null);
        mExpandStatusPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same pattern for the cooperation term, filling cooperTime.
     */
    private boolean initCoTimeLimitPickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.cooperTime)) {
            return false;
        }
        mCoTimeLimitPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.cooperTime = mConfigResponse.cooperTime.get(options1).id;
                mCoTimeLimitTv.setText(mConfigResponse.cooperTime.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        mCoTimeLimitPickerView.setPicker(mConfigResponse.cooperTime, null, null);
        mCoTimeLimitPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Same pattern for the opening type, filling openType.
     */
    private boolean initOpenTypePickerView() {
        if (mConfigResponse == null) {
            return false;
        }
        if (LibListUtils.isListNullorEmpty(mConfigResponse.openType)) {
            return false;
        }
        mOpenTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                mTwoInput.openType = mConfigResponse.openType.get(options1).id;
                mOpenTypeTv.setText(mConfigResponse.openType.get(options1).name);
                return false;
            }
        }).setTextColorCenter(mThemeColor).setSubmitColor(mThemeColor).setCancelColor(
                mThemeColor).build();

        mOpenTypePickerView.setPicker(mConfigResponse.openType, null, null);
        mOpenTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Builds a year-only picker whose range ends at the current time, so future years cannot be
     * picked. It also wires its own custom finish and cancel buttons.
     */
    private void initDataTime() {
        Calendar now = Calendar.getInstance();

        Calendar minCal = Calendar.getInstance();
        minCal.set(1949, 1, 23);
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(2027, 2, 28);

        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps only the year of the picked date. The request stores it as a four-digit
                // string, and the label shows it with the 年 suffix.
                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                String year = format.format(date);
                mStartTimeTv.setText(year + "年");
                mTwoInput.foundTime = year;
            }
        }).setDividerColor(getResources().getColor(R.color.color_2685F5))
          .setDate(now).setRangDate(minCal, now).setLayoutRes(R.layout.year_month_day_date_picker,
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's default buttons, so it must wire
                        // confirm and cancel itself.
                        final TextView finishTv = v.findViewById(R.id.tv_finish);
                        ImageView cancelIv = v.findViewById(R.id.iv_cancel);
                        finishTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData commits the current wheel position before the dialog
                                // closes.
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            }
                        });
                        cancelIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only dismisses without calling returnData, so foundTime
                                // and the label keep their previous values.
                                mTimePickerView.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18).setType(new boolean[]{true, false, false, false, false,
                false}).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0F)
                .setTextXOffset(40, 40, 40, 40, 0, -40).isCenterLabel(false).build();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in initData, so a destroyed instance does not stay in the
        // activity stack.
        if (LibActivityStack.getInstance().findActivity(this) != null) {
            LibActivityStack.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        // The layout resource for this screen, returned to the base class in place of the usual
        // setContentView call.
        return R.layout.activity_add_pinpai_two;
    }
}
