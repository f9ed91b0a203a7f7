/*
 * Shows a full-screen, focusable popup anchored at the bottom of the screen that collects a
 * consultation request and posts it over HTTP. Which of two forms is shown depends on whether a
 * session id exists: the signed-in form needs only content, and the guest form needs a phone
 * number, an SMS code, an optional name and content. Requesting a code disables its button and
 * starts a once-per-second countdown on the handler that re-enables it later. A global layout
 * listener on the activity's decor view lifts the popup while the soft keyboard is open. The
 * Context must be an Activity, and onDestroy must be called to remove that listener and any
 * pending countdown.
 */
package com.talteza.view.popupwindow.bottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.XuanZhiConsultInput;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

/**
 *
 * 选址咨询
 */
public class XuanZhiConsultPopup implements View.OnClickListener {

    /**
     * popup width占用屏幕高度比.
     */
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;
    // ----------------------------------------------------- Object
    private PopupWindow mPopupWindow;
    /**
     * Used only to post and cancel the countdown runnable, since its handle method is empty.
     */
    private CountHandler mCounthandler;
    private Context mContext;
    private View mView;
    private LinearLayout mLoginLl;
    private LinearLayout mNotLoginLl;
    private TextView mConfirmTv;
    private EditText mContentEt1;
    private LinearLayout mContentLl;

    private TextView mGetCodeTv;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mNameEt;
    private EditText mContentEt2;
    // ----------------------------------------------------- Object
    // -----------------------------------------------------Filed
    /**
     * 60 second get again.
     */
    private int mCountNum = 60;
    /**
     * Sent as input.id with every consult request, in both the signed-in and the guest form.
     */
    private int mID = 0;
    /**
     * 内容高度，在有过键盘以后会变化，需要设置成初始值.
     */
    private int mOriginHeight;

    // -----------------------------------------------------Filed

    /**
     *
     * XuanZhiConsultPopup init.
     *
     * @param context
     *     the Context.
     * @param id
     *     id.
     */
    public XuanZhiConsultPopup(Context context, int id) {
        mContext = context;
        mID = id;
        // Inflated without a parent, so the root's size comes from the PopupWindow, which is
        // created at MATCH_PARENT in both directions.
        mView = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_xuanzhi_consult, null);
        mContentLl = (LinearLayout) mView.findViewById(R.id.rl_content);
        mLoginLl = (LinearLayout) mView.findViewById(R.id.rl_login);
        mNotLoginLl = (LinearLayout) mView.findViewById(R.id.rl_not_login);

        mConfirmTv = (TextView) mView.findViewById(R.id.tv_confirm);
        mContentEt1 = (EditText) mView.findViewById(R.id.et_content1);
        mGetCodeTv = (TextView) mView.findViewById(R.id.tv_get_code);

        mGetCodeTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        mPhoneEt = (EditText) mView.findViewById(R.id.et_phone_num);
        mCodeEt = (EditText) mView.findViewById(R.id.et_verify_code);
        mNameEt = (EditText) mView.findViewById(R.id.et_name);
        mContentEt2 = (EditText) mView.findViewById(R.id.et_content2);

        // 监听键盘弹出的情况下，这个popup的变化
        mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Until a pass yields a nonzero height, each pre-draw records the height and
                // applies the status bar height as top padding; the listener then removes itself,
                // and returning true lets that draw go ahead.
                mOriginHeight = mView.getHeight();
                mView.setPadding(0, StatusBarUtils.getStatusBarHeight((Activity) mContext), 0, 0);
                if (mOriginHeight != 0) {
                    mView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mLayoutChangeListener);

        // Clicks that reach the root view dismiss the popup; mPopupWindow is assigned a few lines
        // below, before any click can arrive.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        initPopupwindow(mView);
        mCounthandler = new CountHandler(this);
        mPopupWindow.setOnDismissListener(mDismissListener);

        // Assumes the content's parent is a FrameLayout; a bottom margin equal to the navigation
        // bar height keeps the form above that bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentLl.getLayoutParams();
        params.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
        mContentLl.setLayoutParams(params);
    }

    private void initPopupwindow(View view) {
        // Focusable is true so the EditTexts inside the popup can take keyboard input.
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 点击外部关闭时间
        mPopupWindow.setOutsideTouchable(true);
        // 动画样式
        mPopupWindow.setAnimationStyle(0);
        // 用来控制窗口离开屏幕的时候是否会被裁剪 true:允许会被裁剪。 false: 不允许被裁剪，待窗口全部离开屏幕后再消失。
        mPopupWindow.setClippingEnabled(false);
        // 点击非PopupWindow区域，PopupWindow会消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * Which form is visible is decided at each show from the session id at that moment, so a
     * sign-in between shows is reflected.
     */
    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            mLoginLl.setVisibility(View.GONE);
            mNotLoginLl.setVisibility(View.VISIBLE);

        } else {
            mLoginLl.setVisibility(View.VISIBLE);
            mNotLoginLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before every click is handled, using the phone field as the view that
        // holds the window token.
        SystemUtils.hideSoftInput(mPhoneEt);
        switch (view.getId()) {

        case R.id.tv_confirm:
            consult();
            break;
        case R.id.tv_get_code:
            sendSmsCode();
            break;
        default:
            break;
        }
    }

    /**
     * Trace from 60: the first run, 1 s after the request, shows 59, and each run reschedules
     * itself 1 s later until a run shows 0; the next run resets the count to 60 and re-enables the
     * button, so it stays disabled for about 61 s.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mGetCodeTv.setText(mContext.getString(R.string.str_get_verify_code_again));
                mGetCodeTv.setEnabled(true);
                return;
            }
            mCountNum--;
            mGetCodeTv.setText(mContext.getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
            mCounthandler.postDelayed(this, 1000);
        }
    };

    /**
     * The number is checked only for being non-empty and having exactly PHONE_LENGTH characters;
     * digits are not validated.
     */
    private void sendSmsCode() {
        String phoneNum = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
            return;
        }
        // The countdown starts before the request is sent and does not depend on its result, so a
        // failed send still locks the button until the count runs out.
        mGetCodeTv.setEnabled(false);
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput input = new SendSmsInput();
        input.mobile = phoneNum;
        input.type = SendSmsInput.BRAND;
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().GET_SMS_CODE, input,
                new IHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object commonResponse) {
                        LibToast.showToast(mContext, mContext.getString(R.string.str_code_send));
                    }

                    @Override
                    public void onFailed(String message) {
                        LibToast.showToast(mContext, mContext.getString(R.string.str_send_later));
                    }
                });
    }

    /**
     * 提交处理.
     */
    private void consult() {

        // Sign-in is re-read at submit time, so the fields validated here follow the current
        // session id rather than the form that is visible.
        boolean isLogin = !TextUtils.isEmpty(AppConfig.getSessionId());
        XuanZhiConsultInput input = new XuanZhiConsultInput();
        input.id = mID;
        if (isLogin) {
            String content = mContentEt1.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                LibToast.showToast(mContext, (mContext.getString(R.string.str_pls_input_consult_content)));
                return;
            } else if (content.length() < 10) {
                LibToast.showToast(mContext, "内容最少10个字");
                return;
            }
            input.content = content;
        } else {
            String phone = mPhoneEt.getText().toString().trim();
            String sms = mCodeEt.getText().toString().trim();
            String name = mNameEt.getText().toString().trim();
            String content = mContentEt2.getText().toString().trim();

            // Guest checks run in order (phone, code, content), and only the first failure is
            // shown; the name is never checked and may be sent empty.
            if (TextUtils.isEmpty(phone)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_phone_num));
                return;
            } else if (phone.length() != StringConstant.PHONE_LENGTH) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_phone_num_error));
                return;
            } else if (TextUtils.isEmpty(sms)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_verify_code));
                return;
            } else if (TextUtils.isEmpty(content)) {
                LibToast.showToast(mContext, mContext.getString(R.string.str_pls_input_consult_content));
                return;
            } else if (content.length() < 10) {
                LibToast.showToast(mContext, "内容最少10个字");
                return;
            }
            input.mobile = phone;
            input.verCode = sms;
            input.username = name;
            input.content = content;
        }
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().XUANZHI_CONSULT, input,
                new IHttpCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        // A null response is treated like a network failure. Any server message is
                        // shown, but only a successful result dismisses the popup, so the input
                        // stays filled after a rejection.
                        if (commonResponse == null) {
                            LibToast.showToast(mContext, mContext.getString(R.string.str_send_later));
                            return;
                        }
                        if (!TextUtils.isEmpty(commonResponse.msg)) {
                            LibToast.showToast(mContext, commonResponse.msg);
                        }
                        if (commonResponse.success) {
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        LibToast.showToast(mContext, mContext.getString(R.string.str_send_later));
                    }
                });
    }

    /**
     *
     * 控制countDent倒计时.
     *
     */
    private static class CountHandler extends MHandler<XuanZhiConsultPopup> {

        /**
         * The wrapped popup is passed to the base class; nothing in handle uses it.
         */
        public CountHandler(XuanZhiConsultPopup object) {
            super(object);
        }

        @Override
        public void handle(XuanZhiConsultPopup object, Message msg) {
        }
    }

    /**
     * Does nothing on dismissal, so a running countdown keeps ticking after the popup closes until
     * onDestroy removes it.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    /**
     * 判断软键盘是否有打开，有打开的话，界面应该上移.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard height is estimated as screen height minus the visible frame height.
            // The keyboard counts as open when that exceeds a third of the screen; for example, a
            // 1920 px screen with a 1100 px frame gives 820 > 640.
            Rect windowRect = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            int screenHeight = LibDensityUtils.getScreenHeight();
            int heightDifference = screenHeight - (windowRect.bottom - windowRect.top);
            boolean isKeyboardShowing = heightDifference > screenHeight / 3;
            // The lift is reduced by 26 dp; at 3x density that is 78 px, so the example above
            // moves the view up by 742 px.
            int toolbarHeight = LibDensityUtils.dp2px(26);
            heightDifference = heightDifference - toolbarHeight;
            if (isKeyboardShowing) {
                // A duration of 0 makes the view jump up at once, while the reset below animates
                // back to 0 with the default duration.
                mView.animate().translationY(-heightDifference).setDuration(0).start();
            } else {
                mView.animate().translationY(0).start();
            }
        }
    };

    /**
     *
     * 移除软键盘监听和验证码倒计时.
     *
     */
    public void onDestroy() {
        // Neither removal happens on dismissal, so the owner must call this when the host activity
        // is torn down.
        mCounthandler.removeCallbacks(runnable);
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(mLayoutChangeListener);
    }

}
