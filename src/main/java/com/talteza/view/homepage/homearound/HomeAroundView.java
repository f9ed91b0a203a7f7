/*
 * Home block that locates the user through BaiduLocalUtils and shows the returned address plus a
 * rolling list of nearby house counts. A request starts from getData or a tap on the refresh area:
 * getCurrentLocation spins the refresh icon and starts location, the listener rejects a missing or
 * zero fix, and loadData sends the coordinates to the home-position endpoint and fills either the
 * empty tips or the MultiViewSwitcher. Each way a request can end clears the spinner. The owner
 * should call onDestroy to hand the listener back to BaiduLocalUtils.
 */
package com.talteza.view.homepage.homearound;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.baidu.location.BDLocation;
import com.talteza.entity.input.HomePositionInput;
import com.talteza.entity.response.HomePositionResponse;
import com.talteza.ui.R;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.utils.MapUtils.BaiduLocalUtils;
import com.talteza.view.homepage.homearound.adapter.HomeHouseNumAdapter;

public class HomeAroundView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private BaiduLocalUtils mBaiduLocalUtils;
    private TextView mLocationTv;
    private RelativeLayout mRefreshRl;
    private LinearLayout mEmptyLl;
    private HomeHouseNumAdapter mHouseNumAdapter;
    private ImageView mRefreshIv;
    private Animation mAnimation;
    private MultiViewSwitcher mViewSwitcher;

    public HomeAroundView(Context context) {
        this(context, null);
    }

    public HomeAroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_home_around, this);
        // The listener field is already set here, since field initializers run before the
        // constructor body that calls init.
        mBaiduLocalUtils = new BaiduLocalUtils(mContext, null, onLoctionListener);
        mLocationTv = findViewById(R.id.tv_my_location);
        mRefreshRl = findViewById(R.id.rl_getlocation);

        mEmptyLl = findViewById(R.id.ll_empty_tips);
        findViewById(R.id.rl_start_mapsearch).setOnClickListener(this);
        mRefreshRl.setOnClickListener(this);
        mHouseNumAdapter = new HomeHouseNumAdapter();

        mRefreshIv = findViewById(R.id.iv_refresh);
        // Loaded once and reused by every getCurrentLocation call; the linear interpolator keeps
        // the rotation speed even.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotation);
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
        // The icon starts spinning on inflation, before any location request. It is cleared in
        // the network callbacks or when the location fix fails.
        mRefreshIv.startAnimation(mAnimation);

        mViewSwitcher = findViewById(R.id.multi_view_switcher);

    }

    /**
     * Public entry point with the same effect as tapping the refresh area.
     */
    public void getData() {
        getCurrentLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_mapsearch:
                Intent intent = new Intent(mContext, MapSearchHouseActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_getlocation:
                getCurrentLocation();
                break;
        }
    }


    private BaiduLocalUtils.OnLoctionListener onLoctionListener = new BaiduLocalUtils.OnLoctionListener() {
        @Override
        public void onLocation(BDLocation bdLocation) {
            // A null location ends the request with the failure text and no toast.
            if (bdLocation == null) {
                mLocationTv.setText(mContext.getString(R.string.str_location_fail));
                mRefreshIv.clearAnimation();
                return;
            }
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // "4.9E-324" is the string form of Double.MIN_VALUE, so a latitude of exactly that
            // value, like 0, counts as a failed fix and no request is sent.
            if (latitude == 0 || String.valueOf(latitude).equals("4.9E-324")) {
                mLocationTv.setText(mContext.getString(R.string.str_location_fail));
                LibToast.showToast(mContext, "定位失败，请查看是否开启了GPS定位权限");
                mRefreshIv.clearAnimation();
            } else {
                loadData(latitude, longitude);
            }
        }
    };

    private void loadData(double latitude, double longitude) {
        HomePositionInput input = new HomePositionInput();
        // Coordinates go to the server as decimal strings in lat and lng.
        input.lat = String.valueOf(latitude);
        input.lng = String.valueOf(longitude);
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_HOME_POSITION, input, new IHttpCallBack<HomePositionResponse>() {
            @Override
            public void onSuccess(HomePositionResponse result) {
                // With a null result the label keeps the locating text.
                if(result != null){
                    mLocationTv.setText(result.address);
                }
                if (result == null || LibListUtils.isListNullorEmpty(result.houseNumArray)) {
                    mEmptyLl.setVisibility(View.VISIBLE);

                    mViewSwitcher.setVisibility(GONE);
                } else {
                    mEmptyLl.setVisibility(View.GONE);
                    mViewSwitcher.setVisibility(VISIBLE);
                    int size = result.houseNumArray.size();
                    // updateData rewrites the rows in place when the item count is unchanged,
                    // leaving the running carousel alone; otherwise the switcher is rebuilt and
                    // restarted.
                    if (!mViewSwitcher.updateData(result.houseNumArray)) {
                        mViewSwitcher.clearAllChildViews();
                        // Each item is added twice, so 3 items give 6 rows and the second half
                        // lets the carousel wrap; build throws past ten rows, that is more than
                        // five items.
                        for (int i = 0; i < size; i++) {
                            mViewSwitcher.makeView(HomeHouseNumAdapter.getItemView(mContext, result.houseNumArray.get(i)));
                        }
                        // 数据不足2倍的自动补充上
                        for (int i = 0; i < size; i++) {
                            mViewSwitcher.makeView(HomeHouseNumAdapter.getItemView(mContext, result.houseNumArray.get(i)));
                        }
                        mViewSwitcher.build().start();
                    }
                }
                mRefreshIv.clearAnimation();
            }

            @Override
            public void onFailed(String message) {
                // A failed request shows the empty tips but leaves the location label as it was.
                mEmptyLl.setVisibility(View.VISIBLE);
                mViewSwitcher.setVisibility(GONE);
                mRefreshIv.clearAnimation();
            }
        });
    }

    private void getCurrentLocation() {
        // Restarts the spinner so each manual refresh shows progress until a callback clears it.
        mRefreshIv.startAnimation(mAnimation);
        mLocationTv.setText(mContext.getString(R.string.str_location_ing));
        mBaiduLocalUtils.startLoc();
    }

    public void onDestroy() {
        mBaiduLocalUtils.onDestroy(onLoctionListener);
    }
}
