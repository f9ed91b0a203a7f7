/*
 * Runs the launch screen. onResume starts a control request and a one-second minimum-wait timer,
 * and whichever finishes last calls dealResult. dealResult then picks one of four routes: a server
 * web page, a forced-update dialog, a consent dialog on the first launch of each version, or an
 * optional countdown advert before the main screen. The third-party SDKs are set up only once the
 * stored consent flag is set. A deep link carrying a url query parameter opens that page first,
 * and the normal flow resumes when the user comes back.
 */
package com.talteza.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.time.LibTimeUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.CheckInput;
import com.talteza.entity.response.AppControlResponse;
import com.talteza.utils.DialogUtils.OneButtonDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.utils.taUtils.TaUtils;
import com.talteza.view.popupwindow.fixinfo.FixInfoDialogType8;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private TextView mJumpTv;
    private ImageView mAdtiseIv;
    private RelativeLayout mJumpRl;

    /**
     * Seconds on the advert's skip label. runnable counts it down, so with 3 the label shows 2, 1,
     * 0 and the app leaves one tick later, about four seconds after the advert appears.
     */
    private int mCountNum = 3; //跳过倒计时
    /**
     * Extra ticks that startRunnable waits before it will call dealResult. With 1, it decrements
     * at the first tick (one second) and may deal with the result at the second tick.
     */
    private int mStartNum = 1;  //启动页最少停留时间倒计时

    private CountHandler mCounthandler;
    private long mStartTime;
    /**
     * Milliseconds from onResume to the control response. startRunnable treats zero as "no
     * response yet".
     */
    private long mDuringTime;
    /**
     * Set to false when initData opens a deep-link page, so that the next onResume skips the
     * normal startup once.
     */
    private boolean mNormalStart = true;

    /**
     * The stored control response. The advert click and startRunnable read it after the request
     * callback has returned.
     */
    private AppControlResponse mResponse;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isPrivateClick returns a boxed Boolean, so it is null-checked before unboxing. The
        // navigation bar state is recorded only once consent exists.
        if (isPrivateClick() != null && isPrivateClick()) {
            StatusBarUtils.is_NavBar_visible = StatusBarUtils.isNavigationBarExist(this);
        }
    }

    @Override
    protected int setContentView() {
        setSwipeBackEnable(false);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mJumpRl = (RelativeLayout) findViewById(R.id.rl_jump);
        mJumpTv = (TextView) findViewById(R.id.tv_jump);
        mAdtiseIv = (ImageView) findViewById(R.id.tv_advertisement);
        mAdtiseIv.setOnClickListener(this);
        mJumpTv.setOnClickListener(this);
        mJumpTv.setText(getString(R.string.str_jump, String.valueOf(mCountNum)));

        //被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        super.hideStatusBar();
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Only a non-empty url parameter counts as a deep link. Other URIs fall through to the
            // normal start.
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                mNormalStart = false;
                JumpUtils.jumpX5H5Activity(this, url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                JumpUtils.jumpToMainActivity(this);
                finish();
                break;
            case R.id.tv_advertisement:
                // The advert opens a link only when the response has a non-empty ad url; otherwise
                // the click is ignored. The main screen is started first so that the web page sits
                // above it.
                if (mResponse != null && mResponse.ad != null
                        && !TextUtils.isEmpty(mResponse.ad.url)) {
                    JumpUtils.jumpToMainActivity(this);
                    JumpUtils.jumpX5H5Activity(this, mResponse.ad.url);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取初始化数据
     */
    private void getInitData() {
        CheckInput input = new CheckInput();
        // Integer division by 1000 truncates the timestamp. The value becomes the stored launch
        // time that the next launch will send.
        String currentTime = String.valueOf(LibTimeUtils.getCurrentTimeStamp() / 1000);
        // The previous launch's value is read before it is overwritten. On a first launch the
        // default "" is sent.
        input.lastStartTime = (String) LibPreference.get("912_common_data",
                "key_last_launch_time_stamp", "");
        LibPreference.put("912_common_data",
                "key_last_launch_time_stamp", currentTime);

        LibHttp.getInstance().get(this, UrlConstant.getInstance().APP_CONTROL, input, new IHttpCallBack<AppControlResponse>() {
            @Override
            public void onSuccess(final AppControlResponse response) {
                mDuringTime = System.currentTimeMillis() - mStartTime;
                // A null response skips every dialog. The SDKs start only if consent was given
                // earlier, and the app goes straight to the main screen.
                if (response == null) {
                    if (isPrivateClick()) {
                        initPrivateSdk();
                    }

                    JumpUtils.jumpToMainActivity(SplashActivity.this);
                    finish();
                    return;
                }

                mResponse = response;
                //需求提交url的本地化存储
                if (!TextUtils.isEmpty(mResponse.pubDemandUrl)) {
                    LibPreference.put("912_common_data",
                            "key_public_demand_page", mResponse.pubDemandUrl);
                }
                LibPreference.put("912_common_data",
                        "key_ta_max_num", mResponse.pageTaCache);

                // If the minimum wait has already ended, the pending startRunnable is cancelled
                // and the result handled here. Otherwise startRunnable handles it later. Example:
                // a reply at 0.5 s is handled by the run at 2 s, while a reply at 1.5 s or 3 s is
                // handled at once.
                if (mStartNum <= 0) {
                    mCounthandler.removeCallbacks(startRunnable);
                    dealResult(response);
                }
            }

            @Override
            public void onFailed(String message) {
                // On a failed request the flow skips the dialogs and the advert, just as for a
                // null response.
                if (isPrivateClick()) {
                    initPrivateSdk();
                }
                JumpUtils.jumpToMainActivity(SplashActivity.this);
                finish();
            }
        });
    }


    private void dealResult(final AppControlResponse response) {
        // The routes are checked in order: a non-empty mUrl wins, then updateUrl, and then the
        // version and consent check.
        if (!TextUtils.isEmpty(response.mUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("advice_update", response.tipsUrl);
            map.put("h5_refer", "h5");
            JumpUtils.jumpX5H5Activity(this, response.mUrl, map);
            finish();
        } else if (!TextUtils.isEmpty(response.updateUrl)) {
            //强制更新
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setDialogData(getString(R.string.str_must_update), getString(R.string.str_update), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.openBrowser(SplashActivity.this, response.updateUrl);
                }
            });
            dialog.show();
        } else {
            String verName = (String) LibPreference.get("912_common_data", "key_app_version", "");
            // Any mismatch shows the consent dialog, including the first launch, when nothing is
            // stored yet. The version is saved only in onAgreeClick, so the dialog returns on
            // every launch until the user agrees.
            if (!LibFrame.getVerName().equals(verName)) {   //当前版本与本地存储版本不同时需弹出对话框
                FixInfoDialogType8 type8 = new FixInfoDialogType8(this);
                type8.setOnDialog8ClickListener(new FixInfoDialogType8.OnDialog8ClickListener() {
                    @Override
                    public void onXieYiClick(int type) {
                        if (response == null) {
                            return;
                        }
                        // Type 0 opens the user agreement and type 1 the privacy policy; each
                        // opens only when its url is non-empty.
                        if (type == 0 && !TextUtils.isEmpty(response.agreementUrl)) {
                            JumpUtils.jumpX5H5Activity(SplashActivity.this, response.agreementUrl);
                        } else if (type == 1 && !TextUtils.isEmpty(response.privacyUrl)) {
                            JumpUtils.jumpX5H5Activity(SplashActivity.this, response.privacyUrl);
                            Log.e("psfdsfs", "onXieYiClick: "+response.privacyUrl );
                        }
                    }

                    @Override
                    public void onDisgreeClick() {
                        // The negative button finishes the activity. The positive button only
                        // closes this alert.
                        new AlertDialog.Builder(SplashActivity.this).setMessage("您需要同意用户协议和隐私政策," +
                                "才能使用912商业,否则非常遗憾我们无法为您提供服务。")
                                .setNegativeButton("狠心离去", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                    @Override
                    public void onAgreeClick() {
                        // Consent and the current version are stored together here. After that,
                        // isPrivateClick-guarded code runs and this dialog is skipped until the
                        // version changes.
                        LibPreference.put("912_is_private", "key_is_private", true);
                        initPrivateSdk();
                        LibPreference.put("912_common_data", "key_app_version", LibFrame.getVerName());
                        Intent intent = new Intent(SplashActivity.this, GuidePageActivity.class);
                        // The cast requires response.guide to be Serializable, or a
                        // ClassCastException is thrown here.
                        intent.putExtra("guide_data", (Serializable) response.guide);
                        startActivity(intent);
                        finish();
                    }
                });
                type8.show();
            } else {
                // This is the already-consented path. The SDKs start if consent is stored, then
                // either the advert is shown or, when it has no image url, the main screen opens.
                if (isPrivateClick()) {
                    initPrivateSdk();
                }

                if (response.ad == null || TextUtils.isEmpty(response.ad.imgUrl)) {
                    JumpUtils.jumpToMainActivity(this);
                    finish();
                } else {
                    showAdvertisement(response.ad.imgUrl);
                }
            }

        }
    }

    /**
     * 初始化隐私sdk
     */
    private void initPrivateSdk() {
        //初始化ta
        TaClickUtils.init(getResources().getBoolean(R.bool.debuggable));
        // Both tracking helpers take their debug flag from the debuggable boolean resource.
        TaUtils.init(getResources().getBoolean(R.bool.debuggable));

        //初始化友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.setLogEnabled(false);
        // Analytics is set up first so that openPush can register with the push service straight
        // after.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        openPush();

        //初始化微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //初始化QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //初始化微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        // All three share platforms use the same file provider authority.
        PlatformConfig.setWXFileProvider("com.talteza.ui.fileprovider");
        PlatformConfig.setQQFileProvider("com.talteza.ui.fileprovider");
        PlatformConfig.setSinaFileProvider("com.talteza.ui.fileprovider");

        //初始化地图和X5
        ((MyApplication) getApplication()).initMapAndX5();
    }

    private void showAdvertisement(String url) {
        mJumpRl.setVisibility(View.VISIBLE);
        // The skip countdown starts one second after the image load is requested, whether or not
        // the image has loaded.
        LibImage.getInstance().load(SplashActivity.this, mAdtiseIv, url);
        mCounthandler.postDelayed(runnable, 1000);
    }

    private void openPush() {
        // Registration is asynchronous. The device token reaches the application object only in
        // onSuccess.
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        final MyApplication application = (MyApplication) getApplication();
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                application.UMENG_DEVICE_TOKEN = deviceToken;
                LibLog.e("友盟推送注册成功 deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LibLog.e("友盟推送注册失败" + s + "  " + s1);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                // Before opening a pushed url, the main screen is started if it is not already in
                // the task, so the web page has something to return to.
                if (!SystemUtils.isExistActivity(getApplicationContext(), ShangYeMainActivity.class)) {
                    Intent intent = new Intent(getApplicationContext(), ShangYeMainActivity.class);
                    startActivity(intent);
                    LibLog.e("首页不在任务栈中");
                } else {
                    LibLog.e("首页在任务栈中");
                }
                if (uMessage != null && !TextUtils.isEmpty(uMessage.url)) {
                    JumpUtils.jumpX5H5Activity(context, uMessage.url);
                }
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                if (!SystemUtils.isExistActivity(context, ShangYeMainActivity.class)) {
                    Intent intent = new Intent(context, ShangYeMainActivity.class);
                    startActivity(intent);
                    LibLog.e("首页不在任务栈中");
                } else {
                    LibLog.e("首页在任务栈中");
                }
                if (uMessage != null && !TextUtils.isEmpty(uMessage.activity)) {
                    // The activity field is used as an intent action. FLAG_ACTIVITY_NEW_TASK is
                    // added because the context passed to this callback may not be an activity.
                    Intent intent = new Intent(uMessage.activity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Map<String, String> map = uMessage.extra;
                    if (map != null) {
                        Set<Map.Entry<String, String>> entry = map.entrySet();
                        Iterator<Map.Entry<String, String>> iterator = entry.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> i = iterator.next();
                            // Every extra from the push payload is copied as a String extra under
                            // its own key.
                            intent.putExtra(i.getKey(), i.getValue());
                        }
                    }
                    // With an empty session id, the intent is also kept on the application as
                    // mUmengRedictIntent, but it is still started here.
                    if (TextUtils.isEmpty(LibAppConfig.getSessionId())) { //如果未登录
                        application.mUmengRedictIntent = intent;
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mNormalStart) {
            mNormalStart = true;
            return;
        }
        // A handler that already exists means startup has run, so later resumes do not send the
        // request again.
        if (mCounthandler != null) {
            return;
        }
        mCounthandler = new CountHandler(this);
        // mStartTime must be set before getInitData, because onSuccess measures mDuringTime from
        // it.
        mStartTime = System.currentTimeMillis();

        if (isPrivateClick()) {
            TaUtils.PageTa(this);
        }

        getInitData();
        //最少在启动页等待两秒
        mCounthandler.postDelayed(startRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Both pending runnables are removed so that no tick can open the main screen after this
        // activity is destroyed.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
            mCounthandler.removeCallbacks(startRunnable);
        }
        super.onDestroy();
    }

    /**
     * Serves only as the target that the two runnables are posted to.
     */
    private static class CountHandler extends MHandler<SplashActivity> {
        public CountHandler(SplashActivity activity) {
            super(activity);
        }

        @Override
        public void handle(SplashActivity activity, Message msg) {
            if (activity != null && !activity.isFinishing()) {

            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When the count has already reached zero, the count is reset to 4, the main screen
            // opens and the ticks stop. Otherwise the count drops by one, the label updates and
            // the next tick is posted.
            if (mCountNum <= 0) {
                mCountNum = 4;
                JumpUtils.jumpToMainActivity(SplashActivity.this);
                finish();
                return;
            }
            mCountNum--;
            mJumpTv.setText(getString(R.string.str_jump, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };

    /**
     * 处理最少显示时间
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            // The result is handled only after the wait is over and a response has arrived. If the
            // wait is over but no response has come, nothing is posted again, and onSuccess takes
            // over.
            if (mStartNum <= 0 && mDuringTime > 0 && mResponse != null) {
                dealResult(mResponse);
            } else if (mStartNum > 0) {
                mStartNum--;
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };
}
