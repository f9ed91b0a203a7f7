/*
 * Shows a paged list of the user's reports. The "type" extra (default 1) picks both the title and
 * what tapping a row opens. getData requests page mCurrentPage using the shared mInput. Each
 * success advances the page and enables load-more only while pages remain. A pull-to-refresh
 * resets the page to 1 so the next success replaces the list instead of appending to it. The
 * adapter keeps a reference to mDataList, so each success appends to that list and then calls
 * setData to redraw.
 */
package com.talteza.ui.xinban;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.baidu.mapapi.model.LatLng;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ReportListInput;
import com.talteza.entity.response.ItemReport;
import com.talteza.entity.response.ReportListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends BaseActivity {
    private View mStatusBar;
    private CommonTitleBar mTitleBar;
    private PageStatusView mPageStatus;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private RefreshLayout mRefreshLayout;
    private List<ItemReport> mDataList;
    private ReportListInput mInput;
    /**
     * The next page to request, not the last one loaded; it starts at 1 and only moves forward on
     * a successful response.
     */
    private int mCurrentPage = 1;
    /**
     * The page count from the most recent response; load-more stays enabled while mCurrentPage is
     * at most this value.
     */
    private int mTotalPageNum;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mPageStatus = findViewById(R.id.view_page_status);
        mRecyclerView = findViewById(R.id.rv_check_date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Resetting to page 1 before fetching makes onSuccess clear the accumulated list, so a
        // refresh replaces rows rather than duplicating them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getData();
            }
        });
        // Load-more does not touch mCurrentPage, because onSuccess has already advanced it to the
        // next unloaded page.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Type 1 is used when the extra is missing; any type other than 1 or 2 leaves the title
        // unset but still loads data.
        int type = intent.getIntExtra("type", 1);
        mInput = new ReportListInput();
        mInput.type = type;
        mDataList = new ArrayList<>();
        if (mInput.type == 1) {
            mTitleBar.setTitle("我的报告");
        } else if (mInput.type == 2) {
            mTitleBar.setTitle("收藏报告");
        }
        // The first fetch reads mTitleBar and mRefreshLayout, so initView must already have
        // assigned them.
        getData();
    }

    private void getData() {
        // mInput is reused for every request, so the page and session are rewritten on each call.
        mInput.page = mCurrentPage;
        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_USER_REPORTS, mInput, new IHttpCallBack<ReportListResponse>() {
            @Override
            public void onSuccess(ReportListResponse response) {
                // Both finish calls run whichever gesture started the request, so neither spinner
                // is left running.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A null response stops the spinners but leaves the list, page counter and empty
                // view as they were.
                if (response == null) return;
                mTotalPageNum = response.pageCount;
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                // With pageCount 3, loading page 1 sets mCurrentPage to 2 and 2 <= 3 keeps
                // load-more on. After page 3 loads, it becomes 4 and load-more turns off.
                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage <= mTotalPageNum ? true : false);
                if (!LibListUtils.isListNullorEmpty(response.list)) {
                    mDataList.addAll(response.list);
                }
                // The empty view depends on the whole accumulated list, so an empty later page
                // still shows the earlier rows.
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
                myAdapter.setData(mDataList);
            }

            @Override
            public void onFailed(String msg) {
                // On failure the page counter is not advanced, so the next load-more asks for the
                // same page again.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                setPageStatus(LibListUtils.isListNullorEmpty(mDataList));
            }
        });
    }

    /**
     * Exactly one of the empty placeholder and the list is visible at a time.
     */
    private void setPageStatus(boolean isEmpty) {
        //空页面
        mPageStatus.setInfo(R.drawable.order_empty, "暂无报告");
        mPageStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_report_list;
    }


    /**
     * Binds ItemReport rows and routes taps according to the activity's mInput.type.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        private Context mContext;
        /**
         * Null until the first setData call, which getItemCount treats as zero rows.
         */
        private List<ItemReport> dataList;

        public MyAdapter(Context context) {
            this.mContext = context;

        }

        public void setData(List<ItemReport> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }


        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_report, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final ItemReport itemReport = dataList.get(position);
            if (itemReport == null) return;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For type 2, an item with type 1 opens the area analysis with its location,
                    // radius, name, link and index. Any other item type opens the point analysis
                    // by houseId. For type 1, the report file opens by reportUrl; other list types
                    // do nothing on tap.
                    if (mInput.type == 2) {
                        if (itemReport.type == 1) {
                            Intent intent = new Intent(mContext, AroundAnalysisActivity.class);
                            intent.putExtra("current_loc", new LatLng(itemReport.lat, itemReport.lng));
                            intent.putExtra("circle_width", itemReport.distance);
                            intent.putExtra("current_loc_name", itemReport.title);
                            intent.putExtra("around_url", itemReport.aroundUrl);
                            intent.putExtra("type", itemReport.index);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SelectedPointAnalysisActivity.class);
                            intent.putExtra("id", itemReport.houseId);
                            intent.putExtra("circle_width", itemReport.distance);
                            startActivity(intent);
                        }
                    } else if (mInput.type == 1) {
                        Intent intent = new Intent(mContext, DownLoadPdfActivity.class);
                        intent.putExtra("file_path", itemReport.reportUrl);
                        startActivity(intent);
                    }

                }
            });
            holder.mNameTv.setText(itemReport.title);
            holder.mTimeTv.setText(itemReport.time);
            List<NewArrivalItemFont> list = itemReport.tags;
            // Holders are recycled, so tag views left from the previous row are removed before new
            // ones are added.
            holder.mFeatureLv.removeAllViews();
            if (!LibListUtils.isListNullorEmpty(list)) {
                holder.mFeatureLv.setVisibility(View.VISIBLE);
                for (NewArrivalItemFont info : list) {
                    // Null tags are skipped without leaving a gap.
                    if (info == null) continue;
                    int horVal = LibDensityUtils.dp2px(3);
                    int verVal = LibDensityUtils.dp2px(1);
                    TextView tv = new TextView(mContext);
                    tv.setTextSize(12);
                    // If the colour string cannot be parsed, the TextView keeps its default text
                    // colour.
                    Integer fontColor = LibStringUtils.parseColorOrNull(info.fontColor);
                    if (fontColor != null) {
                        tv.setTextColor(fontColor);
                    }
                    tv.setText(info.title);
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine();
                    GradientDrawable drawable = new GradientDrawable();
                    // GradientDrawable takes this radius in pixels, unlike the dp-converted
                    // padding and margin.
                    drawable.setCornerRadius(5);
                    Integer bgColor = LibStringUtils.parseColorOrNull(info.backgroundColor);
                    if (bgColor != null) {
                        drawable.setColor(bgColor);
                    }
                    tv.setBackground(drawable);
                    // The padding is 3dp on the sides and 1dp on top and bottom, using the values
                    // computed above.
                    tv.setPadding(horVal, verVal, horVal, verVal);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 5dp right margin spaces consecutive tags in the horizontal LinearLayout.
                    params.rightMargin = LibDensityUtils.dp2px(5);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    tv.setLayoutParams(params);
                    holder.mFeatureLv.addView(tv);
                }
            } else {
                holder.mFeatureLv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(dataList) ? 0 : dataList.size();
        }


        /**
         * Looks up the name, time and tag container once per inflated row so binding does not
         * search the view tree again.
         */
        public class VH extends RecyclerView.ViewHolder {
            TextView mNameTv;
            TextView mTimeTv;
            LinearLayout mFeatureLv;

            public VH(@NonNull View itemView) {
                super(itemView);
                mNameTv = itemView.findViewById(R.id.tv_name);
                mTimeTv = itemView.findViewById(R.id.tv_time);
                mFeatureLv = itemView.findViewById(R.id.ll_feature);
            }
        }

    }
}
