/*
 * Lets an agent pick houses to push for one order and shows the houses already pushed for it. Both
 * lists come from paged GET requests, go into one adapter, and are shown through two
 * AgentOrderBlockView blocks. Their load-more events fetch the next page. The filter bar opens one
 * of three panels (region, area, type) or runs a text search. Each filter change resets
 * mFilterInput to page 1, clears the pushable list and its selection, and fetches again. pushHouse
 * posts the selected ids, then refreshes or patches both lists depending on whether the push fully
 * succeeded, fully failed or partly succeeded.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.AutoHeightSmartRefreshLayout;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.PushHouseAdapter;
import com.ellazo.agent.entity.eventbus.AgentOrderModel;
import com.ellazo.agent.entity.input.AgentAlreadyPushHouseInput;
import com.ellazo.agent.entity.input.AgentFilteHouseInput;
import com.ellazo.agent.entity.input.PushHouseInput;
import com.ellazo.agent.entity.response.AgentAlreadyPushHouseResponse;
import com.ellazo.agent.entity.response.AgentFilterHouseResponse;
import com.ellazo.agent.entity.response.FilterHouseTypeItem;
import com.ellazo.agent.entity.response.GridItem;
import com.ellazo.agent.entity.response.ItemRegion;
import com.ellazo.agent.entity.response.PushHouseItem;
import com.ellazo.agent.entity.response.PushHouseResultItem;
import com.ellazo.agent.entity.response.PushHouseResultResponse;
import com.ellazo.agent.ui.AgentMainActivity;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.dialog.AgentTwoChoiceDialog;
import com.ellazo.agent.view.dialog.PushHousePartFailDialog;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderBlockView;
import com.ellazo.agent.view.personinfo.pushhouse.FilterAreaView;
import com.ellazo.agent.view.personinfo.pushhouse.FilterRegionView;
import com.ellazo.agent.view.personinfo.pushhouse.FilterTypeView;
import com.ellazo.agent.view.personinfo.pushhouse.PushHouseFilterView;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushHouseActivity extends BaseActivity {
    private View         mStatusBar;
    private RecyclerView mRecyclerView;
    private TextView     mBottomTv;
    private RelativeLayout mBottomRl;

    private PushHouseAdapter mPushAdapter;

    private int mOrderId;
    /**
     * Starts from the "houseType" intent extra, is replaced whenever the type filter changes, and
     * is sent with every push.
     */
    private int mHouseType;
    private int mDemandType;

    private List<PushHouseItem>   mFilterList;
    /**
     * Shared query for the pushable list. Its page, pageCount and filter fields persist across
     * requests, so every new filter must reset page to 1 before fetching.
     */
    private AgentFilteHouseInput  mFilterInput;
    /**
     * Request counter for the pushable list. Each fetch takes the next number, and a response
     * whose number is no longer current is dropped, so a slow reply from an older filter cannot
     * append onto a newer one.
     */
    private int                   mUnPushedSeq;

    private List<PushHouseItem>            mPushedList;
    /**
     * Query for the already-pushed list, paged the same way as mFilterInput but with no
     * stale-response guard.
     */
    private AgentAlreadyPushHouseInput     mPushedInput;

    private AutoHeightSmartRefreshLayout mRefreshLayout;

    private AgentOrderBlockView mHeader;
    private AgentOrderBlockView mPushedView;

    private PushHouseFilterView mFilterView;

    private FilterRegionView            mRegionView;
    private FilterAreaView              mAreaView;
    private FilterTypeView              mTypeView;


    /**
     * The pushable block's load-more fetches the next page with whatever filters are current; the
     * page argument is ignored because mFilterInput tracks the page itself.
     */
    private AgentOrderBlockView.OnOrderBlockListener mHeaderListener = new AgentOrderBlockView.OnOrderBlockListener() {
        @Override
        public void onLoadMore(int page) {
            getUnPushedHouseList();
        }
    };

    /**
     * Same for the pushed block, which pages through mPushedInput.
     */
    private AgentOrderBlockView.OnOrderBlockListener mPushedListener = new AgentOrderBlockView.OnOrderBlockListener() {
        @Override
        public void onLoadMore(int page) {
            getSelectedHouse();
        }
    };

    private FilterRegionView.OnRegionFilterListener mRegionFilterListener = new FilterRegionView.OnRegionFilterListener() {
        @Override
        public void onSelectItem(ItemRegion item) {
            // A null selection leaves the panel open and the query unchanged.
            if (item == null)
            {
                return;
            }
            // This closes only the region panel; the other two were already hidden when it was
            // opened through onRegionFilter.
            mRegionView.setVisibility(View.GONE);
            mFilterInput.page = 1;
            mFilterInput.areaCondition = item.postSiteId;
            mFilterList.clear();
            mHeader.clearSelectedItems();
            getUnPushedHouseList();
            mFilterView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            mFilterView.setRegionText(item.siteName);
        }
    };

    private FilterAreaView.OnFilterAreaListener mAreaFilterListener = new FilterAreaView.OnFilterAreaListener() {
        @Override
        public void onFilterArea(GridItem item, float acreageMin, float acreageMax) {
            // A null item means a custom range was entered, so mianji falls back to 0 and only
            // acreageMin and acreageMax narrow the query.
            mFilterInput.page = 1;
            mFilterInput.mianji = item == null? 0 : item.id;
            mFilterInput.acreageMin = acreageMin;
            mFilterInput.acreageMax = acreageMax;
            mFilterList.clear();
            mHeader.clearSelectedItems();
            getUnPushedHouseList();
            mFilterView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            // The default label appears only when there is no preset and both bounds are 0. A
            // custom range such as 50.7 to 90.2 is truncated by the int casts and shows as
            // "50-90㎡".
            if (item == null && acreageMin == 0 && acreageMax == 0)
            {
                mFilterView.setAreaText("面积");
            }
            else
            {
                mFilterView.setAreaText(item == null ? (int) acreageMin + "-" + (int) acreageMax + String.valueOf('㎡') : item.name);
            }


        }
    };

    private FilterTypeView.OnFilterTypeListener mTypeFilterListener = new FilterTypeView.OnFilterTypeListener() {
        @Override
        public void OnChangeTyppe(FilterHouseTypeItem typeItem) {
            // The area panel is rebuilt from the chosen type first, so its options match the type
            // that the new query uses.
            mAreaView.setData(typeItem);
            mFilterInput.houseType = typeItem.houseType;
            mFilterInput.page = 1;
            mFilterList.clear();
            mHeader.clearSelectedItems();
            getUnPushedHouseList();
            mFilterView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            mFilterView.setTypeText(typeItem.houseName);
            // Kept in step with the query so a later push submits the type the user is currently
            // viewing.
            mHouseType = typeItem.houseType;
        }
    };

    private PushHouseFilterView.OnFilterListener mFilterListener = new PushHouseFilterView.OnFilterListener() {
        @Override
        public void onRegionFilter() {
            mTypeView.setVisibility(View.GONE);
            mAreaView.setVisibility(View.GONE);
            // Toggle: if the panel was closed it opens, otherwise it closes. The other two panels
            // are always hidden first, so at most one is open and the bar turns white only while
            // it is.
            boolean visibled = mRegionView.getVisibility() != View.VISIBLE;
            mRegionView.setVisibility(visibled ? View.VISIBLE : View.GONE);
            mFilterView.setBackgroundColor(visibled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_transparent));
        }

        @Override
        public void onAreaFilter() {
            // Same toggle rule as onRegionFilter, applied to the area panel.
            mRegionView.setVisibility(View.GONE);
            mTypeView.setVisibility(View.GONE);
            boolean visibled = mAreaView.getVisibility() != View.VISIBLE;
            mAreaView.setVisibility(visibled ? View.VISIBLE : View.GONE);
            mFilterView.setBackgroundColor(visibled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_transparent));

        }

        @Override
        public void onOtherFilter() {
            // Same toggle rule, applied to the type panel.
            mRegionView.setVisibility(View.GONE);
            mAreaView.setVisibility(View.GONE);
            boolean visibled = mTypeView.getVisibility() != View.VISIBLE;
            mTypeView.setVisibility(visibled ? View.VISIBLE : View.GONE);
            mFilterView.setBackgroundColor(visibled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_transparent));
        }

        @Override
        public void onSearch(String text) {
            // Searching closes every panel and the keyboard, then restarts the pushable list from
            // page 1 with the title text. The other filters stay as they are.
            mRegionView.setVisibility(View.GONE);
            mAreaView.setVisibility(View.GONE);
            mTypeView.setVisibility(View.GONE);
            mFilterView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            SystemUtils.hideSoftInput(mRecyclerView);
            mFilterInput.page = 1;
            mFilterInput.title = text;
            mFilterList.clear();
            mHeader.clearSelectedItems();
            getUnPushedHouseList();

        }
    };

    private void initTitle()
    {
        // Makes the status bar and title bar transparent, with white text, so the screen
        // background shows behind them.
        mStatusBar = findViewById(R.id.tv_status_bar);
        hideStatusBar();
        setStatusBarColor(mStatusBar, getResources().getColor(R.color.color_transparent));
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_push_house)).setTextColor(R.color.white);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        titleBar.setDividerVisible(View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_push_house;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "自由经纪人-接单中心-推送房源";
        initTitle();
        mRegionView = findViewById(R.id.region_filter_view);
        mAreaView = findViewById(R.id.area_filter_view);
        mTypeView = findViewById(R.id.type_filter_view);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mFilterView = findViewById(R.id.push_filter_view);
        mRecyclerView = findViewById(R.id.rv_push_house);
        mBottomRl = findViewById(R.id.rl_bottom);
        mBottomTv = findViewById(R.id.tv_button1);

        // Two blocks are created in code: mHeader holds the pushable houses and their selection,
        // and mPushedView holds the houses already pushed. The adapter receives both in initData.
        mHeader = new AgentOrderBlockView(this);
        mPushedView = new AgentOrderBlockView(this);


        mHeader.setOrderBlockListener(mHeaderListener);
        mPushedView.setTitle(getString(R.string.str_has_push_house)).setTitleVisible(true);
        mPushedView.setOrderBlockListener(mPushedListener);

        mFilterView.setFilterListener(mFilterListener);

        mRegionView.setRegionFilterListener(mRegionFilterListener);
        mAreaView.setOnFilterAreaListener(mAreaFilterListener);
        mTypeView.setOnFilterTypeListener(mTypeFilterListener);
    }

    /**
     * Relies on views found in initView (refresh layout, block views, recycler, panels), so it
     * must run after initView.
     */
    @Override
    protected void initData() {
        // Defaults when extras are absent: order 0, house type 0 and demand type 1. The demand
        // type is used only to load the type panel's options.
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mHouseType = getIntent().getIntExtra("houseType", 0);
        mDemandType = getIntent().getIntExtra("demand_type", 1);
        mFilterList = new ArrayList<>();
        mPushedList = new ArrayList<>();

        mFilterInput = new AgentFilteHouseInput();
        // The pushed-list query is bound to this order once. Later pages change only its page
        // field.
        mPushedInput = new AgentAlreadyPushHouseInput(mOrderId, AgentAlreadyPushHouseInput.ALL_PUSH);

        mFilterInput.agentOrderId = mOrderId;
        // The first pushable query starts from the house type passed in, matching the type panel's
        // default selection set below.
        mFilterInput.houseType = mHouseType;

        // Pull-to-refresh is off; both lists reload only through load-more, filter changes or the
        // reloads after a push.
        mRefreshLayout.setEnableRefresh(false);

        mPushAdapter = new PushHouseAdapter(this);
        // Only the pushable block shows checkboxes, because pushHouse reads its selection. Its
        // tips cover the case of an empty pushable list.
        mHeader.setContentBackGround(getResources().getDrawable(R.drawable.drawable_common_list_item))
                .setTips("暂无可推送房源", "您可以去自由经纪人电脑端添加房源").setCheckboxVisible(true);
        mPushedView.setContentBackGround(getResources().getDrawable(R.drawable.drawable_common_list_item));
        mPushAdapter.setViews(mHeader, mPushedView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mPushAdapter);
        // Only the pushed list is requested directly here. The pushable list is fetched through
        // load-more or a filter change.
        getSelectedHouse();

        mRegionView.requestRegionData();
        mTypeView.requestFilterData(mDemandType);
        mTypeView.setDefaultSelectType(mHouseType);
        mBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushHouse();
            }
        });
    }

    /**
     * 可推送房源列表
     */
    private void getUnPushedHouseList() {
        // The counter is incremented before the request, so the callback compares its own number
        // with the latest one.
        final int seq = ++mUnPushedSeq;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_FILTER_HOUSE, mFilterInput, new IHttpCallBack<AgentFilterHouseResponse>() {
            @Override
            public void onSuccess(AgentFilterHouseResponse response) {
                if (seq != mUnPushedSeq) return;
                if (response == null)
                {
                    return;
                }
                // The page is advanced only after a non-null response, so a null reply lets the
                // same page be requested again. Example: with page 1 and pageCount 3, the page
                // becomes 2 and load-more stays visible; after page 3 it becomes 4, and since 4 >
                // 3 load-more is hidden.
                mFilterInput.page ++;
                if (!LibListUtils.isListNullorEmpty(response.list))
                {
                    mFilterList.addAll(response.list);
                }
                // The whole accumulated list is handed to the adapter each time, not just the new
                // page.
                mPushAdapter.setFilterData(mFilterList, response.isH5);
                mFilterInput.pageCount = response.pageCount;
                mPushAdapter.setUnPushedLoadVisable(mFilterInput.page <= mFilterInput.pageCount ? View.VISIBLE : View.GONE);
                // Every successful page, including a load-more, scrolls the list back to the top.
                mRecyclerView.scrollToPosition(0);
                mHeader.setTipsVisible(mFilterList.size() == 0);
                // The push button area is hidden while there is nothing to select.
                mBottomRl.setVisibility(mFilterList.size() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * 已推送房源列表
     */
    private void getSelectedHouse() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().AGENT_ALREADY_PUSH_HOUSE, mPushedInput, new IHttpCallBack<AgentAlreadyPushHouseResponse>() {
            @Override
            public void onSuccess(AgentAlreadyPushHouseResponse response) {
                if (response == null)
                {
                    return;
                }
                // Same paging rule as the pushable list: advance on a non-null response, then show
                // load-more while page ≤ pageCount.
                mPushedInput.page ++;
                if (!LibListUtils.isListNullorEmpty(response.list))
                {
                    mPushedList.addAll(response.list);
                }
                mPushAdapter.setPushedData(mPushedList, response.isH5);
                mPushedInput.pageCount = response.pageCount;
                mPushAdapter.setPushedLoadVisable(mPushedInput.page <= mPushedInput.pageCount ? View.VISIBLE : View.GONE);
                // The "already pushed" title shows only when at least one pushed house exists.
                mPushedView.setTitleVisible(!LibListUtils.isListNullorEmpty(mPushedList));
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * 执行推送操作，提交选择的房源id、订单id和房源类型
     */
    private void pushHouse()
    {
        // A push needs at least one checked house in the pushable block; otherwise a toast is
        // shown and nothing is sent.
        if (LibListUtils.isListNullorEmpty(mHeader.getSelectedItems()))
        {
            LibToast.showToast(this, "请选择要推送的房源");
            return;
        }
        List<Integer> list = new ArrayList<>();
        // Entries without houseDetail are skipped, so the submitted id list can be shorter than
        // the selection.
        for (PushHouseItem item : mHeader.getSelectedItems())
        {
            if (item == null || item.houseDetail == null)
            {
                continue;
            }

            list.add(item.houseDetail.id);
        }
        PushHouseInput input = new PushHouseInput();
        input.agentOrderId = mOrderId;
        input.rid = list;
        input.houseType = mHouseType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_PUSH_HOUSE, input, new IHttpCallBack<PushHouseResultResponse>() {
            @Override
            public void onSuccess(PushHouseResultResponse response) {
                if (response == null)
                {
                    return;
                }
                // Three outcomes follow. Full success reloads both lists from page 1. Failure with
                // no per-house data only shows the message. Failure with per-house data patches
                // the pushable list in place.
                if (response.success)
                {
                    // An event with pushsuccess set is posted through EventBus so other screens
                    // listening for AgentOrderModel can react.
                    AgentOrderModel Model = new AgentOrderModel();
                    Model.pushsuccess = true;
                    EventBus.getDefault().post(Model);

                    AgentTwoChoiceDialog dialog = new AgentTwoChoiceDialog(PushHouseActivity.this);
                    dialog.setImageTip(getResources().getDrawable(R.drawable.success_orange))
                            .setTv1("您的房源已经推送成功")
                            .setTv2("912祝您顺利成单")
                            .setLeftOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent to_main_intent = new Intent(PushHouseActivity.this, AgentMainActivity.class);
                                    PushHouseActivity.this.startActivity(to_main_intent);
                                }
                            }).setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // After full success the selection is cleared and both lists restart from page
                    // 1, so pushed houses drop out of the pushable list and appear in the pushed
                    // list.
                    mHeader.clearSelectedItems();
                    mFilterInput.page = 1;
                    mFilterList.clear();
                    getUnPushedHouseList();
                    mPushedList.clear();
                    mPushedInput.page = 1;
                    getSelectedHouse();
                }
                else
                {
                    // No per-house results means the whole push failed, so only a dialog with the
                    // server message is shown and the lists stay unchanged.
                    if (LibListUtils.isListNullorEmpty(response.data))
                    {
                        PushHousePartFailDialog dialog = new PushHousePartFailDialog(PushHouseActivity.this);
                        dialog.setImageTip(getResources().getDrawable(R.drawable.fail_orange)).setTv1("推送失败").setTv2(response.msg);
                        dialog.show();
                    }
                    else
                    {
                        // Partial result: the same pushsuccess event is posted as for full
                        // success, and the lists are then patched from the per-house statuses.
                        AgentOrderModel Model = new AgentOrderModel();
                        Model.pushsuccess = true;
                        EventBus.getDefault().post(Model);
                        AgentTwoChoiceDialog dialog = new AgentTwoChoiceDialog(PushHouseActivity.this);
                        dialog.setImageTip(getResources().getDrawable(R.drawable.fail_orange))
                                .setTv1("推送失败")
                                .setTv2("为祝您成功签单，请重新推送")
                                .setLeftOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent to_main_intent = new Intent(PushHouseActivity.this, AgentMainActivity.class);
                                        PushHouseActivity.this.startActivity(to_main_intent);
                                    }
                                }).setRightOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        int failCount = 0;
                        int successCount = 0;
                        List<PushHouseItem> delList = new ArrayList<>();
                        // Each result is matched to selected items by rentalId == item.id. Status
                        // 0 keeps the item selected and shows the server message in red; status 1
                        // removes it from the pushable list and queues it for removal from the
                        // selection.
                        for (PushHouseResultItem result : response.data)
                        {
                            if (result == null)
                            {
                                continue;
                            }
                            for (PushHouseItem item : mHeader.getSelectedItems())
                            {
                                if (item == null)
                                {
                                    continue;
                                }
                                if (result.rentalId == item.id)
                                {
                                    if (result.status == 0)
                                    {
                                        failCount += 1;
                                        item.timeDesc =result.msg;
                                        item.timeColor = "#FF0000";
                                    }

                                    if (result.status == 1)
                                    {
                                        successCount += 1;
                                        mFilterList.remove(item);
                                        delList.add(item);
                                    }
                                }
                            }
                        }

                        // Removal from the selection is done after the loops, so the for-each over
                        // getSelectedItems is never changed while it is running.
                        for (PushHouseItem temp : delList)
                        {
                            mHeader.getSelectedItems().remove(temp);
                        }

                        // The adapter is refreshed only when some item was marked as failed, so
                        // the red messages get drawn.
                        if (failCount > 0)
                        {
                            mPushAdapter.notifyDataSetChanged();
                        }

                        // Any success reloads the pushed list from page 1 so the newly pushed
                        // houses appear there.
                        if (successCount > 0)
                        {
                            mPushedList.clear();
                            mPushedInput.page = 1;
                            getSelectedHouse();
                        }

                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });


    }
}
