/*
 * Shows a titled five-column grid of facility items, each an image with a caption, through an
 * inner adapter. The title setters forward to the title view and return this so calls can be
 * chained. setData fills the adapter. On the next pre-draw it also hides and collapses the view
 * when the list is empty, or shows it at full width when it is not.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.entity.response.PeiTaoItem;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.List;

public class ShopDetailV2FacilityView extends RelativeLayout implements View.OnClickListener {
    private Context          mContext;
    private DivTitleView     mTitleView;
    private RecyclerView     mFacilityRv;
    private FacilityAdapter  mAdapter;

    public ShopDetailV2FacilityView(Context context) {
        this(context, null);
    }

    public ShopDetailV2FacilityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2FacilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.shop_detail_v2_facility_view, this);
        mTitleView   = this.findViewById(R.id.view_title);
        mFacilityRv  = this.findViewById(R.id.rv_facility);

        // Five columns with vertical scrolling off, so the grid lays out inside the page rather
        // than scrolling on its own.
        CustomGridLayoutManager linearLayoutManager = new CustomGridLayoutManager(mContext, 5);
        linearLayoutManager.setCanScrollVertically(false);
        mFacilityRv.setLayoutManager(linearLayoutManager);
        mAdapter = new FacilityAdapter();
        mFacilityRv.setAdapter(mAdapter);

        // A default title is set at construction; later setTitle calls replace it.
        setTitle("配套设施");
    }

    public ShopDetailV2FacilityView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public ShopDetailV2FacilityView setTitle(String title, String title2, OnClickListener listener) {
        mTitleView.setTitle(title, title2, listener);
        return this;
    }

    public ShopDetailV2FacilityView setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    public ShopDetailV2FacilityView setTitle2(String title2, int color, int sp) {
        mTitleView.setTitle2(title2, color, sp);
        return this;
    }

    public void setData(List<PeiTaoItem> peitao) {
        // The size change runs once, just before the next draw, when layout params exist; the
        // listener then removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (LibListUtils.isListNullorEmpty(peitao)) {
                    setVisibility(GONE);
                    // Besides GONE, the params are set to 0 by 0.
                    layoutParams.height = 0;
                    layoutParams.width  = 0;
                    setLayoutParams(layoutParams);
                } else {
                    setVisibility(VISIBLE);
                    // A non-empty list restores wrap-content height and full width, undoing an
                    // earlier collapse.
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    layoutParams.width  = LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this draw so the next frame uses the new size.
                return false;
            }
        });

        // An empty or null list is not given to the adapter, which keeps whatever it showed
        // before; the listener above hides the view instead.
        if (LibListUtils.isListNullorEmpty(peitao)) {
            return;
        }

        mAdapter.setData(peitao);
    }

    private class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.VH> {
        /**
         * Null until the first non-empty setData, so getItemCount reports 0 until then.
         */
        private List<PeiTaoItem> mDataList;

        public void setData(List<PeiTaoItem> list) {
            if (LibListUtils.isListNullorEmpty(list)) {
                return;
            }
            mDataList = list;
            // The whole grid is rebound because the list is replaced outright.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_facility, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            PeiTaoItem item = mDataList.get(position);
            // Null entries are skipped without binding.
            if (item == null) {
                return;
            }
            // The image is loaded from the item's pImg through the shared image loader.
            LibImage.getInstance().load(mContext, holder.mImageView, item.pImg);
            holder.mTextView.setText(item.title);
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * Holds the image and caption views of one grid cell.
         */
        public class VH extends RecyclerView.ViewHolder {
            ImageView  mImageView;
            TextView   mTextView;
            public VH(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv_pic);
                mTextView = itemView.findViewById(R.id.tv_desc);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
