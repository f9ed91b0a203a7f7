/*
 * Base screen for a house detail page: it binds a shared top bar, bottom action bars, a network
 * error page, pull-to-refresh and a floating button, and subclasses supply the data load through
 * initLoad. initData reads the house id and an optional PushShowModule from the intent, registers
 * with EventBus, asks for the unread message count and then picks which controls show. Scrolling
 * fades the top bar from transparent to opaque white over the first 300 pixels and swaps between
 * white and black icon sets. Favourite, phone and share actions read mResponse and do nothing
 * while it is null. Subclasses hook in through DetailPageInterface and OnScrollScrollingListener.
 */
package com.talteza.ui.common;

import android.app.Activity;
import android.content.Intent;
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
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.interf.DetailPageInterface;
import com.talteza.listener.LingDetailScrollerListener;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.luru.LuruHouseRentOneActivity;
import com.talteza.ui.luru.LuruHouseSaleOneActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.NetWorkPageView;
import com.talteza.view.house.v2.ShopDetailV2Footer;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DetailPageBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "house_id" extra; a nonzero "push_house_id" replaces it. It is also sent to
     * the edit screen.
     */
    protected int mHouseId;
    /**
     * Passed to the phone dialog when initView builds it, and it picks which edit screen opens and
     * what the publish page receives.
     */
    protected int mHouseType;
    private ImageView mBackIv;
    private ImageView mFavorIv;
    private ImageView mMsgIv;
    private ImageView mShareIv;
    private ImageView mKefuIv;
    private ImageView mCallPhoneIv;
    private TextView mNewMsTv;
    protected DialPhoneDialog mPhoneDialog;
    private TextView mModifyHouseTv;
    private View mStatusBar;
    private RelativeLayout mTopRl;

    protected ShopDetailV2Footer mFooter;
    /**
     * True while the top bar shows its white icon set; setFavor's success path uses it to redraw
     * the favourite icon in the matching colour.
     */
    protected boolean mShowWhite = true;
    /**
     * Flipped as soon as the user taps, before the server answers; revertFavor flips it back if
     * the request fails.
     */
    protected boolean mIsFavor;
    protected NetWorkPageView mNetWorkView;
    protected RefreshLayout mRefreshLayout;
    protected AlphyScrollView mScrollView;
    private OnScrollScrollingListener mScrollScrollingListener;
    private DetailPageInterface mDetailPageListener;
    private LinearLayout mDetailBottomLl;
    private LinearLayout mVerifyBottomLl;
    private LinearLayout mModefyBottomLl;
    private TextView mVerifyLeftTv;
    private TextView mVerifyRightTv;
    private SharePopUp mShareView;
    protected DetailBaseResponse mResponse;
    /**
     * Null means a plain detail page; when present, its flags hide controls or swap the bottom bar
     * for verify or edit buttons.
     */
    protected PushShowModule mShowModule;
    private RelativeLayout mBottomBottomLl;
    private RelativeLayout mBottomShadowRl;
    private ImageView mFloatLingPaiIv;
    /**
     * Scroll distance in pixels over which the top bar fades in; at y = 150 the bar is at about
     * half opacity.
     */
    private int height = 300;

    /**
     * Finds the shared views, wires click handlers and puts the top bar in its transparent state;
     * reloads from the error page and pull-to-refresh both go through initLoad.
     */
    @Override
    protected void initView() {
        // The system status bar is hidden and made transparent so content draws under it;
        // mStatusBar is a view that paints the strip's colour instead.
        super.hideStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mFavorIv = findViewById(R.id.iv_favor);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);
        mBottomBottomLl = findViewById(R.id.rl_house_bottom);
        mVerifyBottomLl = findViewById(R.id.rl_verify);
        mDetailBottomLl = findViewById(R.id.ll_detail_bottom);
        mModefyBottomLl = findViewById(R.id.ll_modify_house);
        mModifyHouseTv = findViewById(R.id.tv_modify_house);
        mVerifyLeftTv = findViewById(R.id.tv_button_left);
        mVerifyRightTv = findViewById(R.id.tv_button_right);
        mBottomShadowRl = findViewById(R.id.rl_bottom_shadow);
        mNetWorkView = findViewById(R.id.network_for_activity);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mScrollView = findViewById(R.id.scrollview);
        mFooter = findViewById(R.id.footer);
        mNetWorkView.reset(true);
        mBackIv.setOnClickListener(this);
        mFavorIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mCallPhoneIv = findViewById(R.id.iv_call_phone);
        mKefuIv = findViewById(R.id.iv_kefu);
        mKefuIv.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
        // The dialog takes mHouseType's value at this moment, so a later change to the field does
        // not reach it.
        mPhoneDialog = new DialPhoneDialog(this).setHouseType(mHouseType);
        mScrollView.setScrollViewListener(scrollChangeListener);
        setTopBarInit();

        mFloatLingPaiIv = findViewById(R.id.lingpai);
        // Records the click, then offers it to the page listener first; only when there is no
        // listener, or it returns false, does the default publish-demand page open with the house
        // type and page name.
        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(DetailPageBaseActivity.this, getString(R.string.ta_id_a36), getString(R.string.ta_detail_ling_float_click), taMap);
                if (null == mDetailPageListener || !mDetailPageListener.onClickLingPai()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("houseType", String.valueOf(mHouseType));
                    map.put("ta_string", PAGE_NAME);
                    JumpUtils.jumpPublishDemand(DetailPageBaseActivity.this, map);
                }
            }
        });
        // The error page's back action closes the screen, and its retry starts the same load as a
        // refresh.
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
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoad();
            }
        });
    }

    /**
     * The push id arrives as a string and is parsed with LibNumberUtils.toInt. Example: house_id
     * 12 and push_house_id "34" give mHouseId 34, while a push id that parses to 0 keeps 12.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mHouseId = intent.getIntExtra("house_id", 0);
        mShowModule = (PushShowModule) intent.getSerializableExtra("push_show_module");
        int pushHouseId = LibNumberUtils.toInt(intent.getStringExtra("push_house_id"));
        if (pushHouseId != 0) {
            mHouseId = pushHouseId;
        }
        // Registration here is paired with the unregister in onDestroy; it is what lets
        // RefreshMsgNum events reach this screen.
        EventBus.getDefault().register(this);

        getMsgCount();
        // Must run after mShowModule is read above, since every visibility choice depends on it.
        hideView();

    }

    /**
     * Favourite and message both send a user with no session id to the login screen and stop
     * there. Share builds its popup once, reuses it, and anchors it to the favourite icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_favor:
                // Only the else branch acts: without a session id the user is sent to login and
                // the toggle is skipped.
                if (!TextUtils.isEmpty(AppConfig.getSessionId())) {
                } else {
                    Intent intent = new Intent(this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (mResponse == null) {
                    return;
                }
                // The flag is flipped before the request so setFavor sends the new wanted state;
                // the icon itself is redrawn only after the server confirms.
                mIsFavor = !mIsFavor;
                setFavor();
                break;
            case R.id.iv_message:
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_share:
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mFavorIv);
                break;
            case R.id.iv_kefu:
                Map<String, String> taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a20), getString(R.string.ta_online_click), taMap);
                JumpUtils.openMeiQia(this);
                break;
            // Records the click and hands dialling to the page listener; with no listener the tap
            // only gets recorded.
            case R.id.iv_call_phone:
                if (mResponse == null) {
                    return;
                }
                taMap = TaClickUtils.getClearTaMap();
                taMap.put("页面来源", PAGE_NAME);
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a19), getString(R.string.ta_phone_click), taMap);
                if (null != mDetailPageListener) {
                    mDetailPageListener.onCallPhone();
                }
                break;
        }
    }

    /**
     * 设置收藏
     */
    protected void setFavor() {
        // The wanted state is captured in a final local so each callback reverts only the request
        // it belongs to, even if the user taps again before the answer. isFav goes out as 1 or 0.
        if (mResponse == null) return;
        final boolean requested = mIsFavor;
        SetFavorInput input = new SetFavorInput();
        input.sessionId = AppConfig.getSessionId();
        input.isFav = mIsFavor ? 1 : 0;
        input.id = mResponse.id;
        input.houseType = mResponse.houseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                // A null body counts as a failure: the toggle is undone and a generic try-later
                // toast shows.
                if (response == null) {
                    revertFavor(requested);
                    LibToast.showToast(DetailPageBaseActivity.this, getString(R.string.str_send_later));
                    return;
                }

                // Any server message is shown whether or not the call succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToastCenter(DetailPageBaseActivity.this, response.msg);
                }
                if (!response.success) {
                    revertFavor(requested);
                    return;
                }
                // Redraws with the current scheme, so the red icon or the plain icon matches
                // whichever top bar colour is showing.
                setIconDrawable(mShowWhite);
            }

            @Override
            public void onFailed(String errorMsg) {
                revertFavor(requested);
                if (TextUtils.isEmpty(errorMsg)) return;
                LibToast.showToast(DetailPageBaseActivity.this, errorMsg);
            }
        });
    }

    /**
     * Flips back only if the flag still holds the failed request's value. Example: a tap sets true
     * (request A), a second tap sets false (request B); when A fails the flag is already false, so
     * it is left for B.
     */
    private void revertFavor(boolean requested) {
        if (mIsFavor == requested) {
            mIsFavor = !requested;
        }
    }

    /**
     * Loads the page data; called again on retry from the error page and on pull-to-refresh.
     */
    abstract protected void initLoad();

    /**
     * Transparent state used at the top of the page: a grey with alpha 0, white icons, and the
     * status bar text flag set to false, the opposite of setTopBarDark.
     */
    protected void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        setIconDrawable(true);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_white));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_white));
        mShowWhite = true;
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }



    /**
     * Takes a full ARGB colour: the scroll listener passes either a partly transparent grey or
     * plain white.
     */
    protected void setTopBarDark(int color) {

        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        setIconDrawable(false);
        mMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.message_black));
        mShareIv.setImageDrawable(getResources().getDrawable(R.drawable.share_black));
        mShowWhite = false;
        StatusBarUtils.setStatusBarTextColor(this, true);
        // On MIUI, Flyme or API 23 and later the status strip takes the same colour as the bar; on
        // other systems it is painted black instead.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A favoured house always shows the red icon whatever the scheme; otherwise the white or black
     * outline follows isWhite.
     */
    protected void setIconDrawable(boolean isWhite) {
        if (!mIsFavor) {
            mFavorIv.setImageDrawable(isWhite ? getResources().getDrawable(R.drawable.favor_white) : getResources().getDrawable(R.drawable.favor_black));
        } else {
            mFavorIv.setImageDrawable(getResources().getDrawable(R.drawable.favor_red));
        }
    }

    /**
     * Splits the scroll offset into three bands and repaints the bar on each event. At y <= 0 it
     * is reset to transparent; for 0 < y <= height, alpha = y / height * 255 truncated, so y = 150
     * gives 127 and y = 300 gives 255; past height the bar is opaque white. Each band also calls
     * the matching method of the scroll listener, if one is set.
     */
    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            float alphy;
            if (y <= 0) {
                setTopBarInit();
                if (null != mScrollScrollingListener) {
                    mScrollScrollingListener.onTop(scrollView, x, y, oldx, oldy);
                }
            } else if ((y > 0) && (y <= height)) {
                alphy = ((float) y / (float) height) * 255;
                int newalphy =  (int) alphy;
                int color = Color.argb(newalphy, 245, 245, 245);
                setTopBarDark(color);
                if (null != mScrollScrollingListener) {
                    mScrollScrollingListener.onMiddle(scrollView, x, y, oldx, oldy);
                }
            } else {
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
                if (null != mScrollScrollingListener) {
                    mScrollScrollingListener.onBottom(scrollView, x, y, oldx, oldy);
                }
            }

        }
    };

    /**
     * With no module the page keeps its default controls and only the floating button's touch
     * listener is attached. With a module, each hide flag turns one control off.
     */
    protected void hideView() {
        if (mShowModule == null) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
            return;
        }
        mBottomShadowRl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mBottomBottomLl.setVisibility(mShowModule.hideBottom ? View.GONE : View.VISIBLE);
        mKefuIv.setVisibility(mShowModule.hideService ? View.GONE : View.VISIBLE);
        mFavorIv.setVisibility(mShowModule.hideFavor ? View.GONE : View.VISIBLE);
        mShareIv.setVisibility(mShowModule.hideShare ? View.GONE : View.VISIBLE);

        mMsgIv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
        mFooter.setVisibility(mShowModule.hideHot ? View.GONE : View.VISIBLE);
        mFloatLingPaiIv.setVisibility(mShowModule.hideLingPai ? View.GONE : View.VISIBLE);
        // The touch listener is attached only when the floating button stays visible.
        if (!mShowModule.hideLingPai) {
            mScrollView.setOnTouchListener(new LingDetailScrollerListener(this, mFloatLingPaiIv).getTouchListener());
        }
        // The verify bar replaces the normal bottom bar. With both flags the left button returns 0
        // (not passed) and the right returns 1 (passed); with one flag only the right button shows
        // and returns that flag's value. Each returns verify_id, verify_is_pass and position with
        // RESULT_OK, then closes.
        if (mShowModule.showVerifyPass || mShowModule.showVerifyNotPass) {
            mVerifyBottomLl.setVisibility(View.VISIBLE);
            mDetailBottomLl.setVisibility(View.GONE);
            if (mShowModule.showVerifyPass && mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setText(getString(R.string.str_not_qualified));
                mVerifyRightTv.setText(getString(R.string.str_qualified));
                mVerifyLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (mShowModule.showVerifyPass) {
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 1);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (mShowModule.showVerifyNotPass) {
                mVerifyLeftTv.setVisibility(View.GONE);
                mVerifyRightTv.setText(getString(R.string.str_re_not_qualified));
                mVerifyRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("verify_id", mShowModule.verifyId);
                        intent.putExtra("verify_is_pass", 0);
                        intent.putExtra("position", mShowModule.verifyPos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        } else {
            // The edit bar replaces the normal bottom bar; its button opens the sale or rent entry
            // screen chosen by mHouseType, with modify_house set, and closes this page.
            if (mShowModule.showModifyHouse) {
                mDetailBottomLl.setVisibility(View.GONE);
                mModefyBottomLl.setVisibility(View.VISIBLE);
                mModifyHouseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaClickUtils.ClickTa(DetailPageBaseActivity.this, getString(R.string.ta_id_a54), "我的房源详情页-编辑点击");
                        Intent intent = new Intent();
                        intent.putExtra("modify_house", true);
                        intent.putExtra("house_id", mHouseId);
                        intent.putExtra("houseType", mHouseType);
                        if (mHouseType == StringConstant.HouseType.HOUSE_SALE) {
                            intent.setClass(DetailPageBaseActivity.this, LuruHouseSaleOneActivity.class);
                        }
                        if (mHouseType == StringConstant.HouseType.HOUSE) {
                            intent.setClass(DetailPageBaseActivity.this, LuruHouseRentOneActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                mVerifyBottomLl.setVisibility(View.GONE);
                mDetailBottomLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the popup's share data from mResponse when a share target is tapped; ignored while no
     * response has loaded.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (mResponse == null) {
                return;
            }
            mShareView.setShareData(mResponse.title,
                    mResponse.shareDesc,
                    mResponse.shareImg,
                    mResponse.shareUrl);
        }
    };

    /**
     * Sent with the current session id, which may be empty. A zero count hides the badge, but when
     * a module is present its hideMsg flag alone decides visibility, so a zero badge shows if
     * hideMsg is false. Failures are ignored and the badge keeps its last state.
     */
    protected void getMsgCount() {
        GetNewMsgNumInput input = new GetNewMsgNumInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, input, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse response) {
                if (response == null) return;
                mNewMsTv.setText(String.valueOf(response.newsNum));


                mNewMsTv.setVisibility(response.newsNum == 0 ? View.GONE : View.VISIBLE);
                if (mShowModule != null) {
                    mNewMsTv.setVisibility(mShowModule.hideMsg ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }


    /**
     * Delivered on the main thread so the badge can be touched; only events with refresh set
     * trigger a new count request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMsgNum(RefreshMsgNum event) {
        if (event.refresh) {
            getMsgCount();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true when a session id exists; otherwise opens the login screen and returns false.
     */
    private boolean checkIsLogin() {
        if (!TextUtils.isEmpty(AppConfig.getSessionId())) {
            return true;
        } else {
            Intent intent = new Intent(this, QuickLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * The first back press, with no key repeat, only closes an open phone dialog and consumes the
     * key; any other key or press takes the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the scroll listener's three bands: onTop at offset 0 or less, onMiddle inside the
     * fade distance, and onBottom beyond it.
     */
    public interface OnScrollScrollingListener {
        void onTop(AlphyScrollView scrollView, int x, int y, int oldx, int oldy);

        void onMiddle(AlphyScrollView scrollView, int x, int y, int oldx, int oldy);

        void onBottom(AlphyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * This listener is asked first about floating-button taps and is the only handler for phone
     * taps.
     */
    public void setDetailPageListener(DetailPageInterface detailPageListener) {
        mDetailPageListener = detailPageListener;
    }

    public void setOnScrollScrollingListener(OnScrollScrollingListener listener) {
        this.mScrollScrollingListener = listener;
    }
}
