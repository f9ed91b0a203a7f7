/*
 * Shows facilities around a point on a Baidu map: a centre marker with a radius circle, one marker
 * per returned location, and a scrollable list over the map. mListInput holds the request state
 * shared by every call to getFilterData; initData fills it from intent extras, and the category
 * popup and sub-category chips change its ids before fetching again. A successful response is kept
 * in mResponse, sets the title and chips on first load, redraws all overlays through setListData
 * and refreshes the list view. Tapping a marker stores it in mSelectedLoc and redraws so that
 * marker gets the selected icon and a name label; the list's delete action clears that selection.
 */
package com.talteza.ui.xinban;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.AroundPeiTaoListInput;
import com.talteza.entity.response.AroundPeiTaoResponse;
import com.talteza.entity.response.ItemPeiTao;
import com.talteza.entity.response.ItemPeitaoLoc;
import com.talteza.ui.R;
import com.talteza.view.common.map.MapTextView;
import com.talteza.view.newban.CircleTextView;
import com.talteza.view.popupwindow.search.PeiTaoTypePopupWindow;
import com.talteza.view.xuanzhi.AroundPeiTaoFilterListView;
import com.talteza.view.xuanzhi.AroundPeiTaoFilterTopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AroundPeiTaoActivity extends BaseActivity {
    private final int MARKER_TYPE_CENTER = 1;
    /**
     * Written under "type" into the extra Bundle of every location marker and its label; the
     * marker click handler acts only on this value.
     */
    private final int MARKER_TYPE_NORMAL = 2;

    /**
     * Icons are built once per activity and recycled in onDestroy, so no overlay may use them
     * after that.
     */
    private BitmapDescriptor centerBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.center_posi);
    private BitmapDescriptor mPeiTaoUnSelectedBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.peitao_unselected);
    private BitmapDescriptor mPeiTaoSelectedBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.peitao_selected);

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    //所有要绘制到地图上的图层
    private List<OverlayOptions> mOptionsList;
    /**
     * title
     */
    private TextView mTitleTv;
    /**
     * icon
     */
    private ImageView mIconIv;
    /**
     * arrow
     */
    private ImageView mArrowIv;
    /**
     * 类型选择列表
     */
    private PeiTaoTypePopupWindow mPopupWindow;
    /**
     * 顶部过滤
     */
    private AroundPeiTaoFilterTopView mFilterTopView;

    private AroundPeiTaoFilterListView mFilterListView;

    private LinearLayout mRightSecondLevelLl;

    /**
     * Request parameters for every fetch: lat, lng, distance, reportId and address come from the
     * intent, while parentId and id change as a category or chip is picked.
     */
    private AroundPeiTaoListInput mListInput;

    /**
     * Category id from the "type" extra, 0 when absent; it becomes the id of the first request.
     */
    private int mDefaultType = 0;

    /**
     * Location drawn with the selected icon and a label; setListData matches it by reference, and
     * null means no selection.
     */
    private ItemPeitaoLoc mSelectedLoc;

    /**
     * Last response that had a non-empty catList; marker taps and list actions redraw from its
     * list.
     */
    private AroundPeiTaoResponse mResponse;
    /**
     * title 位置进行change
     */
    private PeiTaoTypePopupWindow.OnClickItemListener mChangeHouseTypeListener =
            new PeiTaoTypePopupWindow.OnClickItemListener() {
        @Override
        public void onClickItem(ItemPeiTao peiTaoType) {
            if (peiTaoType == null) {
                return;
            }
            //移除所有的图层
            mOptionsList.clear();
            // Overlays are cleared at once so markers of the old category do not stay on the map
            // while the new request is pending.
            mBaiduMap.clear();

            //title view
            GlideSpecialLoad.loadScaleImages(AroundPeiTaoActivity.this, peiTaoType.off, mIconIv, 0, 0, 0,
                    0, LibDensityUtils.dp2px(15), null);
            // Because the title is no longer empty, initFilterData's first-load block is skipped
            // for the responses that follow.
            mTitleTv.setText(peiTaoType.name);

            //过滤view
            mFilterTopView.setData(peiTaoType.off, peiTaoType.name);
            mListInput.parentId = peiTaoType.id;

            //设置第一个Input input,但是mID当前值未知，所以设置mID只能在next 找当前第一个设定值
            mListInput.id = peiTaoType.id;
            // Both ids now hold the category id; for example with category 5 and chips 51 and 52,
            // none marked, chip 51 is clicked, differs from 5, becomes the id, and a fetch
            // follows.
            addSubListType(peiTaoType);
        }

        @Override
        public void onDismiss() {
            // Restores the arrow that onClick turned upward when the popup opened.
            mArrowIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_black2));
        }
    };

    private View.OnClickListener mCircleTextViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof CircleTextView)) {
                return;
            }
            CircleTextView item = (CircleTextView) v;
            // Tapping the chip whose id is already requested does nothing, so no duplicate request
            // is sent.
            if(((ItemPeiTao)v.getTag(R.id.tag_first)).id == mListInput.id){
                return;
            }
            // Every child is a CircleTextView added by addSubListType; exactly the tapped chip is
            // marked selected and turns blue, and its id becomes the request id.
            for (int j = 0; j < mRightSecondLevelLl.getChildCount(); j++
                    ) {
                CircleTextView circleTextView = (CircleTextView) mRightSecondLevelLl.getChildAt(j);
                ItemPeiTao subType = (ItemPeiTao) circleTextView.getTag(R.id.tag_first);
                if (item == circleTextView) {
                    subType.isSelect = true;
                    mListInput.id = subType.id;
                    circleTextView.setTextBackColor(R.drawable.drawable_circle_0076ff);
                } else {
                    subType.isSelect = false;
                    circleTextView.setTextBackColor(R.drawable.drawable_circle_80000000);
                }
            }
            // Fetches with the new sub-category id; the response redraws map and list.
            getFilterData();
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_around_peitao;
    }

    @Override
    protected void initView() {
        mFilterTopView = (AroundPeiTaoFilterTopView) findViewById(R.id.filter_filter_top_view);
        mFilterListView = (AroundPeiTaoFilterListView) findViewById(R.id.filter_list_view);
        mRightSecondLevelLl = (LinearLayout) findViewById(R.id.ll_second_level);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mIconIv = (ImageView) findViewById(R.id.iv_icon);
        mArrowIv = (ImageView) findViewById(R.id.iv_arrow);

        //ui settings
        mBaiduMap = mMapView.getMap();
        // Compass, rotation and overlook gestures are turned off so the user cannot rotate or tilt
        // the map around the circle.
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // Marker taps drive selection; see mMapMarkerClickListener.
        mBaiduMap.setOnMarkerClickListener(mMapMarkerClickListener);
        //map is loaded success
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
        // Title and back button are handled in onClick below.
        mTitleTv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mFilterTopView.setOnScrollableFilterTopListener(mTopFilterListener);
        mFilterListView.setOnScrollableFilterViewListener(mListFilterListener);
    }

    @Override
    protected void initData() {
        mOptionsList = new ArrayList<>();
        // Every extra falls back to 0 (or null for "title") when missing, so a missing position
        // centres the map on 0,0.
        double latitude = getIntent().getDoubleExtra(
                "map_latitude", 0);
        double longitude = getIntent().getDoubleExtra(
                "map_longitude", 0);
        // circle_width is used as the request distance, as the circle radius in drawCircle, and to
        // pick the zoom level through StringConstant.getZoomSize.
        int width = getIntent().getIntExtra("circle_width", 0);
        int reportId = getIntent().getIntExtra("reportId", 0);
        String addr = getIntent().getStringExtra("title");

        mDefaultType = getIntent().getIntExtra("type", 0);
        mListInput = new AroundPeiTaoListInput();
        mListInput.lat = latitude;
        mListInput.lng = longitude;
        mListInput.distance = width;
        mListInput.reportId = reportId;
        mListInput.address = addr;
        mListInput.id = mDefaultType;

        LatLng latLngCenter = new LatLng(latitude, longitude);
        // 底图缩放
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLngCenter).zoom(StringConstant.getZoomSize(width));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));

        // The popup must exist before the first response, because initFilterData fills it.
        mPopupWindow = new PeiTaoTypePopupWindow(this);
        mPopupWindow.setOnclickListener(mChangeHouseTypeListener);
        // The first request uses id = mDefaultType and no parentId yet.
        getFilterData();
        mFilterListView.setHeaderAddress(addr);
    }

    private void getFilterData(){
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_MATCH_SCREEN,
                mListInput, new IHttpCallBack<AroundPeiTaoResponse>() {
                    @Override
                    public void onSuccess(AroundPeiTaoResponse response) {
                        // A response with no categories is ignored: map, list and mResponse keep
                        // their previous state.
                        if (response == null || LibListUtils.isListNullorEmpty(response.catList)) {
                            return;
                        }
                        mResponse = response;
                        // initFilterData may start another request through addSubListType, but
                        // this response is still drawn and listed right away.
                        initFilterData();
                        setListData(mResponse.list);
                        mFilterListView.setData(response.list)
                                .setHeaderType(response.showName, response.showNumTxt)
                                .notifyData();
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    private void initFilterData() {
        //title isEmpty
        if (TextUtils.isEmpty(mTitleTv.getText())) {
            // This block runs only while the title is empty, which is on the first successful
            // response; the title is set below, so later responses skip it.
            mPopupWindow.setData(mResponse.catList);
            //as default ,the first is selected
            ItemPeiTao item = mResponse.catList.get(0);
            // The last entry marked isSelect is used, or the first entry if none is marked, and
            // addSubListType then builds the chips for it once.
            for (ItemPeiTao itemPeiTao : mResponse.catList) {
                if (itemPeiTao == null) {
                    continue;
                }
                if (!itemPeiTao.isSelect) {
                    continue;
                }
                item = itemPeiTao;
            }
            // Flags the chosen category in catList, the list just handed to the popup.
            item.isSelect = true;
            // Builds the chips, which either fetch directly or click a default chip.
            addSubListType(item);

            //title view
            GlideSpecialLoad.loadScaleImages(this, item.off, mIconIv, 0, 0, 0,
                    0, LibDensityUtils.dp2px(15), null);
            mTitleTv.setText(item.name);

            //过滤view
            mFilterTopView.setData(item.off, item.name);
        }
    }

    private void setListData(List<ItemPeitaoLoc> list) {
        // The map is redrawn from an async callback, so a finishing activity is left alone.
        if(isFinishing()){
            return;
        }
        // Every redraw starts empty; the centre marker and circle go in first, then the location
        // markers.
        mOptionsList.clear();
        mBaiduMap.clear();
        //中心点的圆
        LatLng llCircle = new LatLng(mListInput.lat,
                mListInput.lng);
        drawCircle(llCircle);

        //add item point
        MarkerOptions mMarkers = null;
        //选中点的名称标注，最后添加
        MarkerOptions mLabelMarker = null;
        for (ItemPeitaoLoc peiTaoLoc : list) {
            if(peiTaoLoc == null){
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", MARKER_TYPE_NORMAL);
            bundle.putSerializable("map_item", peiTaoLoc);
            LatLng geoPoint = new LatLng(peiTaoLoc.lat, peiTaoLoc.lng);
            // Reference match against mSelectedLoc; the selected item gets the selected icon plus
            // a separate label built from a MapTextView, anchored at its bottom centre (0.5, 1) so
            // the text sits above the point, while icons are centred (0.5, 0.5).
            if (mSelectedLoc == peiTaoLoc) {
                mMarkers = new MarkerOptions().position(geoPoint).alpha(0.9f)
                        .extraInfo(bundle).anchor(0.5f, 0.5f)
                        .animateType(MarkerOptions.MarkerAnimateType.none)
                        .icon(mPeiTaoSelectedBitmap);
                mOptionsList.add(mMarkers);
                MapTextView mapTextView = new MapTextView(this);
                mapTextView.setTextViewMargin(0, 0, 0, LibDensityUtils.dp2px(20));
                mapTextView.setData(peiTaoLoc.name);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(mapTextView);
                // The label shares the item's Bundle, so tapping the label selects the same
                // location.
                mLabelMarker = new MarkerOptions().position(geoPoint)
                        .extraInfo(bundle).anchor(0.5f, 1f)
                        .animateType(MarkerOptions.MarkerAnimateType.none)
                        .icon(bitmapDescriptor);
                // Skips the unselected branch so the item is not added twice.
                continue;
            }
            mMarkers = new MarkerOptions().position(geoPoint).alpha(0.9f)
                    .extraInfo(bundle).anchor(0.5f, 0.5f)
                    .animateType(MarkerOptions.MarkerAnimateType.none)
                    .icon(mPeiTaoUnSelectedBitmap);
            mOptionsList.add(mMarkers);
        }
        // The label is added after every point marker, last in mOptionsList.
        if (mLabelMarker != null) {
            mOptionsList.add(mLabelMarker);
        }
        // All collected options are added to the map in one call.
        drawOverlay();
    }

    private AroundPeiTaoFilterTopView.OnScrollableFilterTopListener mTopFilterListener =
            new AroundPeiTaoFilterTopView.OnScrollableFilterTopListener() {
        @Override
        public void onHeight(int height) {
            // For example a reported height of 300px with a 72px status bar gives the list a top
            // height of 228px.
            mFilterListView.setTopHeight(height - StatusBarUtils.getStatusBarHeight(AroundPeiTaoActivity.this));
        }

        @Override
        public void onBack() {
            // Hides the top filter and restores the list to its start position with the full
            // unfiltered response.
            mFilterTopView.setVisibility(View.GONE);
            //使用listView计算的初始数据值
            mFilterListView.initPosi();
            mFilterListView.setData(mResponse.list).setHeaderType(mResponse.showName, mResponse.showNumTxt)
                    .notifyData();
        }

        @Override
        public void onFilter(AroundPeiTaoResponse response) {
            // Only the list shows filtered results; the map markers are not redrawn here.
            mFilterListView.setData(response.list)
                    .setHeaderType(response.showName, response.showNumTxt)
                    .notifyData();

        }
    };

    private AroundPeiTaoFilterListView.OnScrollableFilterViewListener mListFilterListener =
            new AroundPeiTaoFilterListView.OnScrollableFilterViewListener() {
                @Override
                public void onScroll(float alpha) {
                    // Scrolling the list fades the top filter view in step.
                    mFilterTopView.setFilterAlpha(alpha);
                }

                @Override
                public void onClickDelete() {
                    // mResponse is null until the first successful response, so there is nothing
                    // to redraw.
                    if (mResponse == null) {
                        return;
                    }
                    // Clearing the selection and redrawing turns every marker back to the
                    // unselected icon and removes the label.
                    mSelectedLoc = null;
                    setListData(mResponse.list);
                    mFilterListView.setData(mResponse.list)
                            .setHeaderType(mResponse.showName, mResponse.showNumTxt)
                            .notifyData();
                }

                @Override
                public void onTopCallBack() {
                    try{
                        // The top view receives the result of clone() rather than mListInput
                        // itself; if cloning throws, the exception is swallowed and no input is
                        // passed.
                        mFilterTopView.setFilterInput((AroundPeiTaoListInput) mListInput.clone());
                    }catch (Exception e){

                    }
                }
            };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                mArrowIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_black2));
                // The popup is anchored to the title and shifted left by half its width, e.g.
                // 100px left for a 200px wide title.
                mPopupWindow.show(mTitleTv, -mTitleTv.getWidth() / 2, 0);
                break;
            default:
                break;
        }
    }

    private BaiduMap.OnMarkerClickListener mMapMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            // The centre marker has no extra Bundle, so tapping it is consumed with no effect.
            if (bundle == null) {
                return true;
            }
            int type = bundle.getInt("type");
            // Only location markers and their labels carry MARKER_TYPE_NORMAL and a "map_item"
            // entry.
            if (type == MARKER_TYPE_NORMAL) {
                Serializable selectedObject = bundle.getSerializable("map_item");
                if (selectedObject == null || !(selectedObject instanceof ItemPeitaoLoc)) {
                    return true;
                }
                //set selected
                mSelectedLoc = (ItemPeitaoLoc) selectedObject;
                // Redrawing the whole list turns the previous selection back to normal; the list
                // view then shows only the tapped location.
                setListData(mResponse.list);
                mFilterListView.setData(mSelectedLoc)
                        .notifyData();
            }
            // Every tap is reported as handled, whatever marker was hit.
            return true;
        }
    };

    private void addSubListType(ItemPeiTao peiTaoType) {
        // Old chips are removed first, so a category without sub-types leaves the panel empty.
        mRightSecondLevelLl.removeAllViews();
        if (LibListUtils.isListNullorEmpty(peiTaoType.subList)) {
            //if subList is not exist ,then input haven't value of id
            mListInput.id = peiTaoType.id;
            // With no chips there is no click to trigger a fetch, so the request is sent here.
            getFilterData();
            return;
        }
        CircleTextView selectedTextView = null;
        for (ItemPeiTao subType : peiTaoType.subList) {
            if (subType == null) {
                continue;
            }
            CircleTextView circleTextView = new CircleTextView(this);
            circleTextView.setText(subType.name);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each chip gets a 5sp top margin, converted to pixels.
            layoutParams.setMargins(0, LibDensityUtils.sp2px(5), 0, 0);
            circleTextView.setLayoutParams(layoutParams);
            // If several sub-types are flagged, the last one becomes the default click, though
            // each flagged chip is drawn blue.
            if (subType.isSelect) {
                selectedTextView = circleTextView;
            }
            // The click listener reads the sub-type back from this tag to compare ids and flip
            // isSelect.
            circleTextView.setTag(R.id.tag_first, subType);
            circleTextView.setTextBackColor(subType.isSelect ? R.drawable.drawable_circle_0076ff
                    : R.drawable.drawable_circle_80000000);
            circleTextView.setCircleOnClicListener(mCircleTextViewClickListener);
            mRightSecondLevelLl.addView(circleTextView);
        }
        //set default click
        if(selectedTextView == null){
            // No sub-type flagged, so the first chip is the default.
            selectedTextView = (CircleTextView) mRightSecondLevelLl.getChildAt(0);
        }
        // The default chip is clicked so the same logic as a user tap sets the request id and
        // decides whether to fetch.
        selectedTextView.performClick();
    }

    /**
     * 画圆
     */
    private void drawCircle(LatLng latLngCenter) {
        //画中心点图标
        MarkerOptions mMarkers = new MarkerOptions()
                .position(latLngCenter)
                .icon(centerBitmap)
                .perspective(true);

        // The centre marker has no extraInfo, which the marker click handler treats as a tap to
        // ignore.
        mOptionsList.add(mMarkers);

        //画圆圈
        OverlayOptions circle = new CircleOptions().center(latLngCenter)
                .radius(mListInput.distance)
                .fillColor(0x26ff7500)
                .stroke(new Stroke(2, 0xffff7500));
        // The circle's radius is mListInput.distance; its fill is the stroke colour with a low
        // alpha of 0x26 instead of 0xff.
        mOptionsList.add(circle);
    }

    /**
     * 绘制在地图上
     */
    private void drawOverlay() {
        //画标注
        mBaiduMap.addOverlays(mOptionsList);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed and the three icons recycled before the base class tears down
        // the activity.
        mMapView.onDestroy();
        centerBitmap.recycle();
        mPeiTaoUnSelectedBitmap.recycle();
        mPeiTaoSelectedBitmap.recycle();
        super.onDestroy();
    }
}
