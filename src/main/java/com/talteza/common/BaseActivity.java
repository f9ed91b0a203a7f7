/*
 * Base for activities. onCreate enables swipe-back with a transparent scrim, sets the layout id
 * from the abstract setContentView(), then calls initView and then initData, so data setup can
 * rely on the views. Push start, share-result forwarding, page tracking in onResume and onPause,
 * and the status-bar styling all run only when isPrivateClick reads a stored true flag. Open and
 * close transitions are applied in onCreate and finish. initSdk, which sets up location and the
 * map SDK, is defined here but not called from this class.
 */
package com.talteza.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.utils.MapUtils.LocationService;
import com.talteza.utils.taUtils.TaUtils;

import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Created on the first initSdk call and then kept for the activity's lifetime.
     */
    private BMapManager mBMapManager;

    /**
     * Page name sent with page tracking in taPage; it stays empty unless a subclass sets it.
     */
    protected String PAGE_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isPrivateClick is checked against null before unboxing, and push start is reported only
        // when the flag is true.
        if (isPrivateClick() != null && isPrivateClick()) {
            PushAgent.getInstance(this).onAppStart();
        }
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(getResources().getColor(android.R.color.transparent));
        // The int returned by the subclass's setContentView() is the layout resource passed to the
        // framework's setContentView.
        setContentView(setContentView());
        initView();
        initData();

        LibLog.d("current activity name : " + getComponentName().getClassName());
        // The opening transition is applied once the layout and init hooks have run.
        overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }


    protected void initSdk() {
        // A new LocationService is built on every call, but the application keeps the first one it
        // stored. The new instance's default option is still applied to that stored service.
        LocationService mLocationService = new LocationService(getApplicationContext());
        MyApplication myApplication = (MyApplication) getApplication();
        if (myApplication.mLocationService == null) {
            myApplication.mLocationService = mLocationService;
        }
        myApplication.mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // The same stored flag that isPrivateClick reads, with false as the default argument,
        // decides the map SDK's privacy agreement.
        Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        // The privacy choice is passed to the map SDK before it is initialized; an initialization
        // exception is logged, and setup goes on.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), isPrivate);
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (BaiduMapSDKException baiduMapSDKException) {
            LibLog.d("map sdk initialize failed : " + baiduMapSDKException.getMessage());
        }
        // Only one BMapManager is created per activity, however many times initSdk runs.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager();
        }
    }

    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Null entries are skipped. Every other view reports clicks to this activity's onClick, which
     * does nothing until a subclass overrides it.
     */
    public void setOnclickListeners(View... views) {
        for (View view : views) {
            if (view == null)
                continue;
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 页面统计
     */
    protected void taPage(Map<String, String> args) {
        // Tracking parameters combine the stored source page, this activity's PAGE_NAME and args;
        // onResume passes null args.
        TaUtils.PageTa(this, TaUtils.BuildPageTaParam((String) LibPreference.get("912_common_data", "key_ta_from_page", ""), PAGE_NAME, args));
    }

    /**
     * 返回分享结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isPrivateClick() != null && isPrivateClick()) {
            // Share results reach UMShareAPI only when the flag is true; super always receives
            // them first.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 设置沉浸式透明状态栏
     */
    protected boolean hideStatusBar() {
        if (isPrivateClick() != null && isPrivateClick()) {
            StatusBarUtils.translucentStatusBar(this, true);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
        }
        // Returns false whatever the flag, so the result says nothing about whether styling was
        // applied.
        return false;
    }


    /**
     * 设置 activity 状态栏颜色，及标题栏颜色
     */
    protected boolean setStatusBarColor(View title_status_bar_view, @ColorInt int color) {
        if (isPrivateClick() != null && isPrivateClick()) {
            // Delegates with isDarkText false, so the status-bar text is light.
            setStatusBarColor(title_status_bar_view, color, false);
        }
        return true;
    }

    /**
     * 设置 activity 状态栏颜色，及标题栏颜色, 标题栏字体颜色
     */
    protected boolean setStatusBarColor(View title_status_bar_view, @ColorInt int color, boolean isDarkText) {

        if (isPrivateClick() != null && isPrivateClick()) {
            StatusBarUtils.setStatusBarTextColor(this, isDarkText);
            // On MIUI, Flyme or API 23 and above, the title view gets the requested color; on
            // other, older systems it is painted black instead.
            if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title_status_bar_view.setBackgroundColor(color);
            } else {
                title_status_bar_view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        return true;
    }

    /**
     * 设置 activity 状态栏颜色及标题栏颜色，标题字体颜色
     */
    protected boolean setStatusBarColorAndTextColor(View title_status_bar_view, final @ColorInt int color, final boolean isDarkText) {
        if (isPrivateClick() != null && isPrivateClick()) {
            // Makes the bar translucent and transparent first, then sets the text color and the
            // title view's background, using the same system check as above.
            hideStatusBar();
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
            StatusBarUtils.setStatusBarTextColor(this, isDarkText);
            if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title_status_bar_view.setBackgroundColor(color);
            } else {
                title_status_bar_view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        return true;
    }


    /**
     * 成为沉浸式状态栏，标题栏白色背景，黑色字体
     */
    protected boolean whiteStatusBar(View title_status_bar_view) {
        if (isPrivateClick() != null && isPrivateClick()) {
            // Same steps as setStatusBarColorAndTextColor, with dark text and a white title
            // background on supported systems.
            hideStatusBar();
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
            StatusBarUtils.setStatusBarTextColor(this, true);
            if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title_status_bar_view.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                title_status_bar_view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        return true;
    }

    /**
     * 权限回调交给 LibPermissionUtil 处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to LibPermissionUtil only; super is not called.
        LibPermissionUtil.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isPrivateClick() != null && isPrivateClick()) {
            // Resume records the page start and a page event; onPause records the matching end.
            TaUtils.PageTa(this, true);
            taPage(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPrivateClick() != null && isPrivateClick()) {
            TaUtils.PageTa(this, false);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The closing transition is set right after super.finish so it applies to this exit.
        overridePendingTransition(R.anim.activity_close_enter,
                R.anim.activity_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads key_is_private from the 912_is_private store, with false as the default argument.
     */
    protected Boolean isPrivateClick() {
        Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        return isPrivate;
    }

}
