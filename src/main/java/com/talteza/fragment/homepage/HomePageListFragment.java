/*
 * Shows a paged list of houses for the business id taken from the "type" argument. initData reads
 * that argument and loads page 1, and the adapter's loadMore callback asks for each later page
 * with isFirst false. Items accumulate in mShowDataList, and mCurrentPage advances after each
 * successful response. When page 1 returns nothing or fails, the list is hidden and an empty-state
 * view inside the NestedScrollView takes its place.
 */
package com.talteza.fragment.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.view.common.PageStatusView;
import com.talteza.adapter.HomePageListAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.NewArrivalResponse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageListFragment extends BaseFragment implements HomePageListAdapter.LoadMoreListener {
    private RecyclerView mRecyclerView;
    private HomePageListAdapter mRvAdapter;
    private PageStatusView mPageStatus;
    private NestedScrollView nsv;
    /**
     * Business id from the arguments, reused by loadMore for every later page.
     */
    int type = 0;

     /**
      * Next page to request; reset to 1 on a first load and incremented after each successful
      * response.
      */
     private int mCurrentPage = 1; //当前页
    // 总页数
    private int mTotalPageNum;
    /**
     * Every item loaded so far; the whole list is handed to the adapter after each page.
     */
    private List<HouseListItem> mShowDataList = new ArrayList<>();
    private FilterInput mResultInput;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_list;
    }

    @Override
    public void initView() {
        //绑定布局
        mRecyclerView = mLayoutView.findViewById(R.id.rv_homepage_fragment);
        mPageStatus = mLayoutView.findViewById(R.id.view_page_status);
        nsv = mLayoutView.findViewById(R.id.nsv);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));

        mRvAdapter = new HomePageListAdapter(mContext);
        mRvAdapter.setShowLoadMore(true);


        //设置适配器
        mRecyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setLoadMore(this);
    }


    @Override
    public void initData() {
        // Without arguments nothing is requested and the list stays empty.
        Bundle arguments = getArguments();
        mResultInput = new FilterInput();
        if (arguments != null) {
            type = arguments.getInt("type");
            getBusinessData(type,true);
        }
    }

    public void getBusinessData(int business_id, final boolean isFirst){
        // A first load clears the old items and restarts from page 1, so a reload never appends to
        // stale data.
        if (isFirst) {
            mShowDataList.clear();
            mRvAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
        }
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("business_id",business_id);
        param.put("page",mCurrentPage);

        mResultInput.areaId=0;
        mResultInput.page=mCurrentPage;

        mResultInput.business_id=business_id;

        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_BUSINESS_DATA, param, new IHttpCallBack<NewArrivalResponse>() {
            @Override
            public void onSuccess(NewArrivalResponse response) {
                // The empty state appears only on page 1 with a null response or null list; a
                // non-null empty list still shows the list.
                if (mCurrentPage == 1 && (response == null || response.list == null)) {
                    mRecyclerView.setVisibility(View.GONE);
                    nsv.setVisibility(View.VISIBLE);
                    mPageStatus.setInfo(R.drawable.check_date_empty, R.string.empty_txt);
                    return;
                }
                if (response == null) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                nsv.setVisibility(View.GONE);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mShowDataList.addAll(response.list);
                }
                mTotalPageNum = response.total;
                // The load-more footer stays while current_page < last_page; page 2 of 5 keeps it,
                // page 5 of 5 hides it.
                mRvAdapter.setShowLoadMore(response.current_page < response.last_page);
                // Advanced only after success, so a failed page is requested again with the same
                // number.
                mCurrentPage++;
                mRvAdapter.setData(mShowDataList,response.isH5);
            }

            @Override
            public void onFailed(String message) {
                // A failure on a later page leaves the loaded items on screen.
                if (mCurrentPage == 1) {
                    mRecyclerView.setVisibility(View.GONE);
                    nsv.setVisibility(View.VISIBLE);
                    mPageStatus.setInfo(R.drawable.check_date_empty, R.string.empty_txt);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        getBusinessData(type,false);
    }
}
