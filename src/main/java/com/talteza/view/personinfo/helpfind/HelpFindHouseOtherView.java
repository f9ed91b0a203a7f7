/*
 * A RelativeLayout form that gathers the remaining fields of a house-finding demand into one
 * HelpFindHouseAddDemandInput and posts it: an area choice, a price range, a phone number with an
 * SMS code, a remark and a callback time window. The host fills in the request through
 * setRentType, setHuXing, setData and setVisitTimeData before the user submits. The area grid and
 * the area seek bar cancel each other's choice, and so do the price seek bar and the two price
 * boxes; mInit keeps the box watcher quiet while the boxes are changed by code. Submitting
 * validates the form, lets an optional listener veto, then posts, and a successful reply shows a
 * dialog that finishes the host Activity. The SMS resend countdown runs on a handler and is paused
 * and resumed as the view leaves and rejoins the window.
 */
package com.talteza.view.personinfo.helpfind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView2;
import com.talteza.adapter.personinfo.HelpFindHouseChooseAreaAdapter;
import com.talteza.entity.input.HelpFindHouseAddDemandInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.response.GridItem;
import com.talteza.entity.response.HelpFindHouseAddDemandResponse;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.ui.personinfo.OrderCenterActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 找房令：区域等筛选
 * </pre>
 */
public class HelpFindHouseOtherView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private EditText mPriceMinEt, mPriceMaxEt, mCodeEt, mRemark, mPhoneEt;
    private TextView mGetCodeTv, mUnitTv, mCommitTv;
    private LinearLayout mContractLl;
    private CountHandler mCounthandler;
    /**
     * Seconds left in the SMS resend countdown; the runnable counts it down and sets it back to 60
     * once it reaches zero.
     */
    private int mCountNum = 60;
    private HelpFindHouseChooseAreaAdapter mGridAdapter;
    /**
     * One request object, created once in init and shared by every setter, listener and addDemand,
     * so its values carry over from one submission to the next.
     */
    private HelpFindHouseAddDemandInput mInput;
    private DoubleSlideSeekBarView2 mAreaSeekBar, mPriceSeekBar;
    private HelpFindHouseFilterDataItem mDataItem;
    /**
     * While true, typing in the price boxes does not reset the price seek bar; it stays true until
     * the price bar is first dragged, and setData sets it back to true.
     */
    private boolean mInit = true;
    private Context mContext;
    private FourOptionsPickerView mVisitTimePickerView;
    private List<PickerItem> mBeginTime;
    private List<PickerItem> mEndTime;
    private TextView mVisitTv;
    /**
     * A non-empty value blocks addDemand and is shown as its toast; only the visit-time picker
     * sets or clears it.
     */
    private String mSubmitTips;
    private String mTaFrom;
    private TextView mAreaTitleTv, mPriceTitleTv, mContractTitleTv, mSepcialTitleTv, mVisitTitleTv;

    public HelpFindHouseOtherView(Context context) {
        this(context, null);
    }

    public HelpFindHouseOtherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once for each instance however the view
     * is created.
     */
    public HelpFindHouseOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The layout must be inflated before any findViewById below, because those lookups search
        // the inflated children.
        inflate(mContext, R.layout.view_help_find_house_other, this);
        mRecyclerView = findViewById(R.id.rv_filter_area);
        mPriceMinEt = findViewById(R.id.et_expet_price_min);
        mPriceMaxEt = findViewById(R.id.et_expet_price_max);
        mGetCodeTv = findViewById(R.id.tv_get_code);
        mGetCodeTv.setOnClickListener(this);
        mCodeEt = findViewById(R.id.et_code);
        mRemark = findViewById(R.id.et_other_request);
        mUnitTv = findViewById(R.id.tv_unit);
        mContractLl = findViewById(R.id.ll_contract);
        // The phone and code section is shown only when there is no session id, the same condition
        // under which addDemand requires a phone number and a code.
        mContractLl.setVisibility(TextUtils.isEmpty(AppConfig.getSessionId()) ? VISIBLE : GONE);
        mCommitTv = findViewById(R.id.tv_commit);
        mCommitTv.setOnClickListener(this);
        mPhoneEt = findViewById(R.id.et_phone_num);
        // A four-column grid with vertical scrolling turned off, so the area items are laid out in
        // full rather than scrolling inside the grid.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 4);
        manager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(manager);
        mGridAdapter = new HelpFindHouseChooseAreaAdapter(mContext);
        mGridAdapter.setClickListener(mAdapterListener);
        mRecyclerView.setAdapter(mGridAdapter);
        mAreaSeekBar = findViewById(R.id.seekbar_area);
        mPriceSeekBar = findViewById(R.id.seekbar_price);
        mAreaSeekBar.setOnRangeListener(mAreaListener);
        mPriceSeekBar.setOnRangeListener(mPriceListener);
        mPriceMinEt.addTextChangedListener(textWatcher);
        mPriceMaxEt.addTextChangedListener(textWatcher);
        // The handler is only used to post the countdown runnable with a delay; its handle method
        // does nothing.
        mCounthandler = new CountHandler(this);
        mInput = new HelpFindHouseAddDemandInput();
        mAreaTitleTv = (TextView) findViewById(R.id.other_area_title);
        mPriceTitleTv = (TextView) findViewById(R.id.other_price_title);
        mContractTitleTv = (TextView) findViewById(R.id.other_contact_title);
        mSepcialTitleTv = (TextView) findViewById(R.id.other_special_title);
        mVisitTitleTv = (TextView) findViewById(R.id.return_visit_time);
        mVisitTv = (TextView) findViewById(R.id.et_return_visit_time);
        mVisitTv.setOnClickListener(this);
        // While a finger is down on the remark box, the parent is asked not to intercept, so the
        // box can scroll its own text; the request is released on ACTION_UP, and returning false
        // leaves normal EditText handling in place.
        mRemark.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Only stored in mInput; it is sent when addDemand posts.
     */
    public void setRentType(int rentType){
        mInput.rentType = rentType;
    }

    public void setHuXing(int shi,int ting,int wei){
        mInput.room = shi;
        mInput.ting = ting;
        mInput.wei = wei;
    }

    /**
     * The picker is built from these lists on the first tap of the visit-time field, so they must
     * be set before that tap.
     */
    public void setVisitTimeData(List<PickerItem> beginTime, List<PickerItem> endTime) {
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
    }

    /**
     * A null dataItem is stored and the method returns before touching any view, which leaves the
     * previous grid, bars and unit text in place.
     */
    public void setData(int houseType, int recordId, HelpFindHouseFilterDataItem dataItem) {
        mDataItem = dataItem;
        if (dataItem == null) return;
        // The HOUSE type hides the whole area section (title, grid and seek bar); every other type
        // shows it.
        if (houseType == StringConstant.HouseType.HOUSE) {
            mAreaTitleTv.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            mAreaSeekBar.setVisibility(GONE);
        } else {
            mAreaTitleTv.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(VISIBLE);
            mAreaSeekBar.setVisibility(VISIBLE);
        }
        // Sets mInit back to true, so edits to the price boxes leave the price seek bar alone
        // until it is dragged again.
        mInit = true;
        mUnitTv.setText(dataItem.unitType);
        mInput.houseType = houseType;
        mInput.type = recordId;
        mGridAdapter.setData(mDataItem.areaList);
        mAreaSeekBar.setDefaultValue(0.0f, 0.8f).setData(mDataItem.areaSeg, mDataItem.areaPer);
        mPriceSeekBar.setUnit(dataItem.unitType).setDefaultValue(0.0f, 0.8f).setData(mDataItem.priceSeg, mDataItem.pricePer);
        // With no area items, mianji keeps its previous value; otherwise the id of the first item
        // marked isSelect is copied into it.
        if (LibListUtils.isListNullorEmpty(mDataItem.areaList)) return;
        for (GridItem item : mDataItem.areaList) {
            if (item != null && item.isSelect) {
                mInput.mianji = item.id;
                break;
            }
        }
    }

    public void setTaString(String taString) {
        this.mTaFrom = taString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_return_visit_time:
                // Hides the keyboard so it does not cover the picker.
                SystemUtils.hideSoftInput(mCodeEt);
                if (mVisitTimePickerView == null) {
                    // The picker is built on the first tap; if the time lists are not usable
                    // nothing is shown, and the next tap tries again.
                    if (!initVisitTimePickerView()) return;
                }
                mVisitTimePickerView.show();
                break;
            case R.id.tv_commit:
                addDemand();
                break;
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the tracking event is logged before any check, then come the picker tip,
     * the phone and code (only when logged out), the listener veto, the price boxes and finally
     * the post.
     */
    public void addDemand() {
        Map<String, String> taMap = TaClickUtils.getClearTaMap();
        taMap.put("来源页面", mTaFrom);
        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a1), "复杂找房令页面提交点击", taMap);
        if (!TextUtils.isEmpty(mSubmitTips)) {
            LibToast.showToast(mContext, mSubmitTips);
            return;
        }
        // Phone and code are checked and copied only when there is no session id; a logged-in user
        // submits without them.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            String phoneNum = mPhoneEt.getText().toString().trim();
            String code = mCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
                return;
            }
            // The length must equal PHONE_LENGTH exactly; both a shorter and a longer number fail.
            if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_verify_code));
                return;
            }
            mInput.mobile = phoneNum;
            mInput.verCode = code;
        }
        // The listener runs before the price boxes and the remark are copied, so the input it sees
        // still holds the prices from the seek bar or from an earlier submit.
        if(mListener != null){
            if(!mListener.onSubmit(mInput)) return;
        }
        String minPrice = mPriceMinEt.getText().toString().trim();
        String maxPrice = mPriceMaxEt.getText().toString().trim();
        // The boxes override the price only when both are filled; with one empty, priceMin and
        // priceMax keep the values last set by the seek bar. For example, min 3000 and max 2000
        // gives 3000 > 2000, so a toast is shown and nothing is posted.
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            float priceMin = LibNumberUtils.toFloat(minPrice);
            float priceMax = LibNumberUtils.toFloat(maxPrice);
            if (priceMin > priceMax) {
                LibToast.showToast(mContext, "最低价格不能大于最高价格");
                return;
            }
            mInput.priceMax = priceMax;
            mInput.priceMin = priceMin;
        }
        // The remark is always overwritten, even with an empty string.
        mInput.remark = mRemark.getText().toString().trim();
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().HELP_FIND_HOUSE_ADD_DEMAND, mInput, new IHttpCallBack<HelpFindHouseAddDemandResponse>() {
            @Override
            public void onSuccess(HelpFindHouseAddDemandResponse data) {
                // A null reply is ignored; a non-empty msg is shown whether or not success is set.
                if (data == null) return;
                if (!TextUtils.isEmpty(data.msg)){
                    LibToast.showToast(mContext,data.msg);
                }
                if(data.success){
                    HelpFindHouseAddDemandSuccess dialog = new HelpFindHouseAddDemandSuccess(mContext);
                    // For industrial and business types the dialog's second text is hidden and its
                    // click only finishes the Activity; for other types a logged-in user is first
                    // sent to OrderCenterActivity.
                    final boolean isIndustral = mInput.houseType == StringConstant.HouseType.INDUSTRIAL || mInput.houseType == StringConstant.HouseType.BUSINESS;
                    dialog.setSecondTvVisible(!isIndustral);
                    dialog.setDialogData(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if(isIndustral){
                                ((Activity)mContext).finish();
                                return;
                            }
                            if (!TextUtils.isEmpty(LibAppConfig.getSessionId())) {
                                Intent intent = new Intent(mContext, OrderCenterActivity.class);
                                mContext.startActivity(intent);
                            }
                            ((Activity)mContext).finish();

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFailed(String info) {
                // An empty failure message shows nothing.
                if (!TextUtils.isEmpty(info)) {
                    LibToast.showToast(mContext, info);
                }
            }
        });
    }

    /**
     * Returns false without building anything when LibListUtils reports either time list as null
     * or empty; on true, mVisitTimePickerView is ready to show.
     */
    private boolean initVisitTimePickerView() {
        if (LibListUtils.isListNullorEmpty(mBeginTime, mEndTime)) return false;
        int color = mContext.getResources().getColor(R.color.color_FF7500);
        mVisitTimePickerView = new FourOptionsPickerBuilder(mContext, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int f, int s, int t, int c, View v) {
                PickerItem beginTime = mBeginTime.get(f);
                PickerItem endTime = mEndTime.get(s);
                mVisitTv.setText("我们将在" + beginTime.name + "-" + endTime.name + "之间联系您。");
                mInput.beginTime = beginTime.id;
                mInput.endTime = endTime.id;
                // Compares ids, not names. Begin id 5 and end id 3 stores the tip and shows it,
                // and addDemand then refuses until a later pick gives begin id <= end id, which
                // empties the tip. The ids are written into mInput either way.
                if (beginTime.id > endTime.id) {
                    mSubmitTips = "回访开始时间不能小于结束时间";
                    LibToast.showToast(mContext, mSubmitTips);
                } else {
                    mSubmitTips = "";
                }
            }
        }).setTextColorCenter(color)
                .setSubmitColor(color)
                .setCancelColor(mContext.getResources().getColor(R.color.color_4a4a4a))
                .setWheelTitle("开始时间", "结束时间", "", "")
                .setWheelTitleColor(color)
                .build();
        // The third and fourth wheels get null, which leaves a two-wheel picker.
        mVisitTimePickerView.setNPicker(mBeginTime, mEndTime, null, null);
        mVisitTimePickerView.setSelectOptions(0);
        return true;
    }

    private void sendSmsCode() {
        String mobile = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (mobile.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
            return;
        }

        // The button is disabled and the countdown started before the request is sent; a failed
        // request only shows a toast, and the countdown keeps running.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = mobile;
        input.type = SendSmsInput.FIND_HOUSE;
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().GET_SMS_CODE, input, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String info) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Each tick lowers the count and posts itself again one second later. Starting from 60, the
     * first tick shows 59, the sixtieth shows 0, and the sixty-first sets the count back to 60 and
     * enables the button, about 61 seconds in all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(mContext.getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(mContext.getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };

    /**
     * A disabled button means a countdown was running when the view was detached. Any pending tick
     * is removed first so only one chain runs, and counting resumes from mCountNum, leaving out
     * the time spent detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mGetCodeTv.isEnabled()) {
            mCounthandler.removeCallbacks(runnable);
            mCounthandler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the tick stops the countdown while the view is detached; mCountNum keeps its
        // value for onAttachedToWindow.
        mCounthandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * Dragging the area bar clears the grid choice and sets mianji to 0, so the area is sent only
     * as a range cut down to whole numbers, e.g. 35.7 becomes 35.
     */
    private DoubleSlideSeekBarView2.onRangeListener mAreaListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float progressLeft, float progressRight) {
            mGridAdapter.reset();
            mInput.acreageMin = (int) progressLeft;
            mInput.acreageMax = (int) progressRight;
            mInput.mianji = 0;
        }
    };

    /**
     * The seek bar values are stored as floats; if either price box holds text, both boxes are
     * emptied so they cannot override the bar at submit.
     */
    private DoubleSlideSeekBarView2.onRangeListener mPriceListener = new DoubleSlideSeekBarView2.onRangeListener() {
        @Override
        public void onRange(float progressLeft, float progressRight) {
            mInput.priceMin = progressLeft;
            mInput.priceMax = progressRight;
            if (!TextUtils.isEmpty(mPriceMinEt.getText().toString().trim())
                    || !TextUtils.isEmpty(mPriceMaxEt.getText().toString().trim())) {
                mInit = true;
                mPriceMinEt.setText("");
                mPriceMaxEt.setText("");
            }
            // mInit is cleared only after the boxes are emptied above, so the clearing done on any
            // drag does not reach the watcher's reset.
            mInit = false;
        }
    };

    /**
     * Tapping a grid item resets the area bar and stores the item id; acreageMin and acreageMax
     * keep whatever the last drag set.
     */
    private HelpFindHouseChooseAreaAdapter.OnClickListener mAdapterListener = new HelpFindHouseChooseAreaAdapter.OnClickListener() {
        @Override
        public void onItemClick(GridItem item) {
            mAreaSeekBar.reset();
            mInput.mianji = item.id;
        }
    };

    /**
     * An MHandler subclass whose handle does nothing; it only carries the countdown runnable's
     * delayed posts.
     */
    private static class CountHandler extends MHandler<HelpFindHouseOtherView> {
        public CountHandler(HelpFindHouseOtherView reference) {
            super(reference);
        }

        @Override
        public void handle(HelpFindHouseOtherView reference, Message msg) {
        }
    }

    /**
     * Only afterTextChanged acts: once mInit is false, any change to either price box resets the
     * price seek bar, so the boxes and the bar do not both set the price.
     */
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
            mPriceSeekBar.reset();
        }
    };

    /**
     * Theme 1 selects the color_FF7500 and classify_top_left resources; any other value selects
     * the 4A90E2 and _blue ones. It returns this so calls can be chained.
     */
    public HelpFindHouseOtherView switchTheme(int theme) {
        Resources resources = mContext.getResources();
        if (theme == 1) {
            mAreaTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mPriceTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mContractTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mSepcialTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mVisitTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left), null, null, null);
            mCommitTv.setBackground(resources.getDrawable(R.drawable.drawable_detail_cutprice_back));
            mCodeEt.setTextColor(resources.getColor(R.color.color_FF7500));
            mGetCodeTv.setTextColor(resources.getColor(R.color.color_FF7500));
            mAreaSeekBar.setInColor(resources.getColor(R.color.color_FF7500)).setImageSlide(R.drawable.seekbar_slide_image);
            mPriceSeekBar.setInColor(resources.getColor(R.color.color_FF7500)).setImageSlide(R.drawable.seekbar_slide_image);
            mGridAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background);
        } else {
            mAreaTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mPriceTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mContractTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mSepcialTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mVisitTitleTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.classify_top_left_blue), null, null, null);
            mCommitTv.setBackground(resources.getDrawable(R.drawable.drawable_radius5_solid_4a90e2));
            mCodeEt.setTextColor(resources.getColor(R.color.color_4A90E2));
            mGetCodeTv.setTextColor(resources.getColor(R.color.color_4A90E2));
            mAreaSeekBar.setInColor(resources.getColor(R.color.color_4A90E2)).setImageSlide(R.drawable.seekbar_slide_image_blue);
            mPriceSeekBar.setInColor(resources.getColor(R.color.color_4A90E2)).setImageSlide(R.drawable.seekbar_slide_image_blue);
            mGridAdapter.setBackGroundDrawable(R.drawable.drawable_filter_text_background_4a90e2);
        }
        return this;
    }

    /**
     * Returning false from onSubmit cancels the post; addDemand has already shown any validation
     * toasts by then.
     */
    public interface OnFindHouseOhterListener{
        boolean onSubmit(HelpFindHouseAddDemandInput input);
    }

    private OnFindHouseOhterListener mListener;

    /**
     * With no listener set, nothing can veto, and addDemand posts once its own checks pass.
     */
    public void setFindHouseOhterListener(OnFindHouseOhterListener listener){
        this.mListener = listener;
    }

}
