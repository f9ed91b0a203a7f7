/*
 * Builds the form header for publishing a house. It inflates a layout, holds the form fields, and
 * lets the user pick a house type and a city area from two bottom popups. getData starts three
 * independent requests: two fill the popups with choices and one prefills the name and phone
 * fields. The popup item listeners store the picked house type and area. setInputData needs both
 * of those, checks the text fields, and only then copies everything into a PulishHouseInput.
 */
package com.talteza.view.homepage.publishheader;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.input.GetHouseTypeInput;
import com.talteza.entity.input.PulishHouseInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.CityAreaItem;
import com.talteza.entity.response.CityResponse;
import com.talteza.entity.response.GetHouseTypeItem;
import com.talteza.entity.response.GetHouseTypeResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.popupwindow.bottom.PublicHouseTypePopup;
import com.talteza.view.popupwindow.bottom.PublishHouseCityPopup;

public class PublicHouseHeader extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until the user picks an item in the house-type popup. setInputData refuses to
     * continue while it is null, and its value becomes input.houseType.
     */
    private GetHouseTypeItem mSelectedHouseType;//选中的类型

    private Context mContext;
    private TextView mTextNumTv;
    private TextView mHouseTypeTv;
    private RelativeLayout mHouseType;
    private RelativeLayout mHouseDescRl;
    private TextView mAreaTv;

    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mEstateEt;

    private EditText mAddressEt;
    private EditText mPriceEt;
    private EditText mRemarkEt;
    private ImageView mShowDescIv;

    /**
     * Area chosen in the city popup. It supplies input.city from pId, input.area from areaId and
     * input.areaName from name, so it must be non-null before submitting.
     */
    private CityAreaItem mAreaItem;

    private PublishHouseCityPopup mCityPop;
    private PublicHouseTypePopup mHouseTypePop;

    private PublicHouseTypePopup.OnClickItemListener mHouseTypeListener = new PublicHouseTypePopup.OnClickItemListener() {
        @Override
        public void onClickItem(GetHouseTypeItem houseType) {
            // A null pick is ignored, so the previous selection and its label stay as they were.
            if (null == houseType) {
                return;
            }
            mSelectedHouseType = houseType;
            mHouseTypeTv.setText(houseType.title);
        }
    };

    private PublishHouseCityPopup.OnClickItemListener mChooseCityListener = new PublishHouseCityPopup.OnClickItemListener() {
        @Override
        public void onClickItem(CityAreaItem areaItem) {
            // As with the house type, a null area leaves the earlier choice in place.
            if (null == areaItem) {
                return;
            }
            mAreaItem = areaItem;
            mAreaTv.setText(areaItem.name);
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the raw, untrimmed remark text, so "  ab" shows 4. setInputData stores the
            // trimmed remark. The length is turned into a string with + "" to fill the format
            // argument.
            mTextNumTv.setText(mContext.getString(R.string.str_letter_300num, s.toString().length() + ""));
        }
    };

    public PublicHouseHeader(Context context) {
        super(context);
        init();
    }

    public PublicHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mContext = getContext();
        // The layout is inflated with this as the parent, so the returned view is this header
        // itself. findViewById on either one therefore finds the same children.
        View view = inflate(getContext(), R.layout.view_publis_house_header, this);
        mHouseTypeTv = (TextView) findViewById(R.id.tv_house_type);
        mHouseType = (RelativeLayout) view.findViewById(R.id.rl_house_type);
        mHouseDescRl = (RelativeLayout) findViewById(R.id.rl_desc);
        mAreaTv = (TextView) findViewById(R.id.area);
        mNameEt = (EditText) findViewById(R.id.et_your_name);
        mPhoneEt = (EditText) findViewById(R.id.et_phone_num);

        mEstateEt = (EditText) findViewById(R.id.et_house_name);
        mAddressEt = (EditText) findViewById(R.id.et_detail_address);
        mPriceEt = (EditText) findViewById(R.id.et_expect_detail);
        mRemarkEt = (EditText) findViewById(R.id.et_house_desc);

        mShowDescIv = (ImageView) findViewById(R.id.iv_show_desc);
        mTextNumTv = (TextView) findViewById(R.id.tv_text_num);
        // The counter watcher is attached only to the remark field.
        mRemarkEt.addTextChangedListener(mTextWatcher);
        mShowDescIv.setOnClickListener(this);
        mAreaTv.setOnClickListener(this);
        mHouseType.setOnClickListener(this);
        // Both popups are created once and reused. Their listeners are set here, before getData
        // can deliver any list data to them.
        mHouseTypePop = new PublicHouseTypePopup(mContext);
        mCityPop = new PublishHouseCityPopup(mContext);
        mHouseTypePop.setOnclickListener(mHouseTypeListener);
        mCityPop.setOnclickListener(mChooseCityListener);
        // Sets the starting count explicitly, because the watcher runs only after the text
        // changes.
        mTextNumTv.setText(mContext.getString(R.string.str_letter_300num, "0"));

    }

    /**
     * The three requests run asynchronously, and their callbacks may arrive in any order. Until
     * this is called, the popups have no data to show.
     */
    public void getData() {
        getHouseType();
        getCityList();
        getUserInfo();
    }

    /**
     * 把用户填写的数据保存到实体类
     */
    public boolean setInputData(PulishHouseInput input) {
        // Checks run in this order: house type, area, estate name, address, price, name, phone,
        // then phone length. The first failure shows a toast and returns false before input is
        // touched. The remark is optional and may be empty.
        if (null == input) {
            return false;
        }
        // Every value is trimmed, so text made only of spaces counts as empty in the checks below.
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();

        String buildingName = mEstateEt.getText().toString().trim();

        String detailAddress = mAddressEt.getText().toString().trim();
        String showPrice = mPriceEt.getText().toString().trim();
        String content = mRemarkEt.getText().toString().trim();

        if (null == mSelectedHouseType) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_choose_house_type));
            return false;
        }

        if (null == mAreaItem) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_choose_city_area));
            return false;
        }


        if (TextUtils.isEmpty(buildingName)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_enter_estate_name));
            return false;
        }

        if (TextUtils.isEmpty(detailAddress)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_enter_address_detail));
            return false;
        }

        if (TextUtils.isEmpty(showPrice)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_enter_expect_price));
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_enter_your_name));
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_enter_phone_num));
            return false;
        }

        //上面都校验后在校验手机号码长度
        if (phone.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
            return false;
        }

        // Fields are written only after every check above has passed.
        input.name = name;
        input.mobile = phone;
        input.price = showPrice;
        input.address = detailAddress;
        input.buildName = buildingName;
        input.houseType = mSelectedHouseType.value;
        input.city = mAreaItem.pId;
        input.area = mAreaItem.areaId;
        input.areaName = mAreaItem.name;
        input.remark = content;
        return true;
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_desc: {
                // Toggles the description section between shown and gone. The plus or minus icon
                // is swapped to match the new state.
                if (mHouseDescRl.getVisibility() == VISIBLE) {
                    mHouseDescRl.setVisibility(GONE);
                    mShowDescIv.setImageDrawable(getResources().getDrawable(R.drawable.jia_blue));
                } else {
                    mHouseDescRl.setVisibility(VISIBLE);
                    mShowDescIv.setImageDrawable(getResources().getDrawable(R.drawable.jian_blue));
                }
                break;
            }
            case R.id.rl_house_type: {
                // Both popups are anchored to this header.
                mHouseTypePop.show(this);
                break;
            }
            case R.id.area: {
                mCityPop.show(this);
                break;
            }
            default:
                break;


        }
    }

    /**
     * 获取类型
     */
    private void getHouseType() {
        GetHouseTypeInput input = new GetHouseTypeInput();
        input.isFang = 1;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_HOUSE_TYPE, input, new IHttpCallBack<GetHouseTypeResponse>() {
            @Override
            public void onSuccess(GetHouseTypeResponse response) {
                if (null == response) {
                    return;
                }
                // The response list goes straight into the popup. A null response leaves the
                // popup's current data unchanged.
                mHouseTypePop.setData(response.list);
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    /**
     * 获取城市
     */
    private void getCityList() {
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_CITY_LIST, null, new IHttpCallBack<CityResponse>() {
            @Override
            public void onSuccess(CityResponse response) {
                if (null == response) {
                    return;
                }
                // Only the children of the first city in the response are offered. An empty list,
                // or a null first entry, leaves the popup as it was.
                if (!LibListUtils.isListNullorEmpty(response.city) && null != response.city.get(0)) {
                    mCityPop.setData(response.city.get(0).child);
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        // The request carries the stored session id so the server returns the current user's
        // profile.
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (null == response) {
                    return;
                }
                // Nickname wins over username. Text arriving here only fills a field the user has
                // left empty.
                if (TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(response.nickname)) {
                    mNameEt.setText(response.nickname);
                } else if (TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(response.username)) {
                    mNameEt.setText(response.username);
                }
                // The phone field is prefilled the same way, and only while the user has not typed
                // anything into it.
                if (TextUtils.isEmpty(mPhoneEt.getText()) && !TextUtils.isEmpty(response.mobile)) {
                    mPhoneEt.setText(response.mobile);
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

}
