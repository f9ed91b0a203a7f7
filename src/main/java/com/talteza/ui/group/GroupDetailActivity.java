/*
 * Shows one group's detail page: initData sends the group id from the launching intent to the
 * detail endpoint, and setData spreads the reply across the banner, text fields, tag chips and a
 * static map. The reply is kept in mResponse, which the register button, the share popup and the
 * banner gallery all read, so those actions do nothing until a reply has arrived. A separate
 * request fills the unread-message badge. A scroll listener fades in the top bar and the
 * status-bar area and swaps the icon set, and onDestroy passes the lifecycle on to the map view.
 */
package com.talteza.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.GroupDetailInput;
import com.talteza.entity.response.GroupDetailResponse;
import com.talteza.entity.response.GroupListItem;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.view.NotifyingScrollView;
import com.talteza.view.group.picgallery.PicGalleryView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View drawn in the status-bar area after hideStatusBar; the scroll listener gives it the same
     * colour as the top bar so the two look like one strip.
     */
    private View mStatusBar;
    private TextureMapView mMapView;
    /**
     * Map controller taken from mMapView in initView; setMapData sets its gestures, location layer
     * and camera.
     */
    private BaiduMap mBaiduMap;

    /**
     * Unread-message badge; getMsgCount sets its number and hides it when the count is zero.
     */
    private TextView mNewMsTv;
    //顶部
    private RelativeLayout mTopRl;
    private ImageView mBackIv,mMsgIv,mShareIv;

    private NotifyingScrollView mScrollView;
    //内容
    private TextView mTitle,mRegisterNumTv,mTimeTv,mAdvantage,mIntroduceTv;
    private LinearLayout mFeatureLv;
    //轮播图
    private Banner mBanner;
    /**
     * Last detail reply, or null until one arrives; the register, share and banner-click handlers
     * return early while it is null.
     */
    private GroupDetailResponse mResponse;
    /**
     * Created on the first banner tap and reused afterwards.
     */
    private PicGalleryView mGalleryView;

    /**
     * Created on the first share tap and reused, so its click listener is attached only once.
     */
    private SharePopUp mShareView;
    @Override
    protected void initView() {
        super.hideStatusBar();
        mStatusBar = findViewById(R.id.tv_status_bar);

        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mBackIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        findViewById(R.id.tv_consult_immediately).setOnClickListener(this);
        findViewById(R.id.tv_register_immediately).setOnClickListener(this);

        mScrollView = findViewById(R.id.scrollview);
        // The scroll position drives the top bar's transparency and icon colours; see listener.
        mScrollView.setOnScrollChangedListener(listener);

        mBanner = findViewById(R.id.banner);
        // Shows a page-number indicator in the right corner and loads images through the
        // Glide-based loader.
        mBanner.setImageLoader(new BannerGlideImageLoader()).setIndicatorGravity(BannerConfig.RIGHT).setBannerStyle(BannerConfig.NUM_INDICATOR);
        //添加点击事件
        mBanner.setOnBannerListener(bannerListener);

        mTitle = findViewById(R.id.tv_title);
        mFeatureLv = findViewById(R.id.ll_feature);
        mRegisterNumTv = findViewById(R.id.tv_register_num);
        mTimeTv = findViewById(R.id.tv_time);
        mAdvantage = findViewById(R.id.tv_youshi);
        mIntroduceTv = findViewById(R.id.tv_project_introduction);

        mMapView = findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        LibPermission.BaiduMap(this);
    }

    @Override
    protected void initData() {
        // The badge request does not depend on the detail request; both go out at once and may
        // return in either order.
        getMsgCount();
        // A missing extra gives id 0, which is still sent to the detail endpoint.
        int id = getIntent().getIntExtra("group_id",0);
        GroupDetailInput input = new GroupDetailInput();
        input.id = id;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GROUP_DETAIL, input, new IHttpCallBack<GroupDetailResponse>() {
            @Override
            public void onSuccess(GroupDetailResponse response) {
                setData(response);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Fades the top bar in over the first 400px of scroll. Above 400 the bar stays fully opaque.
     */
    private NotifyingScrollView.OnScrollChangedListener listener = new NotifyingScrollView.OnScrollChangedListener(){
        //颜色值，alpha为0代表透明
        int i = 0;
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {

            // At the very top the bar is fully transparent (alpha 0) and the white icon drawables
            // are shown; the status-bar text flag is false here and true in the scrolled branch.
            if(t == 0){
                i = Color.argb(0, 245, 245, 245);
                mTopRl.setBackgroundColor(i);
                //设置返回键图标
                mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
                //设置信息键图标
                mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
                //设置分享键图标
                mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
                //沉浸式状态栏
                StatusBarUtils.setStatusBarTextColor(GroupDetailActivity.this, false);
                StatusBarUtils.setStatusBarColor(GroupDetailActivity.this, mStatusBar, i);
            }else {
                // Example: t = 100 gives 100 / 400 * 255 = 63.75, which intValue truncates to 63;
                // any t of 400 or more is capped at 255. Any t above 0 switches to the dark icons,
                // even when the alpha still rounds down to 0.
                Float alpha = new Float(Math.min(t, 400))/new Float(400)*255;
                i = Color.argb(alpha.intValue(), 245, 245, 245);
                mTopRl.setBackgroundColor(i);
                //设置返回键图标
                mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
                //设置信息键图标
                mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
                //设置分享键图标
                mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
                //沉浸式状态栏
                StatusBarUtils.setStatusBarTextColor(GroupDetailActivity.this, true);
                StatusBarUtils.setStatusBarColor(GroupDetailActivity.this, mStatusBar, i);
            }
        }
    };

    private void setData(GroupDetailResponse response){
        // A null reply is ignored, so any earlier content and mResponse stay as they were.
        if(response == null){
            return;
        }
        this.mResponse = response;
        // The banner uses imgList, the same list the gallery gets on a tap, so banner positions
        // match gallery positions.
        mBanner.setImages(response.imgList);
        mBanner.start();
        mBanner.setSingleTitle(response.timeDesc);
        mTitle.setText(response.title);
        String label1 = getString(R.string.str_new_register_num);
        String label2 = getString(R.string.str_register_time);
        // Each line is a localized label followed by the value in the highlight colour; see
        // getTextStyle.
        mRegisterNumTv.setText(getTextStyle(label1,String.valueOf(response.enrolment)));
        mTimeTv.setText(getTextStyle(label2,String.valueOf(response.enrolTime)));
        mAdvantage.setText(response.projectAdvantage);
        mIntroduceTv.setText(response.description);

        // Cleared first so that a second setData call does not add a second set of tag chips.
        mFeatureLv.removeAllViews();
        List<NewArrivalItemFont> list = response.tagAttr;
        if(!LibListUtils.isListNullorEmpty(list)){
            for(NewArrivalItemFont item : list){
                // Null tags are skipped. A colour string that Color.parseColor does not accept
                // leaves the default colour.
                if(item == null){
                    continue;
                }
                // Each chip has 3dp padding left and right, 1dp top and bottom, and a 5dp gap to
                // the next chip; dp2px converts these to pixels for this screen.
                int horizontalPadding = LibDensityUtils.dp2px(3);
                int verticalPadding = LibDensityUtils.dp2px(1);
                TextView textView = new TextView(this);
                // Size is in sp, the unit that setTextSize(float) uses.
                textView.setTextSize(10);
                Integer fontColor = LibStringUtils.parseColorOrNull(item.fontColor);
                if(fontColor != null){
                    textView.setTextColor(fontColor);
                }
                textView.setText(item.title);
                textView.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(item.backgroundColor);
                if(bgColor != null){
                    textView.setBackgroundColor(bgColor);
                }
                textView.setPadding(horizontalPadding,verticalPadding, horizontalPadding,verticalPadding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = LibDensityUtils.dp2px(5);
                textView.setLayoutParams(params);
                mFeatureLv.addView(textView);
            }
        }
        //地图
        setMapData(mResponse.lat,mResponse.lng);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                //如果没有登录则跳转登录界面
                if(TextUtils.isEmpty(AppConfig.getSessionId())){
                    intent = new Intent(this, QuickLoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(this, MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                //弹出分享框
                if(mShareView == null){
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                // The popup is anchored to the back icon.
                mShareView.show(mBackIv);

                break;
            case R.id.tv_consult_immediately:
                //咨询
                JumpUtils.openMeiQia(this);
                break;
            case R.id.tv_register_immediately:
                //马上报名
                if(mResponse == null){
                    return;
                }
                // Only the fields the registration screen needs are copied from the detail reply
                // into a list-item object, which is sent as the group_item extra.
                GroupListItem item = new GroupListItem();
                item.id = mResponse.id;
                item.title = mResponse.title;
                item.price = mResponse.price;
                item.img = mResponse.img;
                item.enrolment = mResponse.enrolment;
                item.followNum = mResponse.followNum;
                item.enrolTime = mResponse.enrolTime;
                item.address = mResponse.address;
                item.tagAttr = mResponse.tagAttr;
                intent = new Intent(this,RegisterImmediatelyActivity.class);
                intent.putExtra("group_item",item);
                startActivity(intent);
                break;
        }
    }

    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            // The share data is filled from the current reply at click time; with no reply the
            // popup is given nothing.
            if(mResponse == null){
                return;
            }
            mShareView.setShareData(mResponse.title,mResponse.shareDesc,mResponse.shareImg,mResponse.shareUrl);
        }
    };

    private void getMsgCount(){
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        // An empty session id is still sent, and the badge is updated only when the reply is not
        // null.
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if(response == null){
                    return;
                }
                mNewMsTv.setText(String.valueOf(response.newsNum));
                // Zero unread messages hides the badge; any other count shows it with that number.
                int visible = response.newsNum == 0 ? View.GONE : View.VISIBLE;
                mNewMsTv.setVisibility(visible);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    //设置报名人数、时间默认颜色
    private SpannableStringBuilder getTextStyle(String label,String value){
        // The span starts where the label ends. Example: a 5-character label and the value 120
        // give start 5 and end 8, so only 120 is coloured. EXCLUSIVE_INCLUSIVE lets text appended
        // later at the end take the same colour.
        int start = label.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(label);
        spannableString.append(value);
        int end = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF7500)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //轮播图点击事件
    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if(mResponse == null){
                return;
            }
            if(mGalleryView == null){
                mGalleryView = new PicGalleryView(GroupDetailActivity.this);
            }
            // The image list is set again on every tap so the gallery shows the same images as the
            // banner, opened at the tapped position.
            mGalleryView.setData(mResponse.imgList);
            mGalleryView.show(mBanner,position);
        }
    };

    //设置地图相关信息
    private void setMapData(String la,String lg) {
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        // With every gesture turned off, the map is a fixed preview that the user cannot pan, zoom
        // or rotate.
        uiSettings.setZoomGesturesEnabled(false);//禁用手势缩放
        uiSettings.setScrollGesturesEnabled(false);//禁用手势移动
        uiSettings.setAllGesturesEnabled(false);//禁用所有手势
        uiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
        uiSettings.setCompassEnabled(false);//禁用指南针

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The my-location layer is fed the group's own coordinates rather than the device's, so
        // its marker shows where the group is.
        double latitude = LibNumberUtils.toDouble(la);
        double longitude = LibNumberUtils.toDouble(lg);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // Centres the camera on that same point at zoom level 16.
        moveToLocation(latitude, longitude, 16f);
    }

    /**
     * 移动到指定经纬度,并设置缩放级别
     *
     * @param lat  纬度
     * @param lon  经度
     * @param zoom 缩放级别
     */
    private void moveToLocation(double lat, double lon, float zoom) {
        LatLng mapTarget = new LatLng(lat, lon);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(mapTarget)// 地图目标中心点
                .zoom(zoom)// 地图缩放级别
                .build();

        MapStatusUpdate update = MapStatusUpdateFactory.
                newMapStatus(mapStatus);
        // Applied at once through setMapStatus, with no animation.
        mBaiduMap.setMapStatus(update);//改变地图状态
    }

    @Override
    protected void onDestroy() {
        // The map view gets its onDestroy before the activity's own, so its map resources are
        // released along with the page.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
