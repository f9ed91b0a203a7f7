/*
 * Shows an analysis screen for one selected commercial point. The screen has a fixed map centred
 * on the point with a marker and a radius circle, a header with picture, title and address, and
 * three tabbed fragments. initData reads the id and radius from the intent and starts two
 * independent requests. getinfo fills the header, map and fragments. getReportId stores the report
 * id and score, then chains into getIsFavor for the favourite state. mReportId and mFavorInput are
 * shared by the favourite button and the report download, and an EventBus event switches the
 * recruitment badge and the selected tab.
 */
package com.talteza.ui.xinban;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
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
import com.talteza.entity.eventbus.ZhaoShangModel;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.input.LatLngDistanceInput;
import com.talteza.entity.input.ProjectFavorInput;
import com.talteza.entity.input.SelectedPointInfoInput;
import com.talteza.entity.response.IsFollowResponse;
import com.talteza.entity.response.ItemAroundBusiness;
import com.talteza.entity.response.ReportInfoResponse;
import com.talteza.entity.response.ShangYeAroundInfoResponse;
import com.talteza.fragment.shangye.YingYeEGuJiFragment;
import com.talteza.fragment.shangye.ZhaoshangXuqiuFragment;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.ui.webview.WebViewFragment;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.DialogUtils.ExportReportDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.group.picgallery.PicClassGalleryView;
import com.talteza.view.house.filter.CommenTabView;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType7;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedPointAnalysisActivity extends BaseActivity {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private ZhaoshangXuqiuFragment mZhaoShangXuQiuFragment;
    private YingYeEGuJiFragment mGuJiFragment;
    private WebViewFragment mWebviewFragment;
    /**
     * Filled in getinfo in the same order as the tab titles, so index 0 is the recruitment
     * fragment and index 2 the web view fragment; DistrictRefresh selects tabs by these indexes.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private LatLng mCenterLatLng;
    /**
     * Created when the activity is constructed and recycled in onDestroy; it is the icon of the
     * centre marker added in getinfo.
     */
    private BitmapDescriptor centerBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.center_posi);
    private ImageView mPicIv;
    private ImageView mZheDieIv;
    private ImageView mZhaoShangTipIv;
    private TextView mTitleTv;
    private CommenTabView mTabView;
    private TextView mLocationTv;
    private TextView mShouCangTv;
    private TextView mScoreTv;
    private RelativeLayout mBottomContentRl;
    /**
     * Stays null until getinfo succeeds, which is why the phone and picture click handlers check
     * it before use.
     */
    private ItemAroundBusiness mSelectedPoint;
    private DialPhoneDialog mPhoneDialog;
    private int mHouseId;
    /**
     * Radius taken from the intent; it is sent as the request distance, drawn as the circle radius
     * and used to choose the map zoom.
     */
    private int mCircleWidth;
    private PicClassGalleryView mGalleryView;
    // isFav holds the action of the next request: 1 adds the favourite, 0 removes it
    private ProjectFavorInput mFavorInput;
    /**
     * Zero until getReportId succeeds; any value of zero or below is treated as "not loaded yet"
     * by setFavor and the download handler.
     */
    private int mReportId;
    private ExportReportDialog mExportDialog;
    private View mStatusBar;

    @Override
    protected int setContentView() {
        // Enables swipe-to-close and removes the dimming scrim behind the sliding page.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_selected_point_around_analysis;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        // The text colour flag set here is switched to false while the picture gallery is shown
        // and restored to true when it is dismissed.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        StatusBarUtils.setStatusBarTextColor(this, true);

        mPicIv = findViewById(R.id.iv_pic);
        mTitleTv = findViewById(R.id.tv_title);
        mMapView = findViewById(R.id.bmapView);
        mTabView = findViewById(R.id.hosue_filter_tab_view);
        mLocationTv = findViewById(R.id.tv_location);
        mBottomContentRl = findViewById(R.id.rl_bottom_content);
        mZhaoShangTipIv = findViewById(R.id.iv_zhaoshang_tips);
        mShouCangTv = findViewById(R.id.shoucang_cb);
        mZheDieIv = findViewById(R.id.iv_expand);
        mScoreTv = findViewById(R.id.tv_score);


        mZheDieIv.setOnClickListener(this);
        mShouCangTv.setOnClickListener(this);
        mPicIv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_down_load_report).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        // 不显示地图上缩放控件
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // All gestures are disabled, so the map stays on the centre and zoom set in getinfo. The
        // calls that follow also turn off the compass, rotation and overlooking.
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
    }

    @Override
    protected void initData() {
        // Registered before any request is made so DistrictRefresh can receive events; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Int extras are read first; if the id is 0 both values are read again as strings. For
        // example, string extras id "42" and circle_width "1000" give 0 from getIntExtra, then 42
        // and 1000 from toInt.
        mHouseId = getIntent().getIntExtra("id", 0);
        mCircleWidth = getIntent().getIntExtra("circle_width", 0);
        if (mHouseId == 0) {
            mHouseId = LibNumberUtils.toInt(getIntent().getStringExtra("id"));
            mCircleWidth = LibNumberUtils.toInt(getIntent().getStringExtra("circle_width"));
        }
        // Without a positive id and radius no request is sent and the screen stays empty.
        if (mHouseId > 0 && mCircleWidth > 0) {
            getinfo(mHouseId, mCircleWidth);
            mFavorInput = new ProjectFavorInput();
            // Starts at 1 so the first tap adds the favourite, unless getIsFavor later reports the
            // point is already followed.
            mFavorInput.isFav = 1;
            getReportId();
        }
    }

    /**
     * Loads the point for the given id and radius and builds the whole screen in the success
     * callback; a failed request or a response without a house leaves the screen unchanged.
     */
    private void getinfo(int id, int circleWidth) {
        SelectedPointInfoInput input = new SelectedPointInfoInput();
        input.id = id;
        input.distance = circleWidth;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_SHANGYETI_INFO, input, new IHttpCallBack<ShangYeAroundInfoResponse>() {
            @Override
            public void onSuccess(ShangYeAroundInfoResponse response) {
                if (response != null && response.house != null) {
                    mSelectedPoint = response.house;
                    mCenterLatLng = new LatLng(mSelectedPoint.lat, mSelectedPoint.lng);
                    LibImage.getInstance().load(SelectedPointAnalysisActivity.this, mPicIv, mSelectedPoint.img);
                    mTitleTv.setText(mSelectedPoint.title);
                    mLocationTv.setText(mSelectedPoint.address);
                    // A true tag marks the bottom panel as sitting below the info block; onClick
                    // reads this tag to decide which way iv_expand toggles.
                    mBottomContentRl.setTag(true);
                    List<String> titleList = new ArrayList<>();
                    titleList.add("招商需求");
                    titleList.add("周边商业");
                    titleList.add("项目分析");
                    mZhaoShangXuQiuFragment = new ZhaoshangXuqiuFragment();
                    mGuJiFragment = new YingYeEGuJiFragment();
                    mWebviewFragment = new WebViewFragment();
                    // Must run after the three fragments are created and after mCenterLatLng is
                    // set, because it copies the point and the centre into their arguments before
                    // setFragmentManager attaches them.
                    setFragmentData(mSelectedPoint.projectUrl);
                    mFragmentList.add(mZhaoShangXuQiuFragment);
                    mFragmentList.add(mGuJiFragment);
                    mFragmentList.add(mWebviewFragment);
                    mTabView.setTitleWeight(1, 1, 1);
                    mTabView.setFragmentManager(titleList, mFragmentList, getSupportFragmentManager());
                    MapStatus.Builder builder1 = new MapStatus.Builder();
                    // Zoom level is derived from the radius by StringConstant.getZoomSize, so a
                    // larger circle is framed at its own zoom.
                    builder1.target(mCenterLatLng).zoom(StringConstant.getZoomSize(mCircleWidth));
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
                    MarkerOptions mkA = new MarkerOptions().position(mCenterLatLng).icon(centerBitmap).perspective(true);
                    mBaiduMap.addOverlay(mkA);

                    if (mCenterLatLng != null && mCircleWidth > 0) {
                        // Draws the search radius around the point, with a 2-pixel stroke and a
                        // fill in the same orange at alpha 0x26.
                        CircleOptions radiusOption = new CircleOptions()
                                .center(mCenterLatLng)
                                .radius(mCircleWidth)
                                .fillColor(0x26FF7500)
                                .stroke(new Stroke(2, 0xFFFF7500));
                        mBaiduMap.addOverlay(radiusOption);
                    }
                }
            }

            @Override
            public void onFailed(String code) {
            }
        });
    }

    /**
     * Writes the radius into the shared point object before serialising it, so the recruitment
     * fragment receives both. The web view fragment gets only the project URL, and the estimate
     * fragment gets the centre and radius.
     */
    private void setFragmentData(String bannerUrl) {
        mSelectedPoint.circleWidth = mCircleWidth;
        Bundle data = new Bundle();
        data.putSerializable("data", mSelectedPoint);
        mZhaoShangXuQiuFragment.setArguments(data);
        Bundle data2 = new Bundle();
        data2.putString("m_url", bannerUrl);
        mWebviewFragment.setArguments(data2);
        Bundle data3 = new Bundle();
        data3.putParcelable("current_loc", mCenterLatLng);
        data3.putInt("circle_width", mCircleWidth);
        mGuJiFragment.setArguments(data3);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_expand:
                // A null tag (before getinfo succeeds) is handled like true. Clearing the BELOW
                // rule with anchor 0 lets the panel move up over the info block and shows the up
                // arrow; the else branch anchors it below rl_info again.
                if (!Boolean.FALSE.equals(mBottomContentRl.getTag())) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomContentRl.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    mBottomContentRl.setLayoutParams(layoutParams);
                    mBottomContentRl.setTag(false);
                    mZheDieIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomContentRl.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_info);
                    mBottomContentRl.setLayoutParams(layoutParams);
                    mBottomContentRl.setTag(true);
                    mZheDieIv.setImageDrawable(getResources().getDrawable(R.drawable.zhedie));
                }
                break;
            case R.id.iv_phone:
                // Nothing happens until the point is loaded and has a phone number.
                if (mSelectedPoint == null || TextUtils.isEmpty(mSelectedPoint.tel)) {
                    return;
                }
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a63), "400电话拨打", "页面来源", "商业体分析页");
                // The dial dialog is created on first use and reused afterwards.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }
                CallPhoneHelper.callPhone(this, mPhoneDialog, mSelectedPoint.tel);
                break;
            case R.id.iv_pic:
                // The gallery opens only when the loaded point has images; it is built once and
                // its dismiss listener restores the status bar text colour.
                if (mSelectedPoint != null && !LibListUtils.isListNullorEmpty(mSelectedPoint.imgNewList)) {
                    StatusBarUtils.setStatusBarTextColor(this, false);
                    if (mGalleryView == null) {
                        mGalleryView = new PicClassGalleryView(this);
                        mGalleryView.setOnGalleryListener(new PicClassGalleryView.OnGalleryListener() {
                            @Override
                            public void onDismiss() {
                                StatusBarUtils.setStatusBarTextColor(SelectedPointAnalysisActivity.this, true);
                            }
                        });
                    }
                    mGalleryView.setPicDescVisivle(false);
                    // Always opens at the first picture.
                    mGalleryView.setData(mSelectedPoint.imgNewList, 0, 0);
                    mGalleryView.show(mLocationTv);
                }
                break;
            case R.id.shoucang_cb:
                // A logged-out user is sent to login instead of toggling the favourite.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                setFavor();
                break;
            case R.id.tv_down_load_report:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                // While the report id is not loaded, the request is retried when mFavorInput
                // exists and a waiting toast is shown; the user must tap again once the id has
                // arrived.
                if (mReportId <= 0) {
                    if (mFavorInput != null) {
                        getReportId();
                    }
                    LibToast.showToast(this, "正在获取报告ID,请稍后");
                    return;
                }
                // Created once and reused; getData is given the loaded report id.
                if (mExportDialog == null) {
                    mExportDialog = new ExportReportDialog(this);
                }
                mExportDialog.getData(mReportId);
                break;
        }
    }

    /**
     * Fetches the report for the same id and radius as getinfo. On success it stores mReportId,
     * shows the evaluation text, makes the score open a FixInfoDialogType7, and then calls
     * getIsFavor, which needs mReportId to be set first.
     */
    private void getReportId() {
        LatLngDistanceInput input = new LatLngDistanceInput();
        input.id = mHouseId;
        input.distance = mCircleWidth;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_REPORT_ID, input, new IHttpCallBack<ReportInfoResponse>() {
            @Override
            public void onSuccess(ReportInfoResponse response) {
                if (response == null) {
                    return;
                }
                mReportId = response.id;
                mScoreTv.setText(response.evaluate);
                mScoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FixInfoDialogType7(SelectedPointAnalysisActivity.this).show();
                    }
                });
                getIsFavor();
            }

            @Override
            public void onFailed(String code) {
            }
        });
    }

    /**
     * Skipped when there is no session, so logged-out users keep the default "add" action and the
     * unfollowed look of the button.
     */
    private void getIsFavor() {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            return;
        }
        IdInput input = new IdInput();
        input.id = mReportId;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_REPORT_STATUS, input, new IHttpCallBack<IsFollowResponse>() {
            @Override
            public void onSuccess(IsFollowResponse response) {
                if (response == null) {
                    return;
                }
                // isFav holds the next action, so it is the inverse of the current state. For
                // example, isFollow true gives isFav 0, so the next tap removes the favourite.
                mFavorInput.isFav = response.isFollow ? 0 : 1;
                setShouCangView(response.isFollow);
            }

            @Override
            public void onFailed(String code) {
            }
        });
    }

    /**
     * Posts the pending action stored in mFavorInput. If the report id is missing it only triggers
     * another fetch and returns without posting.
     */
    private void setFavor() {
        if (mReportId <= 0) {
            if (mFavorInput != null) {
                getReportId();
            }
            return;
        }
        mFavorInput.id = mReportId;
        mFavorInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().POST_PROJECT_SET_FAOVR, mFavorInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (response == null) {
                    return;
                }
                // The button is updated only on success: isFav 1 means the point has just been
                // added, so the followed look is shown, then isFav flips to 0. The server message
                // is shown whether or not the call succeeded.
                if (response.success) {
                    setShouCangView(mFavorInput.isFav == 1);
                    // This flip must come after setShouCangView, which reads the value from before
                    // the flip.
                    mFavorInput.isFav = mFavorInput.isFav == 1 ? 0 : 1;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(SelectedPointAnalysisActivity.this, response.msg);
                }
            }

            @Override
            public void onFailed(String code) {

            }
        });
    }

    /**
     * true shows the "cancel favourite" text, blue outline and filled star, and false shows the
     * grey "tap to favourite" look.
     */
    private void setShouCangView(boolean isFollow) {
        if (isFollow) {
            mShouCangTv.setText("取消收藏");
            mShouCangTv.setBackground(getResources().getDrawable(R.drawable.drawable_stroke_14a8ff_conner_15dp));
            mShouCangTv.setTextColor(getResources().getColor(R.color.color_14A8FF));
            mShouCangTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wujiaoxing_checked), null, null, null);
        } else {
            mShouCangTv.setText("点击收藏");
            mShouCangTv.setBackground(getResources().getDrawable(R.drawable.drawable_stroke_9b9b9b_conner_15dp));
            mShouCangTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            mShouCangTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wujiaoxing), null, null, null);
        }
    }

    /**
     * Runs on the main thread. true shows the recruiting badge and selects tab 0, and false shows
     * the not-recruiting badge and selects tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DistrictRefresh(ZhaoShangModel zhaoShangModel) {
        mZhaoShangTipIv.setImageDrawable(zhaoShangModel.zhaoshangzhong ? getResources().getDrawable(R.drawable.zhaoshangzhong) : getResources().getDrawable(R.drawable.zanbuzhaoshang));
        mTabView.setPageChecked(zhaoShangModel.zhaoshangzhong ? 0 : 2);
    }


    @Override
    protected void onPause() {
        // The map view is given the activity's pause and resume calls so it can follow the
        // activity's lifecycle.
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
        // The marker bitmap is released and the map destroyed before the subscriber registered in
        // initData is removed.
        centerBitmap.recycle();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
