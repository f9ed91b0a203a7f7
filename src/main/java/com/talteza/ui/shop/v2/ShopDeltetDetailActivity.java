/*
 * Shows the detail page of a shop with a swipeable image banner and a favourite toggle. initData
 * picks the house id from the launching intent, and initLoad fetches the detail and fills the
 * banner, keeping the response in mResponse. The banner tap listener and setFavor both do nothing
 * until that response has arrived. A favourite tap first flips mIsFavor and then sends it to the
 * server. The callbacks flip it back on any failure, and on success they broadcast a
 * FavorChangeModel event and close the page.
 */
package com.talteza.ui.shop.v2;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.FavorChangeModel;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.v2.ShopDetailResponseV2;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.common.vr.GalleryVrSupportAdapter;
import com.talteza.view.common.vr.VrViewPager;
import com.talteza.view.group.picgallery.PicGalleryView;

import org.greenrobot.eventbus.EventBus;

public class ShopDeltetDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView mFavorTv;
    private ImageView mBackIv;
    private NetWorkPageView mNetWorkView;
    private VrViewPager mBanner;
    private View mStatusBar;
    private int mHouseId;
    private PicGalleryView mGalleryView;
    /**
     * Fixed to the shop type here; it chooses the analytics page name in initView and is sent as
     * houseType in the detail request.
     */
    private int mHouseType = StringConstant.HouseType.SHOP;


    private ShopDetailResponseV2 mResponse;

    // банер ckick
    private GalleryVrSupportAdapter.ImageClickListenerInterface mBannerImageClickListener = new GalleryVrSupportAdapter.ImageClickListenerInterface() {
        @Override
        public void OnClickListener(int position) {
            // Taps arriving before the detail response has loaded are ignored, since there is no
            // image list to show.
            if (mResponse == null){return;}
            // The gallery view is created on the first tap and reused for later taps, with its
            // data reset each time.
            if (mGalleryView == null){
                mGalleryView = new PicGalleryView(ShopDeltetDetailActivity.this);
            }
            mGalleryView.setData(mResponse.imgList);
            mGalleryView.show(mBanner,position);
        }
    };


    @Override
    protected void initView() {
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        int mainColor = Color.argb(0,245,245,245);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(this,false);
        mBackIv = findViewById(R.id.iv_back);
        mFavorTv = findViewById(R.id.tv_favor);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mBackIv.setOnClickListener(this);
        mFavorTv.setOnClickListener(this);
        mBanner = findViewById(R.id.banner);

        mNetWorkView.reset(true);

        // On the error page, back closes the activity and reload re-runs initLoad with the same
        // house id.
        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onReloadRequest() {
                initLoad();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras give 0, so with neither extra set the request is made for id 0.
        mHouseId= intent.getIntExtra("house_id",0);
        int pushHouseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        // A non-zero push id overrides the normal extra, e.g. house_id 12 with push_house_id "34"
        // loads 34.
        if (pushHouseId != 0){
            mHouseId = pushHouseId;
        }
        initLoad();
    }

    /**
     * Local copy of the favourite state, seeded from isFollow on load and flipped optimistically
     * on each tap.
     */
    private boolean mIsFavor;   //  是否收藏
    private void initLoad() {
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().SHOP_DETAIL_V2, input,
                new IHttpCallBack<ShopDetailResponseV2>() {
                    @Override
                    public void onSuccess(ShopDetailResponseV2 response) {

                        // The page view is reset before the null and finishing checks, so it is
                        // reset even when the result is discarded.
                        mNetWorkView.reset(true);
                        if (response == null || isFinishing()) {
                            return;
                        }
                        mResponse = response;
                        mBanner.setImageList(mResponse.imgList)
                                .setImageClickListener(mBannerImageClickListener)
                                .setCurrentItem(LibListUtils.isListNullorEmpty(mResponse.imgList) ? 0 : mResponse.imgList.size() * 100)
                                .setLeftTv(mResponse.houseNum)
                                .setHasChecked(mResponse.isSurvey != 1 ? false : true).setIsVrMode(mResponse.isVr).show();
                        mIsFavor = response.isFollow;
                    }
                    @Override
                    public void onFailed(String errorMsg) {
                        mNetWorkView.reset(true);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_favor:
                // Without a session the user is sent to the login screen and the favourite state
                // is left as it was.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this,QuickLoginActivity.class));
                } else {
                    TaClickUtils.ClickTa(this, getString(R.string.ta_id_a64), "收藏", "页面来源", "商铺详情页");
                    // The state is flipped before the request; setFavor receives the new value and
                    // its callbacks restore the opposite on failure.
                    mIsFavor = !mIsFavor;
                    setFavor(mIsFavor);
                }
                break;
            default:
                break;
        }

    }


    private void setFavor(final boolean isFavor) {
        // Nothing is sent while the detail has not loaded.
        if (mResponse == null){return;}
        SetFavorInput favorInput = new SetFavorInput();
        favorInput.sessionId = AppConfig.getSessionId();
        favorInput.isFav = isFavor ? 1 : 0;
        favorInput.id = mResponse.id;
        // The id and type come from the loaded response rather than from mHouseId and mHouseType.
        favorInput.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, favorInput, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                // A null response counts as a failure: the flip is undone and a generic
                // retry-later toast is shown.
                if (response == null) {
                    mIsFavor = !isFavor;
                    LibToast.showToast(ShopDeltetDetailActivity.this,getString(R.string.str_send_later));
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        LibToast.showToastCenter(ShopDeltetDetailActivity.this,response.msg);
                    }

                    // On success an event with true is posted and the page closes, both for adding
                    // and for removing the favourite.
                    if (response.success) {
                        EventBus.getDefault().post(new FavorChangeModel(true));
                        finish();
                    } else {
                        mIsFavor = !isFavor;
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Network or server failure undoes the optimistic flip, and a toast is shown only
                // when there is an error message.
                mIsFavor = !isFavor;
                if (TextUtils.isEmpty(errorMsg)) {
                } else {
                    LibToast.showToast(ShopDeltetDetailActivity.this,errorMsg);
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_delete_detail_v2;
    }
}
