/*
 * Lists the projects around a location passed in the fragment arguments, filtered through a
 * condition view, and opens a detail screen when a row is tapped. initData builds one FilterInput
 * from the arguments, hands it to ProjectAnalysisFilterConditionView and then requests both the
 * list and the filter options. Whenever the view reports a filter or screening choice, getReport
 * sends that same input again. Paging and pull-to-refresh are turned off, so the list comes from a
 * single request with a page size of 100 and MyAdapter.setData replaces it whole.
 */
package com.talteza.fragment.shangye;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talteza.common.BaseFragment;
import com.talteza.entity.input.FilterInput;
import com.talteza.entity.response.ProjectAnalysisFilterResponse;
import com.talteza.entity.response.ProjectAnalysisListResponse;
import com.talteza.entity.response.itemProjectAnalysis;
import com.talteza.ui.R;
import com.talteza.ui.shop.v2.ShopDetailActivity;
import com.talteza.ui.xinban.SelectedPointAnalysisActivity;
import com.talteza.view.house.searchcondition.ProjectAnalysisFilterConditionView;

import java.util.List;

public class ProjectAnalysisFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout mEmptyLl;
    private SmartRefreshLayout mRefreshLayout;
    private ProjectAnalysisFilterConditionView mFilterConditionView;
    private RecyclerView  mRecyclerView;
    private MyAdapter mAdapter;

    /**
     * Tab type read from the arguments and sent as the input's type.
     */
    private int mHomeTopTabPos;
    private FilterInput mResultInput;
    private TextView mFilterTv;
    private TextView mShaiXuanTv;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_project_analysis;
    }

    @Override
    public void initView() {
        mEmptyLl = mLayoutView.findViewById(R.id.ll_empty);
        mRefreshLayout = mLayoutView.findViewById(R.id.refreshLayout);
        mFilterConditionView = mLayoutView.findViewById(R.id.filter_condition_view);
        mRecyclerView = mLayoutView.findViewById(R.id.rv_content);
        mFilterTv = mLayoutView.findViewById(R.id.tv_filter);
        mShaiXuanTv = mLayoutView.findViewById(R.id.tv_shaixuan);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Refresh and load-more are both off, so only getReport updates the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mFilterTv.setOnClickListener(this);
        mShaiXuanTv.setOnClickListener(this);
        mFilterConditionView.setFilterListener(mFilterListener);

    }

    @Override
    public void initData() {
        mResultInput = new FilterInput();
        // getArguments must be non-null; a missing latitude or longitude reads as 0.0, and a
        // missing circle_width as 0.
        mHomeTopTabPos = getArguments().getInt("type");
        double latitude = getArguments().getDouble("map_latitude");
        double longitude = getArguments().getDouble("map_longitude");
        int circleWidth = getArguments().getInt("circle_width", 0);
        mFilterConditionView.setFilterInput(mResultInput);
        mResultInput.lat = latitude;
        mResultInput.lng = longitude;
        mResultInput.distance = circleWidth;
        mResultInput.pageSize = 100;
        mResultInput.type = mHomeTopTabPos;
        // The two requests are independent and may complete in either order.
        getReport();
        getFilter();
    }

    private void getReport() {
        // Each call sends the current state of mResultInput. Responses carry no sequence check, so
        // when several are in flight the last one to arrive decides what is shown.
        LibHttp.getInstance().get(this.getContext(), UrlConstant.getInstance().GET_AROUNE_BUSINESS_ANALYSIS, mResultInput, new IHttpCallBack<ProjectAnalysisListResponse>() {
            @Override
            public void onSuccess(ProjectAnalysisListResponse response) {
                // A null body or an empty list shows the empty layout; a failure leaves the screen
                // unchanged.
                if(response == null || LibListUtils.isListNullorEmpty(response.list)){
                    mEmptyLl.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    mEmptyLl.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setData(response.list);
                }

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }



    private void getFilter() {
        LibHttp.getInstance().get(this.getContext(), UrlConstant.getInstance().GET_PROJECT_ANALYSIS_FILTER, null, new IHttpCallBack<ProjectAnalysisFilterResponse>() {
            @Override
            public void onSuccess(ProjectAnalysisFilterResponse response) {
                // With no body, the condition view is given no filter data.
                if(response==null){
                    return;
                }
                mFilterConditionView.setData(response);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_filter:
                mFilterConditionView.showFilter();
                break;
            case R.id.tv_shaixuan:
                mFilterConditionView.showOther();
                break;
        }
    }

    /**
     * The listener only updates the label and fetches again, passing nothing else from the
     * callback. So the new criteria have to be in mResultInput, the object handed to the view in
     * initData, by the time getReport sends it.
     */
    public ProjectAnalysisFilterConditionView.OnFilterListener mFilterListener = new ProjectAnalysisFilterConditionView.OnFilterListener(){
        @Override
        public void onFilterClick(String choosetext) {
            mFilterTv.setText(choosetext);
            getReport();
        }

        @Override
        public void onShaiXuanClick() {
            getReport();
        }
    };


    /**
     * Binds itemProjectAnalysis rows. setData keeps the list reference it is given, not a copy,
     * and every change redraws all rows.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH>{

        public class VH extends RecyclerView.ViewHolder{
            public ImageView mImageView;
            public TextView mTitleTv;
            public TextView mDescTv;
            public TextView mDistanceTv;
            public ImageView mGetReportIv;
            ImageView mDeleteIv;
            public VH(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_img);
                mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
                mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
                mDistanceTv = (TextView) itemView.findViewById(R.id.tv_distance);
                mGetReportIv = (ImageView) itemView.findViewById(R.id.iv_get_report);
                mDeleteIv = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }

        public List<itemProjectAnalysis> list;

        public void setData(List<itemProjectAnalysis> data){
            list = data;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_view_xiangmu_fenxi, parent,false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // A null entry returns before any view of the holder is set.
            final itemProjectAnalysis item = list.get(position);
            if(item==null){
                return;
            }

            // house type 60: shop
            if(item.houseType == StringConstant.HouseType.SHOP){
                // Only rows that are not shops show the report icon.
                holder.mGetReportIv.setVisibility(View.GONE);
            }else {
                holder.mGetReportIv.setVisibility(View.VISIBLE);

            }
            LibImage.getInstance().load(mContext, holder.mImageView, item.img);
            holder.mTitleTv.setText(item.title);
            holder.mDescTv.setText(item.tag);
            // A distance string of exactly "0米" marks the current commercial building: the row
            // gets that label and the orange badge instead of the distance.
            if(item.distance.equals("0米")){
                holder.mDistanceTv.setText("当前商业体");
                holder.mDistanceTv.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_xiangmu_right_top_ff7500back));
            }else {
                holder.mDistanceTv.setText(item.distance);
                holder.mDistanceTv.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_xiangmu_right_top_back));
            }

            // Shops open ShopDetailActivity with house_id. Every other row opens
            // SelectedPointAnalysisActivity with id and the radius, which is read from
            // mResultInput at the moment of the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.houseType == StringConstant.HouseType.SHOP){
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("house_id", item.id);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectedPointAnalysisActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("circle_width", mResultInput.distance);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so the adapter can be attached before
            // setData is ever called.
            return LibListUtils.isListNullorEmpty(list)?0:list.size();
        }
    }
}
