/*
 * Loads the current session's published listings as one list and lets the user filter it, refresh
 * it, post a new status of 1 or 2 for an item, or delete an item. The filter view and
 * pull-to-refresh both lead to getData, which sends the shared mInput and replaces the whole
 * adapter content with the returned list. No page number is sent, so every request reloads the
 * full result. Each item action posts with the shared mModifyMyHouseInput and, when the server
 * reports success, calls autoRefresh so the refresh listener reloads the list. After each load,
 * setPageStatus picks either the empty view or the list.
 */
package com.talteza.ui.personinfo;

import com.talteza.utils.AppConfig;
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
import com.talteza.view.common.MyPubHouseFilterView;

/**
 * 我的发布
 */
public class MyPublishHouseListActivity extends BaseActivity{

    /**
     * Kept in a field only because it is assigned inline while being passed to whiteStatusBar;
     * nothing else here reads it.
     */
    private View mStatusBar;
    private MyPubHouseFilterView mFilterView;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    // 电话dialog
    private DialPhoneDialog mPhoneDialog;

    private View mBottomPhoneRl;
    private MyPubHouseAdapter mItemAdapter;
    /**
     * Routes item actions from the adapter: onShangJia posts status 1, onXiaJia posts status 2,
     * and onDelete goes to the separate delete endpoint.
     */
    private MyPubHouseAdapter.OnAdapterListener mAdapterListener = new MyPubHouseAdapter.OnAdapterListener() {
        @Override
        public void onShangJia(int houseId, int houseType) {
            modifyHouse(houseId, houseType, 1);
        }

        @Override
        public void onXiaJia(int houseId, int houseType) {
            modifyHouse(houseId, houseType, 2);
        }

        @Override
        public void onDelete(int houseId, int houseType) {
            delHouse(houseId, houseType);
        }
    };
    /**
     * Query sent by getData, created lazily by whichever of the filter callback or getData runs
     * first; its filter fields persist, so a pull-down reloads with the last chosen filter.
     */
    private MyPubHouseListInput mInput;
    /**
     * Copies the three values chosen in the filter view into the shared query and reloads at once.
     */
    private MyPubHouseFilterView.OnClickListener mFilterListener = new MyPubHouseFilterView.OnClickListener() {
        @Override
        public void onClick(int houseType, int type, int status) {
            if (mInput == null) {
                mInput = new MyPubHouseListInput();
            }
            mInput.houseType = houseType;
            mInput.type = type;
            mInput.status = status;
            getData();
        }
    };
    /**
     * Reused by both modifyHouse and delHouse. Each call overwrites id and houseType, but only
     * modifyHouse writes status, so a delete request carries whatever status the last modify left,
     * or the initial value if no modify has run.
     */
    private ModifyMyHouseInput mModifyMyHouseInput;


    @Override
    protected int setContentView() {
        return R.layout.activity_my_pub_house_list;
    }

    @Override
    protected void initView() {
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));

        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("我的铺源");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mFilterView = findViewById(R.id.order_filter_view);
        mFilterView.setClickListener(mFilterListener);
        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mItemAdapter = new MyPubHouseAdapter(this);
        mItemAdapter.setOnAdapterListener(mAdapterListener);

        mRecyclerView.setAdapter(mItemAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more starts disabled because the list is not paged. Only getData's failure path
        // turns it on, and after that a pull-up just repeats the same full request.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载
                getData();
            }
        });

        mBottomPhoneRl = findViewById(R.id.rl_bottom);
        // Creates the dial dialog on the first tap and reuses it afterwards, hands it the number
        // from the string resource, then records a click event with the page source.
        mBottomPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog == null) {
                    mPhoneDialog = new DialPhoneDialog(MyPublishHouseListActivity.this);
                }
                CallPhoneHelper.callPhone(MyPublishHouseListActivity.this, mPhoneDialog, getString(R.string.str_call_phone_num));

                // 页面来源(TA埋点)
                TaClickUtils.ClickTa(MyPublishHouseListActivity.this, getString(R.string.ta_id_a63)
                        , "400电话拨打"
                        , "页面来源", "个人中心-我的房源");
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the empty view first so the list stays hidden until the first response decides
        // what to display.
        setPageStatus(true);
        mFilterView.getData();
        getData();
    }


    private void getData() {
        if (mInput == null) {
            mInput = new MyPubHouseListInput();
        }

        // Defaults to the ordinary-user endpoint, so any user type other than USER, AGENT or
        // DISTRICT also gets this list; the USER branch assigns the same value again.
        ApiEntity apiEntity = UrlConstant.getInstance().MINE_PUB_HOUSE_LIST;
        int userType = LibAppConfig.getUserType();
        if (userType == StringConstant.UserType.USER) {
            apiEntity = UrlConstant.getInstance().MINE_PUB_HOUSE_LIST;
        } else if (userType == StringConstant.UserType.AGENT || userType == StringConstant.UserType.DISTRICT) {
            // 经纪人房源列表
            apiEntity = UrlConstant.getInstance().AGENT_MINE_PUB_HOUSE_LIST;
        }

        // The session id is read again on every call instead of being stored once.
        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, apiEntity, mInput,
                new IHttpCallBack<MyPubHouseListResponse>() {
                    @Override
                    public void onSuccess(MyPubHouseListResponse response) {
                        // Both the refresh and load-more animations stop no matter which one
                        // started the request. This happens before the null check, so a null
                        // response still ends the spinner but leaves the previous list and page
                        // status as they were.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (response == null) {
                            return;
                        }
                        setPageStatus(LibListUtils.isListNullorEmpty(response.list));
                        // The adapter gets the full new list each time, so earlier items are
                        // replaced rather than appended; isH5 from the same response is passed
                        // with it.
                        mItemAdapter.setData(response.list, response.isH5);
                    }

                    @Override
                    public void onFailed(String message) {
                        // A "not_login" failure closes the screen instead of showing the empty
                        // state.
                        if (message.equals("not_login")) {
                            finish();
                            return;
                        }

                        // Any other failure hides the list and shows the empty view, even if data
                        // was loaded earlier.
                        setPageStatus(true);
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Posts id, houseType and the target status (1 or 2 from the adapter listener) to the edit
     * endpoint. On a non-null reply the server's msg is toasted if present, and only a successful
     * reply triggers autoRefresh, which fires the refresh listener and so runs getData. A null
     * reply or a failed call shows a generic failure toast and leaves the list untouched.
     */
    private void modifyHouse(int houseId, int houseType, int status) {
        if (mModifyMyHouseInput == null) {
            mModifyMyHouseInput = new ModifyMyHouseInput();
        }
        mModifyMyHouseInput.id = houseId;
        mModifyMyHouseInput.houseType = houseType;
        mModifyMyHouseInput.status = status;

        mModifyMyHouseInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().MINE_PUB_HOUSE_EDITE, mModifyMyHouseInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (response == null) {
                    LibToast.showToast(MyPublishHouseListActivity.this, "操作失败");
                    return;
                }

                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(MyPublishHouseListActivity.this, response.msg);
                }

                if (response.success) {
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(MyPublishHouseListActivity.this, "操作失败");
            }
        });
    }


    /**
     * Follows the same flow as modifyHouse but uses the delete endpoint. The list reloads through
     * autoRefresh only when the server reports success, and a null reply or a failed call gives
     * the generic failure toast.
     */
    private void delHouse(int houseId, int houseType) {
        if (mModifyMyHouseInput == null) {
            mModifyMyHouseInput = new ModifyMyHouseInput();
        }
        mModifyMyHouseInput.id = houseId;
        mModifyMyHouseInput.houseType = houseType;

        mModifyMyHouseInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().MINE_PUB_HOUSE_DELETE, mModifyMyHouseInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (response == null) {
                    LibToast.showToast(MyPublishHouseListActivity.this, "操作失败");
                    return;
                }

                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(MyPublishHouseListActivity.this, response.msg);
                }

                if (response.success) {
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(MyPublishHouseListActivity.this, "操作失败");
            }
        });
    }


    /**
     * The empty-state text is set again on every call, and the empty view and the list are always
     * shown one at a time, never both.
     */
    private void setPageStatus(boolean isEmpty) {
        mPageStatus.setMainText("暂无我的铺源", 0);
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
