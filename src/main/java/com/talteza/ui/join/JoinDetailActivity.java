/*
 * Shows one record's detail screen. initData requests the record for the "join_id" extra and hands
 * it to the list adapter, fetches the unread-message count for the badge, and registers on the
 * event bus. As the list scrolls, a running vertical offset sets the header's background alpha and
 * switches the icons and status bar between a light-on-transparent look at the top and a
 * dark-on-tinted look below it. The last fetched response is kept for the share popup. A
 * successful ask event reloads the detail. The registration in initData is paired with the
 * unregister in onDestroy.
 */
package com.talteza.ui.join;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.adapter.join.JoinDetailAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.JoinAskSuccess;
import com.talteza.entity.input.GetNewMsgNumInput;
import com.talteza.entity.input.JoinDetailInput;
import com.talteza.entity.response.JoinDetailResponse;
import com.talteza.entity.response.NewMsgNumResponse;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.mainpage.OpenShopActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加盟商 详情界面
 */
public class JoinDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scroll distance, in the same pixel units as onScrolled's dy, over which the header goes from
     * alpha 0 to 255; the scroll listener divides overallYScroll by it.
     */
    private int height = 300;
    /**
     * Running total of vertical scroll since the list was at the top.
     */
    private int overallYScroll = 0;

    /**
     * Strip behind the status bar; it is given the same colour as the header on every scroll
     * event.
     */
    private View mStatusBar;
    /**
     * Header bar whose background alpha follows the scroll offset.
     */
    private RelativeLayout mTopRl;

    private ImageView mBackIv;
    private ImageView mMsgIv;
    private ImageView mShareIv;
    /**
     * Unread-count badge; getMsgCount sets its text and hides it when the count is 0.
     */
    private TextView mNewMsTv;

    private RecyclerView mDetailRv;

    private JoinDetailAdapter mDetailAdapter;

    private SharePopUp mShareView;

    /**
     * Last non-null detail result; it stays null until the first load succeeds, and until then a
     * share click fills in no share data.
     */
    private JoinDetailResponse mResponse;

    @Override
    protected void initView() {
        super.hideStatusBar();
        mStatusBar = findViewById(R.id.tv_status_bar);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mMsgIv = findViewById(R.id.iv_message);
        mShareIv = findViewById(R.id.iv_share);
        mNewMsTv = findViewById(R.id.tv_new_msg);

        mBackIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        findViewById(R.id.tv_open_shop).setOnClickListener(this);
        findViewById(R.id.tv_consult_immediately).setOnClickListener(this);

        mDetailRv = findViewById(R.id.rv_detail);
        mDetailAdapter = new JoinDetailAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mDetailRv.setLayoutManager(manager);
        mDetailRv.setAdapter(mDetailAdapter);
        // The scroll listener below drives the header fade and the icon swap.
        mDetailRv.addOnScrollListener(scrollListener);
        LibPermission.BaiduMap(this);
    }

    @Override
    protected void initData() {
        getData();
        getMsgCount();
        // The bus delivers JoinAskSuccess events only while registered; onDestroy removes the
        // registration so no events reach a finished activity.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        // Defaults to 0 when the extra is absent, and the request is still sent with id 0.
        int joinId = getIntent().getIntExtra("join_id",0);

        JoinDetailInput input = new JoinDetailInput();
        input.id = joinId;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().JOIN_DETAIL, input, new IHttpCallBack<JoinDetailResponse>() {
            @Override
            public void onSuccess(JoinDetailResponse result) {
                // A null result leaves the adapter and mResponse as they were, so a reload that
                // returns nothing keeps the old content.
                if(result == null){
                    return;
                }
                // Kept so the share listener can read title, description, image and url later.
                mResponse = result;
                mDetailAdapter.setData(result);
            }

            // Failures are ignored and the screen keeps whatever it already shows.
            @Override
            public void onFailed(String error) {

            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_join_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                // With an empty session id the message screen is not opened; QuickLoginActivity is
                // started instead and the method returns.
                if (TextUtils.isEmpty(AppConfig.getSessionId())){
                    Intent intent = new Intent(this, QuickLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_share:
                // The popup is built on first use and reused afterwards, and its listener is
                // attached only at creation.
                if(mShareView == null){
                    mShareView = new SharePopUp(this);
                    mShareView.setOnclickListener(mShareClickListener);
                }
                mShareView.show(mDetailRv);
                break;
            case R.id.tv_consult_immediately:
                JumpUtils.openMeiQia(this);
                break;
            case R.id.tv_open_shop:
                Intent shopIntent = new Intent(this, OpenShopActivity.class);
                startActivity(shopIntent);
                break;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is the change since the last callback, so summing it tracks the offset from the
            // top, provided every scroll step passes through here.
            overallYScroll = overallYScroll + dy;

            // At or above the top the header is fully transparent, white icons are used and the
            // status-bar text flag is false; the other branch sets it true.
            if (overallYScroll <= 0) {   //设置标题的背景颜色
                int color = Color.argb(0, 245, 245, 245);
                mTopRl.setBackgroundColor(color);
                Drawable arrow = getResources().getDrawable(R.drawable.back_left_arrow_white);
                Drawable message = getResources().getDrawable(R.drawable.message_white);
                Drawable share = getResources().getDrawable(R.drawable.share_white);
                mBackIv.setImageDrawable(arrow);
                mMsgIv.setImageDrawable(message);
                mShareIv.setImageDrawable(share);
                StatusBarUtils.setStatusBarTextColor(JoinDetailActivity.this, false);
                StatusBarUtils.setStatusBarColor(JoinDetailActivity.this, mStatusBar, color);
            }else { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // Alpha grows linearly, e.g. 150 / 300 = 0.5, giving 255 * 0.5 = 127.5, truncated
                // to 127; at 300 it reaches 255 and stays there beyond.
                float scale = Math.min(1f, (float) overallYScroll / height);
                float alpha = (255 * scale);
                int color = Color.argb((int) alpha, 245, 245, 245);
                mTopRl.setBackgroundColor(color);
                // Any offset above 0 switches to the dark icons at once, even while the background
                // alpha is still near 0, so the icons change abruptly while the background fades.
                Drawable arrow = getResources().getDrawable(R.drawable.back_left_arrow);
                Drawable message = getResources().getDrawable(R.drawable.message_black);
                Drawable share = getResources().getDrawable(R.drawable.share_black);
                mBackIv.setImageDrawable(arrow);
                mMsgIv.setImageDrawable(message);
                mShareIv.setImageDrawable(share);
                StatusBarUtils.setStatusBarTextColor(JoinDetailActivity.this, true);
                StatusBarUtils.setStatusBarColor(JoinDetailActivity.this, mStatusBar, color);
            }
        }
    };

    /**
     * 系统剩余消息数查询
     */
    private void getMsgCount(){
        // The session id is sent as is, even when empty.
        GetNewMsgNumInput item = new GetNewMsgNumInput();
        item.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_NEW_MSG_NUM, item, new IHttpCallBack<NewMsgNumResponse>() {
            @Override
            public void onSuccess(NewMsgNumResponse result) {
                if(result == null){
                    return;
                }
                // For example, newsNum 3 shows "3" and makes the badge visible, while 0 sets the
                // text "0" but hides it.
                mNewMsTv.setText(String.valueOf(result.newsNum));
                mNewMsTv.setVisibility(result.newsNum == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }


    /**
     * Fills the popup's share content from the cached detail when a share target is clicked; it
     * does nothing before a detail has loaded.
     */
    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if(mResponse == null){
                return;
            }
            mShareView.setShareData(mResponse.title, mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl);
        }
    };


    /**
     * Runs on the main thread; only events with isSuccess true trigger a detail reload, and the
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JoinAskSuccess(JoinAskSuccess event){
        if (event.isSuccess) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
