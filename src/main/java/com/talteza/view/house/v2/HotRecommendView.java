/*
 * Fetches "hot" recommendations for a house and shows them as a vertical list of titled rows, each
 * row holding a horizontal RecommendItemAdapter list. getHotData sends the id, house type and
 * session id with the given ApiEntity; on success it hands the response to the adapter, shows the
 * view and notifies the optional listener. An empty or failed response reports onLoadFail instead.
 * The house type and subtitle style are kept in fields that the adapter reads each time a row is
 * bound.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.common.RecommendItemAdapter;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.response.ShopDetailHotResponseV2;
import com.talteza.entity.response.ShopHotItem;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import java.util.List;

public class HotRecommendView extends RelativeLayout {

    private Context mContext;
    private RecyclerView mRecommendRv;
    private RecommendAdapter mRecommendAdapter;
    private OnHotRecommendListener mListener;
    private boolean mSubTitleBold;
    private int mHouseType;

    public HotRecommendView(Context context) {
        this(context, null);
    }

    public HotRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_hot_recommend_v2, this);
        mRecommendRv = (RecyclerView) findViewById(R.id.rv_recomment);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
        // Scrolling is switched off on the outer list, so the rows scroll with the surrounding
        // page instead of inside this view.
        manager.setScrollEnabled(false);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecommendRv.setLayoutManager(manager);
        mRecommendAdapter = new RecommendAdapter();
        mRecommendRv.setAdapter(mRecommendAdapter);
    }

    public void getHotData(int houseType, int id, ApiEntity apiEntity) {
        ShopDetailInput input = new ShopDetailInput();
        input.id = id;
        // Kept so that every row bound later passes the same house type to its inner adapter.
        mHouseType = houseType;
        input.houseType = houseType;
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(mContext, apiEntity, input, new IHttpCallBack<ShopDetailHotResponseV2>() {
            @Override
            public void onSuccess(ShopDetailHotResponseV2 response) {
                // An empty result reports failure but leaves the current visibility and rows
                // unchanged; only onFailed hides the view.
                if (response == null || LibListUtils.isListNullorEmpty(response.info)) {
                    if (mListener != null) {
                        mListener.onLoadFail();
                    }
                    return;
                }
                // The listener is notified before the rows are filled and the view is shown.
                if (mListener != null) {
                    mListener.onSuccess();
                }
                mRecommendAdapter.setData(response);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String msg) {
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onLoadFail();
                }
            }
        });
    }

    /**
     * Takes effect only when rows are bound, so call it before data arrives or rows already on
     * screen keep the old style.
     */
    public void setSubTitleStyle(boolean isBold) {
        mSubTitleBold = isBold;
    }

    public void setOnHotRecommendListener(OnHotRecommendListener mListener) {
        this.mListener = mListener;
    }

    public interface OnHotRecommendListener {
        void onSuccess();

        void onLoadFail();
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.VH> {

        private List<ShopHotItem> mInfoList;
        private ShopDetailHotResponseV2 mResponse;
        private boolean mIsH5;

        /**
         * A null response leaves the previous list and isH5 flag in place, but the list is still
         * refreshed.
         */
        public void setData(ShopDetailHotResponseV2 response) {
            this.mResponse = response;
            if (mResponse != null) {
                mInfoList = mResponse.info;
                mIsH5 = mResponse.isH5;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(getContext()).inflate(R.layout.view_item_hot_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ShopHotItem item = mInfoList.get(position);
            if (item == null) {
                return;
            }
            holder.titleTv.setText(item.title);
            // setTextSize with a single float uses sp units, so titles are 19sp with fake bold or
            // 16sp regular; both branches set both values because holders are reused.
            if (mSubTitleBold) {
                holder.titleTv.setTextSize(19);
                holder.titleTv.getPaint().setFakeBoldText(true);
            } else {
                holder.titleTv.setTextSize(16);
                holder.titleTv.getPaint().setFakeBoldText(false);
            }
            // The inner adapter is created once per holder in VH and reused; the house type is set
            // before the data so the new items use it.
            RecommendItemAdapter adapter = (RecommendItemAdapter) holder.recyclerView.getAdapter();
            adapter.setHouseType(mHouseType);
            adapter.setData(item.list, mIsH5);
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(mInfoList) ? 0 : mInfoList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            TextView titleTv;
            RecyclerView recyclerView;

            public VH(View view) {
                super(view);
                titleTv = (TextView) view.findViewById(R.id.tv_name);
                recyclerView = (RecyclerView) view.findViewById(R.id.rv_hot);
                // Every row owns a horizontal list and its own RecommendItemAdapter, so binding a
                // row only replaces that adapter's data.
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                RecommendItemAdapter adapter = new RecommendItemAdapter(mContext);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
