/*
 * Shows the investment tags and matching shop listing for one ItemAroundBusiness passed in the
 * "data" argument. initData sends two requests keyed by its id: one for tags and one for shops.
 * When the tags arrive, the first is selected, and clickFilterItem sets it as the invitation
 * filter and asks for shops again. Tapping another tag in the three-column grid does the same.
 * Shop requests can overlap, so each one carries a sequence number, and only the newest may update
 * the list, switch the empty layout and post a ZhaoShangModel on the default EventBus. A text link
 * opens AroundGepuFilterActivity with the point's position.
 */
package com.talteza.fragment.shangye;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.eventbus.ZhaoShangModel;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.input.ZhaoShangShopListInput;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.response.ItemAroundBusiness;
import com.talteza.entity.response.ItemZhaoShangFilter;
import com.talteza.entity.response.ShopFilterListResponse;
import com.talteza.entity.response.ZhaoShangFilterResponse;
import com.talteza.ui.R;
import com.talteza.ui.xinban.AroundGepuFilterActivity;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 招商需求
 */
public class ZhaoshangXuqiuFragment extends BaseFragment implements View.OnClickListener {
    private TextView mYetaiTitle;
    private LinearLayout mEmptyLl;
    private RecyclerView mYeTaiRv, mShopListRv;
    private TextView mYetaiNameTv, mYetaiDescTv;
    private AlphyScrollView mScrollView;

    /** 招商标签列表的请求参数 */
    private IdInput mIdInput;

    /** 招商商铺列表的请求参数 */
    private ZhaoShangShopListInput mZhaoShangInput;

    /**
     * Set from the "data" argument. If it is null, initData stops before any request and the
     * filter link does nothing.
     */
    private ItemAroundBusiness mSelectPoint;

    /** 商铺列表适配器 */
    private ShopFilterAdapter mFilterAdapter;

    /** Number of the latest shop-list request; older responses are ignored. */
    private int mShopListSeq;

    @Override
    public void initView() {
        mEmptyLl = (LinearLayout) mLayoutView.findViewById(R.id.ll_empty);
        mScrollView = mLayoutView.findViewById(R.id.scrollView);
        mYetaiTitle = (TextView) mLayoutView.findViewById(R.id.tv_yetai_title);
        mYeTaiRv = mLayoutView.findViewById(R.id.rv_yetai);
        mYetaiNameTv = mLayoutView.findViewById(R.id.tv_yetai);
        mYetaiDescTv = mLayoutView.findViewById(R.id.tv_yetai_desc);
        mShopListRv = mLayoutView.findViewById(R.id.rv_shop);
        mLayoutView.findViewById(R.id.tv_check_filter_list).setOnClickListener(this);

        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 3);
        gridLayoutManager.setCanScrollVertically(false);
        mYeTaiRv.setLayoutManager(gridLayoutManager);
        mAdapter = new MyAdapter();
        mYeTaiRv.setAdapter(mAdapter);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        linearLayoutManager.setScrollEnabled(false);
        mShopListRv.setLayoutManager(linearLayoutManager);
        mFilterAdapter = new ShopFilterAdapter(mContext);
        mShopListRv.setAdapter(mFilterAdapter);
    }
    @Override
    public void initData() {
        mSelectPoint = (ItemAroundBusiness) getArguments().getSerializable("data");

        if (mSelectPoint == null) {
            return;
        }
        mIdInput = new IdInput();
        mZhaoShangInput = new ZhaoShangShopListInput();

        mIdInput.id = mSelectPoint.id;
        // Both requests are keyed by the selected point's id. The shop request starts without an
        // invitation filter; clickFilterItem sets one later.
        mZhaoShangInput.id = mSelectPoint.id;
        getFilter();
        // This first shop request (sequence 1) overlaps with the one clickFilterItem sends once
        // the tags arrive (sequence 2). Only the newer one may update the list.
        getShopList();
    }
    /** 获取业态招商标签列表
     * 请求参数类是 IdInput
     * 返回参数类： ZhaoShangFilterResponse*/
    private void getFilter() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_MOUNT_FILTER, mIdInput,
                new IHttpCallBack<ZhaoShangFilterResponse>() {
                    @Override
                    public void onSuccess(ZhaoShangFilterResponse response) {
                        if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                            return;
                        }
                        // The title shows the tag count; for example, 4 tags give 业态招商（4）.
                        mYetaiTitle.setText("业态招商（" + response.list.size() + "）");
                        // The first tag is marked selected before the adapter binds, so it shows
                        // as checked, and clickFilterItem loads its shops. An empty tag list
                        // returns above, so the unfiltered first shop request stays the only
                        // result.
                        response.list.get(0).isSelect = true;
                        mAdapter.setData(response.list);
                        clickFilterItem(response.list.get(0));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }
    /** 获取招商商铺列表
     * 请求参数类是 ZhaoShangShopListInput
     * 返回参数类：ShopFilterListResponse*/
    private void getShopList() {
        // Each call takes the next number, and this request's callback keeps its own copy to
        // compare with the field later.
        final int seq = ++mShopListSeq;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().GET_SURPLUS_LIST, mZhaoShangInput,
                new IHttpCallBack<ShopFilterListResponse>() {
                    @Override
                    public void onSuccess(ShopFilterListResponse response) {
                        // A stale response is dropped. Example: initData sends 1 and the tag
                        // arrival sends 2. If 1 answers after 2, then 1 != 2, so the shown shops
                        // stay those of the selected tag.
                        if (seq != mShopListSeq) {
                            return;
                        }
                        // A null or empty result hides the scroll view, shows the empty layout and
                        // posts ZhaoShangModel(false). A non-empty result shows the scroll view,
                        // hides the empty layout and posts ZhaoShangModel(true).
                        if (response != null && !LibListUtils.isListNullorEmpty(response.list)) {
                            mScrollView.setVisibility(View.VISIBLE);
                            mEmptyLl.setVisibility(View.GONE);
                            mFilterAdapter.setData(response.list, false);
                            EventBus.getDefault().post(new ZhaoShangModel(true));
                        } else {
                            mScrollView.setVisibility(View.GONE);
                            mEmptyLl.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new ZhaoShangModel(false));
                        }
                    }

                    // Failures are not checked against the sequence and change nothing, so the
                    // last shown list stays.
                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_filter_list:
                // Without a selected point there is nothing to pass on, so the tap is ignored.
                if (mSelectPoint == null) {
                    break;
                }
                Intent intent = new Intent(mContext, AroundGepuFilterActivity.class);
                // Only circleWidth, lat, lng and type are copied into a new CenterPointInfo, which
                // is sent as the "data" extra.
                CenterPointInfo pointInfo = new CenterPointInfo();
                pointInfo.circleWidth = mSelectPoint.circleWidth;
                pointInfo.lat = mSelectPoint.lat;
                pointInfo.lng = mSelectPoint.lng;
                pointInfo.type = mSelectPoint.type;
                intent.putExtra("data", pointInfo);
                startActivity(intent);
                break;
        }
    }
    /**
     * Only reached after initData has created mZhaoShangInput. The tag's id becomes the invitation
     * filter before getShopList runs, so the new request carries it. The headline and description
     * then switch to that tag.
     */
    private void clickFilterItem(ItemZhaoShangFilter item) {
        // 选中之后为id
        mZhaoShangInput.invitation = item.id;
        getShopList();
        mYetaiNameTv.setText("在招" + item.name + "业态");
        mYetaiDescTv.setText(item.desc);
    }
    /**
     * Adapter for the tag grid. Its list is the response list itself, so the isSelect flags set on
     * those items are what it binds.
     */
    private MyAdapter mAdapter;
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        public List<ItemZhaoShangFilter> list;
        /**
         * Keeps the given list by reference and redraws every cell.
         */
        public void setData(List<ItemZhaoShangFilter> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_ffad00_ff7500, parent, false));
        }
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final ItemZhaoShangFilter item = list.get(position);
            if (item == null) {
                return;
            }
            // The checked state comes only from isSelect, so a full redraw is enough to move the
            // tick to another cell.
            holder.checkBox.setChecked(item.isSelect);
            holder.checkBox.setText(item.name);
            // A tap clears isSelect on every tag, sets it on this one, reloads shops for it and
            // redraws, so only one tag stays selected. Tapping the tag that is already selected
            // still sends a new shop request.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 其他变成非选择状态
                    Iterator<ItemZhaoShangFilter> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSelect = false;
                    }
                    // 当前状态选择状态
                    item.isSelect = true;
                    clickFilterItem(item);
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getItemCount() {
            // A null or empty list yields no cells.
            return LibListUtils.isListNullorEmpty(list) ? 0 : list.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public VH(@NonNull View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
                checkBox.setClickable(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zhaoshang_xuqiu;
    }
}
