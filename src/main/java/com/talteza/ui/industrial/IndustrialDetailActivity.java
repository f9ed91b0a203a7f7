/*
 * Shows one industrial-park listing. The house id comes from the intent, and a non-zero push id
 * takes precedence over it. On the first window focus, initLoad fetches the detail and hands it to
 * the header, map, info, facility, chart and description views. The kept response, mResponse,
 * feeds the favor, contact, share and "more" actions, which do nothing or revert while it is null.
 * Scrolling blends the top bar from transparent with white icons to opaque with dark ones, and an
 * optional PushShowModule hides controls or swaps the bottom bar for verify buttons that return a
 * result to the caller.
 */
package com.talteza.ui.industrial;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.AlphyScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.IncludeHouseItem;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.ShangYeDetailResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.v2.BaseInfoView;
import com.talteza.view.house.v2.IncludeHouseTypeView;
import com.talteza.view.house.v2.JingPingGuideView;
import com.talteza.view.house.v2.OneStringView;
import com.talteza.view.house.v2.ShopDetailV2FacilityView;
import com.talteza.view.house.v2.ShopDetailV2FirstWebview;
import com.talteza.view.house.v2.ShopDetailV2Header;
import com.talteza.view.house.v2.ShopDetailV2MapView;
import com.talteza.view.house.v2.ShopDetailV2ShopInfoView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该类是产业园详情
 */
public class IndustrialDetailActivity extends BaseActivity implements View.OnClickListener{
    private View mStatusBar;
    private RelativeLayout mTopRl,mBottomLl,mBottomShadowRl;
    private ImageView mBackIv, mFavorIv,mMsgIv, mShareIv,mCallPhoneIv,mKefuIv,mFloatLingPaiIv;
    private TextView mNewMsTv,mVerifyLeftTv,mVerifyRightTv;
    private LinearLayout mVerifyBottomLl,mDetailBottomLl;
    /**
     * setTopBarInit and setTopBarDark keep this in step with the bar. setIconDrawable reads it
     * after a load or favor change to pick the white or black unfavored icon that matches the
     * current bar.
     */
    private boolean mShowWhite = true;//返回、收藏等图标是否是白色的
    //背景滑动渐变值
    private int height = 300;
    private boolean mIsFavor;//是否收藏
    /**
     * This makes onWindowFocusChanged load and register with EventBus only once. Later focus gains
     * leave the page as it is.
     */
    private boolean mIsFirstEnter = true;//防止回收了重新进入时，第一次不加载数据
    //属于哪个模块：注册ta时需要使用
    private int mHouseType = StringConstant.HouseType.INDUSTRIAL;
    /**
     * This stays 0 when neither intent extra supplies an id, and the value is sent as is in the
     * detail, guide and included-type requests.
     */
    private int mHouseId;//房屋id
    /**
     * This is null when the page is opened without display options. In that case hideView returns
     * at once and every control keeps its layout visibility.
     */
    private PushShowModule mShowModule;
    private ShopDetailV2Header mHeader;
    private AlphyScrollView mScrollView;
    private ShopDetailV2FacilityView mFacilityView;
    /**
     * This is null until the first successful detail load and is replaced on each later successful
     * load.
     */
    private ShangYeDetailResponse mResponse;//数据源
    private DialPhoneDialog mPhoneDialog;//打电话dialog
    private SharePopUp mShareView;//分享
    private NetWorkPageView mNetWorkView;
    //刷新控件
    private RefreshLayout mRefreshLayout;
    //市场行情
    private ShopDetailV2FirstWebview mFirstWebview;
    private BaseInfoView mBaseInfoView;
    private ShopDetailV2ShopInfoView mShopInfo;
    private ShopDetailV2MapView mMapView;
    private OneStringView mOneStringView;
    private JingPingGuideView mJingPinView;
    private IncludeHouseTypeView mIncludeView;

    @Override
    protected int setContentView() {
        return R.layout.activity_industrial_detail;
    }

    @Override
    protected void initView() {
        // PAGE_NAME is set first because every analytics map built in the click handlers puts it
        // under the page-source key.
        PAGE_NAME = TaClickUtils.GetDetailPageTaName(mHouseType);//初始化ta页面名
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mFavorIv = findViewById(R.id.iv_favor);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mBottomLl = findViewById(R.id.rl_shop_bottom);
        mVerifyBottomLl = findViewById(R.id.rl_verify);
        mDetailBottomLl = findViewById(R.id.ll_detail_bottom);
        mVerifyLeftTv = findViewById(R.id.tv_button_left);
        mVerifyRightTv = findViewById(R.id.tv_button_right);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mBottomShadowRl = findViewById(R.id.rl_bottom_shadow);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mFirstWebview = findViewById(R.id.first);
        mOneStringView = findViewById(R.id.one_string_view);
        mJingPinView = findViewById(R.id.jingpin_view);
        mIncludeView = findViewById(R.id.include_view);
        mBaseInfoView = findViewById(R.id.base_info_view);

        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mHeader =  findViewById(R.id.header);
        mMapView = findViewById(R.id.map);
        mFacilityView = findViewById(R.id.facility);
        mShopInfo = findViewById(R.id.info);
        mScrollView = findViewById(R.id.scrollview);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);//联系我们
        findViewById(R.id.ll_contact_agent).setOnClickListener(this);//联系经纪人
        mCallPhoneIv = findViewById(R.id.iv_call_phone);//联系经纪人时打电话
        mKefuIv = findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        mNetWorkView.reset(true);
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        mScrollView.setOnTouchListener(new LingDetailScrollerListener(this,mFloatLingPaiIv).getTouchListener());
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the floating badge click, then opens the demand-publish screen with the
                // house type and page name as parameters.
                Map<String,String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(IndustrialDetailActivity.this,getString(R.string.ta_id_a36),
                        getString(R.string.ta_detail_ling_float_click),map);
                Map<String,String> params = new HashMap<>();
                params.put("houseType",String.valueOf(mHouseType));
                params.put("ta_string",PAGE_NAME);
                JumpUtils.jumpPublishDemand(IndustrialDetailActivity.this,params);
            }
        });

        // Back on the error page closes the activity, while reload repeats the whole initLoad
        // sequence.
        mNetWorkView.setOnNetWorkErrorInter(new NetWorkPageView.OnNetWorkErrorInterface() {
            @Override
            public void onBack() {
                IndustrialDetailActivity.this.finish();
            }

            @Override
            public void onReloadRequest() {
                initLoad();
            }
        });

        // Pull-to-refresh reloads everything. Both callbacks of the detail request call
        // finishRefresh, so the spinner stops on success or failure.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initLoad();
            }
        });
        // Starts in the transparent state that matches scroll position 0, before any scroll event
        // arrives.
        setTopBarInit();
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        // Defaults to 0 when the extra is absent.
        mHouseId = i.getIntExtra("house_id",0);
        mShowModule = (PushShowModule) i.getSerializableExtra("push_show_module");
        //解析push中的房源id
        int houseId = LibNumberUtils.toInt(i.getStringExtra("push_house_id"));
        // A non-zero id parsed from the push string wins over house_id. For example, house_id 12
        // with push_house_id "34" loads 34, while a push value that parses to 0 keeps 12.
        if(houseId != 0){
            mHouseId = houseId;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading waits for the first focus gain instead of running in initView, and the flag then
        // stops repeats. Registration happens here, and onDestroy's unregister is its counterpart.
        if(hasFocus && mIsFirstEnter){
            initLoad();
            //注册事件监听
            EventBus.getDefault().register(this);
            mIsFirstEnter = false;
        }
    }

    private void initLoad() {
        // Reapplies the push display options before each request, so a refresh keeps them.
        hideView();
        ShopDetailInput input = new ShopDetailInput();
        input.houseType = mHouseType;
        input.id = mHouseId;
        input.sessionId = AppConfig.getSessionId();
        //网络请求
        LibHttp.getInstance().get(this, UrlConstant.getInstance().INDUSTRIAL_DETAIL, input, new IHttpCallBack<ShangYeDetailResponse>() {
            @Override
            public void onSuccess(ShangYeDetailResponse response) {
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
                // Binding is skipped when the body is null or the activity is closing, which
                // leaves mResponse at its previous value.
                if(response != null && !isFinishing()){
                    mResponse = response;
                    // houseNum is cleared before the response reaches the header or any other
                    // view.
                    if(mShowModule != null && mShowModule.hideHouseNum){
                        mResponse.houseNum = "";
                    }
                    // The header's three key/value slots get sale price, rent and area, in that
                    // order.
                    mHeader.setData(mResponse).setLeftKeyValue(getString(R.string.str_sale_price),mResponse.salePrice)
                            .setMindleKeyValue(getString(R.string.str_rent),mResponse.price)
                            .setRightKeyValue(getString(R.string.str_area2),mResponse.mianji);
                    mMapView.setData(response);
                    // basicList and projectInfo are optional, so their views are filled only when
                    // the section is present.
                    if(response.basicList != null){
                        mBaseInfoView.setData(response.basicList.singleLine,response.basicList.doubleLine);
                    }
                    if(response.projectInfo != null){
                        mShopInfo.setData(mResponse.projectInfo.doubleLine,mResponse.projectInfo.singleLine)
                                .setTitle(getString(R.string.str_project_summary));
                    }

                    mFacilityView.setData(response.peitao);
                    mFirstWebview.setTitle(getString(R.string.str_market_hangqing))
                            .setData(response, response.echartOne,response.echartOneScale);
                    mOneStringView.setTitle(getString(R.string.str_project_introduction)).setData(response.desc);
                    // Favor state is taken from the server here. The icon is repainted in the
                    // current color scheme because the bar may already have scrolled dark.
                    mIsFavor = response.isFollow;
                    setIconDrawable(mShowWhite);
                }
            }

            @Override
            public void onFailed(String statusMessage) {
                // On failure only the refresh and network views are reset, and previously bound
                // data stays on screen.
                mRefreshLayout.finishRefresh();
                mNetWorkView.reset(true);
            }
        });
        //精品导购
        mJingPinView.setData(getString(R.string.str_jingpin_daogou),mHouseId,UrlConstant.getInstance().INDUSTRIAL_JINGPIN_LIST);
        mIncludeView.setData(getString(R.string.str_include_house_type),mHouseId,UrlConstant.getInstance().INDUSTRIAL_GUAZAI_LIST);
        mIncludeView.setListener(mIncludeListener);
        //获取消息数量
        getMsgCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the map and market-chart views.
        if(mMapView != null){
            mMapView.onResume();
        }
        if(mFirstWebview != null){
            mFirstWebview.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The share popup is built on the first tap and reused afterwards. It is shown
                // anchored to the message badge view, and its listener fills the share data from
                // mResponse.
                if(mShareView == null){
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mNewMsTv);
                break;
            case R.id.iv_kefu:
                Map<String,String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a20),getString(R.string.ta_online_click),map);
                //美洽客服
                JumpUtils.openMeiQia(this);
                break;
            case R.id.iv_call_phone:
                //打电话
                CallPhoneHelper.callPhone(this,mPhoneDialog,getString(R.string.str_call_phone_num));
                Map<String,String> map2 = TaClickUtils.getClearTaMap();
                map2.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a19),
                        getString(R.string.ta_phone_click),map2);
                break;
            case R.id.iv_favor:
                // Favoring needs a session. Without one, checkIsLogin opens login and this tap is
                // dropped.
                if(!checkIsLogin()){
                    return;
                }
                // The flag is flipped before the request is sent, and setFavor flips it back on
                // any failure. For example, false becomes true, isFav 1 is posted, and a rejected
                // reply restores false.
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            //联系我们
            case R.id.tv_contact_us:
                // The contact number comes from the loaded response, so the tap is ignored until a
                // load succeeds.
                if(mResponse == null){
                    return;
                }
                CallPhoneHelper.callPhone(this,mPhoneDialog,mResponse.contact);
                Map<String,String> map3 = TaClickUtils.getClearTaMap();
                map3.put("页面来源",PAGE_NAME);
                TaClickUtils.ClickTa(this,getString(R.string.ta_id_a35),
                        getString(R.string.ta_contact_us),map3);
                break;
            case R.id.iv_message:
                if(!checkIsLogin()){
                    return;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    //检测是否登录,没登录返回false
    private boolean checkIsLogin() {
        // An empty session id counts as logged out. The login screen is started without awaiting
        // its result, so the user must tap again afterwards.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            Intent collectEntryIntent = new Intent(this, QuickLoginActivity.class);
            startActivity(collectEntryIntent);
            return false;
        }
        return true;
    }

    private void setFavor(){
        // With no detail loaded there is no id to post, so the toggle made in onClick is undone.
        if(mResponse == null){
            mIsFavor = !mIsFavor;
            return;
        }
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        // The already flipped value is posted: true sends 1 and false sends 0.
        input.isFav = mIsFavor ? 1 : 0;
        // Id and house type are taken from the response rather than from mHouseId and mHouseType.
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                // A null body reverts the toggle and shows a try-later toast.
                if (response == null) {
                    mIsFavor = !mIsFavor;
                    LibToast.showToast(IndustrialDetailActivity.this,getString(R.string.str_send_later));
                    return;
                }
                if(!TextUtils.isEmpty(response.msg)){
                    LibToast.showToastCenter(IndustrialDetailActivity.this,response.msg);
                }
                // The icon is repainted only on success. While the request is pending it still
                // shows the old state.
                if(response.success){
                    setIconDrawable(mShowWhite);
                }else{
                    mIsFavor = !mIsFavor;
                }
            }

            @Override
            public void onFailed(String statusMessage) {
                // A failure callback also reverts the toggle, and a toast appears only when a
                // message is supplied.
                mIsFavor = !mIsFavor;
                if(TextUtils.isEmpty(statusMessage)){
                    return;
                }
                LibToast.showToast(IndustrialDetailActivity.this,statusMessage);
            }
        });
    }

    private void setTopBarInit(){
        //顶部是透明环境
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        //收藏等
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        //透明沉浸式
        StatusBarUtils.setStatusBarTextColor(this,false);
        StatusBarUtils.setStatusBarColor(this,mStatusBar,color);
    }

    /**
     * Runs on every scroll event with y above 0. It receives a partly or fully opaque light gray
     * during the fade and the white resource color beyond it.
     */
    private void setTopBarDark(int color){
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        //收藏等
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this,true);
        //主流机型才做下透明渐变，其他统一不变
        if(OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23){
            mStatusBar.setBackgroundColor(color);
        }else{
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    private void setIconDrawable(boolean flag){
        // A favored listing always shows the red icon whatever the bar state, and flag only
        // chooses white or black for the unfavored icon.
        if(!mIsFavor){
            mFavorIv.setImageDrawable(flag ? getResources().getDrawable(R.drawable.favor_white) :getResources().getDrawable(R.drawable.favor_black));
        }else{
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    private void hideView(){
        // Each hide flag maps to GONE and otherwise to VISIBLE, so calling this again on refresh
        // gives the same layout.
        if(mShowModule == null){
            return;
        }
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mKefuIv.setVisibility(mShowModule.hideService ? View.GONE : View.VISIBLE);
        mFavorIv.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);
        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);
        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mFloatLingPaiIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);
        //验收房源
        if(mShowModule.showVerifyPass || mShowModule.showVerifyNotPass){
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            // With both flags set, the left button reports not qualified (0) and the right reports
            // qualified (1).
            if(mShowModule.showVerifyPass && mShowModule.showVerifyNotPass){
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent();
                        j.putExtra("verify_id",mShowModule.verifyId);
                        j.putExtra("verify_is_pass",0);
                        j.putExtra("position",mShowModule.verifyPos);
                        setResult(RESULT_OK,j);
                        finish();
                    }
                });
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent();
                        j.putExtra("verify_id",mShowModule.verifyId);
                        j.putExtra("verify_is_pass",1);
                        j.putExtra("position",mShowModule.verifyPos);
                        setResult(RESULT_OK,j);
                        finish();
                    }
                });
            }else if(mShowModule.showVerifyPass){
                // With only the pass flag, the left button is hidden and the right button reports
                // pass (1).
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent();
                        j.putExtra("verify_id",mShowModule.verifyId);
                        j.putExtra("verify_is_pass",1);
                        j.putExtra("position",mShowModule.verifyPos);
                        setResult(RESULT_OK,j);
                        finish();
                    }
                });
            }else if(mShowModule.showVerifyNotPass){
                // With only the not-pass flag, the left button is hidden and the right button
                // reports 0.
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_not_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent();
                        j.putExtra("verify_id",mShowModule.verifyId);
                        j.putExtra("verify_is_pass",0);
                        j.putExtra("position",mShowModule.verifyPos);
                        setResult(RESULT_OK,j);
                        finish();
                    }
                });
            }

        }else{
            // Without verify flags, the normal detail bottom bar is shown instead.
            mVerifyBottomLl.setVisibility(View.GONE);
            mDetailBottomLl.setVisibility(View.VISIBLE);
        }
    }

    private IncludeHouseTypeView.OnIncludeHouseClickListener mIncludeListener = new IncludeHouseTypeView.OnIncludeHouseClickListener() {
        @Override
        public void onClickMore(IncludeHouseItem item, List<Integer> houseType) {
            // This needs the loaded id. The second-level filter screen opens with the detail's id
            // and the tapped item's house type.
            if(mResponse == null || item == null){
                return;
            }
            Intent i = new Intent(IndustrialDetailActivity.this,IndustrialSecondFilterActivity.class);
            i.putExtra("house_id",mResponse.id);
            i.putExtra("houseType",item.houseType);
            startActivity(i);
            TaClickUtils.ClickTa(IndustrialDetailActivity.this,getString(R.string.ta_id_a43),
                    "产业园详情-查看更多点击");
        }
    };

    //获取消息数量
    private void getMsgCount(){
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                // A null reply leaves the badge text and visibility unchanged.
                if (response == null) {
                    return;
                }
                mNewMsTv.setText(String.valueOf(response.newsNum));
                // A zero count hides the badge. When push options exist, hideMsg alone then
                // decides visibility and overrides the count check.
                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                if(mShowModule != null){
                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String statusMessage) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view, the only child here that also receives pause and destroy.
        if(mMapView != null){
            mMapView.onPause();
        }
    }

    /**
     * The event is delivered on the main thread, so getMsgCount is started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum model){
        if(model.refresh){
            //重新获取消息数量
            getMsgCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made on first focus.
        EventBus.getDefault().unregister(this);
        if(mMapView != null){
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    //处理返回键，隐藏弹窗
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key repeat is handled. If the phone dialog is open, it is
        // dismissed and the event is consumed so the page stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // A trace with height 300: y = 0 gives the transparent bar, y = 60 gives alpha 255 *
            // 0.2 = 51, y = 300 gives 255, and any y above 300 uses the white resource color.
            if (y <= 0 ) {  //设置标题的背景颜色
                setTopBarInit();
            } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                float scale = (float) y / height;
                float alpha = 255 * scale;
                int color = Color.argb((int) alpha, 245, 245, 245);
                setTopBarDark(color);
            } else {    //滑动到banner下面设置普通颜色
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };

    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            // Share data is filled only once the detail has loaded, so before that this listener
            // does nothing.
            if(mResponse == null){
                return;
            }
            mShareView.setShareData(mResponse.title,mResponse.shareDesc,mResponse.shareImg,mResponse.shareUrl);
        }
    };
}
