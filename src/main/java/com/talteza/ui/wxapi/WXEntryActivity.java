package com.talteza.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理微信登录和微信分享
 */
public class WXEntryActivity extends WXCallbackActivity {

}
