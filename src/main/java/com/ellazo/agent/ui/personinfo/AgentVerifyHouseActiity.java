/*
 * Runs a district manager's review screen for the houses pushed to one order, with a "waiting" tab
 * and a "reviewed" tab on one RecyclerView. initData reads the order id and house count from the
 * intent and hands the header, switch and block views to the adapter. The header callback then
 * creates both lists and their request inputs and fetches the waiting list. Switching tabs swaps
 * the adapter's data source and fetches the reviewed list lazily through its needLoad flag. Bulk
 * pass/fail posts the selected ids and reloads; single-item changes update one row in place.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.AutoHeightSmartRefreshLayout;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.DistrictVerifyHouseAdapter;
import com.ellazo.agent.entity.eventbus.DistrictVerifyModel;
import com.ellazo.agent.entity.input.DistrictVerifyHouseInput;
import com.ellazo.agent.entity.input.VerifyHouseInput;
import com.ellazo.agent.entity.response.DistrictVerifyHouseResponse;
import com.ellazo.agent.entity.response.VerifyHouseItem;
import com.ellazo.agent.entity.response.VerifyHouseResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.personinfo.getorder.DistrictVerifyHouseBlockView;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.ellazo.agent.view.popupwindow.AgentOrderListPopup;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.view.personinfo.order.DistrictDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 区域经理-审核房源
 */
public class AgentVerifyHouseActiity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult, where the returned intent supplies "verify_id",
     * "verify_is_pass" and an optional "position".
     */
    public static final int REQUEST_CODE = 10001;
    private View mStatusBar;
    private ImageView mShadowView;
    private LinearLayout mBottomRl;
    private TextView mButtomTv1, mButtomTv2;
    private ImageView mOrderIv;

    private AutoHeightSmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecommendRv;
    private DistrictDetailHeaderView mHeaderView;
    private OrderDetailSwitchView mSwitchView, mSwitchViewFloat;
    private DistrictVerifyHouseBlockView mBlockView;
    private DistrictVerifyHouseAdapter mAdapter;
    /**
     * Page accumulators for the two tabs; fetches append to them with addAll, so they must be
     * cleared before any reload or rows would repeat. They are only created in onHouseNumSet when
     * the house count is above zero.
     */
    private List<VerifyHouseItem> mUnVerifyList, mVerifiedList;
    /**
     * Both come from intent extras ("order_id", "house_total_num") and default to 0 when absent.
     */
    private int mOrderId, mHouseTotalNum;
    /**
     * Request parameters per tab: review-state filter, order id, the starting value 1, the current
     * sort index and the reviewed tab's needLoad flag.
     */
    private DistrictVerifyHouseInput mUnVerifyInput, mVerifiedInput;

    private DistrictDetailHeaderView.OnOrderDetailHeaderListener mHeadeListener = new DistrictDetailHeaderView.OnOrderDetailHeaderListener() {
        @Override
        public void onHouseNumSet(int houseNum) {
            // Branches on mHouseTotalNum read from the intent, not on the houseNum argument. The
            // lists and inputs that the tab, sort and result handlers use are created only on this
            // branch.
            if (mHouseTotalNum > 0) {
                setBottomVisible(true);
                mUnVerifyList = new ArrayList<>();
                mVerifiedList = new ArrayList<>();
                mAdapter.setHideSwitch(false);   //房源数量大于0，不隐藏切换栏
                // Both inputs start from the same order id and the value 1. Only the waiting list
                // is fetched now; the reviewed list is requested when its tab is first opened.
                mUnVerifyInput = new DistrictVerifyHouseInput(DistrictVerifyHouseInput.WAIT_VERIFY, mOrderId, 1);
                mVerifiedInput = new DistrictVerifyHouseInput(DistrictVerifyHouseInput.ALREADY_VERIFY, mOrderId, 1);
                getWaitVerifyHouse();
                mOrderIv.setVisibility(View.VISIBLE);
            } else {
                // With no houses, load-more, the tab switch, the bottom pass/fail bar and the sort
                // icon are all turned off.
                mRefreshLayout.setEnableLoadMore(false);
                mAdapter.setHideSwitch(true);
                setBottomVisible(false);
                mOrderIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCheckClick(boolean isChecked) {

        }
    };
    /**
     * Shared by the inline switch and its floating copy, so every click sets the checked side on
     * both and they never disagree.
     */
    private OrderDetailSwitchView.OnOrderDetailSwitchListener mSwitchListener = new OrderDetailSwitchView.OnOrderDetailSwitchListener() {
        @Override
        public void onLeftClick() {
            // Moves the popup's highlighted option to the sort index of the tab being shown, so
            // reopening it reflects this tab rather than the last one sorted.
            if (null != mOrderPopup) {
                mOrderPopup.setLastPosition(mUnVerifyInput == null ? 0 : mUnVerifyInput.sort);
            }
            setBottomVisible(true);
            mSwitchView.setLeftChecked(true);
            mSwitchViewFloat.setLeftChecked(true);
            // The waiting tab offers checkboxes plus the bottom pass/fail bar for bulk review. The
            // reviewed tab hides both and shows a per-item button that flips the result instead.
            mBlockView.setCheckboxVisible(true).setBottomButtonVisible(false);
            mAdapter.changeDataSource(mUnVerifyList);
            showEmptyView();
        }

        @Override
        public void onRightClick() {
            if (null != mOrderPopup) {
                mOrderPopup.setLastPosition(mVerifiedInput == null ? 0 : mVerifiedInput.sort);
            }
            setBottomVisible(false);
            mSwitchView.setLeftChecked(false);
            mSwitchViewFloat.setLeftChecked(false);
            mBlockView.setCheckboxVisible(false).setBottomButtonVisible(true);
            mAdapter.changeDataSource(mVerifiedList);
            showEmptyView();
            // The flag is cleared before the request, and the fetch's onFailed sets it back, so a
            // failed load is retried on the next switch. A successful bulk review also sets it so
            // stale results are reloaded.
            if (mVerifiedInput.needLoad) {
                mVerifiedInput.needLoad = false;
                getAlreadyVerifyHouse();
            }
        }
    };
    /**
     * Shows the floating switch only once adapter position 0 has scrolled completely out of view.
     * For example, a first visible position of 0 hides it and 1 or more shows it.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = ((LinearLayoutManager) layoutManager);
                int firstPos = llm.findFirstVisibleItemPosition();
                if (firstPos >= 1) {
                    mSwitchViewFloat.setVisibility(View.VISIBLE);
                } else {
                    mSwitchViewFloat.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * The chosen popup index becomes the sort of the active tab. That tab's list is cleared first
     * because the fetch appends; for example, choosing index 2 on the reviewed tab sets sort to 2,
     * empties mVerifiedList and refetches it.
     */
    private AgentOrderListPopup.OnClickItemListener mPopClickItemListener = new AgentOrderListPopup.OnClickItemListener() {
        @Override
        public void onClickItem(int pos) {
            if (mSwitchView.isLeftChecked()) {   //未审核
                mUnVerifyInput.sort = pos;
                mUnVerifyList.clear();
                getWaitVerifyHouse();
            } else {        //已审核
                mVerifiedInput.sort = pos;
                mVerifiedList.clear();
                getAlreadyVerifyHouse();
            }
        }
    };
    private AgentOrderListPopup mOrderPopup;

    /**
     * Makes the status bar and title bar transparent with white text and a white back arrow, and
     * hides the divider.
     */
    private void initTitle() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        hideStatusBar();
        setStatusBarColor(mStatusBar, getResources().getColor(R.color.color_transparent));
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_verify_house)).setTextColor(R.color.white);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        titleBar.setDividerVisible(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    }

    @Override
    protected void initView() {
        initTitle();
        mShadowView = findViewById(R.id.shadow_view);
        mBottomRl = findViewById(R.id.rl_bottom);
        mButtomTv1 = findViewById(R.id.tv_button1);
        mButtomTv2 = findViewById(R.id.tv_button2);
        mOrderIv = findViewById(R.id.iv_order);
        mOrderIv.setOnClickListener(this);
        mButtomTv1.setOnClickListener(this);
        mButtomTv2.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is disabled for good; load-more starts off, and the fetch callbacks
        // still call finishLoadMore to end any pending load.
        mRefreshLayout.setEnableRefresh(false);  //关闭刷新
        mRecommendRv = findViewById(R.id.rv_order_recommend);
        mSwitchViewFloat = findViewById(R.id.switch_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecommendRv.setLayoutManager(layoutManager);
        mRefreshLayout.setEnableLoadMore(false);  //默认不开启加载更多
    }

    @Override
    protected void initData() {
        // A missing "order_id" or "house_total_num" leaves 0; a count of 0 takes the empty branch
        // of onHouseNumSet.
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mHouseTotalNum = getIntent().getIntExtra("house_total_num", 0);
        mHeaderView = new DistrictDetailHeaderView(this);
        mSwitchView = new OrderDetailSwitchView(this);
        mHeaderView.setOrderDetailHeaderListener(mHeadeListener);
        mSwitchView.setOrderDetailSwitchListener(mSwitchListener);
        mSwitchViewFloat.setOrderDetailSwitchListener(mSwitchListener);

        // Checkboxes start visible to match the waiting tab, which is the one shown first.
        mBlockView = new DistrictVerifyHouseBlockView(this).setCheckboxVisible(true);
        mAdapter = new DistrictVerifyHouseAdapter(this);
        // Flips one reviewed item's result: if isPass is 1 it sends NOT_HEGE, otherwise HEGE. The
        // row position is kept in the input so a successful reply can redraw just that row.
        mBlockView.setOrderBlockListener(new DistrictVerifyHouseBlockView.OnOrderBlockListener() {
            @Override
            public void onChangeQualified(int position) {
                VerifyHouseItem item = mVerifiedList.get(position);
                List<Integer> id = new ArrayList<>();
                id.add(item.recId);
                VerifyHouseInput input = new VerifyHouseInput();
                input.id = id;
                input.status = item.isPass == 1 ? VerifyHouseInput.NOT_HEGE : VerifyHouseInput.HEGE;
                input.pos = position;
                getChangeVerifyHouse(input);
            }
        });
        // The adapter receives its header, switch and block views before it is attached. It is
        // then told the order id and house count through requestData.
        mAdapter.setViews(mHeaderView, mSwitchView, mBlockView);
        mRecommendRv.setAdapter(mAdapter);
        mRecommendRv.addOnScrollListener(mOnScrollListener);
        mAdapter.requestData(mOrderId, mHouseTotalNum);
        // Both switches get the same tab titles and line colour; only the floating copy hides its
        // divider.
        int textColor = getResources().getColor(R.color.color_14A8FF);
        mSwitchViewFloat.setTitle(getString(R.string.str_wait_verify_house), getString(R.string.str_already_verify_house))
                .setLineColor(textColor, textColor).setDividerVisible(View.GONE);
        mSwitchView.setTitle(getString(R.string.str_wait_verify_house), getString(R.string.str_already_verify_house))
                .setLineColor(textColor, textColor);
    }

    /**
     * The bottom bar and its shadow are always shown or hidden together.
     */
    private void setBottomVisible(boolean isShow) {
        mBottomRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mShadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 待审核房源列表
     */
    private void getWaitVerifyHouse() {
        // GETs the waiting list with mUnVerifyInput and appends the page. The adapter, bottom bar
        // and scroll position are touched only if the waiting tab is still selected, since the
        // user may have switched tabs while the request was pending. A null response leaves the
        // list unchanged.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_DISTRICT_HOUSE_LIST, mUnVerifyInput, new IHttpCallBack<DistrictVerifyHouseResponse>() {
            @Override
            public void onSuccess(DistrictVerifyHouseResponse response) {
                mRefreshLayout.finishLoadMore();
                if (null == response) {
                    return;
                }
                mUnVerifyList.addAll(response.list);
                if (mSwitchView.isLeftChecked()) {
                    mAdapter.setData(mUnVerifyList);
                    // The bottom bar stays visible only when there is at least one house to
                    // review.
                    setBottomVisible(!LibListUtils.isListNullorEmpty(mUnVerifyList));
                    mRecommendRv.scrollToPosition(0);
                }
                showEmptyView();
            }

            @Override
            public void onFailed(String message) {
                // On failure the bottom bar is hidden, so the user cannot submit against a list
                // that did not load.
                mRefreshLayout.finishLoadMore();
                showEmptyView();
                setBottomVisible(false);
            }
        });
    }

    /**
     * 已审核房源列表
     */
    private void getAlreadyVerifyHouse() {
        // GETs the reviewed list with mVerifiedInput, appends the page, makes it the adapter data
        // and scrolls to the top. The bottom bar stays hidden because reviewed items are not
        // selected in bulk.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_DISTRICT_HOUSE_LIST, mVerifiedInput, new IHttpCallBack<DistrictVerifyHouseResponse>() {
            @Override
            public void onSuccess(DistrictVerifyHouseResponse response) {
                mRefreshLayout.finishLoadMore();
                if (null == response) {
                    return;
                }
                mVerifiedList.addAll(response.list);
                mAdapter.setData(mVerifiedList);
                setBottomVisible(false);
                mRecommendRv.scrollToPosition(0);
                showEmptyView();
            }

            @Override
            public void onFailed(String message) {
                mRefreshLayout.finishLoadMore();
                // Re-arms needLoad so the next switch to the reviewed tab tries again.
                mVerifiedInput.needLoad = true;
                setBottomVisible(false);
                showEmptyView();
            }
        });
    }

    /**
     * 提交审核结果，成功后重新加载待审核列表
     */
    private void getVerifyHouse(VerifyHouseInput input) {
        // Posts a bulk result and toasts any server message, even on an unsuccessful reply. On
        // success it clears the selection and both lists, marks the reviewed tab for reload and
        // refetches the waiting list. It also posts a DistrictVerifyModel with this order id and
        // verify=true on the default EventBus for other screens.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_DISTRICT_VERIFY_HOUSE, input, new IHttpCallBack<VerifyHouseResponse>() {
            @Override
            public void onSuccess(VerifyHouseResponse response) {
                if (null == response) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(AgentVerifyHouseActiity.this, response.msg);
                }
                if (response.success) {
                    mBlockView.clearSelectedItems();
                    // Both lists are emptied because reloads append. The reviewed list is not
                    // refetched here; the needLoad flag defers that until its tab is opened.
                    mUnVerifyList.clear();    //必须清空数据源
                    mVerifiedList.clear();    //必须清空数据源
                    mVerifiedInput.needLoad = true;  //下次切换到已审核列表的时候，刷新列表
                    getWaitVerifyHouse();
                    final DistrictVerifyModel entity = new DistrictVerifyModel();
                    entity.id = mOrderId;
                    entity.verify = true;
                    EventBus.getDefault().post(entity);
                }
            }

            @Override
            public void onFailed(String message) {
                // Network failures show a generic "review failed, try later" toast and leave all
                // lists untouched.
                LibToast.showToast(AgentVerifyHouseActiity.this, "审核失败，请稍后再试");
            }
        });
    }

    private void getChangeVerifyHouse(final VerifyHouseInput input) {
        // Posts a single-item result to the same endpoint as the bulk review but reloads nothing.
        // On success only the row at input.pos is redrawn with the new status.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_DISTRICT_VERIFY_HOUSE, input, new IHttpCallBack<VerifyHouseResponse>() {
            @Override
            public void onSuccess(VerifyHouseResponse response) {
                if (null == response) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(AgentVerifyHouseActiity.this, response.msg);
                }
                if (response.success) {
                    //刷新界面
                    mBlockView.updateView(input.pos, input.status);
                }
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(AgentVerifyHouseActiity.this, "审核失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from a detail screen. A missing "position" defaults to -1 and takes the
        // bulk path, which reloads everything; a position such as 3 updates row 3 in place. The
        // returned "verify_is_pass" value is sent as the status as is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK
                && null != data) {
            int verfyId = data.getIntExtra("verify_id", 0);     //选择的id
            int verfyStatus = data.getIntExtra("verify_is_pass", 0);     //审核状态
            int pos = data.getIntExtra("position", -1);
            List<Integer> id = new ArrayList<>();
            id.add(verfyId);
            VerifyHouseInput input = new VerifyHouseInput();
            input.id = id;
            input.status = verfyStatus;
            if (pos < 0) {
                //清空列表数据，重新加载
                getVerifyHouse(input);
            } else {
                input.pos = pos;
                getChangeVerifyHouse(input);
            }
        }
    }

    /**
     * 待审核状态
     * 已经审核状态
     */
    private void showEmptyView() {
        // Shows the "no houses" tips on the switch only when the active tab's list is null or
        // empty, with wording specific to that tab.
        if (mSwitchView.isLeftChecked()) {
            //待审核tab，显示当前是否有数据
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mUnVerifyList))
                    .setTips1("暂无待审核房源", getResources().getColor(R.color.color_2685F5))
                    .setTips2("您的工作效率很高哦", getResources().getColor(R.color.color_979797));
        } else if (!mSwitchView.isLeftChecked()) {
            //已审核tab，显示当前是否有数据
            mSwitchView.setTipsVisible(LibListUtils.isListNullorEmpty(mVerifiedList))
                    .setTips1("暂无已审核房源", getResources().getColor(R.color.color_2685F5))
                    .setTips2("请注意提醒经纪人推送房源", getResources().getColor(R.color.color_979797));
        } else {
            mSwitchView.setTipsVisible(false);
        }
    }

    @Override
    protected int setContentView() {
        // Layout resource inflated by BaseActivity for this screen.
        return R.layout.activity_district_verify_house;
    }

    @Override
    protected void onDestroy() {
        // Only delegates; no listeners or requests are released here.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order:
                // The sort popup is built once, on first tap, with three options whose list index
                // becomes the sort value. Its initial highlight comes from the active tab's sort,
                // and the switch listener keeps it current afterwards.
                if (mOrderPopup == null) {
                    List<String> list = new ArrayList<>();
                    list.add("经纪人排序");
                    list.add("推送时间从近到远");
                    list.add("推送时间从远到近");
                    mOrderPopup = new AgentOrderListPopup(this).initData(list);
                    mOrderPopup.setOnclickListener(mPopClickItemListener);
                    mOrderPopup.setLastPosition(mSwitchView.isLeftChecked()
                            ? (mUnVerifyInput == null ? 0 : mUnVerifyInput.sort)
                            : (mVerifiedInput == null ? 0 : mVerifiedInput.sort));
                }
                mOrderPopup.show(mButtomTv1);
                break;
            // Bulk "fail": gathers the recId of each non-null selected item and sends NOT_HEGE. An
            // empty selection only shows a "please select houses" toast and sends nothing.
            case R.id.tv_button1:  //审核不通过
                List<VerifyHouseItem> lists = mBlockView.getSelectedItems();
                if (LibListUtils.isListNullorEmpty(lists)) {
                    LibToast.showToast(this, "请选择房源");
                    return;
                }
                List<Integer> id = new ArrayList<>();
                for (VerifyHouseItem e : lists) {
                    if (null == e) {
                        continue;
                    }
                    id.add(e.recId);
                }
                VerifyHouseInput input = new VerifyHouseInput();
                input.id = id;
                input.status = VerifyHouseInput.NOT_HEGE;
                getVerifyHouse(input);
                break;
            // Bulk "pass": the same collection as the fail button, but sent with HEGE.
            case R.id.tv_button2:    //审核通过
                List<VerifyHouseItem> lists1 = mBlockView.getSelectedItems();
                if (LibListUtils.isListNullorEmpty(lists1)) {
                    LibToast.showToast(this, "请选择房源");
                    return;
                }
                List<Integer> id1 = new ArrayList<>();
                for (VerifyHouseItem e : lists1) {
                    if (null == e) {
                        continue;
                    }
                    id1.add(e.recId);
                }
                VerifyHouseInput input1 = new VerifyHouseInput();
                input1.id = id1;
                input1.status = VerifyHouseInput.HEGE;
                getVerifyHouse(input1);
                break;
        }
    }
}
