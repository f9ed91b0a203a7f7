/*
 * Shows the upper part of a property detail screen: an image banner, a title, three info values, a
 * row of coloured feature tags and a five-column grid of facilities. setData fills all of these
 * from one ShopDetailResponse and keeps it. A later banner tap uses it to open a picture gallery
 * with the same images at the tapped position. FacilityAdapter holds the facility list for the
 * grid.
 */
package com.talteza.view.house.detailheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.entity.response.PeiTaoItem;
import com.talteza.entity.response.ShopDetailResponse;
import com.talteza.ui.R;
import com.talteza.view.common.banner.DetailBanner;
import com.talteza.view.group.picgallery.PicGalleryView;

import java.util.List;

/**
 * 房源详情头部
 */
public class ShopDetailHeader extends RelativeLayout {
    private PicGalleryView mGalleryView;
    private DetailBanner mBanner;
    private TextView mTitleTv;
    private LinearLayout mFeatureLv;

    private TextView mInfoValue1;
    private TextView mInfoValue2;
    private TextView mInfoValue3;

    private RecyclerView mFacilityRv;

    /**
     * Last non-null response from setData; the banner click listener reads its image list.
     */
    private ShopDetailResponse mResponse;
    private FacilityAdapter mAdapter;

    public ShopDetailHeader(Context context) {
        super(context);
        init();
    }

    public ShopDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_shop_detail_header, this);
        mBanner = (DetailBanner) findViewById(R.id.banner);
        // The gravity and style numbers are passed unchanged to the banner library.
        mBanner.setImageLoader(new BannerGlideImageLoader())
                .setIndicatorGravity(7)
                .setBannerStyle(2);
        // bannerListener is a field initializer, so it is already set when init runs inside the
        // constructor body.
        mBanner.setOnBannerListener(bannerListener);
        mTitleTv = (TextView) findViewById(R.id.tv_title);

        mFeatureLv = (LinearLayout) findViewById(R.id.ll_feature);

        mInfoValue1 = (TextView) findViewById(R.id.tv_info_value1);
        mInfoValue2 = (TextView) findViewById(R.id.tv_info_value2);
        mInfoValue3 = (TextView) findViewById(R.id.tv_info_value3);

        mFacilityRv = (RecyclerView) findViewById(R.id.rv_facility);
        // The grid has five columns, so ten facilities fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        mFacilityRv.setLayoutManager(manager);
        mAdapter = new FacilityAdapter();
        mFacilityRv.setAdapter(mAdapter);
    }

    /**
     * A null response is ignored, and the views keep whatever they showed before.
     */
    public void setData(ShopDetailResponse response) {
        if (response == null) {
            return;
        }
        mResponse = response;
        mBanner.setImages(response.imgList);
        mBanner.start();

        mBanner.setSingleTitle(response.timeDesc);
        mBanner.setHouseNum(response.houseNum);
        mTitleTv.setText(response.title);
        mInfoValue1.setText(response.price);
        mInfoValue2.setText(response.mianji);
        mInfoValue3.setText(response.area);

        // The old tags are cleared first, so a repeat call replaces the row instead of appending
        // to it.
        mFeatureLv.removeAllViews();
        if (!LibListUtils.isListNullorEmpty(response.tagAttr)) {
            for (NewArrivalItemFont val : response.tagAttr) {
                // Null tags are skipped. A fontColor or backgroundColor that Color.parseColor
                // does not accept leaves the default colour.
                if (val == null) {
                    continue;
                }
                // Each tag gets 3dp of horizontal and 1dp of vertical padding, plus a 5dp right
                // margin that spaces the tags apart.
                int p3dp = LibDensityUtils.dp2px(3);
                int p1dp = LibDensityUtils.dp2px(1);

                TextView tv = new TextView(getContext());
                // Without a unit, the size is read as sp.
                tv.setTextSize(12);
                Integer fontColor = LibStringUtils.parseColorOrNull(val.fontColor);
                if (fontColor != null) {
                    tv.setTextColor(fontColor);
                }
                tv.setText(val.title);
                tv.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(val.backgroundColor);
                if (bgColor != null) {
                    tv.setBackgroundColor(bgColor);
                }
                tv.setPadding(p3dp, p1dp, p3dp, p1dp);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                param.rightMargin = LibDensityUtils.dp2px(5);
                tv.setLayoutParams(param);
                mFeatureLv.addView(tv);
            }
        }

        // A null or empty list is ignored by the adapter, so the previous facilities stay on
        // screen.
        mAdapter.setData(response.peitao);
    }


    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // Taps before the first setData do nothing.
            if (mResponse == null) {
                return;
            }
            // The gallery is created on the first tap and reused afterwards; each tap reloads it
            // with the current image list.
            if (mGalleryView == null) {
                mGalleryView = new PicGalleryView(getContext());
            }
            mGalleryView.setData(mResponse.imgList);
            // The gallery opens from the banner view, at the index of the tapped image.
            mGalleryView.show(mBanner, position);
        }
    };

    private class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.VH> {

        private List<PeiTaoItem> mDataList;

        public FacilityAdapter() {
        }

        /**
         * An empty or null list is ignored. For example, after a list of 3 items, a later empty
         * list still leaves those 3 shown.
         */
        public void setData(List<PeiTaoItem> dataList) {
            if (LibListUtils.isListNullorEmpty(dataList)) {
                return;
            }
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(getContext()).inflate(R.layout.view_item_facility, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // A null item returns early, so a recycled holder keeps its earlier icon and text.
            PeiTaoItem item = mDataList.get(position);
            if (item == null) {
                return;
            }
            LibImage.getInstance().load(getContext(), holder.mImageView, item.pImg);
            holder.mTextView.setText(item.title);
        }

        @Override
        public int getItemCount() {
            // Reports zero cells until a non-empty list has been set.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            ImageView mImageView;
            TextView mTextView;

            public VH(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv_pic);
                mTextView = itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
