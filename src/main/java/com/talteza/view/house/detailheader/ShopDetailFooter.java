/*
 * Shows the lower part of a property detail screen: a fixed Baidu map centred on the property and
 * a horizontal list of recommended listings loaded from the server. The map view exists only
 * between onResume and onStop. onResume builds a new TextureMapView and replays the last response
 * through setData, which sets up the map and puts the view in its container; onStop removes and
 * destroys the view. getHotData picks an endpoint by house type, and its callback fills
 * RecommendAdapter and shows or hides the recommendation title. Tapping a recommendation opens
 * either a web page or a native detail page.
 */
package com.talteza.view.house.detailheader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.talteza.entity.input.ShopDetailInput;
import com.talteza.entity.response.ShopDetailHotResponse;
import com.talteza.entity.response.ShopDetailResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

/**
 * 商铺详情尾部
 */
public class ShopDetailFooter extends RelativeLayout {


    private LinearLayout mMapContainerLl;           // baiduMap容器

    /**
     * Null until onResume and again after onStop; every onResume replaces it with a new instance.
     */
    private TextureMapView mMapView = null;         // 地图View
    private BaiduMap mBaiduMap = null;              // 地图管理器
    private boolean isFirstLoc = true;

    /**
     * Last non-null response passed to setData, kept so onResume can recentre the rebuilt map.
     */
    private ShopDetailResponse mResponseDetail;
    private RecyclerView mRecyclerView;
    private RecommendAdapter mRecomAdapter;

    /**
     * Endpoint chosen by the latest getHotData call, and kept for the next call.
     */
    private ApiEntity mHotUrl;
    private LinearLayout mHotRecommedLl;            // “热门推荐”标题


    public ShopDetailFooter(Context context) {
        super(context);
        init();
    }

    public ShopDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopDetailFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_shop_detail_footer, this);

        //热门推荐列表
        mRecyclerView = findViewById(R.id.rv_facility);
        // Horizontal orientation puts the recommendations in one row that scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecomAdapter = new RecommendAdapter();
        mRecyclerView.setAdapter(mRecomAdapter);

        //判断百度地图权限
        LibPermission.BaiduMap(getContext());

        mMapContainerLl = (LinearLayout) findViewById(R.id.ll_map_container);
        mHotRecommedLl = findViewById(R.id.ll_hot_recommed);
        // Stays hidden until a hot-data request succeeds with a non-null response.
        mHotRecommedLl.setVisibility(GONE);
    }

    /**
     * A null response is ignored and mResponseDetail keeps its earlier value. Otherwise this
     * configures the map, attaches the map view and centres it on the response coordinates.
     */
    public void setData(ShopDetailResponse response) {
        if (response == null) {
            return;
        }
        mResponseDetail = response;
        // Requires mMapView to exist already, which onResume ensures before it calls this method.
        mBaiduMap = mMapView.getMap();
        UiSettings settings = mBaiduMap.getUiSettings();
        // The code turns off every gesture and the compass, so the map only shows the spot and
        // cannot be panned, zoomed or rotated.
        settings.setZoomGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        // The my-location layer is used to mark the property's own coordinates, which are set
        // below.
        mBaiduMap.setMyLocationEnabled(true);

        // Clearing the container first drops any earlier map view. It also lets a repeat call add
        // the same view again, because a view that still has a parent cannot be added.
        mMapContainerLl.removeAllViews();
        mMapContainerLl.addView(mMapView);

        double lat = LibNumberUtils.toDouble(response.lat);
        double lng = LibNumberUtils.toDouble(response.lng);
        MyLocationData locData = new MyLocationData.Builder().latitude(lat).longitude(lng).build();
        mBaiduMap.setMyLocationData(locData);
        // Every property is shown at the same fixed zoom level of 16.
        moveToLocation(lat, lng, 16f);
    }

    /**
     * Applies the target and zoom in a single map status update, with no animation.
     */
    private void moveToLocation(double lat, double lng, float zoom) {
        LatLng MY_POSITION = new LatLng(lat, lng);
        MapStatus mapStatus = new MapStatus.Builder().target(MY_POSITION).zoom(zoom).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(update);
    }


    /**
     * Requests recommendations for listing id. houseType selects the endpoint, and the result
     * reaches the adapter asynchronously.
     */
    public void getHotData(int id, int houseType) {
        ShopDetailInput input = new ShopDetailInput();
        input.id = id;
        // If houseType matches none of the three cases, mHotUrl keeps its previous value, which is
        // null on the first call.
        switch (houseType) {
            case StringConstant.HouseType.SHOP:
                mHotUrl = UrlConstant.getInstance().SHOP_DETAIL_HOT;
                break;
            case StringConstant.HouseType.OFFICE:
                mHotUrl = UrlConstant.getInstance().OFFICE_DETAIL_HOT;
                break;
            case StringConstant.HouseType.HOUSE:
                mHotUrl = UrlConstant.getInstance().HOUSE_DETAIL_HOT;
                break;
        }

        LibHttp.getInstance().get(getContext(), mHotUrl, input, new IHttpCallBack<ShopDetailHotResponse>() {
            @Override
            public void onSuccess(ShopDetailHotResponse response) {
                // A null body leaves the list and the title as they were.
                if (response == null) {
                    return;
                }
                // The isH5 flag applies to the whole list, so it decides the tap behaviour of
                // every item.
                mRecomAdapter.setData(response.list, response.isH5);
                mHotRecommedLl.setVisibility(VISIBLE);
            }

            @Override
            public void onFailed(String message) {
                // A failure hides only the title; any items from an earlier success stay in the
                // list.
                mHotRecommedLl.setVisibility(GONE);
            }
        });

    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.VH> {

        private List<HouseListItem> mDataList;
        private boolean mIsH5;

        public RecommendAdapter() {
        }

        /**
         * Replaces the list and the flag together, then rebinds every row.
         */
        public void setData(List<HouseListItem> dataList, boolean isH5) {
            mDataList = dataList;
            mIsH5 = isH5;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(getContext()).inflate(R.layout.view_item_detail_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // A null item returns early, so a recycled holder keeps its earlier text, image and
            // click listener.
            final HouseListItem item = mDataList.get(position);
            if (item == null) {
                return;
            }
            holder.mNameTv.setText(item.title);
            holder.mPriceTv.setText(item.price);

            // Visibility is set in both branches because holders are reused; a tag left visible by
            // one item would otherwise show on an item that has no label.
            if (item.label != null) {
                holder.mTagTv.setText(item.label.title);
                // fontColor and backgroundColor must be strings that Color.parseColor accepts,
                // such as "#FF5500". Anything else leaves that colour as it was.
                Integer fontColor = LibStringUtils.parseColorOrNull(item.label.fontColor);
                if (fontColor != null) {
                    holder.mTagTv.setTextColor(fontColor);
                }
                Integer bgColor = LibStringUtils.parseColorOrNull(item.label.backgroundColor);
                if (bgColor != null) {
                    holder.mTagTv.setBackgroundColor(bgColor);
                }
                holder.mTagTv.setVisibility(VISIBLE);
            } else {
                holder.mTagTv.setVisibility(GONE);
            }

            // If the image fails to load, the pic_error placeholder is shown.
            LibImage.getInstance().load(getContext(), holder.mPicIv, item.img, R.drawable.pic_error_224_146);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //mIsH5 + item.mUrl  外链
                    final String url = item.mUrl;
                    // The web page opens only when the list-wide flag is true and the item has a
                    // non-empty URL. For example, with mIsH5 true and an empty url, the code falls
                    // through to the native detail page.
                    if (mIsH5 && !TextUtils.isEmpty(url)) {
                        JumpUtils.jumpX5H5Activity(getContext(), url);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("house_id", item.id);
                        intent.putExtra("houseType", item.houseType);
                        JumpUtils.JumpDetailPage(getContext(), intent, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first successful response arrives.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            ImageView mPicIv;
            TextView mNameTv;
            TextView mPriceTv;
            TextView mTagTv;


            public VH(@NonNull View itemView) {
                super(itemView);
                mPicIv = itemView.findViewById(R.id.iv_pic);
                mNameTv = itemView.findViewById(R.id.tv_name);
                mPriceTv = itemView.findViewById(R.id.tv_price);
                // The tag label reuses the tv_item_check_status view of the item layout.
                mTagTv = itemView.findViewById(R.id.tv_item_check_status);
            }
        }
    }

    /**
     * Must run before outside calls to setData, because it creates the map view that setData
     * reads. Before the first setData, mResponseDetail is null, so the replay does nothing and no
     * map is attached.
     */
    public void onResume() {
        mMapView = new TextureMapView(getContext());
        mMapView.onResume();
        setData(mResponseDetail);
    }

    /**
     * The view is destroyed rather than paused, so each stop and resume cycle builds a new map.
     */
    public void onStop() {
        mMapContainerLl.removeAllViews();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }


}
