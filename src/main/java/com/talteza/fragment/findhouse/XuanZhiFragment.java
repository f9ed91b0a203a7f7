/*
 * Builds a site-search request from three views that all write into one shared
 * XuanZhiAddDemandInput, and submits it in a fixed chain. initData creates that object and hands
 * it to the extra-info and bottom views. It then themes the area view, loads its areas, and
 * fetches filter parameters that fill both other views and supply the image URL kept in imageUrl.
 * Pressing commit goes to login when there is no session. Otherwise veryOrderNum asks the server
 * about the order limit, addDemand gathers every field and posts it, and a successful save opens a
 * dialog that either closes the activity or shares the image to WeChat.
 */
package com.talteza.fragment.findhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.BaseInput;
import com.dradebex.library.entity.common.CommonResponse;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.XuanZhiAddDemandInput;
import com.talteza.entity.response.SiteFilterParamsResponse;
import com.talteza.ui.R;
import com.talteza.ui.personinfo.OrderCenterActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseAreaView;
import com.talteza.view.personinfo.helpfind.HelpXuanZhiBottomView;
import com.talteza.view.personinfo.helpfind.HelpXuanZhiOtherView;
import com.talteza.view.popupwindow.fixinfo.ThreeDescCommonDialog;
import com.talteza.view.xuanzhi.XuanZhiApplyDialog;

public class XuanZhiFragment extends BaseFragment implements View.OnClickListener{

    private HelpFindHouseChooseAreaView mChooseAreaView;
    private HelpXuanZhiOtherView mOtherInfoView;
    private HelpXuanZhiBottomView mBottomView;
    /**
     * Created in initData and shared by reference with the extra-info and bottom views, which
     * write their fields into it; addDemand fills in the rest and posts this same object.
     */
    private XuanZhiAddDemandInput mDemandInput;
    /**
     * Taken from codeUrl when the filter request succeeds; it stays null if that request fails or
     * has not yet returned, and the success dialog and the share then receive null.
     */
    private String imageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xuanzhi;
    }

    @Override
    public void initView() {
        mChooseAreaView = (HelpFindHouseChooseAreaView) mLayoutView.findViewById(R.id.choose_area_view);
        mOtherInfoView = (HelpXuanZhiOtherView) mLayoutView.findViewById(R.id.choose_other_view);
        mBottomView = (HelpXuanZhiBottomView) mLayoutView.findViewById(R.id.bottom_view);
        // Only the commit button is routed to this fragment's onClick, which is why the switch
        // there has a single case.
        mLayoutView.findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The model must exist before setInputModel, so that both views receive the same instance
        // rather than null.
        mDemandInput = new XuanZhiAddDemandInput();
        mOtherInfoView.setInputModel(mDemandInput);
        mBottomView.setInputModel(mDemandInput);

        mOtherInfoView.switchTheme(1);
        mChooseAreaView.switchTheme(1).requestAreaData();
        // Runs after the views hold the model, so the server's filter data arrives at views
        // already bound to it.
        getHelpFindParams();

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // No session means no server call at all: the user is sent to login and nothing
                // resumes the submit afterwards.
                if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                    JumpUtils.jumpToLoginActivity(mContext);
                } else {

                    veryOrderNum();
                }
                break;

        }

    }

    /**
     * An empty msg means the user may submit. Any non-empty msg shows the order-limit dialog,
     * whatever its text. A null response does nothing; a failure toasts its message unless it is
     * not_login.
     */
    public void veryOrderNum() {
        // Only the session id is sent; the reply's msg, not its success flag, decides what happens
        // next.
        BaseInput input = new BaseInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().VERY_ORDER_NUM, input, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(final CommonResponse commonResponse) {
                if (commonResponse == null) {
                    return;
                }
                if (TextUtils.isEmpty(commonResponse.msg)) {
                    // From the commit button, the save request goes out only after this check
                    // returns an empty msg.
                    addDemand();
                } else {
                    final ThreeDescCommonDialog commonDialog = new ThreeDescCommonDialog(mContext);
                    // The left button only dismisses the dialog; the right one dismisses it and
                    // opens OrderCenterActivity.
                    commonDialog.setDesc("每位用户最多提交10条找铺订单", "您的有效订单数量已满10条", "请先去订单中心关闭部分订单");
                    commonDialog.setDialogData("暂时不去", "去关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            commonDialog.dismiss();
                            Intent intent = new Intent(mContext, OrderCenterActivity.class);
                            startActivity(intent);

                        }
                    }).setRightTextColor(mContext.getResources().getColor(R.color.color_FF7500));
                    commonDialog.show();
                }


            }

            @Override
            public void onFailed(String msg) {
                // not_login means the login screen is already open.
                if (!"not_login".equals(msg)) {
                    LibToast.showToast(mContext, msg);
                }
            }
        });


    }

    /**
     * Area and session fields are set first, then both views write their fields (a minimum price
     * above the maximum stops here), then the post goes out. The object is reused, so a second submit carries every earlier value not
     * overwritten.
     */
    public void addDemand() {
        mDemandInput.areaCondition = mChooseAreaView.getAreaList();
        mDemandInput.areaRemark = mChooseAreaView.getAreaRemark();
        mDemandInput.sessionId = AppConfig.getSessionId();
        if (!mOtherInfoView.getInputParams()) {
            return;
        }
        mBottomView.getInputParams();
        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().SITE_SAVE, mDemandInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                if (commonResponse == null) {
                    return;
                }
                // The server's msg is toasted whether or not the save succeeded; when success is
                // false only the toast appears and the form stays open.
                if (!TextUtils.isEmpty(commonResponse.msg)) {
                    LibToast.showToast(mContext, commonResponse.msg);
                }
                if (commonResponse.success) {
                    // The dialog is bound to the host activity, and its first button both
                    // dismisses it and finishes that activity, leaving the form.
                    final XuanZhiApplyDialog xuanZhiApplyDialog = new XuanZhiApplyDialog(XuanZhiFragment.this.getActivity());
                    xuanZhiApplyDialog.setDialogData(imageUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            xuanZhiApplyDialog.dismiss();
                            XuanZhiFragment.this.getActivity().finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same URL serves as both the image and its thumbnail, so with
                            // imageUrl still null both receive null.
                            UMImage image = new UMImage(XuanZhiFragment.this.getActivity(), imageUrl);
                            image.setThumb(new UMImage(XuanZhiFragment.this.getActivity(), imageUrl));
                            // Shares straight to WeChat; only onError has a body, and the other
                            // callbacks ignore the outcome.
                            new ShareAction(XuanZhiFragment.this.getActivity()).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    SystemUtils.isWxInstalled(XuanZhiFragment.this.getActivity());

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            }).share();


                        }
                    });
                    xuanZhiApplyDialog.show();
                }
            }

            @Override
            public void onFailed(String msg) {
                // An empty message means not logged in: the login screen is already open.
                if (!TextUtils.isEmpty(msg)) {
                    LibToast.showToast(mContext, msg);
                }
            }
        });

    }

    private void getHelpFindParams() {

        // GET with no input object; failures are ignored, so the views stay without filter data
        // and imageUrl stays null.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_SIT_FILTER, null,
                new IHttpCallBack<SiteFilterParamsResponse>() {

                    @Override
                    public void onSuccess(SiteFilterParamsResponse data) {

                        if (data == null) {
                            return;
                        }
                        mOtherInfoView.setData(data);
                        mBottomView.setData(data.fee, data.beginTime, data.endTime , data.assistStatus , data.codeUrl);
                        // The same codeUrl also goes to the bottom view above, and is kept here
                        // for the success dialog and the share.
                        imageUrl = data.codeUrl;
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });

    }
}
