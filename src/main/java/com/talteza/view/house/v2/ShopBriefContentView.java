/*
 * Shows the first page of a shop detail with VR support. setData takes one ShopDetailResponseV2
 * and sends its images to the banner, its title and tag to the header, and its tag attributes to a
 * row of built coloured labels. It also puts rent and area into two fixed rows, basic info into a
 * two-column list and the whole response into the map view. initView must run before setData,
 * because setData uses the views it looks up and the adapter it creates. The banner click listener
 * reads the stored response, so clicks only open the gallery once data has been set. The host
 * passes its resume, pause and destroy calls on to the map through the last three methods.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.shop.v2.ShopInfoV2Adapter;
import com.talteza.entity.response.v2.ShopDetailResponseV2;
import com.talteza.ui.R;
import com.talteza.view.common.vr.GalleryVrSupportAdapter;
import com.talteza.view.common.vr.VrViewPager;
import com.talteza.view.group.picgallery.PicGalleryView;

/**
 * @Description: 带vr店铺详情第一页
 */

public class ShopBriefContentView extends DivParentViewGroup {
    private VrViewPager           mBanner;
    private TextView              mTitleOneLineTv;
    private TextView              mTitleTwoLineTv;
    private LinearLayout          mFeatureLv;
    private TextView              mTitle1Tv;
    private TextView              mValue1Tv;
    private TextView              mTitle2Tv;
    private TextView              mValue2Tv;
    private ShopDetailV2MapView   mMapView;
    private TextView              mHouseTagTv;
    private RecyclerView          mShopInfoRv;
    private TextView              mUpdateTimeTv;
    private PicGalleryView        mGalleryView;
    private ShopInfoV2Adapter     mShopInfoAdapter;

    /**
     * Last response given to setData; the banner click listener and the title pre-draw callback
     * read it later.
     */
    private ShopDetailResponseV2  mResponse;

    /**
     * Opens the picture gallery at the clicked position. The gallery is built on the first click
     * and reused after that, and clicks made before any data is set are ignored.
     */
    private GalleryVrSupportAdapter.ImageClickListenerInterface mBannerImageClickListener = (int position) -> {
                if (mResponse == null) {
                    return;
                }
                if (mGalleryView == null) {
                    mGalleryView = new PicGalleryView(mContext);
                }
                mGalleryView.setData(mResponse.imgList);
                mGalleryView.show(mBanner, position);
            };

    public ShopBriefContentView(Context context) {
        super(context);
    }

    public ShopBriefContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopBriefContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mBanner        = findViewById(R.id.banner);
        mHouseTagTv    = findViewById(R.id.tv_house_tag);
        mTitleOneLineTv      = findViewById(R.id.tv_title_one);
        mTitleTwoLineTv      = findViewById(R.id.tv_title_two);
        mFeatureLv     = findViewById(R.id.ll_feature);
        mTitle1Tv      = findViewById(R.id.tv_info_title1);
        mTitle2Tv      = findViewById(R.id.tv_info_title2);
        mValue1Tv      = findViewById(R.id.tv_info_value1);
        mValue2Tv      = findViewById(R.id.tv_info_value2);
        mMapView       = findViewById(R.id.map);
        mUpdateTimeTv  = findViewById(R.id.update_time);
        mShopInfoRv    = findViewById(R.id.rv_shop_info);

        // Two-column grid with vertical scrolling turned off, so the info list does not scroll on
        // its own inside the page.
        CustomGridLayoutManager mLinearLayoutManager = new CustomGridLayoutManager(mContext,2);
        mLinearLayoutManager.setCanScrollVertically(false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShopInfoRv.setLayoutManager(mLinearLayoutManager);
        mShopInfoAdapter = new ShopInfoV2Adapter(mContext);
        mShopInfoRv.setAdapter(mShopInfoAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        // Layout resource holding the ids that initView looks up.
        return R.layout.view_shop_brief_content;
    }

    public void setData(ShopDetailResponseV2 response) {
        mResponse = response;
        if (mResponse == null) {
            return;
        }
        mResponse = response;
        // When there are images, the start item is 100 times the list size, so 3 images give 300;
        // a null or empty list starts at 0. The left label shows houseNum, and isSurvey equal to 1
        // marks the banner as checked.
        mBanner.setImageList(mResponse.imgList)
                .setImageClickListener(mBannerImageClickListener)
                .setCurrentItem(LibListUtils.isListNullorEmpty(mResponse.imgList) ? 0 : mResponse.imgList.size() * 100)
                .setLeftTv(mResponse.houseNum)
                .setHasChecked(mResponse.isSurvey == 1)
                .setIsVrMode(mResponse.isVr)
                .show();

        mUpdateTimeTv.setText(mResponse.timeDesc);
        //标题
        mTitleOneLineTv.setText(mResponse.title);
        mHouseTagTv.setVisibility(TextUtils.isEmpty(mResponse.houseTag) ? View.GONE : View.VISIBLE);
        mHouseTagTv.setText(mResponse.houseTag);
        // The second title line is hidden on every call and shown only by the split below, so a
        // reused view does not keep an old second line.
        mTitleTwoLineTv.setVisibility(View.GONE);

        // The split runs only when both title and tag are present; otherwise the whole title stays
        // in the first-line view.
        if (!TextUtils.isEmpty(mResponse.title) && !TextUtils.isEmpty(mResponse.houseTag)) {
            mTitleOneLineTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The layout is null until the text view has been measured, so the callback
                    // stays registered and tries again on later draws until it exists.
                    Layout layout = mTitleOneLineTv.getLayout();
                    if (layout != null) {
                        // lineEnd is the character index where the first line ends. Example: a
                        // 20-char title whose first line holds 12 chars gives lineEnd 12, so chars
                        // 12 to 19 go to the second-line view and the first view is cut to chars 0
                        // to 11.
                        int lineEnd = layout.getLineEnd(0);
                        if (lineEnd < mResponse.title.length()) {
                            mTitleTwoLineTv.setVisibility(View.VISIBLE);
                            mTitleTwoLineTv.setText(mResponse.title.substring(lineEnd, mResponse.title.length()));
                        }
                        mTitleOneLineTv.getViewTreeObserver().removeOnPreDrawListener(this);
                        mTitleOneLineTv.setText(mResponse.title.substring(0, lineEnd));
                    }
                    // Returning false cancels this draw pass, so the frame is drawn again with the
                    // split text instead of showing the unsplit title once.
                    return false;
                }
            });
        }
        //特征
        mFeatureLv.removeAllViews();
        if (!LibListUtils.isListNullorEmpty(mResponse.tagAttr)) {
            for (NewArrivalItemFont item : mResponse.tagAttr) {
                // Null entries are skipped; every other item becomes one label.
                if (item == null) {
                    continue;
                }
                int pdLeft   = LibDensityUtils.dp2px(3);
                int pdTop    = LibDensityUtils.dp2px(1);
                TextView tv  = new TextView(mContext);
                tv.setTextSize(13);
                // A colour that cannot be parsed leaves the default text colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(item.fontColor);
                if (fontColor != null) {
                    tv.setTextColor(fontColor);
                }
                tv.setText(item.title);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                GradientDrawable gradientDrawable = new GradientDrawable();
                // GradientDrawable takes the radius in pixels, so this is 5 px, not 5 dp.
                gradientDrawable.setCornerRadius(5);
                Integer bgColor = LibStringUtils.parseColorOrNull(item.backgroundColor);
                // Without a parsable background colour the drawable is left with no fill colour
                // set.
                if (bgColor != null) {
                    gradientDrawable.setColor(bgColor);
                }
                tv.setBackground(gradientDrawable);
                // Padding is 3 dp on the sides and 1 dp top and bottom; the 5 dp right margin
                // below spaces the labels apart.
                tv.setPadding(pdLeft, pdTop, pdLeft, pdTop);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = LibDensityUtils.dp2px(5);
                tv.setLayoutParams(layoutParams);
                mFeatureLv.addView(tv);
            }
        }
        //两个信息
        mTitle1Tv.setText("租金");
        mValue1Tv.setText(mResponse.price);

        mTitle2Tv.setText("面积");
        mValue2Tv.setText(mResponse.mianji);

        mShopInfoAdapter.setData(mResponse.basicInfo);

        // The map gets the full response, and its own title is hidden here.
        mMapView.setData(response)
                .setTitleVisible(View.GONE);
    }

    /**
     * @Description: 地图恢复
     */
    public void onResume() {
        // The null check skips the call when the map view has not been looked up yet.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * @Description:  地图暂停
     */
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * @Description: 地图销毁
     */
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
