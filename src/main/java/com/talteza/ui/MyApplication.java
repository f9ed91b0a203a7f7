/*
 * Application subclass that sets up the app's framework facades (HTTP, images, logging, database)
 * at startup and starts the third-party SDKs only when a stored preference flag is true. The SDK
 * path runs initSdk, then initUMConfigure, then initUmengSDK and openPush. initMapAndX5 is a
 * separate public entry point for the web view core, location and map SDKs. The class also
 * registers itself for activity lifecycle callbacks, counting started activities to keep the
 * static foreground flags current. Push notification clicks first make sure the main activity
 * exists, then open the message's URL or activity.
 */
package com.talteza.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.imageload.image.GlideImageImplement;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.BaseApiConfig;
import com.dradebex.library.business.BaseApplication;
import com.dradebex.library.database.DBHelper;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.talteza.common.http.OkHttpImplement;
import com.talteza.utils.CrashUtils.CrashHandler;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.MapUtils.LocationService;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.utils.taUtils.TaUtils;

import java.util.Map;

public class MyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in attachBaseContext, so static callers can reach it before onCreate runs.
     */
    public static Context context;
    /**
     * Number of activities started but not yet stopped; it is raised in onActivityStarted and
     * lowered in onActivityStopped, and reaching 0 marks the app as backgrounded.
     */
    private int activityCount;
    /**
     * Stays null until initMapAndX5 runs with the preference flag set.
     */
    public LocationService mLocationService;
    /**
     * Created lazily once and reused on later calls to initMapAndX5.
     */
    public BMapManager mBMapManager = null;
    private static final int CHECK_RN_BUNDLE = 1001;
    public static boolean isForeground = true;//本软件是否运行在前台
    /**
     * Set to true on a return from background but never cleared here, so readers must reset it
     * themselves.
     */
    public static boolean backToFront;//是否从后台回到前台
    public static boolean isDebug = false;//调试模式

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before anything else runs so classes in secondary dex files can be loaded.
        MultiDex.install(this);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any activity starts, so activityCount starts at zero and each start
        // and stop stays balanced.
        registerActivityLifecycleCallbacks(this);
        // Read before the facades are set up, because the HTTP, logging, crash and tracking
        // components all receive this flag.
        isDebug = this.getResources().getBoolean(R.bool.debuggable);
        //1、初始化facade
        LibFrame.init(getApplicationContext());
        LibHttp.init(new OkHttpImplement(getApplicationContext(), isDebug));
        LibImage.init(new GlideImageImplement());
        LibLog.init(isDebug);    //日志打印开关
        new DBHelper(getApplicationContext());

        //设置接口环境
        BaseApiConfig.setUrlEnvirment(false);

        // Defaults to false when the key is missing, so on a first launch no SDK is started until
        // the flag is stored as true.
        Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        if (isPrivate != null && isPrivate.booleanValue()) {
            initSdk();   //调用第三方sdk的初始化
        }
    }

    /**
     * 第三方sdk的初始化
     */
    public void initSdk() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // 程序异常捕获类
        CrashHandler.getInstance(getApplicationContext()).init(
                getApplicationContext(),isDebug);
        // Both tracking utilities receive the debug flag before the push and analytics setup in
        // initUMConfigure.
        TaClickUtils.init(isDebug);
        TaUtils.init(isDebug);
        initUMConfigure();
    }

    public void initUMConfigure() {
        // Pre-initialisation only registers the app key; the full init happens later in
        // initUmengSDK, behind the process-name check.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "Umeng");
        //各个平台的配置，建议放在application中

        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        //qq
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");

        // The same provider authority string is given to all three share platforms.
        PlatformConfig.setWXFileProvider("com.talteza.ui.fileprovider");
        PlatformConfig.setQQFileProvider("com.talteza.ui.fileprovider");
        PlatformConfig.setSinaFileProvider("com.talteza.ui.fileprovider");

        // Full init, and with it push registration, runs only when the current process name
        // differs from the package name.
        if (!getApplicationContext().getPackageName().equals(getCurrentProcessName())) {
            initUmengSDK();
        }
    }

    public void initUmengSDK() {
        //Application启动时进行初始化
        UMConfigure.init(this, "YOUR_UMENG_APPKEY","Umeng", UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_MESSAGE_SECRET");
        //开启debug,调试时打开
        UMConfigure.setLogEnabled(isDebug);

        //统计时长
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Push registration comes after UMConfigure.init.
        openPush();//消息推送
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        // Scans every running process of the app and keeps the name of the last entry whose pid
        // matches; it returns empty when none matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Called from outside this class; nothing in the startup path here invokes it, so the web
     * core, location and map SDKs stay uninitialised until a caller does.
     */
    public void initMapAndX5() {
        /**x5内核**/
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // Both callbacks only log the result; nothing waits on them.
                LibLog.e("X5 Webview 加载内核是否onCoreInitFinished成功:");
            }

            @Override
            public void onViewInitFinished(boolean b)
            {
                LibLog.e("X5 Webview 加载内核是否成功:" + b);
            }
        });

        //用户同意隐私政策后才初始化定位和地图
        Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        // Same consent flag as onCreate, checked again because this method can be called
        // independently.
        if (isPrivate != null && isPrivate.booleanValue()) {
            /***
             * 初始化定位sdk
             */
            mLocationService = new LocationService(getApplicationContext());
            mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
            // Consent is passed to the map SDK before initialize is called.
            SDKInitializer.setAgreePrivacy(getApplicationContext(), isPrivate);
            try {
                //初始化
                SDKInitializer.initialize(getApplicationContext());
            } catch (BaiduMapSDKException e) {

            }

            // A repeated call reuses the existing manager but still calls init again with a new
            // listener.
            if (mBMapManager == null) {
                mBMapManager = new BMapManager(this);
            }
            mBMapManager.init(new MyGeneralListener());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (1), B starts before A stops (2), A stops (1) and the app stays
        // foreground; B stops (0) and the app is marked background.
        activityCount++;
        // isForeground starts as true, so the very first activity start does not set backToFront.
        if (!isForeground) {
            backToFront = true;
            isForeground = true;
        }

        Log.e("onActivityStarted" , "onActivityStarted: " + activityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        Log.e("onActivityStopped" , "-------onActivityStopped="+activityCount );
        if (activityCount == 0) {
            //APP已经切换到后台，
            isForeground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Registers for push and installs the click handler; the device token reaches the inherited
     * UMENG_DEVICE_TOKEN field only asynchronously, in onSuccess.
     */
    private void openPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                UMENG_DEVICE_TOKEN = deviceToken;
                LibLog.e("友盟推送注册成功 deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LibLog.e("友盟推送注册失败" + s + "  " + s1);
            }
        });
        //消息被用户点击时回调
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                // The main activity is started in a new task only when it is absent, so the URL
                // page opens above it; an empty URL just brings up the main screen.
                if (SystemUtils.isExistActivity(getApplicationContext(), ShangYeMainActivity.class)) {
                    LibLog.e("首页在任务栈中");
                } else {
                    Intent intent = new Intent(getApplicationContext(), ShangYeMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    LibLog.e("首页不在任务栈中");
                }
                if (msg != null && !TextUtils.isEmpty(msg.url)) {
                    JumpUtils.jumpX5H5Activity(context, msg.url);
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                if (SystemUtils.isExistActivity(context, ShangYeMainActivity.class)) {
                    LibLog.e("首页在任务栈中");
                } else {
                    Intent intent = new Intent(context, ShangYeMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    LibLog.e("首页不在任务栈中");
                }

                // Builds an implicit intent from the action string in msg.activity and copies
                // every extra pair into it; a null extras map is skipped.
                if (msg != null && !TextUtils.isEmpty(msg.activity)) {
                    Intent intent = new Intent(msg.activity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Map<String, String> stringStringMap = msg.extra;
                    if (stringStringMap != null) {
                        for (Map.Entry<String, String> stringStringEntry : stringStringMap.entrySet()) {
                            intent.putExtra(stringStringEntry.getKey(), stringStringEntry.getValue());
                        }
                    }
                    // With no session id, the intent is also stored on the application for a later
                    // redirect, yet it is still started at once.
                    if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
                        MyApplication.this.mUmengRedictIntent = intent;
                    }
                    startActivity(intent);
                }
            }

            /**
             * 自定义消息的点击行为
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }
        });
    }

    /**
     * 访问权限处理回调监听器
     */
    public static class MyGeneralListener implements MKGeneralListener {

        /**
         * The permission error code is ignored.
         */
        @Override
        public void onGetPermissionState(int iError) {
        }
    }

}
