/*
 * Shows the details of one rent request, identified by the "order_id" extra, and lets the user
 * share it, favorite it and place calls about it. initData fetches the detail once and fills the
 * header texts, a two-column info grid and a five-column facility grid, the last two through the
 * nested adapters. Sections with no data are hidden, and the bottom bar is hidden when the request
 * is closed. The stored response feeds the share, favorite and contact actions. The favorite state
 * is kept as a Boolean tag on the icon, and the icon is disabled while a request is in flight.
 */
package com.talteza.ui.xinban;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetCustomNumberInput;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.input.RequestRentShouCangInput;
import com.talteza.entity.response.PeiTaoItem;
import com.talteza.entity.response.RentInfoDetailResponse;
import com.talteza.entity.response.v2.ShopDetailBaseInfoItem;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.List;

/**
 * 求租信息详情页
 */
public class RequestRentInfoDetailActivity extends BaseActivity {

    private RecyclerView mInfoRv;
    private RecyclerView mPeiTaoRv;
    private LinearLayout mBottomLl;

    private View mStatusBar;
    private TextView mTitleTv;
    private ImageView mFavorIv;

    /**
     * Each mInfoTitleN view receives a response value and the matching mInfoValueN view receives
     * the fixed label text.
     */
    private TextView mInfoTitle1;
    private TextView mInfoValue1;
    private TextView mInfoTitle2;
    private TextView mInfoValue2;
    private TextView mInfoTitle3;
    private TextView mInfoValue3;

    private TextView mPageTitleTv;

    private TextView mOtherTv;

    private SharePopUp mShareView;
    private DialPhoneDialog mPhoneDialog;

    /**
     * Null until the detail request succeeds with a body; the share and customer-contact handlers
     * check it first.
     */
    private RentInfoDetailResponse mResponse;

    @Override
    protected int setContentView() {
        // Swipe-back is turned on with a transparent scrim before the layout id is returned.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_request_rent_info_detail;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTitleTv = findViewById(R.id.tv_title);
        mFavorIv = findViewById(R.id.iv_favor);
        mInfoTitle1 = findViewById(R.id.tv_info_title1);
        mInfoValue1 = findViewById(R.id.tv_info_value1);
        mInfoTitle2 = findViewById(R.id.tv_info_title2);
        mInfoValue2 = findViewById(R.id.tv_info_value2);
        mInfoTitle3 = findViewById(R.id.tv_info_title3);
        mInfoValue3 = findViewById(R.id.tv_info_value3);

        mPageTitleTv = findViewById(R.id.tv_page_title);

        mInfoRv = findViewById(R.id.rv_info);
        mPeiTaoRv = findViewById(R.id.rv_peitao);

        mOtherTv = findViewById(R.id.tv_other);

        mBottomLl = findViewById(R.id.rl_bottom);

        mFavorIv.setOnClickListener(this);

        // Both grids have vertical scrolling turned off on their managers; they differ only in
        // span count, 2 for info and 5 for facilities.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(this, 2);
        manager.setCanScrollVertically(false);
        mInfoRv.setLayoutManager(manager);

        CustomGridLayoutManager manager2 = new CustomGridLayoutManager(this, 5);
        manager2.setCanScrollVertically(false);
        mPeiTaoRv.setLayoutManager(manager2);

        super.hideStatusBar();
        StatusBarUtils.setStatusBarTextColor(this, false);
        // Alpha 0 makes the status bar background view fully transparent.
        StatusBarUtils.setStatusBarColor(this, mStatusBar, Color.argb(0, 245, 245, 245));

        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_contact_customer).setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Disabled until the detail callback, because toggling needs mResponse.id and the tag that
        // setFavorView sets.
        mFavorIv.setEnabled(false);

        // Defaults to 0 when the extra is missing, in which case the heading shows number 0.
        int orderId = getIntent().getIntExtra("order_id", 0);

        // 设置页面标题
        mPageTitleTv.setText("需求编号：" + orderId);

        IdInput input = new IdInput();
        input.id = orderId;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_RENT_INFO_DETAIL, input, new IHttpCallBack<RentInfoDetailResponse>() {
            @Override
            public void onSuccess(RentInfoDetailResponse response) {

                // Re-enabled even when the body is null. The tag then stays null, so
                // changeShouCang returns at its tag check and never reads mResponse.
                mFavorIv.setEnabled(true);
                mResponse = response;

                if (response == null) return;

                // 底部是否需要显示,已关闭则隐藏
                mBottomLl.setVisibility(response.isClose == 1 ? View.GONE : View.VISIBLE);

                // Sets the initial tag and icon; 1 means already favorited.
                setFavorView(response.isStored == 1);

                mTitleTv.setText(response.title);

                mInfoTitle1.setText(response.acreage);
                mInfoValue1.setText("面积需求");

                mInfoTitle2.setText(response.price);
                mInfoValue2.setText("租金预算");

                mInfoTitle3.setText(response.format);
                mInfoValue3.setText("经营业态");

                mOtherTv.setText(response.other);

                if (response.basicList != null) {
                    InfoAdapter adapter = new InfoAdapter();
                    mInfoRv.setAdapter(adapter);
                    // Only the doubleLine list of basicList is shown here.
                    adapter.setData(RequestRentInfoDetailActivity.this, response.basicList.doubleLine);
                }

                // Only the heading is hidden when there are no facilities; the facility grid
                // simply gets no adapter.
                if (LibListUtils.isListNullorEmpty(response.peitao)) {
                    findViewById(R.id.tv_peitao).setVisibility(View.GONE);
                } else {
                    // 设置配套item
                    PeiTaoAdapter peiTaoAdapter = new PeiTaoAdapter();
                    mPeiTaoRv.setAdapter(peiTaoAdapter);
                    peiTaoAdapter.setData(RequestRentInfoDetailActivity.this, response.peitao);
                }

                // 其余要求
                if (TextUtils.isEmpty(response.other)) {
                    // Only the section title is hidden; mOtherTv was already set to the empty
                    // text.
                    findViewById(R.id.tv_other_title).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

                mFavorIv.setEnabled(true);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_share:

                // The popup is created once and reused, and is anchored to the title view.
                if (mShareView == null) {
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mTitleTv);

                break;

            case R.id.iv_favor:

                // The click is tracked before the toggle, so it is recorded even when the user is
                // sent to log in.
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a64), "收藏",
                        "页面来源", "个人求租信息详情页");
                changeShouCang();
                break;

            case R.id.tv_contact_us: {

                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a63), "400电话拨打",
                        "页面来源", "个人求租信息详情页");

                // A single dial dialog is created lazily and shared by both contact buttons.
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }

                // This button always dials the fixed number from the string resource.
                CallPhoneHelper.callPhone(RequestRentInfoDetailActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));
                break;
            }

            case R.id.tv_contact_customer: {

                // Returns before tracking when the detail has not loaded.
                if (mResponse == null) return;

                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a62), "拨打电话",
                        "页面来源", "个人求租信息详情页");

                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(this);
                }
                // When isCheck is 1, the call goes through callCustomPhone with the request id and
                // needs a session; otherwise the response's own mobile number is dialed directly.
                if (mResponse.isCheck == 1) {
                    if (TextUtils.isEmpty(AppConfig.getSessionId())) {
                        JumpUtils.jumpToLoginActivity(RequestRentInfoDetailActivity.this);
                        return;
                    }
                    CallPhoneHelper.callCustomPhone(RequestRentInfoDetailActivity.this, mPhoneDialog,
                            getString(R.string.str_call_phone_num), mResponse.id,
                            GetCustomNumberInput.TYPE1);
                } else {
                    CallPhoneHelper.callPhone(RequestRentInfoDetailActivity.this, mPhoneDialog, mResponse.mobile);
                }

                break;
            }

            case R.id.iv_back: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void setFavorView(boolean favor) {

        // The tag is the Boolean that changeShouCang reads to decide the direction of the toggle.
        mFavorIv.setTag(favor);
        mFavorIv.setImageDrawable(favor ? getResources().getDrawable(R.drawable.favor_blue) : getResources().getDrawable(R.drawable.favor_white));
    }

    private void changeShouCang() {

        // Login comes first; without a session nothing else runs.
        if (TextUtils.isEmpty(AppConfig.getSessionId())) {
            JumpUtils.jumpToLoginActivity(this);
            return;
        }

        // A tag that is missing or not a Boolean means the detail never loaded, so nothing is
        // sent.
        if (mFavorIv.getTag() == null
                || !(mFavorIv.getTag() instanceof Boolean)) return;

        boolean isShouCang = (boolean) mFavorIv.getTag();

        // Blocks repeated taps until the request's callback re-enables the icon.
        mFavorIv.setEnabled(false);

        // 当前已收藏则取消收藏(0)，反之收藏(1)
        RequestRentShouCangInput input = new RequestRentShouCangInput();
        input.id = mResponse.id;
        // Example: if isStored was 1, the tag is true, so isFav 0 is sent to remove the favorite.
        input.isFav = isShouCang ? 0 : 1;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this,
                UrlConstant.getInstance().GET_REQUEST_SHOU_CANG,
                input, new IHttpCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {

                        mFavorIv.setEnabled(true);

                        if (commonResponse == null) return;

                        if (!TextUtils.isEmpty(commonResponse.msg))
                            LibToast.showToast(RequestRentInfoDetailActivity.this, commonResponse.msg);

                        // The icon and tag change only when the server reports success; a failure
                        // keeps the previous state.
                        if (commonResponse.success) {

                            mFavorIv.setTag(input.isFav == 1);
                            setFavorView(input.isFav == 1);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {

                        mFavorIv.setEnabled(true);

                    }
                });
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Binds the basic info grid, where each cell shows an item's title followed directly by its
     * desc. setData must run before rows exist, because it also supplies the Context used for
     * inflation.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.VH> {

        private List<ShopDetailBaseInfoItem> doubleLine;
        private Context mContext;

        public void setData(Context context, List<ShopDetailBaseInfoItem> shopDetailInfoItemList) {

            mContext = context;
            this.doubleLine = shopDetailInfoItemList;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_view_single_text_444444, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ShopDetailBaseInfoItem item = doubleLine.get(position);
            // Null entries are skipped without changing the holder's text.
            if (item == null) return;

            holder.textView.setText(item.title + item.desc);
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields 0 rows, so nothing is inflated before setData.
            return LibListUtils.isListNullorEmpty(doubleLine) ? 0 : doubleLine.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            TextView textView;

            public VH(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_text);
            }
        }
    }

    /**
     * Fills the share popup with the title, description, image and url when a share target is
     * clicked; nothing is filled while the detail is missing.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {

            if (mResponse == null) return;

            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };


    /**
     * Binds the facility grid: each cell loads the item's pImg into the icon through LibImage and
     * shows its title. The Context comes from setData, as in InfoAdapter.
     */
    public class PeiTaoAdapter extends RecyclerView.Adapter<PeiTaoAdapter.VH> {

        private List<PeiTaoItem> peiTaoList;
        private Context mContext;

        public void setData(Context context, List<PeiTaoItem> peiTaoList) {

            mContext = context;
            this.peiTaoList = peiTaoList;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_facility, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            PeiTaoItem item = peiTaoList.get(position);
            if (item == null) return;

            LibImage.getInstance().load(mContext, holder.imageView, item.pImg);
            holder.textView.setText(item.title);
        }

        @Override
        public int getItemCount() {
            // As in InfoAdapter, a null list counts as empty.
            return LibListUtils.isListNullorEmpty(peiTaoList) ? 0 : peiTaoList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            public VH(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_pic);
                textView = itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
