/*
 * Shows a fixed Baidu map preview centred on a location taken from the intent, with a radius
 * circle, above a tab view of two or three fragments configured from the same extras. initData
 * reads the extras, builds and configures the fragments, animates the map and then requests a
 * report id. When the id arrives, it fills in the score and triggers the favourite-status lookup.
 * Favouriting and report export both stay blocked until the id is known, and mReportIdLoading
 * keeps taps from starting duplicate id requests. mFavorInput.isFav always holds the value to send
 * on the next favourite toggle, which is the opposite of the state currently shown.
 */
package com.talteza.ui.xinban;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.talteza.common.BaseActivity;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.input.LatLngDistanceInput;
import com.talteza.entity.input.ProjectFavorInput;
import com.talteza.entity.response.IsFollowResponse;
import com.talteza.entity.response.ReportInfoResponse;
import com.talteza.fragment.shangye.ProjectAnalysisFragment;
import com.talteza.fragment.shangye.YingYeEGuJiFragment;
import com.talteza.ui.R;
import com.talteza.ui.webview.WebViewFragment;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.ExportReportWithNameDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.house.filter.CommenTabView;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType7;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 周边分析页
 */
public class AroundAnalysisActivity extends BaseActivity {
    private CommenTabView mTabView;
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private ProjectAnalysisFragment mAnalysisFragment;
    private YingYeEGuJiFragment mGuJiFragment;
    private WebViewFragment mWebviewFragment;

    /**
     * Value of the "type" extra, passed on unchanged as ProjectAnalysisFragment's "type" argument.
     */
    private int mHomeTopTabPos;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private TextView mShouCangTv, mLocationTv, mScoreTv;
    private RelativeLayout mBottomContentRl;
    private ImageView mZheDieIv;
    /**
     * Centre of the analysis area from the "current_loc" extra. setFragmentData and getReportId
     * read its fields directly, so it must be non-null by the time initData calls them.
     */
    private LatLng mCenterLatLng;
    /**
     * Radius from the "circle_width" extra, used as the circle overlay radius, the input to the
     * zoom level and the report request distance. A value of zero or less suppresses the circle.
     */
    private int mCircleWidth;
    private View mStatusBar;
    /**
     * Report id from GET_REPORT_ID. It stays 0 until that request succeeds, and any value of 0 or
     * less blocks favouriting and export.
     */
    private int mReportId;
    /**
     * True while a report id request is in flight; both request callbacks reset it.
     */
    private boolean mReportIdLoading;
    /**
     * Reused favourite request. isFav is 1 when the next tap should favourite and 0 when it should
     * unfavourite.
     */
    private ProjectFavorInput mFavorInput;
    /**
     * Created on the first export tap that has a report id, then reused.
     */
    private ExportReportWithNameDialog mExportDialog;

    @Override
    protected int setContentView() {
        // Swipe-back closing is enabled with a transparent scrim, so no dimming is drawn behind
        // the page while it is dragged.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_around_analysis;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(this, true);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mTabView = (CommenTabView) findViewById(R.id.hosue_filter_tab_view);
        mShouCangTv = (TextView) findViewById(R.id.shoucang_cb);
        mLocationTv = (TextView) findViewById(R.id.tv_location);
        mBottomContentRl = (RelativeLayout) findViewById(R.id.rl_bottom_content);
        mZheDieIv = (ImageView) findViewById(R.id.iv_expand);
        mScoreTv = (TextView) findViewById(R.id.tv_score);
        mZheDieIv.setOnClickListener(this);
        mShouCangTv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_goto_report).setOnClickListener(this);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // All gestures are disabled so the map stays a fixed preview of the chosen area.
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
    }

    @Override
    protected void initData() {
        mHomeTopTabPos = getIntent().getIntExtra("type", 0);
        mCenterLatLng = getIntent().getParcelableExtra("current_loc");
        mCircleWidth = getIntent().getIntExtra("circle_width", 0);
        CharSequence charSequence = getIntent().getCharSequenceExtra("current_loc_name");
        String webviewUrl = getIntent().getStringExtra("around_url");
        boolean isHideProjectAnalysis = getIntent().getBooleanExtra("hide_project_analysis", false);
        mFavorInput = new ProjectFavorInput();
        mLocationTv.setText(charSequence);
        // The tag records whether the bottom panel is anchored below ll_top (true) or detached
        // from it (false); the iv_expand click flips it.
        mBottomContentRl.setTag(true);
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("周边分析");
        tabTitle.add("周边商业");
        mAnalysisFragment = new ProjectAnalysisFragment();
        mGuJiFragment = new YingYeEGuJiFragment();
        mWebviewFragment = new WebViewFragment();
        // Arguments must be set before the fragments are handed to the tab view, which attaches
        // them.
        setFragmentData(webviewUrl);
        mFragmentList.add(mWebviewFragment);
        mFragmentList.add(mGuJiFragment);
        // Inserting at index 1 places the project analysis tab between the web and business tabs,
        // giving the titles 周边分析, 项目分析, 周边商业. When it is hidden, only two tabs remain and the
        // third title weight is 0.
        if (!isHideProjectAnalysis) {
            tabTitle.add(1, "项目分析");
            mFragmentList.add(1, mAnalysisFragment);
            mTabView.setTitleWeight(1, 1, 1);
        } else {
            mTabView.setTitleWeight(1, 1, 0);
        }
        mTabView.setFragmentManager(tabTitle, mFragmentList, getSupportFragmentManager());
        MapStatus.Builder builder = new MapStatus.Builder();
        // The zoom level is derived from the radius by StringConstant.getZoomSize, so a larger
        // circle gets whatever zoom that helper maps it to.
        builder.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
        // Overlays are added only once the map has loaded, so that the projection can turn the
        // centre into a screen point.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mBaiduMap.getMapStatus() != null) {
                    LatLng center = mBaiduMap.getMapStatus().target;
                    // This screen point pins the centre marker with fixedScreenPosition, so the
                    // marker is placed by screen coordinates instead of following the map.
                    Point point = mBaiduMap.getProjection().toScreenLocation(center);
                    if (centerBitmap != null) {
                        MarkerOptions ooA = new MarkerOptions().position(center).icon(centerBitmap)
                                .perspective(true)
                                .fixedScreenPosition(point);
                        mBaiduMap.addOverlay(ooA);
                    }
                    // The circle uses the same orange for fill and for its 2-pixel outline, but
                    // the fill has alpha 0x26 (about 15%), so the map shows through it.
                    if (mCenterLatLng != null && mCircleWidth > 0) {
                        CircleOptions mOverlayOptions = new CircleOptions()
                                .center(mCenterLatLng)
                                .radius(mCircleWidth)
                                .fillColor(0x26FF7500)
                                .stroke(new Stroke(2, 0xFFFF7500));
                        mBaiduMap.addOverlay(mOverlayOptions);
                    }
                }
            }
        });
        // Requested last, because the request reads mCenterLatLng and mCircleWidth, which are set
        // above.
        getReportId();
    }

    //初始化所有的fragment
    private void setFragmentData(String webviewUrl) {
        Bundle webBundle = new Bundle();
        webBundle.putString("m_url", webviewUrl);
        mWebviewFragment.setArguments(webBundle);
        Bundle analysisBundle = new Bundle();
        analysisBundle.putDouble("map_latitude", mCenterLatLng.latitude);
        analysisBundle.putDouble("map_longitude", mCenterLatLng.longitude);
        analysisBundle.putInt("type", mHomeTopTabPos);
        analysisBundle.putInt("circle_width", mCircleWidth);
        mAnalysisFragment.setArguments(analysisBundle);
        Bundle gujiBundler = new Bundle();
        gujiBundler.putParcelable("current_loc", mCenterLatLng);
        gujiBundler.putInt("circle_width", mCircleWidth);
        mGuJiFragment.setArguments(gujiBundler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_expand:
                // If the panel is anchored, setting the BELOW rule to 0 removes its anchor to
                // ll_top and shows the up arrow. The else branch restores the anchor and the fold
                // icon, so each tap alternates between the two layouts.
                if ((Boolean) mBottomContentRl.getTag()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomContentRl.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    mBottomContentRl.setLayoutParams(layoutParams);
                    mBottomContentRl.setTag(false);
                    mZheDieIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomContentRl.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_top);
                    mBottomContentRl.setLayoutParams(layoutParams);
                    mBottomContentRl.setTag(true);
                    mZheDieIv.setImageDrawable(getResources().getDrawable(R.drawable.zhedie));
                }
                break;
            case R.id.shoucang_cb:
                // Favouriting requires a session; without one, the user is sent to login and
                // nothing else happens.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                //设置收藏
                setFavor();
                break;
            case R.id.tv_goto_report:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }

                //点击导出报告
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                clearTaMap.put("点击名称", "分析报告页");
                TaClickUtils.ClickTa(this,
                        getString(R.string.ta_id_a66),
                        "导出盈利报告按钮",
                        clearTaMap);

                // If the id is not ready, a new request starts only when none is pending, and the
                // user is asked to wait instead of seeing the dialog.
                if (mReportId <= 0) {
                    if (!mReportIdLoading) {
                        getReportId();
                    }
                    LibToast.showToast(this, "正在获取报告ID,请稍后");
                    return;
                }
                if (mExportDialog == null) {
                    mExportDialog = new ExportReportWithNameDialog(this);
                }
                mExportDialog.getData(mReportId);
                break;
        }
    }


    /**
     * Marker icon built when the activity is constructed; onMapLoaded skips the marker if it is
     * null, and onDestroy recycles it.
     */
    private BitmapDescriptor centerBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.center_posi);


    private void getReportId() {
        // Set before the request starts, so taps during the request see it as pending.
        mReportIdLoading = true;
        LatLngDistanceInput latLngDistanceInput = new LatLngDistanceInput();
        // The report is identified by the centre coordinates together with the radius, so the same
        // location with a different radius asks for a different report.
        latLngDistanceInput.distance = mCircleWidth;
        latLngDistanceInput.lat = mCenterLatLng.latitude;
        latLngDistanceInput.lng = mCenterLatLng.longitude;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_REPORT_ID, latLngDistanceInput,
                new IHttpCallBack<ReportInfoResponse>() {
                    @Override
                    public void onSuccess(ReportInfoResponse response) {
                        mReportIdLoading = false;
                        if (response == null) {
                            return;
                        }
                        mReportId = response.id;
                        // The score text comes from the report. Tapping it opens
                        // FixInfoDialogType7, and this listener is attached only after a
                        // successful response.
                        mScoreTv.setText(response.evaluate);
                        mScoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new FixInfoDialogType7(AroundAnalysisActivity.this).show();
                            }
                        });
                        // Favourite status needs the report id, so it is fetched only after the id
                        // arrives.
                        getIsFavor();
                    }

                    @Override
                    public void onFailed(String msg) {
                        mReportIdLoading = false;
                    }
                });
    }


    //是否收藏过的逻辑
    private void getIsFavor() {
        // A logged-out user keeps the default unfavourited view, and no status request is made.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            return;
        }
        IdInput idInput = new IdInput();
        idInput.id = mReportId;
        idInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_REPORT_STATUS, idInput,
                new IHttpCallBack<IsFollowResponse>() {
                    @Override
                    public void onSuccess(IsFollowResponse response) {
                        if (response == null) {
                            return;
                        }
                        // isFav is stored inverted: isFollow true gives isFav 0, so the button
                        // shows 取消收藏 and the next tap unfavourites.
                        mFavorInput.isFav = response.isFollow ? 0 : 1;
                        setShouCangView(response.isFollow);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }

    //设置报告 收藏
    private void setFavor() {
        // Taps before the report id has loaded request it again if no request is pending, and
        // are otherwise ignored.
        if (mReportId <= 0) {
            if (!mReportIdLoading) {
                getReportId();
            }
            return;
        }
        // The session id is read at tap time, so a login made after the page opened is used.
        mFavorInput.id = mReportId;
        mFavorInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().POST_PROJECT_SET_FAOVR,
                mFavorInput, new IHttpCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.success) {
                            //改变收藏
                            setShouCangView(mFavorInput.isFav == 1);
                            mFavorInput.isFav = mFavorInput.isFav == 1 ? 0 : 1;
                        }
                        // The server message is shown whether or not the toggle succeeded.
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(AroundAnalysisActivity.this, response.msg);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    /**
     * Switches the text, border, text colour and star icon together, so the button always reflects
     * a single favourite state.
     */
    private void setShouCangView(boolean isShouCang) {
        if (isShouCang) {
            mShouCangTv.setText("取消收藏");
            Drawable drawable = this.getResources().getDrawable(R.drawable.drawable_stroke_14a8ff_conner_15dp);
            mShouCangTv.setBackground(drawable);
            mShouCangTv.setTextColor(this.getResources().getColor(R.color.color_14A8FF));
            Drawable checkedDrawable = this.getResources().getDrawable(R.drawable.wujiaoxing_checked);
            mShouCangTv.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
        } else {
            mShouCangTv.setText("点击收藏");
            Drawable drawable = this.getResources().getDrawable(R.drawable.drawable_stroke_9b9b9b_conner_15dp);
            mShouCangTv.setBackground(drawable);
            mShouCangTv.setTextColor(this.getResources().getColor(R.color.color_9b9b9b));
            Drawable uncheckedDrawable = this.getResources().getDrawable(R.drawable.wujiaoxing);
            mShouCangTv.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
        }
    }

    @Override
    protected void onPause() {
        // MapView must receive the host's lifecycle calls; this one is forwarded before the
        // superclass call.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The marker bitmap is released before the map view is destroyed, and super.onDestroy runs
        // last.
        if (centerBitmap != null) {
            centerBitmap.recycle();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
