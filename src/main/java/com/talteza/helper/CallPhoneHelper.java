/*
 * Shows a phone number in the given dial dialog, but only after the CALL_PHONE permission request
 * succeeds. detailPageCall asks the server for a number tied to a house and falls back to the
 * caller's default number. callCustomPhone asks the server for a brand contact number; when none
 * is returned, it opens a hotline dialog that places the call itself. callPhone needs no network
 * call and shows the given number, or a string resource when it is empty. In all three methods a
 * denied request opens the library's permission tip dialog, and a null dialog makes the method
 * return before anything is requested.
 */
package com.talteza.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.input.GetCustomNumberInput;
import com.talteza.entity.input.GetViralNumInput;
import com.talteza.entity.response.CustomerPhoneNumberResponse;
import com.talteza.entity.response.GetViralNumResponse;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.view.popupwindow.fixinfo.ThreeDescCommonDialog;

public class CallPhoneHelper {


    /**
     * 详情页面拨打电话
     */
    public static void detailPageCall(Context context, DialPhoneDialog phoneDialog, String defaultNum, int houseId, int houseType) {
        // A null dialog ends the call silently: no permission prompt and no network request.
        if (phoneDialog == null) return;
        LibPermissionUtil.requestPermissions(context, LibPermission.PHONE
                , new String[]{Manifest.permission.CALL_PHONE}
                , new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        GetViralNumInput input = new GetViralNumInput();
                        input.houseId = houseId;
                        input.houseType = houseType;
                        // The dialog opens only when this request returns, so it appears after the
                        // network round trip.
                        LibHttp.getInstance().get(context, UrlConstant.getInstance().GET_VIRAL_PHONE_NUM, input, new IHttpCallBack<GetViralNumResponse>() {
                            @Override
                            public void onSuccess(GetViralNumResponse getViralNumResponse) {
                                // A null response or a false success flag uses defaultNum.
                                // Together with onFailed, this means the dialog is always shown
                                // once permission is granted.
                                if (getViralNumResponse != null && getViralNumResponse.success) {
                                    phoneDialog.setData(getViralNumResponse.telphone);
                                    phoneDialog.show();
                                } else {
                                    phoneDialog.setData(defaultNum);
                                    phoneDialog.show();
                                }

                            }

                            @Override
                            public void onFailed(String msg) {
                                // Network failure falls back to the default number the same way an
                                // unsuccessful response does.
                                phoneDialog.setData(defaultNum);
                                phoneDialog.show();
                            }
                        });

                    }

                    @Override
                    public void onPermissionDenied() {
                        LibPermissionUtil.showPermissionTipDialog(context);
                    }
                });
    }

    /**
     * 详情页面拨打电话  品牌
     */
    public static void callCustomPhone(final Context context, final DialPhoneDialog phoneDialog, String defaultNum, final int id, final int type) {
        if (phoneDialog == null) return;
        LibPermissionUtil.requestPermissions(context, LibPermission.PHONE
                , new String[]{Manifest.permission.CALL_PHONE}
                , new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        final GetCustomNumberInput input = new GetCustomNumberInput();
                        input.id = id;
                        input.type = type;
                        LibHttp.getInstance().get(context, UrlConstant.getInstance().GET_CUSTOM_PHONE_NUM, input, new IHttpCallBack<CustomerPhoneNumberResponse>() {
                            @Override
                            public void onSuccess(CustomerPhoneNumberResponse response) {
                                // A null response shows nothing at all, neither a toast nor a
                                // dialog.
                                if (response == null) return;
                                // The server message is shown as a toast whether the lookup
                                // succeeded or not.
                                if (!TextUtils.isEmpty(response.msg)) {
                                    LibToast.showToast(context, response.msg);
                                }

                                // Both conditions must hold. For example, success true with an
                                // empty mobile still leads to the hotline dialog.
                                if (response.success && !TextUtils.isEmpty(response.mobile)) {
                                    phoneDialog.setData(response.mobile);
                                    phoneDialog.show();
                                } else {
                                    //显示热线电话弹窗
                                    final ThreeDescCommonDialog dialog = new ThreeDescCommonDialog(context);
                                    // Declared final so the click listener below can capture it
                                    // for the tel: URI.
                                    final String phoneNum = "010-55550100";   //热线电话

                                    // The text tells the user that a daily limit on viewing brand
                                    // contacts has been reached, for every path into this branch.
                                    dialog.setDesc("今日查看品牌联系方式已满3次!", "如需更多，请致电", phoneNum)
                                            .setDialogData("取消", "拨打", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //直接打电话
                                                    Intent intent = new Intent();
                                                    // ACTION_CALL starts the call at once without
                                                    // opening the dialer, so it depends on the
                                                    // CALL_PHONE grant obtained above.
                                                    intent.setAction(Intent.ACTION_CALL);
                                                    intent.setData(Uri.parse("tel:" + phoneNum));
                                                    context.startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                // Unlike detailPageCall, a network failure here only shows a
                                // centred toast; there is no fallback number and no dialog.
                                LibToast.showToastCenter(context, "呼叫失败,请重新呼叫");
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied() {
                        LibPermissionUtil.showPermissionTipDialog(context);
                    }
                });
    }


    public static void callPhone(final Context context, final DialPhoneDialog dialPhoneDialog, String phoneNum) {
        if (dialPhoneDialog == null) return;
        // Both null and "" are replaced by the app's default number from resources.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = context.getString(R.string.str_call_phone_num);
        }
        // phoneNum is reassigned above, so this final copy is what the anonymous listener can
        // capture.
        final String finalPhoneNum = phoneNum;
        LibPermissionUtil.requestPermissions(context, LibPermission.PHONE
                , new String[]{Manifest.permission.CALL_PHONE}
                , new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        dialPhoneDialog.setData(finalPhoneNum);
                        dialPhoneDialog.show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        LibPermissionUtil.showPermissionTipDialog(context);
                    }
                });
    }
}
