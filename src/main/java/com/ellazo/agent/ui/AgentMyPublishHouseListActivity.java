/*
 * Shows the signed-in user's own published shop listings and lets them change a listing's shelf
 * status or delete it. initView wires the title bar, filter view, list adapter, pull-to-refresh
 * layout and bottom call button, and initData then triggers the first load through getData. The
 * filter listener and getData share one query object, so filter choices carry into every later
 * reload. The adapter's callbacks post through a second shared input object, and a successful post
 * calls autoRefresh, which reaches getData again through the refresh listener.
 */
package com.ellazo.agent.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.common.AgentMyPubHouseFilterView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.personinfo.MyPubHouseAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ModifyMyHouseInput;
import com.talteza.entity.input.MyPubHouseListInput;
import com.talteza.entity.response.MyPubHouseListResponse;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.taUtils.TaClickUtils;

public class AgentMyPublishHouseListActivity extends BaseActivity {
    private View mStatusBar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private PageStatusView mPageStatus;
    private AgentMyPubHouseFilterView mFilterView;
    /**
     * Query object shared by getData and mFilterListener and created lazily by whichever runs
     * first, so filter fields set by a filter tap stay on every later refresh or retry.
     */
    private MyPubHouseListInput mInput;
    /**
     * Built on the first tap of the bottom call area and reused for later taps.
     */
    private DialPhoneDialog mPhoneDialog;
    private View mBottomPhoneRl;
    private MyPubHouseAdapter mItemAdapter;
    /**
     * Request object shared by modifyHouse and delHouse; delHouse never sets status, so a delete
     * request carries whatever status the last modifyHouse left.
     */
    private ModifyMyHouseInput mModifyMyHouseInput;

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_my_pub_house_list;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        CommonTitleBar toolBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        toolBar.setTitle("我的铺源");
        toolBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        toolBar.setBackgroundColor(getResources().getColor(R.color.white));
        mFilterView = (AgentMyPubHouseFilterView) findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);

        mPageStatus = (PageStatusView) findViewById(R.id.view_page_status);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_check_date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mItemAdapter = new MyPubHouseAdapter(this);
        mItemAdapter.setOnAdapterListener(mAdapterListener);
        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more starts disabled and is enabled only in getData's failure branch, so pulling up
        // then acts as a retry. Both listeners call getData with the same query and no paging, so
        // each one reloads the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });

        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(AgentMyPublishHouseListActivity.this);
                }
                // Dials the number from the string resource through the reused dialog, then
                // records the click with an event id, a label and a page-source pair.
                CallPhoneHelper.callPhone(AgentMyPublishHouseListActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));

                TaClickUtils.ClickTa(AgentMyPublishHouseListActivity.this, getString(R.string.ta_id_a63),"400电话拨打",
                        "页面来源","个人中心-我的房源");
            }
        });
    }

    @Override
    protected void initData() {
        // The status page is shown and the list hidden until a response with items arrives, so a
        // slow or failed first load never shows an empty list.
        setPageStatus(true);
        // The filter view loads its own options independently of the list request that follows.
        mFilterView.getData();
        getData();
    }

    private void getData(){
        if (null == mInput) {
            mInput = new MyPubHouseListInput();
        }
        // The session id is read again on every call, so a session that changed since the last
        // request is used.
        mInput.sessionId = LibAppConfig.getSessionId();
        ApiEntity apiEntity = UrlConstant.getInstance().MINE_PUB_HOUSE_LIST;
        // USER selects the general endpoint, while AGENT and DISTRICT select the agent endpoint.
        // Any other user type keeps the default assigned just above.
        switch (LibAppConfig.getUserType()){
            case StringConstant.UserType.USER:
                apiEntity = UrlConstant.getInstance().MINE_PUB_HOUSE_LIST;
                break;
            case StringConstant.UserType.AGENT:
            case StringConstant.UserType.DISTRICT:
                apiEntity = UrlConstant.getInstance().AGENT_MINE_PUB_HOUSE_LIST;
                break;
        }
        LibHttp.getInstance().get(this, apiEntity, mInput, new IHttpCallBack<MyPubHouseListResponse>() {
            @Override
            public void onSuccess(MyPubHouseListResponse data) {
                // Both indicators are finished because either a pull-down or a pull-up may have
                // started this request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // A null body leaves the status page and list exactly as they were.
                if (data == null) {
                    return;
                }
                // An empty or null list shows the status page. For example, a response with three
                // items hides the page and shows the list.
                setPageStatus(LibListUtils.isListNullorEmpty(data.list));

                mItemAdapter.setData(data.list,data.isH5);
            }

            @Override
            public void onFailed(String msg) {
                // The "not_login" message closes this screen. Any other failure falls through to
                // the retry state below.
                if(msg.equals("not_login")) {
                    AgentMyPublishHouseListActivity.this.finish();
                }else{
                    setPageStatus(true);
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Maps adapter actions onto requests. onShangJia sends status 1 and onXiaJia sends status 2
     * through modifyHouse, and onDelete goes to delHouse. Each callback passes the item's id and
     * house type unchanged.
     */
    private MyPubHouseAdapter.OnAdapterListener mAdapterListener = new MyPubHouseAdapter.OnAdapterListener() {
        @Override
        public void onShangJia(int id, int houseType) {
            modifyHouse(id,houseType,1);
        }

        @Override
        public void onXiaJia(int id, int houseType) {
            modifyHouse(id,houseType,2);
        }

        @Override
        public void onDelete(int id, int houseType) {
            delHouse(id,houseType);
        }
    };

    /**
     * 代理人-房源上下架
     */
    private void modifyHouse(int id,int houseType,int status){
        if (null == mModifyMyHouseInput) {
            mModifyMyHouseInput = new ModifyMyHouseInput();
        }
        mModifyMyHouseInput.id = id;
        mModifyMyHouseInput.houseType = houseType;
        mModifyMyHouseInput.status = status;
        mModifyMyHouseInput.sessionId = LibAppConfig.getSessionId();
        // All four fields are set before posting, so values left over from an earlier call are
        // overwritten.
        LibHttp.getInstance().post(AgentMyPublishHouseListActivity.this, UrlConstant.getInstance().MINE_PUB_HOUSE_EDITE, mModifyMyHouseInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                if(data == null){
                    LibToast.showToast(AgentMyPublishHouseListActivity.this, "操作失败");
                    return;
                }
                // A non-empty server message is shown whether or not the operation succeeded, so a
                // failure can produce this toast without the generic one.
                if(!TextUtils.isEmpty(data.msg)) {
                    LibToast.showToast(AgentMyPublishHouseListActivity.this, data.msg);
                }
                if (data.success) {
                    // autoRefresh fires the refresh listener, which calls getData and reloads the
                    // list with the current filter values.
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport failures show only the generic message, and the list is left
                // unchanged.
                LibToast.showToast(AgentMyPublishHouseListActivity.this, "操作失败");
            }
        });
    }

    /**
     * Copies the three filter values into the shared query and reloads at once. The session id is
     * filled in later by getData, so it is not set here.
     */
    private AgentMyPubHouseFilterView.OnClickListener mFilterListener = new AgentMyPubHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int agentHouseType, int type, int status) {
            if (null == mInput) {
                mInput = new MyPubHouseListInput();
            }
            mInput.agentHouseType = agentHouseType;
            mInput.type = type;
            mInput.status = status;
            getData();
        }
    };

    /**
     * 代理人-删除
     */
    private void delHouse(int id,int houseType){
        if (null == mModifyMyHouseInput) {
            mModifyMyHouseInput = new ModifyMyHouseInput();
        }
        // Only session, id and house type are written here, so any status set by an earlier
        // modifyHouse call stays on the object.
        mModifyMyHouseInput.sessionId = LibAppConfig.getSessionId();
        mModifyMyHouseInput.id = id;
        mModifyMyHouseInput.houseType = houseType;
        LibHttp.getInstance().post(AgentMyPublishHouseListActivity.this, UrlConstant.getInstance().MINE_PUB_HOUSE_DELETE, mModifyMyHouseInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                if(data == null){
                    LibToast.showToast(AgentMyPublishHouseListActivity.this, "操作失败");
                    return;
                }
                if(!TextUtils.isEmpty(data.msg)) {
                    LibToast.showToast(AgentMyPublishHouseListActivity.this, data.msg);
                }
                // As in modifyHouse, only a success flag triggers the reload. A failed delete
                // leaves the shown list unchanged.
                if (data.success) {
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(AgentMyPublishHouseListActivity.this, "操作失败");
            }
        });
    }

    /**
     * Here isFail means "show the status page", which covers both empty results and failures. The
     * icon and text are set again on every call, so the page always shows the empty-listing
     * message.
     */
    private void setPageStatus(boolean isFail) {
        mPageStatus.setInfo(R.drawable.order_empty, "暂无我的铺源");
        mPageStatus.setVisibility(isFail ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isFail ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class. Requests still in flight are not cancelled here.
        super.onDestroy();
    }
}
