/*
 * Lets the user fill in and submit a site-search request for one brand, whose id comes from the
 * intent extra brand_id. initData creates one XuanZhiAddDemandInput and hands that same object to
 * the other-info view and the bottom view. It then starts loading area data and fetches filter
 * options, which are passed to both views when they arrive. The commit button runs addDemand,
 * which completes the shared input, lets the views fill their parts and posts it to SITE_SAVE.
 * Scrolling fades the top bar the same way as the other find-house screens.
 */
package com.talteza.ui.findhouse;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.AlphyScrollView;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.SiteFilterParamsResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseAreaView;
import com.talteza.view.personinfo.helpfind.HelpXuanZhiOtherView;
import com.talteza.view.personinfo.helpfind.PinPaiXuanZhiBottomView;

public class PingPaiXuanZhiFindHouseActivity extends BaseActivity implements View.OnClickListener {

    private HelpFindHouseChooseAreaView mChooseAreaView;
    private HelpXuanZhiOtherView mOtherInfoView;
    private PinPaiXuanZhiBottomView mBottomView;


    private AlphyScrollView mScrollView;
    private View mStatusBar;
    private RelativeLayout mTopRl;
    private ImageView mBackIv;

    /**
     * Set in initData; the scroll handlers and top-bar methods read it, so they depend on initData
     * having run.
     */
    private Resources mResource;
    private int height = 300;

    private XuanZhiAddDemandInput mDemandInput;

    private int mBrandId;

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.scrollview);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mStatusBar = findViewById(R.id.tv_status_bar);

        mChooseAreaView = findViewById(R.id.choose_area_view);
        mOtherInfoView = findViewById(R.id.choose_other_view);
        mBottomView = findViewById(R.id.pinpai_xuanzhi_bottom_view);

        mBackIv.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        super.hideStatusBar();
        super.setStatusBarColor(mStatusBar, Color.argb(0, 245, 245, 245));
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the intent carries no brand_id.
        mBrandId = getIntent().getIntExtra("brand_id",0);
        mResource = getResources();

        mDemandInput = new XuanZhiAddDemandInput();
        mOtherInfoView.setInputModel(mDemandInput);
        mBottomView.setInputModel(mDemandInput);

        mOtherInfoView.switchTheme(1);
        mChooseAreaView.switchTheme(1).requestAreaData();

        getHelpFindParams();

        mScrollView.setScrollViewListener(scrollChangeListener);
        // brandId is written after the views already hold the input object, and addDemand later
        // sends it with the other fields.
        mDemandInput.brandId = mBrandId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                addDemand();
                break;
        }
    }

    public void addDemand() {
        mDemandInput.areaCondition = mChooseAreaView.getAreaList();
        mDemandInput.areaRemark = mChooseAreaView.getAreaRemark();
        mDemandInput.sessionId = AppConfig.getSessionId();

        // Only the other-info view can stop the submit; when it returns false, no request is sent
        // and the input keeps the area fields just copied.
        if (!mOtherInfoView.getInputParams()) {
            return;
        }
        mBottomView.getInputParams();

        LibHttp.getInstance().post(this, UrlConstant.getInstance().SITE_SAVE, mDemandInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse entity) {
                // A null response ends the callback with no toast, and the screen stays open.
                if (entity == null) {
                    return;
                }
                // The server message is shown whether or not success is set, so a failure that
                // comes with a message is reported here too.
                if (!TextUtils.isEmpty(entity.msg)) {
                    LibToast.showToast(PingPaiXuanZhiFindHouseActivity.this, entity.msg);
                }
                if (entity.success) {
                    // On success, every activity on the library stack is finished first, and then
                    // this one.
                    LibActivityStack.getInstance().finishAllActivity();
                    finish();
                }
            }

            @Override
            public void onFailed(String message) {
                // An empty message means not logged in: the login screen is already open.
                if (!TextUtils.isEmpty(message)) {
                    LibToast.showToast(PingPaiXuanZhiFindHouseActivity.this, message);
                }
            }
        });
    }

    private void getHelpFindParams() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_SIT_FILTER, null, new IHttpCallBack<SiteFilterParamsResponse>() {
            @Override
            public void onSuccess(SiteFilterParamsResponse entity) {
                // With no response, neither view receives options; a failed request is ignored as
                // well.
                if (entity == null) {
                    return;
                }

                mOtherInfoView.setData(entity);
                mBottomView.setData(entity);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }


    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= 0) {   //设置标题的背景颜色
                setTopBarInit();
            } else if ((y > 0) && (y <= height)) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // Same fade as the other screens: y = 60 gives (60 / 300) * 255 = 51 alpha.
                int color = Color.argb((int) (((float) y / height) * 255f), 245, 245, 245);
                setTopBarDark(color);
            } else {    //滑动到banner下面设置普通颜色
                int color = mResource.getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };

    private void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(mResource.getDrawable(R.drawable.back_left_arrow_white));
        // The text-color flag is false here and true in setTopBarDark, pairing with the white and
        // the dark back arrow.
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(mResource.getDrawable(R.drawable.back_left_arrow));
        StatusBarUtils.setStatusBarTextColor(this, true);

        // The status bar follows the fading color only on MIUI, on Flyme, or on API 23 and later;
        // other systems get a solid black bar while the top bar itself still fades.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(mResource.getColor(R.color.black));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pinpai_xuanzhi;
    }
}
