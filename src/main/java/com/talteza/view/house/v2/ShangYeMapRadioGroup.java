/*
 * Bottom bar of four radio buttons on the commercial map search. setLatLng builds the shared
 * request input; until it has been called, taps send nothing. A tap records an icon id and sends a
 * GET for nearby points of one type (1 subway, 2 house, 3 office, 4 shop). A non-null answer goes
 * to the listener with the icon id of the tap that started it. Failed requests are ignored.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.input.HouseAroundInput;
import com.talteza.entity.response.HouseAroundItem;
import com.talteza.entity.response.HouseAroundResponse;
import com.talteza.ui.R;

import java.util.List;

/**
 * @功能： 商业地图搜索 - 底部按钮
 */

public class ShangYeMapRadioGroup extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private RadioButton mShopRb, mSubWayRb, mHouseRb, mOfficeRb;
    /**
     * Null until setLatLng runs; every tap reuses this object and overwrites its type.
     */
    private HouseAroundInput mRequestInput;
    private OnBottomRadioButtonClickListener mClickListener;

    /**
     * These ids are passed back to the listener as the map icon for the results; the shop button
     * passes DRAWABLE_SCHOOL.
     */
    private static final int DRAWABLE_SCHOOL = R.drawable.xuexiao;
    private static final int DRAWABLE_SUBWAY = R.drawable.ditie2;
    private static final int DRAWABLE_HOUSE = R.drawable.zhuzhai_maphouse2;
    private static final int DRAWABLE_OFFICE = R.drawable.bangong2;

    /**
     * Icon id of the most recent tap, read by PoiSearch when a request starts.
     */
    private int resourceId;

    public ShangYeMapRadioGroup(Context context) {
        this(context, null);
    }

    public ShangYeMapRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShangYeMapRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_shangye_map_radiogroup, this);
        mShopRb = (RadioButton)findViewById(R.id.rb_shop);
        mSubWayRb = (RadioButton)findViewById(R.id.rb_subway);
        mHouseRb = (RadioButton)findViewById(R.id.rb_house);
        mOfficeRb = (RadioButton)findViewById(R.id.rb_office);
        // This runs before the listeners are attached and replaces each button's left drawable
        // with a sized one.
        changeImageSize();
        mShopRb.setOnClickListener(this);
        mSubWayRb.setOnClickListener(this);
        mHouseRb.setOnClickListener(this);
        mOfficeRb.setOnClickListener(this);
    }

    /**
     * Each call replaces the input with a new object holding the coordinates as strings, for
     * example 39.9 becomes "39.9". Page number 3 is fixed.
     */
    public void setLatLng(double lat, double lng) {
        mRequestInput = new HouseAroundInput();
        mRequestInput.lat = String.valueOf(lat);
        mRequestInput.lng = String.valueOf(lng);
        mRequestInput.pageNum = 3;
    }

    /**
     * resourceId is assigned before the request starts. The request captures it, so the callback
     * receives the id of the tap that started that request.
     */
    @Override public void onClick(View v) {
        // The switch has no default, so a click from any other view does nothing.
        switch (v.getId()) {
            // 办公
            case R.id.rb_office:
                resourceId = DRAWABLE_OFFICE;
                PoiSearch(3);
                break;
            // 底商
            case R.id.rb_shop:
                resourceId = DRAWABLE_SCHOOL;
                PoiSearch(4);
                break;
            // 地铁
            case R.id.rb_subway:
                resourceId = DRAWABLE_SUBWAY;
                PoiSearch(1);
                break;
            // 住宅
            case R.id.rb_house:
                resourceId = DRAWABLE_HOUSE;
                PoiSearch(2);
                break;
        }
    }

    /**
     * 请求接口，获取当前所选房源的周边地标信息
     *
     * @param type 1地铁，2住宅，3办公，4底商
     */
    private void PoiSearch(final int type) {
        // Without coordinates a tap is dropped silently: no request and no callback.
        if (mRequestInput == null) return;
        mRequestInput.type = type;
        final int iconId = resourceId;
        LibHttp.getInstance()
            .get(mContext, UrlConstant.getInstance().SHOP_HOUSE_AROUNE_INFO, mRequestInput,
                new IHttpCallBack<HouseAroundResponse>() {
                    @Override public void onSuccess(HouseAroundResponse houseAroundResponse) {
                        // A null response is dropped without calling the listener; its list is
                        // passed on unchecked, even if null or empty.
                        if (houseAroundResponse == null) return;
                        if (mClickListener != null) {
                            mClickListener
                                .onSearchResultDirect(houseAroundResponse.list, iconId);
                        }
                    }

                    // On failure the listener is not called, so the map keeps whatever it showed
                    // before.
                    @Override public void onFailed(String msg) {

                    }
                });
    }

    /**
     * 修改图片大小
     */
    private void changeImageSize() {
        Drawable schoolDrawable =
            getResources().getDrawable(R.drawable.drawable_shangye_map_bottom_school_selector);
        // setCompoundDrawables draws with the bounds already on the drawable, so setBounds must
        // come first. 65 is in raw pixels, so the icon's real size depends on screen density.
        schoolDrawable.setBounds(0, 0, 65, 65);
        mShopRb.setCompoundDrawables(schoolDrawable, null, null, null);

        Drawable subWayDrawable =
            getResources().getDrawable(R.drawable.drawable_shangye_map_bottom_subway_selector);
        subWayDrawable.setBounds(0, 0, 65, 65);
        mSubWayRb.setCompoundDrawables(subWayDrawable, null, null, null);

        Drawable houseDrawable =
            getResources().getDrawable(R.drawable.drawable_shangye_map_bottom_house_selector);
        houseDrawable.setBounds(0, 0, 65, 65);
        mHouseRb.setCompoundDrawables(houseDrawable, null, null, null);

        Drawable officeDrawable =
            getResources().getDrawable(R.drawable.drawable_shangye_map_bottom_office_selector);
        officeDrawable.setBounds(0, 0, 65, 65);
        mOfficeRb.setCompoundDrawables(officeDrawable, null, null, null);
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops delivery of results.
     */
    public void setOnBottomRadioButtonClickListener(OnBottomRadioButtonClickListener listener) {
        mClickListener = listener;
    }

    /** 周边地图搜索按钮点击监听 */
    public interface OnBottomRadioButtonClickListener {
        /**
         * Receives the nearby points found and the drawable id to draw them with.
         */
        void onSearchResultDirect(List<HouseAroundItem> poiAddrInfoList, int resourceId);
    }
}
