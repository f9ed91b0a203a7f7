/*
 * Hosts the main screen: a bottom bar of four tab check boxes plus a middle button, a fragment
 * area driven by MainPageAdapter, a go-to-top icon that takes the home tab's place, and an opening
 * ad overlay. initView binds the views and click handlers, then initData registers for EventBus,
 * builds the adapter, checks the stored session, starts the Meiqia chat SDK with its broadcast
 * receiver, and requests the ad. Tab clicks flow through onClick into setChecked, which keeps one
 * box checked and tracks whether the go-top icon should return with the home tab. onDestroy undoes
 * the EventBus and broadcast registrations made in initData.
 */
package com.talteza.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.BaseApplication;
import com.dradebex.library.business.StringConstant;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.talteza.adapter.MainPageAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.common.BaseFragment;
import com.talteza.entity.eventbus.MQMessageBean;
import com.talteza.entity.input.IsSessionExpireInput;
import com.talteza.entity.response.HomePopResponse;
import com.talteza.entity.response.IsSessionExpireResponse;
import com.talteza.receiver.MQMessageReceiver;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.MainBottmCheckBox;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/******主页面底部Tab控件***********/
	private MainBottmCheckBox mHomeCb, mMessageCb, mQACb, mMineCb;
	private RelativeLayout mMiddleCb;
	/******返回Top按钮*****/
	private ImageView mGoTopIv;
	/*******fragment 适配器*******/
	private MainPageAdapter mAdapter;
	/**
	 * Only read in onResume; while false, each resume stores the plain user type into preferences.
	 */
	private boolean mExit;
	/**
	 * 是否在切换tab 的时候 切换到了，用户中心
	 */
	private boolean mGoToUserCenter;
	/**
	 * Two back presses within this many milliseconds close the activity.
	 */
	private final long CLICK_EXIT_WAIT_TIME = 500;// 退出点击的时间间隔
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long mTime = 0;

	@Override
	protected void initView() {
		mHomeCb = (MainBottmCheckBox) findViewById(R.id.cb1);
		mMessageCb = (MainBottmCheckBox) findViewById(R.id.cb2);
		mMiddleCb = (RelativeLayout) findViewById(R.id.rl3);
		mQACb = (MainBottmCheckBox) findViewById(R.id.cb3);
		mMineCb = (MainBottmCheckBox) findViewById(R.id.cb4);
		mGoTopIv = (ImageView) findViewById(R.id.iv_go_top);
		mAdBackGroundRl = (RelativeLayout) findViewById(R.id.rl_open_ad_content);
		mAdViewIv = (ImageView) findViewById(R.id.iv_open_ad_image);
		mCloseAdIv = (ImageView) findViewById(R.id.iv_cancel_open_ad_image);
		mHomeCb.setOnClickListener(this);
		mQACb.setOnClickListener(this);
		mMessageCb.setOnClickListener(this);
		mMineCb.setOnClickListener(this);
		mMiddleCb.setOnClickListener(this);
		// The overlay background shares this listener but falls to the default branch, so tapping
		// it does nothing and leaves the overlay shown.
		mAdBackGroundRl.setOnClickListener(this);
		mCloseAdIv.setOnClickListener(this);
		mGoTopIv.setOnClickListener(this);
		hideStatusBar();
	}

	@Override
	protected void initData() {

		EventBus.getDefault().register(this);
		// Must be created here before onResume calls loadCurrentOnShow on it.
		mAdapter = new MainPageAdapter(getSupportFragmentManager(), R.id.fragment_content_fl);
		isSessionExpire();
		initMeiQia();
		getHomeAdvertisement();
		mAdapter.setOnHomePageListener(mMainPageListener);
	}

	/**
	 * 首页开屏广告窗
	 */
	private RelativeLayout mAdBackGroundRl;
	private ImageView mAdViewIv;
	private ImageView mCloseAdIv;

	/**
	 * The overlay stays hidden unless the response carries an image URL; the image becomes
	 * tappable only when a jump URL is also present.
	 */
	private void getHomeAdvertisement() {
		LibHttp.getInstance().get(
				MainActivity.this,
				UrlConstant.getInstance().HOMEPAGE_POP_WINDOW,
				null,
				new IHttpCallBack<HomePopResponse>() {

					@Override
					public void onSuccess(final HomePopResponse response) {
						if (response == null || response.popWindow == null
								|| TextUtils.isEmpty(response.popWindow.imgUrl)) {
							return;
						}
						mAdBackGroundRl.setVisibility(View.VISIBLE);
						LibImage.getInstance().load(MainActivity.this, mAdViewIv, response.popWindow.imgUrl);
						if (!TextUtils.isEmpty(response.popWindow.mUrl)) {
							mAdViewIv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Map<String, String> tamap = TaClickUtils.getClearTaMap();
									tamap.put("来源页面", response.popWindow.taString);
									TaClickUtils.ClickTa(MainActivity.this,getString(R.string.ta_id_a1), "复杂找房令页面提交点击",tamap );
									JumpUtils.jumpX5H5Activity(MainActivity.this, response.popWindow.mUrl);
									// Hides the overlay after jumping, so it does not show again
									// when the user comes back.
									mAdBackGroundRl.setVisibility(View.GONE);
								}
							});
						}
					}

					@Override
					public void onFailed(String msg) {
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cb1:
			Map<String,String> tamap = TaClickUtils.getClearTaMap();
			tamap.put("点击名称","bottom首页点击");
			TaClickUtils.ClickTa(MainActivity.this, getString(R.string.ta_id_a11),"首页底部切换点击",tamap);
			setChecked(0);
			break;
		case R.id.cb2:
			Map<String,String> tamap1 = TaClickUtils.getClearTaMap();
			tamap1.put("点击名称","bottom消息点击");
			TaClickUtils.ClickTa(MainActivity.this, getString(R.string.ta_id_a11),"首页底部切换点击",tamap1);
			// The message tab needs a session; without one, the login screen opens and the tab is
			// not switched.
			boolean islogin = checkIsLogin("消息页");
			if (!islogin) {
				return;
			}
			setChecked(1);
			break;
		case R.id.cb3:
			Map<String,String> tamap2 = TaClickUtils.getClearTaMap();
			tamap2.put("点击名称","bottom问答点击");
			TaClickUtils.ClickTa(MainActivity.this, getString(R.string.ta_id_a11),"首页底部切换点击",tamap2);
			setChecked(2);
			break;
		case R.id.cb4:
			Map<String,String> tamap3 = TaClickUtils.getClearTaMap();
			tamap3.put("点击名称","bottom我的点击");
			TaClickUtils.ClickTa(MainActivity.this, getString(R.string.ta_id_a11),"首页底部切换点击",tamap3);
			setChecked(3);
			break;
		case R.id.rl3:
			Map<String,String> tamap4 = TaClickUtils.getClearTaMap();
			tamap4.put("点击名称","bottom找房令点击");
			TaClickUtils.ClickTa(MainActivity.this, getString(R.string.ta_id_a11),"首页底部切换点击",tamap4);
			// A separate map is passed to the publish screen; the middle button opens that screen
			// and never switches the visible fragment.
			Map<String,String> tamap5 = new HashMap<>();
			tamap5.put("ta_string","bottom找房令点击");
			JumpUtils.jumpPublishDemand(MainActivity.this, tamap5);
			break;
		case R.id.iv_go_top:
			// 进入回顶部状态 我们会自动让首页tab 显示出来
			mAdapter.homePageGoTop();
			// Goes through the adapter directly instead of setChecked, so the home tab is shown
			// even if it was already checked, and the go-top icon keeps its current visibility.
			mAdapter.showFragment(0);
			setAllUnChecked();
			mHomeCb.setChecked(true);
			break;
		case R.id.iv_cancel_open_ad_image:
			mAdBackGroundRl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	//检测是否登录过，未登录跳转登录页
	private boolean checkIsLogin(String tataString) {
		String sessionId = AppConfig.getSessionId();
		if(TextUtils.isEmpty(sessionId)){
			Intent intent = new Intent(MainActivity.this,QuickLoginActivity.class);
			intent.putExtra("ta_string",tataString);
			startActivity(intent);
			return false;
		}
		return true;
	}
	/**
	 * Remembers as a View constant whether the home page wanted the go-top icon, so it can return
	 * when the user switches back to the home tab.
	 */
	private int mRocketVisible = View.GONE;

	private void setChecked(int index) {
		switch (index) {
		case 0:
			// Each case acts only when its box was unchecked, so tapping the current tab does not
			// reload its fragment.
			if (!mHomeCb.isChecked()) {// 之前没有选中，需要显示，否则不操作
				mAdapter.showFragment(index);
				setAllUnChecked();
				mHomeCb.setChecked(true);
				setRocketVisible(mRocketVisible == View.VISIBLE);
			}
			break;
		case 1:
			if (!mMessageCb.isChecked()) {// 之前没有选中，需要显示，否则不操作
				mAdapter.showFragment(index);
				setAllUnChecked();
				mMessageCb.setChecked(true);
				// Merges the icon's shown state into the stored value with a bitwise AND; since
				// VISIBLE is 0 and GONE is 8, 0 & 8 gives 0 (visible) and 8 & 8 gives 8 (gone), so
				// a visible icon on either side is remembered as visible before it is hidden here.
				mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
				setRocketVisible(false);
			}
			break;
		case 2:
			if (!mQACb.isChecked()) {// 之前没有选中，需要显示，否则不操作
				mAdapter.showFragment(index);
				setAllUnChecked();
				mQACb.setChecked(true);
				mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
				setRocketVisible(false);
			}
			break;
		case 3:
			if (!mMineCb.isChecked()) {// 之前没有选中，需要显示，否则不操作
				mAdapter.showFragment(index);
				setAllUnChecked();
				mMineCb.setChecked(true);
				mRocketVisible = mGoTopIv.getVisibility() & mRocketVisible;
				setRocketVisible(false);
			}
			break;
		}
	}

	private void setAllUnChecked() {
		mHomeCb.setChecked(false);
		mQACb.setChecked(false);
		mMessageCb.setChecked(false);
		mMineCb.setChecked(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mExit) {
			LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.USER);
		}

		Intent mUmengRedictIntent = ((BaseApplication) getApplication()).mUmengRedictIntent;
		// Without a session the pending push intent is dropped; with one it is started once and
		// cleared, so it does not fire again on the next resume.
		if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
			// 当前未登录情况下，清除掉推送消息来源记录
			((BaseApplication) getApplication()).mUmengRedictIntent = null;
		} else if (mUmengRedictIntent != null) {
			startActivity(mUmengRedictIntent);
			((BaseApplication) getApplication()).mUmengRedictIntent = null;
		}
		mAdapter.loadCurrentOnShow();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The go-top icon and the home tab box occupy the same slot, so showing one always hides the
	 * other.
	 */
	private void setRocketVisible(boolean isVisible) {
		mGoTopIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mHomeCb.setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	private MainPageAdapter.OnMainPageListener mMainPageListener = new MainPageAdapter.OnMainPageListener() {
		@Override
		public void onHomePageScrollShowTop(boolean isVisible) {
			// The home page reports scrolling here; storing the state lets setChecked(0) restore
			// the icon later.
			mRocketVisible = isVisible ? View.VISIBLE : View.GONE;
			setRocketVisible(isVisible);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The visible fragment gets the key first; if it returns true, the exit logic below is
		// skipped.
		Fragment fragment = mAdapter.getCurrentFragment();
		if (fragment instanceof BaseFragment) {
			if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a first press at t shows the toast and sets mTime to t; a second press
			// at t+300 ms is within 500 and finishes, while one at t+600 ms shows the toast again.
			if (System.currentTimeMillis() - mTime > CLICK_EXIT_WAIT_TIME) {
				LibToast.showToast(this, getString(R.string.exit_app));
				mTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Does nothing without a stored session; when the server answers with success false, the
	 * stored session key is removed, and a null response or a failed request leaves it untouched.
	 */
	private void isSessionExpire() {
		String sessionId = AppConfig.getSessionId();
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		IsSessionExpireInput paramInput = new IsSessionExpireInput();
		paramInput.sessionId = sessionId;
		LibHttp.getInstance().get(this,
				UrlConstant.getInstance().HOMEPAGE_SESSION_EXPIRE, paramInput,
				new IHttpCallBack<IsSessionExpireResponse>() {

					@Override
					public void onSuccess(IsSessionExpireResponse response) {
						if(response == null){
							return;
						}
						if(!response.success){
							LibPreference.remove("912_business_info", "key_session");
						}
					}

					@Override
					public void onFailed(String msg) {

					}
				});
	}
	/**
	 * Also registers the shared MQMessageReceiver for the new-message action on the local
	 * broadcast manager; onDestroy unregisters the same instance.
	 */
	private void initMeiQia(){
		MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
			@Override
			public void onSuccess(String clientId) {
				// Only logs the client ID; nothing else waits for initialization to finish.
				LibLog.e("美洽初始化成功："+clientId);
			}

			@Override
			public void onFailure(int code, String message) {
				LibLog.e("美洽初始化失败：");
			}
		});
		IntentFilter intentFilter = new IntentFilter("new_msg_received_action");
		MQMessageReceiver msgReceiver = MQMessageReceiver.getInstance();
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
	}
	/**
	 * Runs on the main thread because of ThreadMode.MAIN, so the badge view can be changed
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MQMessageHandler(MQMessageBean message){
		// 有未读消息则显示提示，否则隐藏
		if (message.unReadMsgNum != 0){
			mMessageCb.setNewMsgVisible(View.VISIBLE);
		}else{
			mMessageCb.setNewMsgVisible(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(MQMessageReceiver.getInstance());
		// Casts the application to MyApplication and drops its map manager reference when one is
		// set.
		MyApplication application = (MyApplication) this.getApplication();
		if (application.mBMapManager != null) {
			application.mBMapManager = null;
		}
		super.onDestroy();
	}
}
