/*
 * Bridges JavaScript in a WebView to native actions. Page scripts call the @JavascriptInterface
 * methods, and the methods that touch the WebView or finish the activity move that work to the UI
 * thread through runOnUiThread. Login and logout store or remove a session in preferences and
 * announce the change on the default EventBus. Share and overlay requests go to an optional
 * listener set through setWebJsListener, and do nothing until one is set.
 */
package com.talteza.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.BaseApiConfig;
import com.dradebex.library.LibUtils.url.UrlUtils;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.utils.JumpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 内嵌页面的js交互类
 */
public class WebViewJs {
	
	/**
	 * Must be an Activity, because goBack, closeWebView and login cast it.
	 */
	private Context	mContext;
	private WebView	mWebView;
	/**
	 * Null until setWebJsListener is called; the share and dialog methods skip silently while it
	 * is null.
	 */
	private WebJsListener mListener;

	/*****************
	 *  对外方法  
	 * @param mContext
	 * @param mWebView
	 *****************/
	public WebViewJs(Context mContext,WebView mWebView){
		this.mContext = mContext;
		this.mWebView = mWebView;
	}

	@JavascriptInterface
	public void hideTitleBar(){
	}

	@JavascriptInterface
	public void showTitleBar(){
	}
	
	@JavascriptInterface
	public void setMessage(String toast){
		LibToast.showToast(mContext, toast);
	}
	
	@JavascriptInterface
	public void goBack(int backnum){
		// Zero or negative counts are raised to 1, so at least one back step always happens.
		if(backnum<=1){
			backnum = 1;
		}
		final int num = backnum;
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				// Each iteration pops one history entry, or finishes the activity when none is
				// left; for example, backnum 3 with two entries goes back twice and finishes on
				// the third step.
				for(int i=1;i<=num;i++){
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						((Activity)mContext).finish();
					}
				}
			}
		});
	}
	
	@JavascriptInterface
	public void closeWebView(){
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {					
				((Activity)mContext).finish();
			}
		});
	}

	
	@JavascriptInterface
	public void jumpNativeActivity(String data) {
	    JumpUtils.jumpNativeByUrl(mContext, data);
	}

	/***
	 * 登录
	 * @param session
     */
	@JavascriptInterface
	public void login(final String session) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				String url = mWebView.getUrl();
				// The session is kept only when it is non-empty and the current page's protocol,
				// "://" and authority, joined together, equal the configured file scheme; pages
				// from any other origin are ignored.
				if (!TextUtils.isEmpty(session) && url != null
						&& BaseApiConfig.getFileScheme().equals(UrlUtils.getProtocol(url) + "://" + UrlUtils.getAuthority(url))) {
					// Logout removes this same group and key, so the two methods must stay in
					// step.
					LibPreference.put("912_business_info", "key_session", session);
					EventBus.getDefault().post(new LoginSuccess(true));
				}
			}
		});
	}

	/***
	 * 登出
	 */
	@JavascriptInterface
	public void logout() {
		LibPreference.remove("912_business_info", "key_session");
		// Login posts LoginSuccess(true), while logout uses the no-arg constructor with
		// logoutSuccess set, so subscribers tell the two events apart by their fields.
		LoginSuccess loginSuccess = new LoginSuccess();
		loginSuccess.logoutSuccess = true;
		EventBus.getDefault().post(loginSuccess);
	}

	/**
	 * 跳转到地图搜索房源
	 */
	@JavascriptInterface
	public void jumpToMapSearch() {
		// Started from mContext directly, so this path needs no Activity cast.
		Intent intent = new Intent(mContext, MapSearchHouseActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 是否显示分享按钮
	 * @param isShow
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param shareImg
     */
	@JavascriptInterface
	public void showShareButton(boolean isShow, String shareTitle, String shareContent, String shareUrl, String shareImg) {
		if (null != mListener) {
			mListener.onShowShareButton(isShow, shareTitle, shareContent, shareUrl, shareImg);
		}
	}

	/**
	 * 页面生产悬浮层
	 * @param type
	 */
	@JavascriptInterface
	public void showFixDialog(int type) {
		if (null != mListener) {
			mListener.onShowFixDialog(type);
		}
	}

	/**
	 * 直接调用分享
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param shareImg
     */
	@JavascriptInterface
	public void share(String shareTitle, String shareContent, String shareUrl, String shareImg) {
		if (null != mListener) {
			mListener.onShare(shareTitle, shareContent, shareUrl, shareImg);
		}
	}

	/**
	 * Each callback receives the page's arguments exactly as they were passed to the bridge
	 * method.
	 */
	public interface WebJsListener {
		void onShowShareButton(boolean isShow, String shareTitle, String shareContent, String shareUrl,String shareImg);
		void onShowFixDialog(int type);
		void onShare(String shareTitle, String shareContent, String shareUrl, String shareImg);
	}

	/**
	 * Replaces any earlier listener; passing null turns forwarding off again.
	 */
	public void setWebJsListener(WebJsListener listener) {
		this.mListener = listener;
	}
	
}
