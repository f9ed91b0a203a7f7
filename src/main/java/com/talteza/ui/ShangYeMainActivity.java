/*
 * Shows a screen with four bottom tabs whose fragments are swapped by a MainPageShangYeAdapter. It
 * also holds a full-screen image overlay, a delayed update popup and a floating go-top button.
 * initView wires the views and initData registers for EventBus, checks the session and sets up the
 * chat SDK. onResume builds the adapter on the first resume, fetches app control data and may
 * start the one-time home popup flow. Tab changes go through setChecked, which keeps one checkbox
 * checked and remembers in mRocketVisible whether the go-top button should return on the home tab.
 * The launch extra "shortcut2main" picks the starting tab, both on the first resume and after
 * onNewIntent.
 */
package com.talteza.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.imageload.image.GlideTransformationUtils;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.BaseApplication;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.talteza.adapter.MainPageShangYeAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.common.BaseFragment;
import com.talteza.entity.eventbus.MQMessageBean;
import com.talteza.entity.input.IsSessionExpireInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.entity.response.HomeControlResponse;
import com.talteza.entity.response.HomePopResponse;
import com.talteza.entity.response.IsSessionExpireResponse;
import com.talteza.receiver.MQMessageReceiver;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.MainBottmCheckBox;
import com.talteza.view.popupwindow.center.CommonCenterPopup;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom tab positions 0 to 3 map to cb1 to cb4. Implementing View.OnClickListener lets one
 * onClick handle every registered view by its id.
 */
public class ShangYeMainActivity extends BaseActivity implements View.OnClickListener {

    private MainBottmCheckBox mCb1, mCb2, mCb3, mCb4;
    private RelativeLayout mMiddleCb;
    private MainPageShangYeAdapter mAdapter;
    private ImageView mGoTopIv, mAdViewIv, mCloseAdIv;

    private AppControlResponse mControlResponse;

    private boolean mGoToUserCenter;
    private boolean mExit;

    /**
     * Largest gap in milliseconds between two back presses for the second one to exit the app.
     */
    private final long CLICK_EXIT_WAIT_TIME = 500;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long mTime = 0;
    /**
     * Lets loadControl schedule the update popup at most once per activity instance.
     */
    private boolean mFirstEnter = true;

    private RelativeLayout mAdBackGroundRl;
    /**
     * Posts the delayed update popup; it is created in initData and used from loadControl's
     * callback.
     */
    private CountHandler mCounthandler;

    @Override
    protected int setContentView() {
        setSwipeBackEnable(false);
        return R.layout.activity_shangye_main;
    }

    @Override
    protected void initView() {
        mCb1 = (MainBottmCheckBox) findViewById(R.id.cb1);
        mCb2 = (MainBottmCheckBox) findViewById(R.id.cb2);

        mMiddleCb = (RelativeLayout) findViewById(R.id.rl3);
        mCb3 = (MainBottmCheckBox) findViewById(R.id.cb3);
        mCb4 = (MainBottmCheckBox) findViewById(R.id.cb4);
        mGoTopIv = (ImageView) findViewById(R.id.iv_go_top);
        mAdBackGroundRl = (RelativeLayout) findViewById(R.id.rl_open_ad_content);
        mAdViewIv = (ImageView) findViewById(R.id.iv_open_ad_image);
        mCloseAdIv = (ImageView) findViewById(R.id.iv_cancel_open_ad_image);

        mCb1.setOnClickListener(this);
        mCb3.setOnClickListener(this);

        mCb2.setOnClickListener(this);
        mCb4.setOnClickListener(this);
        mMiddleCb.setOnClickListener(this);
        mAdBackGroundRl.setOnClickListener(this);
        mCloseAdIv.setOnClickListener(this);

        mGoTopIv.setOnClickListener(this);
        // Tag 0 marks the home popup flow as not yet run. showDialog casts this tag to int, so it
        // must be set before showDialog first runs, or unboxing a null tag would throw.
        mAdBackGroundRl.setTag(0);

        super.hideStatusBar();

        JumpUtils.initShortsCut(this);

    }

    @Override
    protected void initData() {
        // EventBus.register needs this class to declare at least one @Subscribe method, which
        // MQMessageHandler provides; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mCounthandler = new CountHandler(this);
        isSessionExpire();
        initMeiQia();
    }

    /**
     * 展示首页弹框
     */
    private void showDialog() {
        // Runs only while the tag is not 1 and the adapter is on page 0, then sets the tag to 1,
        // so the control and advertisement requests go out at most once per instance. The tag
        // becomes 1 even when the version check below fails, so a mismatch skips the popups for
        // this instance.
        if (1 != (int) mAdBackGroundRl.getTag() && 0 == mAdapter.mCurrentPage) {
            String version = (String) LibPreference.get("912_common_data", "key_app_version", "");
            // Both requests go out only when the stored version string equals the running version
            // name; an empty or different stored value skips them.
            if (LibFrame.getVerName().equals(version)) {
                loadControl();
                getHomeAdvertisement();
            }
            mAdBackGroundRl.setTag(1);
        }
    }

    private MainPageShangYeAdapter.OnMainPageListener mMainPageListener = new MainPageShangYeAdapter.OnMainPageListener() {

        @Override
        public void onHomePageScrollShowTop(boolean top) {
            // Stored so that setChecked(0) can restore the button when the user returns to the
            // home tab.
            mRocketVisible = top ? View.VISIBLE : View.GONE;
            setRocketVisible(top);
        }

        @Override
        public void onSwitchTab(int position) {
            // performClick routes through onClick, so the switch is tracked and handled like a
            // user tap; other positions are ignored.
            if(position==3){
                mCb4.performClick();
            }
        }
    };

    private void getInitData() {
        // The result is only stored; a failure leaves mControlResponse unchanged, and it stays
        // null until a request succeeds.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().APP_CONTROL, null, new IHttpCallBack<AppControlResponse>() {
            @Override
            public void onSuccess(AppControlResponse response) {
                mControlResponse = response;
            }

            @Override
            public void onFailed(String ErrorMsg) {

            }
        });
    }

    /**
     * 首页弹框
     */
    private void getHomeAdvertisement() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HOMEPAGE_POP_WINDOW, null, new IHttpCallBack<HomePopResponse>() {
            @Override
            public void onSuccess(final HomePopResponse response) {
                // Nothing is shown unless the response, its popWindow and a non-empty imgUrl are
                // all present.
                if (response != null) {
                    if (response.popWindow != null) {
                        if (!TextUtils.isEmpty(response.popWindow.imgUrl)) {
                            // The overlay becomes visible at once with a loading indicator. The
                            // dark background and close icon appear only in the sizing callback,
                            // so a slow load shows just the spinner.
                            mAdBackGroundRl.setVisibility(View.VISIBLE);
                            PageLoadingView.getInstance(ShangYeMainActivity.this).show();
                            // Target width is the screen width minus 80 dp; for example a 1080 px
                            // screen at density 3 gives 1080 - 240 = 840 px.
                            GlideSpecialLoad.loadScaleImages(ShangYeMainActivity.this, response.popWindow.imgUrl, mAdViewIv, 0, 0, LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(80), 0, 0, new GlideTransformationUtils.OnSetParamsListener() {
                                @Override
                                public void onSetParamsFinish(ImageView iv) {
                                    mAdBackGroundRl.setBackgroundColor(getResources().getColor(R.color.alpha_black_80));
                                    mCloseAdIv.setVisibility(View.VISIBLE);
                                    PageLoadingView.getInstance(ShangYeMainActivity.this).dismiss();
                                }
                            });
                            // Without a target URL the image gets no click listener, so the
                            // overlay can only be closed through the close icon.
                            if (!TextUtils.isEmpty(response.popWindow.mUrl)) {
                                mAdViewIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tracks the tap with the popup's taString as the source
                                        // page, then opens the URL in the H5 activity and hides
                                        // the overlay.
                                        Map<String, String> map = TaClickUtils.getClearTaMap();
                                        map.put("来源页面", response.popWindow.taString);
                                        TaClickUtils.ClickTa(ShangYeMainActivity.this, getString(R.string.ta_id_a1), "复杂找房令页面提交点击", map);
                                        JumpUtils.jumpX5H5Activity(ShangYeMainActivity.this, response.popWindow.mUrl);
                                        mAdBackGroundRl.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String s) {
            }
        });
    }

    /**
     * 首页控制，有提示链接时延迟弹出更新提示
     */
    private void loadControl() {
        LibHttp.getInstance().get(ShangYeMainActivity.this, UrlConstant.getInstance().INDEX_CONTROL, null, new IHttpCallBack<HomeControlResponse>() {
            @Override
            public void onSuccess(final HomeControlResponse response) {
                // A null response ends silently; a non-null one is read through response.module.
                if (null == response) {
                    return;
                }
                // The popup is scheduled only for a non-empty tipsUrl on first entry. mFirstEnter
                // is cleared first, so a later response cannot schedule another.
                if (!TextUtils.isEmpty(response.module.tipsUrl) && mFirstEnter) {
                    mFirstEnter = false;
                    // what=1 is the only case CountHandler handles; the URL travels in obj and the
                    // popup shows after 1000 ms.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = response.module.tipsUrl;
                    mCounthandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFailed(String ErrorMsg) {
            }
        });
    }

    /**
     * Being a static nested class, the handler holds no implicit outer reference; MHandler passes
     * the activity into handle instead.
     */
    private static class CountHandler extends MHandler<ShangYeMainActivity> {
        public CountHandler(ShangYeMainActivity activity) {
            super(activity);
        }

        @Override
        public void handle(final ShangYeMainActivity activity, Message msg) {
            // A message delivered after the activity is gone or finishing is dropped, so no popup
            // attaches to a closing window.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    final CommonCenterPopup popup = new CommonCenterPopup(activity);
                    final String url = (String) msg.obj;
                    // The left button only dismisses; the right button opens the tips URL in a
                    // browser and then dismisses.
                    popup.setData(activity.getString(R.string.str_pls_update), activity.getString(R.string.str_update_later), activity.getString(R.string.str_update),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popup.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    JumpUtils.openBrowser(activity, url);
                                    popup.dismiss();
                                }
                            }
                    );
                    // mAdViewIv is used only as the anchor view for showing the popup.
                    popup.show(activity.mAdViewIv);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The overlay background is registered as well but matches no case, so a tap on it does
        // nothing except stop the touch from reaching the views beneath.
        switch (v.getId()) {
            case R.id.cb1:
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("点击名称", "bottom首页点击");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a11), "首页底部切换点击", map);
                setChecked(0);
                // The home tab also gets a chance to run the one-time popup flow if onResume
                // skipped it because another page was current.
                showDialog();
                break;
            case R.id.cb2:
                map = TaClickUtils.getClearTaMap();
                map.put("点击名称", "bottom消息点击");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a11), "首页底部切换点击", map);
                setChecked(1);
                break;
            case R.id.rl3:
                // Opens a separate page without changing the checked tab.
                JumpUtils.jumpXuanZhiFindPage(ShangYeMainActivity.this);
                break;
            case R.id.cb3:
                map = TaClickUtils.getClearTaMap();
                map.put("点击名称", "bottom问答点击");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a11), "首页底部切换点击", map);
                setChecked(2);

                break;
            case R.id.cb4:
                map = TaClickUtils.getClearTaMap();
                map.put("点击名称", "bottom我的点击");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a11), "首页底部切换点击", map);
                setChecked(3);

                break;
            case R.id.iv_go_top:
                // Bypasses setChecked: it scrolls home to the top, shows page 0 and checks cb1
                // directly, leaving mRocketVisible and the button's visibility as they are.
                mAdapter.homePageGoTop();
                mAdapter.showFragment(0);
                setAllUnChecked();
                mCb1.setChecked(true);

                break;
            case R.id.iv_cancel_open_ad_image:
                // Only hides the overlay; its tag stays 1, so the popup flow does not run again in
                // this instance.
                mAdBackGroundRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true when a session id exists. Otherwise it starts QuickLoginActivity with taString
     * under "ta_string" and returns false, so the caller can stop.
     */
    private boolean checkIsLogin(String taString) {
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            Intent intent2 = new Intent(ShangYeMainActivity.this, QuickLoginActivity.class);
            intent2.putExtra("ta_string", taString);
            startActivity(intent2);
            return false;
        }
        return true;
    }

    /**
     * Each case acts only if its checkbox is not already checked, so tapping the current tab again
     * does not re-show its fragment.
     */
    public void setChecked(int position) {
        switch (position) {
            case 0:
                if (!mCb1.isChecked()) {
                    mAdapter.showFragment(position);
                    setAllUnChecked();
                    mCb1.setChecked(true);
                    // Reapplies the remembered home-tab state: the button shows only if
                    // mRocketVisible is VISIBLE.
                    setRocketVisible((View.VISIBLE == mRocketVisible) ? true : false);
                }
                break;
            case 1:
                if (!mCb2.isChecked()) {
                    mAdapter.showFragment(position);
                    setAllUnChecked();
                    mCb2.setChecked(true);
                    // Merges the current and remembered states with a bitwise AND of View
                    // constants (VISIBLE 0, GONE 8). VISIBLE & anything gives 0, so the result is
                    // GONE only when both are GONE; for example 8 & 0 = 0 keeps VISIBLE. The
                    // button is then hidden on the non-home tab.
                    mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                    setRocketVisible(false);
                }
                break;
            case 2:
                if (!mCb3.isChecked()) {
                    mAdapter.showFragment(position);
                    setAllUnChecked();
                    mCb3.setChecked(true);
                    mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                    setRocketVisible(false);

                }
                break;
            case 3:
                if (!mCb4.isChecked()) {
                    mAdapter.showFragment(position);
                    setAllUnChecked();
                    mCb4.setChecked(true);
                    mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                    setRocketVisible(false);

                }
                break;
        }
    }

    /**
     * Called before one box is checked, so only one tab looks selected.
     */
    private void setAllUnChecked() {
        mCb1.setChecked(false);
        mCb3.setChecked(false);
        mCb2.setChecked(false);
        mCb4.setChecked(false);
    }

    /**
     * Makes onResume build the adapter only once.
     */
    private boolean firstResume = true;
    /**
     * Remembered go-top state for the home tab, VISIBLE or GONE; it starts as GONE.
     */
    private int mRocketVisible = View.GONE;

    @Override
    protected void onResume() {
        super.onResume();
        // 0 means no target tab; 1, 2 and 3 select cb2, cb3 and cb4, matching the setChecked
        // positions.
        int pushJump = getIntent().getIntExtra("shortcut2main", 0);
        // Written on every resume, not just the first.
        LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.USER);

        if (firstResume) {
            // The adapter exists only from here on. onKeyDown, showDialog and the tab handlers
            // dereference it, so they depend on this first resume having run.
            mAdapter = new MainPageShangYeAdapter(getSupportFragmentManager(), R.id.fragment_content_fl, pushJump);
            mAdapter.setOnHomePageListener(mMainPageListener);
            firstResume = false;
            getInitData();
            showDialog();
            // The adapter already received pushJump at construction, so only the checkboxes are
            // updated here; the go-top button is left as it is.
            if (pushJump != 0) {
                if (pushJump == 1) {
                    setAllUnChecked();
                    mCb2.setChecked(true);
                } else if (pushJump == 2) {
                    setAllUnChecked();
                    mCb3.setChecked(true);
                } else if (pushJump == 3) {
                    setAllUnChecked();
                    mCb4.setChecked(true);
                }
            }
        }
        else {
            // Only a resume that follows onNewIntent reapplies the target tab. The flag is cleared
            // at the end, so later resumes do not repeat it.
            if (newIntentFlag) {
                if (pushJump != 0) {
                    // Passing 1 to 3 straight to showFragment depends on the extra using the same
                    // numbering as the tab positions.
                    mAdapter.showFragment(pushJump);
                    mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                    setRocketVisible(false);
                }
                if (pushJump != 0) {
                    if (pushJump == 1) {
                        setAllUnChecked();
                        mCb2.setChecked(true);
                    } else if (pushJump == 2) {
                        setAllUnChecked();
                        mCb3.setChecked(true);
                    } else if (pushJump == 3) {
                        setAllUnChecked();
                        mCb4.setChecked(true);
                    }
                }
                newIntentFlag = false;
            }
        }

        // An intent stored on the application is launched only when a session exists and is then
        // cleared; without a session it is dropped without launching.
        Intent intent = ((BaseApplication) getApplication()).mUmengRedictIntent;
        if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
            ((BaseApplication) getApplication()).mUmengRedictIntent = null;
        } else {
            if (intent != null) {
                startActivity(intent);
                ((BaseApplication) getApplication()).mUmengRedictIntent = null;
            }
        }
    }

    /**
     * Set by onNewIntent and consumed by the next onResume.
     */
    private boolean newIntentFlag = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in onResume return the new intent's extras instead of the
        // launch intent's.
        setIntent(intent);
        newIntentFlag = true;
    }

    private void setRocketVisible(boolean visible) {
        // The go-top button and cb1 swap places: one is visible exactly when the other is GONE.
        mGoTopIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mCb1.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the current fragment is a BaseFragment it gets the key first, and returning true
        // consumes the key before the exit logic runs.
        Fragment currentFragment = mAdapter.getCurrentFragment();
        if (currentFragment instanceof BaseFragment) {
            if (((BaseFragment) currentFragment).onKeyDown(keyCode, event))
                return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double press to exit: a press at 1000 ms with mTime 0 shows the toast and stores
            // 1000. A press at 1300 gives 300, which is not over 500, and exits; a press at 1600
            // gives 600 and shows the toast again.
            if (System.currentTimeMillis() - mTime > CLICK_EXIT_WAIT_TIME) {
                LibToast.showToast(ShangYeMainActivity.this, getString(R.string.exit_app));
                mTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finish.
                System.exit(0);
            }
            // Every back ACTION_DOWN that reaches here is consumed, so the superclass never sees
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 后台级别的session过期处理
     */
    private void isSessionExpire() {
        String session = AppConfig.getSessionId();
        // With no stored session there is nothing to validate.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        IsSessionExpireInput input = new IsSessionExpireInput();
        input.sessionId = session;
        LibHttp.getInstance().get(ShangYeMainActivity.this, UrlConstant.getInstance().HOMEPAGE_SESSION_EXPIRE, input, new IHttpCallBack<IsSessionExpireResponse>() {
            @Override
            public void onSuccess(IsSessionExpireResponse response) {
                if (null == response) {
                    return;
                }
                // A response with success false removes the stored session key; failures and null
                // responses leave it in place.
                if (!response.success) {
                    LibPreference.remove("912_business_info", "key_session");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 初始化美洽
     */
    private void initMeiQia() {
        // The outcome is only logged; the receiver below is registered whether or not init
        // succeeds.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                LibLog.e("美洽初始化成功：" + clientId);

            }

            @Override
            public void onFailure(int code, String message) {
                LibLog.e("美洽初始化失败：");
            }
        });
        //注册广播接收者，监听新消息提醒
        IntentFilter filter = new IntentFilter("new_msg_received_action");
        MQMessageReceiver messageReceiver = MQMessageReceiver.getInstance();
        // onDestroy unregisters this same singleton instance, which is what lets
        // unregisterReceiver match it.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MQMessageHandler(MQMessageBean mqMessageBean) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MQMessageReceiver.getInstance());
        // The cast assumes the application class is MyApplication; the field is cleared when this
        // activity is destroyed.
        MyApplication application = (MyApplication) getApplication();
        if (application.mBMapManager != null) {
            application.mBMapManager = null;
        }
        super.onDestroy();
    }

    void shortCutJump() {
        // Uses the same extra and numbering as onResume.
        final int pushJump = getIntent().getIntExtra("shortcut2main", 0);
        if (pushJump != 0) {
            // Each branch schedules a task with 0 delay on a Timer thread. The task posts its work
            // back through runOnUiThread, because views may only be touched on the main thread.
            Timer timer = new Timer();
            if (pushJump == 1) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.USER);
                                // Shows the target fragment, checks the matching tab, merges and
                                // then hides the go-top state, hides the overlay and dismisses any
                                // loading indicator.
                                mAdapter.showFragment(pushJump);
                                setAllUnChecked();
                                mCb2.setChecked(true);
                                mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                                setRocketVisible(false);
                                mAdBackGroundRl.setVisibility(View.GONE);
                                PageLoadingView.getInstance(ShangYeMainActivity.this).dismiss();
                            }
                        });
                    }
                }, 0);
            } else if (pushJump == 2) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.USER);
                                mAdapter.showFragment(pushJump);
                                setAllUnChecked();
                                mCb3.setChecked(true);
                                mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                                setRocketVisible(false);
                                mAdBackGroundRl.setVisibility(View.GONE);
                                PageLoadingView.getInstance(ShangYeMainActivity.this).dismiss();
                            }
                        });
                    }
                }, 0);
            } else if (pushJump == 3) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.USER);
                                mAdapter.showFragment(pushJump);
                                setAllUnChecked();
                                mCb4.setChecked(true);
                                mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
                                setRocketVisible(false);
                                mAdBackGroundRl.setVisibility(View.GONE);
                                PageLoadingView.getInstance(ShangYeMainActivity.this).dismiss();
                            }
                        });
                    }
                }, 0);
            }

        }
    }
}
