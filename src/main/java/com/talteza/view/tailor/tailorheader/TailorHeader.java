/*
 * A form header that collects a phone number, a free-text note and four popup choices, then packs
 * them into a TailorFindHouseInput for the caller. init inflates the layout, links each clickable
 * row to its own TailorFindHousePopup and starts two requests. The first request fills the four
 * popups and preselects the first area and first hang entries. The second prefills the phone field
 * from the user's profile. Each popup's listener writes the chosen TailorFilterItem into a
 * matching field, and validateData reads those fields, so a choice only counts once its listener
 * has run.
 */
package com.talteza.view.tailor.tailorheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.input.TailorFindHouseInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.TailorFilterItem;
import com.talteza.entity.response.TailorFilterResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.popupwindow.bottom.TailorFindHousePopup;

import java.util.List;

public class TailorHeader extends RelativeLayout implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mInfoEt;
    private TextView mHangTv;
    private TextView mAreaTv;
    private TextView mTypeTv;
    private TextView mDemandTv;
    private RelativeLayout mDemandRl;
    private RelativeLayout mHangRl;

    private TailorFindHousePopup mHangPopUpWindow;
    private TailorFindHousePopup mAreaPopUpWindow;
    private TailorFindHousePopup mHouseTypePopUpWindow;
    private TailorFindHousePopup mDemandTypePopUpWindow;

    /**
     * The four current selections. Each is null until chosen; area and hang can also be set when
     * the filter request preselects its first item. validateData reads all four.
     */
    private TailorFilterItem mHangItem;
    private TailorFilterItem mAreaItem;
    private TailorFilterItem mTypeItem;
    private TailorFilterItem mDemandItem;

    /**
     * Every popup listener ignores a null item, so the previous choice and its label stay as they
     * were.
     */
    private TailorFindHousePopup.OnClickItemListener mHangPopUpClickListener = new TailorFindHousePopup.OnClickItemListener() {
        @Override
        public void onClickItem(TailorFilterItem item) {
            if (item == null) {
                return;
            }
            mHangItem = item;
            mHangTv.setText(item.name);
        }
    };

    private TailorFindHousePopup.OnClickItemListener mAreaPopUpClickListener = new TailorFindHousePopup.OnClickItemListener() {
        @Override
        public void onClickItem(TailorFilterItem item) {
            if (item == null) {
                return;
            }
            mAreaItem = item;
            mAreaTv.setText(item.name);
        }
    };

    private TailorFindHousePopup.OnClickItemListener mHouseTypePopUpClickListener = new TailorFindHousePopup.OnClickItemListener() {
        @Override
        public void onClickItem(TailorFilterItem item) {
            if (item == null) {
                return;
            }
            mTypeItem = item;
            // The demand row is shown only for HOUSE. A demand picked earlier stays in
            // mDemandItem, but validateData ignores it for other types.
            mDemandRl.setVisibility(mTypeItem.id == StringConstant.HouseType.HOUSE ? VISIBLE : GONE);
            // The type label gets its highlight color only here, because getPopUpInfo preselects
            // no house type.
            mTypeTv.setTextColor(getResources().getColor(R.color.color_FF7500));
            mTypeTv.setText(item.name);
        }
    };

    private TailorFindHousePopup.OnClickItemListener mDemandTypePopUpClickListener = new TailorFindHousePopup.OnClickItemListener() {
        @Override
        public void onClickItem(TailorFilterItem item) {
            if (item == null) {
                return;
            }
            mDemandItem = item;
            mDemandTv.setTextColor(getResources().getColor(R.color.color_FF7500));
            mDemandTv.setText(item.name);
        }
    };

    /**
     * Created lazily by validateData and then reused, so each successful call overwrites and
     * returns the same object.
     */
    private TailorFindHouseInput mRequestInput;

    public TailorHeader(Context context) {
        super(context);
        // Each constructor runs init, so the header is wired the same way whether it is built in
        // code or inflated from XML.
        init();
    }

    public TailorHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TailorHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children, which the findViewById
        // lookups below need.
        inflate(getContext(), R.layout.view_tailor_header, this);

        mPhoneEt = findViewById(R.id.et_phone);
        mHangTv = findViewById(R.id.tv_hang);
        mAreaTv = findViewById(R.id.tv_area);
        mDemandTv = findViewById(R.id.tv_demand_type);
        mInfoEt = findViewById(R.id.et_info);
        mTypeTv = findViewById(R.id.tv_fang_type);

        mHangRl = findViewById(R.id.rl_hang);
        mHangRl.setOnClickListener(this);
        findViewById(R.id.rl_fang_type).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        mDemandRl = findViewById(R.id.rl_demand_type);
        mDemandRl.setOnClickListener(this);

        // The popups start without data; they get their lists only when the filter request
        // succeeds.
        mHangPopUpWindow = new TailorFindHousePopup(getContext());
        mAreaPopUpWindow = new TailorFindHousePopup(getContext());
        mHouseTypePopUpWindow = new TailorFindHousePopup(getContext());
        mDemandTypePopUpWindow = new TailorFindHousePopup(getContext());

        mHangPopUpWindow.setOnclickListener(mHangPopUpClickListener);
        mAreaPopUpWindow.setOnclickListener(mAreaPopUpClickListener);
        mHouseTypePopUpWindow.setOnclickListener(mHouseTypePopUpClickListener);
        mDemandTypePopUpWindow.setOnclickListener(mDemandTypePopUpClickListener);

        // Both requests are asynchronous. Their callbacks may arrive in either order, and they
        // touch separate fields and views.
        getPopUpInfo();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Each row first hides the keyboard through the phone field, then opens its own popup,
        // passing the phone field to show.
        switch (v.getId()) {
            case R.id.rl_area:
                SystemUtils.hideSoftInput(mPhoneEt);
                mAreaPopUpWindow.show(mPhoneEt);
                break;
            case R.id.rl_demand_type:
                SystemUtils.hideSoftInput(mPhoneEt);
                mDemandTypePopUpWindow.show(mPhoneEt);
                break;
            case R.id.rl_fang_type:
                SystemUtils.hideSoftInput(mPhoneEt);
                mHouseTypePopUpWindow.show(mPhoneEt);
                break;
            case R.id.rl_hang:
                SystemUtils.hideSoftInput(mPhoneEt);
                mHangPopUpWindow.show(mPhoneEt);
                break;
        }
    }

    private void getPopUpInfo() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().TAILOR_FILTER, null, new IHttpCallBack<TailorFilterResponse>() {
            @Override
            public void onSuccess(TailorFilterResponse response) {
                if (response == null) {
                    return;
                }
                // Preselecting the first area and hang items means validateData sends their ids
                // even if the user never opens those popups.
                List<TailorFilterItem> mianji = response.mianji;
                if (!LibListUtils.isListNullorEmpty(mianji)) {
                    TailorFilterItem item = mianji.get(0);
                    if (item != null) {
                        mAreaItem = item;
                        mAreaTv.setText(item.name);
                        mAreaTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                    }
                }
                List<TailorFilterItem> other = response.other;
                if (!LibListUtils.isListNullorEmpty(other)) {
                    TailorFilterItem item = other.get(0);
                    if (item != null) {
                        mHangItem = item;
                        mHangTv.setText(item.name);
                        mHangTv.setTextColor(getResources().getColor(R.color.color_FF7500));
                    }
                }

                // The raw lists go to setData and may be null or empty; the checks above guard
                // only the preselection.
                mHangPopUpWindow.setData(response.other);
                mAreaPopUpWindow.setData(response.mianji);
                mHouseTypePopUpWindow.setData(response.houseType);
                mDemandTypePopUpWindow.setData(response.typeList);
            }

            @Override
            public void onFailed(String message) {
                // On failure no popup gets data and no default is set, so area and hang fall back
                // to 0 in validateData.
                LibToast.showToast(getContext(), getContext().getString(R.string.str_request_later));
            }
        });
    }

    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }
                // The field is prefilled only when the profile has a non-empty mobile, so an empty
                // value never clears what the user typed.
                if (!TextUtils.isEmpty(response.mobile)) {
                    mPhoneEt.setText(response.mobile);
                }
            }

            // Failures are silent; the user simply types the number.
            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Returns the filled request, or null after a toast for the first failing check. The checks
     * run in this order: empty phone, wrong length, no house type, then (for HOUSE only) no demand
     * type. Example: " 123 " trims to "123" and fails unless PHONE_LENGTH is 3.
     */
    public TailorFindHouseInput validateData() {
        String phone = mPhoneEt.getText().toString().trim();
        String info = mInfoEt.getText().toString().trim();
        // Created before the checks run, so even a failing call leaves the object in place for the
        // next call.
        if (mRequestInput == null) {
            mRequestInput = new TailorFindHouseInput();
        }
        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(getContext(), getContext().getString(R.string.str_enter_phone_num));
            return null;
        }
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(getContext(), getContext().getString(R.string.str_phone_num_error));
            return null;
        }
        if (mTypeItem == null) {
            LibToast.showToast(getContext(), getContext().getString(R.string.str_choose_house_type));
            return null;
        }
        if (mTypeItem.id == StringConstant.HouseType.HOUSE) {
            if (mDemandItem == null) {
                LibToast.showToast(getContext(), getContext().getString(R.string.str_choose_demand_type));
                return null;
            }
            // type takes the demand id only on this branch, and its default otherwise.
            mRequestInput.type = mDemandItem.id;
        } else {
            mRequestInput.type = new TailorFindHouseInput().type;
        }

        mRequestInput.sessionId = AppConfig.getSessionId();
        mRequestInput.mobile = phone;
        mRequestInput.houseType = mTypeItem.id;
        mRequestInput.remark = info;
        // Area and hang are optional and become 0 when never selected, for example after a failed
        // filter request.
        mRequestInput.mianji = mAreaItem == null ? 0 : mAreaItem.id;
        mRequestInput.manage = mHangItem == null ? 0 : mHangItem.id;
        return mRequestInput;
    }

}
