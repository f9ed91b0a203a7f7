/*
 * Offers a bottom popup with share targets, a copy-link action and cancel. setShareData stores the
 * title, description, image and link. Each target button calls shareUrl, which first notifies
 * OnShareClickListener, then needs all four values to be non-empty before it builds a UMWeb and
 * starts a ShareAction for the chosen SHARE_MEDIA. The copy action puts the stored link on the
 * clipboard. Every button closes the popup afterwards, whether or not a share was started.
 */
package com.talteza.view.popupwindow.bottom;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talteza.ui.R;

/**
 * 分享弹出对话框
 */
public class SharePopUp implements View.OnClickListener {

    private Context mContext;

    private PopupWindow mPopupWindow;
    private OnShareClickListener mListener;

    /**
     * Share fields filled by setShareData and read only when a share or copy is started, so later
     * calls to setShareData replace what the next share uses.
     */
    private String mTitle;
    private String mDescribe;
    private String mImageUrl;
    private String mUrl;
    private ClipData mClipData;
    private ClipboardManager cm;

    public SharePopUp(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_share, null);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_weixin = view.findViewById(R.id.tv_weixin);
        View tv_pengyouquan = view.findViewById(R.id.tv_pengyouquan);
        View tv_qq = view.findViewById(R.id.tv_qq);
        View tv_weibo = view.findViewById(R.id.tv_weibo);
        View tv_copy_url = view.findViewById(R.id.tv_copy_url);

        tv_cancel.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_pengyouquan.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_weibo.setOnClickListener(this);
        tv_copy_url.setOnClickListener(this);

        LinearLayout rl_content = (LinearLayout) view.findViewById(R.id.rl_content);
        // When StatusBarUtils.is_NavBar_visible is set, the content is raised by the navigation
        // bar height. Because clipping is disabled, the popup can reach under that bar, and this
        // margin keeps the buttons above it.
        if (StatusBarUtils.is_NavBar_visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
            layoutParams.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
            rl_content.setLayoutParams(layoutParams);
        }

        // Taps on the full-window root that miss the buttons dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        initPopupwindow(view);
    }


    private void initPopupwindow(View view) {
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        // With clipping off, the window may extend past the normal screen bounds, which is why the
        // navigation bar margin is applied above.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.tv_weixin:
                // The popup is dismissed after shareUrl returns, even when shareUrl gave up
                // because data was missing.
                shareUrl(SHARE_MEDIA.WEIXIN);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_pengyouquan:
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_qq:
                shareUrl(SHARE_MEDIA.QQ);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_weibo:
                shareUrl(SHARE_MEDIA.SINA);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_copy_url:
                // The share URL is used as both the clip label and the copied text; the listener
                // hands over the page's share data first, as it does before a share.
                if (mListener != null) {
                    mListener.onShareClick();
                }
                cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData = ClipData.newPlainText(mUrl, mUrl);
                cm.setPrimaryClip(mClipData);
                LibToast.showToast(mContext, "复制成功");
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Any value may be null or empty here; shareUrl checks them only when a share is requested.
     */
    public void setShareData(String title, String describe, String imageUrl, String shareUrl) {
        this.mTitle = title;
        this.mDescribe = describe;
        this.mImageUrl = imageUrl;
        this.mUrl = shareUrl;
    }

    /**
     * 分享地址
     */
    public void shareUrl(SHARE_MEDIA type) {
        // The listener runs before the check, so any data it passes to setShareData is what gets
        // validated and shared.
        if (mListener != null) {
            mListener.onShareClick();
        }
        // All four values are required. If any is empty, a message is logged and nothing is
        // shared, with no feedback on screen.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mImageUrl) || TextUtils.isEmpty(mDescribe)) {
            LibLog.e(mContext.getString(R.string.str_share_later));
            return;
        }
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(new UMImage(mContext, mImageUrl));
        web.setDescription(mDescribe);
        // The context must be an Activity, or this cast throws ClassCastException. Results come
        // back through shareListener.
        new ShareAction((Activity) mContext).withMedia(web)
                .setPlatform(type)
                .setCallback(shareListener).share();
    }


    public void setOnclickListener(OnShareClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Built with the object, before the constructor body runs. Only onError acts, passing the
     * context to SystemUtils.isWxInstalled; start, result and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SystemUtils.isWxInstalled(mContext);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Called at the start of every share and copy action, before the stored data is read.
     */
    public interface OnShareClickListener {
        public void onShareClick();
    }
}
