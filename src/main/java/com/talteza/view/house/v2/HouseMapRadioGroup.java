/*
 * Inflates a bar of four radio buttons (shop, subway, house, office) and turns a tap on one into a
 * nearby-places request around the coordinates stored by setLatLng. The returned list and the
 * tapped category's drawable id go to the registered listener. setLatLng must run before any tap
 * has an effect, because PoiSearch drops the tap while no request input exists. Each tap writes
 * its type code into the one shared HouseAroundInput, so that object is reused rather than rebuilt
 * for every request. Results only go out once setOnBottomRadioButtonClickListener has set a
 * listener.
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

public class HouseMapRadioGroup extends RelativeLayout implements View.OnClickListener {

    /**
     * Drawable ids reported to the listener with each result, one per category button; they are
     * separate from the drawables that changeImageSize places on the buttons.
     */
    private static final int DRAWABLE_SHOP = R.drawable.shangchang;
    private static final int DRAWABLE_SUBWAY = R.drawable.ditie;
    private static final int DRAWABLE_HOUSE = R.drawable.zhuzhai_maphouse;
    private static final int DRAWABLE_OFFICE = R.drawable.bangong;

    private Context mContext;
    private RadioButton mShopRb;
    private RadioButton mSubWayRb;
    private RadioButton mHouseRb;
    private RadioButton mOfficeRb;

    private HouseAroundInput mRequestInput;
    private OnBottomRadioButtonClickListener mClickListener;
    /**
     * Drawable of the most recent tap; PoiSearch copies it before sending, so a later tap does not
     * change what an earlier request reports.
     */
    private int resourceId;

    public HouseMapRadioGroup(Context context) {
        this(context, null);
    }

    public HouseMapRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseMapRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The button lookups must come before changeImageSize and the listener wiring, since both use
     * the found buttons.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_house_map_radiogroup, this);
        mShopRb = findViewById(R.id.rb_shop);
        mSubWayRb = findViewById(R.id.rb_subway);
        mHouseRb = findViewById(R.id.rb_house);
        mOfficeRb = findViewById(R.id.rb_office);

        changeImageSize();
        mShopRb.setOnClickListener(this);
        mSubWayRb.setOnClickListener(this);
        mHouseRb.setOnClickListener(this);
        mOfficeRb.setOnClickListener(this);
    }

    /**
     * Builds a fresh request input on each call, so a type set by an earlier tap is dropped until
     * the next tap writes one; pageNum is fixed at 3, and coordinates travel as their
     * String.valueOf text, e.g. 31.2 becomes "31.2".
     */
    public void setLatLng(double lat, double lng) {
        mRequestInput = new HouseAroundInput();
        mRequestInput.lat = String.valueOf(lat);
        mRequestInput.lng = String.valueOf(lng);
        mRequestInput.pageNum = 3;
    }

    @Override
    public void onClick(View view) {
        // Type codes sent with the request: shop 0, subway 1, house 2, office 3. resourceId is
        // assigned before PoiSearch runs, and PoiSearch captures it for its own callback, so each
        // request reports the drawable of the click that sent it.
        switch (view.getId()) {
            case R.id.rb_shop:
                resourceId = DRAWABLE_SHOP;
                PoiSearch(0);
                break;
            case R.id.rb_subway:
                resourceId = DRAWABLE_SUBWAY;
                PoiSearch(1);
                break;
            case R.id.rb_house:
                resourceId = DRAWABLE_HOUSE;
                PoiSearch(2);
                break;
            case R.id.rb_office:
                resourceId = DRAWABLE_OFFICE;
                PoiSearch(3);
                break;
            default:
                break;
        }
    }

    private void PoiSearch(int type) {
        // Without coordinates there is no request: the tap is ignored and no callback fires.
        if (mRequestInput == null) {
            return;
        }

        mRequestInput.type = type;
        final int requestResourceId = resourceId;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().SHOP_HOUSE_AROUNE_INFO, mRequestInput, new IHttpCallBack<HouseAroundResponse>() {
            @Override
            public void onSuccess(HouseAroundResponse response) {
                // A null response is dropped; a non-null response whose list is null is still
                // passed on unchanged.
                if (response == null) {
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onSearchResultDirect(response.list, requestResourceId);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }


    /**
     * setCompoundDrawables draws each icon at exactly the bounds set here, 65 by 65 pixels
     * whatever the screen density, at the start side of its button; without setBounds the
     * drawables would have empty bounds.
     */
    private void changeImageSize() {
        Drawable shopDrawable = getResources().getDrawable(R.drawable.drawable_house_map_bottom_shop_selector);
        shopDrawable.setBounds(0, 0, 65, 65);
        mShopRb.setCompoundDrawables(shopDrawable, null, null, null);

        Drawable subwayDrawable = getResources().getDrawable(R.drawable.drawable_house_map_bottom_subway_selector);
        subwayDrawable.setBounds(0, 0, 65, 65);
        mSubWayRb.setCompoundDrawables(subwayDrawable, null, null, null);

        Drawable houseDrawable = getResources().getDrawable(R.drawable.drawable_house_map_bottom_house_selector);
        houseDrawable.setBounds(0, 0, 65, 65);
        mHouseRb.setCompoundDrawables(houseDrawable, null, null, null);

        Drawable officeDrawable = getResources().getDrawable(R.drawable.drawable_house_map_bottom_office_selector);
        officeDrawable.setBounds(0, 0, 65, 65);
        mOfficeRb.setCompoundDrawables(officeDrawable, null, null, null);
    }

    public void setOnBottomRadioButtonClickListener(OnBottomRadioButtonClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Receives the list for the tapped category together with the matching drawable constant, e.g.
     * DRAWABLE_SUBWAY after a subway tap.
     */
    public interface OnBottomRadioButtonClickListener {
        void onSearchResultDirect(List<HouseAroundItem> list, int resourceId);
    }
}
