package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.AgentOrderDetailAdapter;
import com.ellazo.agent.entity.eventbus.AgentOrderModel;
import com.ellazo.agent.entity.input.AgentAlreadyPushHouseInput;
import com.ellazo.agent.entity.input.AgentPayPackageInput;
import com.ellazo.agent.entity.input.RefuseOrderInput;
import com.ellazo.agent.entity.response.AgentAlreadyPushHouseResponse;
import com.ellazo.agent.entity.response.OrderDetailInfoResponse;
import com.ellazo.agent.entity.response.PushHouseItem;
import com.ellazo.agent.entity.response.RefuseOrderResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.dialog.AgentTwoChoiceDialog;
import com.ellazo.agent.view.dialog.OrderPayDialog;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderBlockView;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderDetailHeaderView;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人 - 报单详情：报单信息（推荐房源 / 拒单），已推送的房源按"客户已看中"和"其他推送房源"分两栏分页展示。
 * 需要付费的报单推荐房源前先选择套餐支付（OrderPayDialog）。
 */
public class AgentOrderDetailActiity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private OrderDetailSwitchView mSwitchView, mSwitchViewFloat;
    private AgentOrderDetailHeaderView mHeaderView;
    private AgentOrderBlockView mBlockView;
    private AgentOrderDetailAdapter mAdapter;

    private int mOrderId;
    private int mOrderType;
    private int mDemandType;
    private OrderDetailInfoResponse mOrderInfo;
    private OrderPayDialog mPayDialog;
    private List<PushHouseItem> mChosenList, mOtherList;
    private AgentAlreadyPushHouseInput mChosenInput, mOtherInput;

    private AgentOrderDetailHeaderView.OnOrderDetailHeaderListener mHeaderListener = new AgentOrderDetailHeaderView.OnOrderDetailHeaderListener() {
        @Override
        public void onCheckClick(boolean isShow) {
        }

        @Override
        public void onPushHouse() {
            if (mOrderInfo == null) {
                return;
            }
            // 免费报单直接推荐；否则先买套餐，保留客户（isRetain）买长期推荐，其余买单独推荐
            if (mOrderInfo.isFree) {
                jumpPushHouse();
                return;
            }
            if (mPayDialog == null) {
                mPayDialog = new OrderPayDialog(AgentOrderDetailActiity.this);
            }
            mPayDialog.show(mOrderInfo.isRetain ? AgentPayPackageInput.KEEP : AgentPayPackageInput.ALONE, mOrderId);
        }

        @Override
        public void onRefuse() {
            final AgentTwoChoiceDialog dialog = new AgentTwoChoiceDialog(AgentOrderDetailActiity.this);
            dialog.setImageTip(getResources().getDrawable(R.drawable.fail_orange))
                    .setTv1("确定拒绝该报单吗？")
                    .setTv2("拒单后将不能再为该客户推荐房源")
                    .setBt1("确定拒单")
                    .setBt2("再想想")
                    .setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            refuseOrder();
                        }
                    }).setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public void onHouseNumSet(OrderDetailInfoResponse response) {
            mOrderInfo = response;
            // 已完成的报单不能再推荐或拒单
            mHeaderView.setBottomLayoutVisible(mOrderType != 2);
            if (response.housePushNum > 0) {
                mChosenList = new ArrayList<>();
                mOtherList = new ArrayList<>();
                mChosenInput = new AgentAlreadyPushHouseInput(mOrderId, AgentAlreadyPushHouseInput.PUSH_BE_CHOOSE);
                mOtherInput = new AgentAlreadyPushHouseInput(mOrderId, AgentAlreadyPushHouseInput.PUSH_OTHER);
                mAdapter.setHideSwitch(false);
                mSwitchListener.onLeftClick();
            } else {
                mRefreshLayout.setEnableLoadMore(false);
                mAdapter.setHideSwitch(true);
            }
        }
    };

    private OrderDetailSwitchView.OnOrderDetailSwitchListener mSwitchListener = new OrderDetailSwitchView.OnOrderDetailSwitchListener() {
        @Override
        public void onLeftClick() {
            switchTab(true, mChosenList, mChosenInput);
        }

        @Override
        public void onRightClick() {
            switchTab(false, mOtherList, mOtherInput);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_order_detail;
    }

    @Override
    protected void initView() {
        hideStatusBar();
        setStatusBarColor(findViewById(R.id.tv_status_bar), getResources().getColor(R.color.color_FF7500));
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_order_detial)).setTextColor(R.color.white);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        titleBar.setDividerVisible(View.GONE);

        mSwitchViewFloat = findViewById(R.id.switch_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mSwitchView.isLeftChecked()) {
                    getPushedHouse(mChosenList, mChosenInput);
                } else {
                    getPushedHouse(mOtherList, mOtherInput);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_order_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 切换栏滚出屏幕后显示顶部悬浮的切换栏
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                mSwitchViewFloat.setVisibility(position >= 1 ? View.VISIBLE : View.GONE);
            }
        });
        mAdapter = new AgentOrderDetailAdapter(this);
        mHeaderView = new AgentOrderDetailHeaderView(this);
        mSwitchView = new OrderDetailSwitchView(this);
        mBlockView = new AgentOrderBlockView(this).setTitleVisible(false);
        mAdapter.setViews(mHeaderView, mSwitchView, mBlockView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mOrderType = getIntent().getIntExtra("order_type", 0);
        mDemandType = getIntent().getIntExtra("demand_type", 1);
        mHeaderView.setOrderDetailHeaderListener(mHeaderListener);
        mSwitchView.setOrderDetailSwitchListener(mSwitchListener);
        mSwitchViewFloat.setOrderDetailSwitchListener(mSwitchListener);
        mSwitchView.setTitle("客户已看中", "其他推送房源");
        mSwitchViewFloat.setTitle("客户已看中", "其他推送房源").setDividerVisible(View.GONE);
        mAdapter.requestData(mOrderId);
    }

    /**
     * 两个切换栏保持同一选中状态；每栏第一次切到（或上次请求失败后）才请求，之后用已加载的数据
     */
    private void switchTab(boolean left, List<PushHouseItem> list, AgentAlreadyPushHouseInput input) {
        mSwitchView.setLeftChecked(left);
        mSwitchViewFloat.setLeftChecked(left);
        mAdapter.changeDataSource(list);
        mRefreshLayout.setEnableLoadMore(input.page <= input.pageCount);
        showEmptyView();
        if (input.needLoad) {
            input.needLoad = false;
            getPushedHouse(list, input);
        }
    }

    private void getPushedHouse(final List<PushHouseItem> list, final AgentAlreadyPushHouseInput input) {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_ALREADY_PUSH_HOUSE, input, new IHttpCallBack<AgentAlreadyPushHouseResponse>() {
            @Override
            public void onSuccess(AgentAlreadyPushHouseResponse response) {
                mRefreshLayout.finishLoadMore();
                if (response == null) {
                    return;
                }
                input.page++;
                input.pageCount = response.pageCount;
                if (response.list != null) {
                    list.addAll(response.list);
                }
                // 请求期间可能已切到另一栏，只刷新当前显示的那一栏
                if (list == (mSwitchView.isLeftChecked() ? mChosenList : mOtherList)) {
                    mAdapter.setData(list, response.isH5);
                    mRefreshLayout.setEnableLoadMore(input.page <= input.pageCount);
                    showEmptyView();
                }
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishLoadMore();
                input.needLoad = true;
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        boolean left = mSwitchView.isLeftChecked();
        mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(left ? mChosenList : mOtherList))
                .setTips1(left ? "暂无客户看中的房源" : "暂无其他推送房源", getResources().getColor(R.color.color_FF7500));
    }

    private void jumpPushHouse() {
        Intent intent = new Intent(this, PushHouseActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("houseType", mOrderInfo.houseType);
        intent.putExtra("demand_type", mDemandType);
        startActivity(intent);
    }

    private void refuseOrder() {
        RefuseOrderInput input = new RefuseOrderInput();
        input.agentOrderId = mOrderId;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_REFUSE_ORDER, input, new IHttpCallBack<RefuseOrderResponse>() {
            @Override
            public void onSuccess(RefuseOrderResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(AgentOrderDetailActiity.this, response.msg);
                }
                if (response.success) {
                    AgentOrderModel model = new AgentOrderModel();
                    model.refuse = true;
                    EventBus.getDefault().post(model);
                    finish();
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 套餐支付成功后直接进入推荐房源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayListener(EBPayResult event) {
        if (event.paySuccess && mOrderInfo != null) {
            jumpPushHouse();
        }
    }

    /**
     * 推送成功后重新加载报单信息和已推送房源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderStatus(AgentOrderModel model) {
        if (model.pushsuccess) {
            mAdapter.requestData(mOrderId);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
