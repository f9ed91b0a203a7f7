/*
 * Shows commercial VR images from several classified albums in one ViewPager, with an "n/total"
 * counter and the name of the album the current page belongs to. Callers chain the setters and
 * then call show(), which builds a GalleryShangYeVrSupportAdapter from the stored list, VR flag
 * and listener. setImageList flattens the albums into one total count plus a list of cumulative
 * end positions, which onPageSelected uses to map a page back to its album. The host should call
 * onDestroy to undo the GyroscopeManager registration that init may make.
 */
package com.talteza.view.common.vr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.model.ImageClassifyDataModel;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.ui.R;
import com.talteza.ui.common.ImageClassifyAlbumActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示商业VR的view
 */
public class ShangYeVrViewPager extends RelativeLayout {

    private Context mContext;
    private ViewPager mViewPager;
    private TextView mLeftTv;
    private TextView mNumIndicator;
    private TextView mRightTv;
    private ImageView mHasCheckedIv;
    private GalleryShangYeVrSupportAdapter adapter;
    private List<ClassifyAlbum> mImageUrls;     // 分类相册
    private ImageClassifyDataModel mImageClassifyData; // 传给图库页面的数据
    /**
     * Total images across all non-empty albums; every page position is taken modulo this value.
     */
    private int count = 0;
    /**
     * Page handed to the ViewPager in show(); setImageList sets it to count * 100.
     */
    private int currentItem = 0;
    private boolean isVr = false; // 是否是vr全景
    private GalleryShangYeVrSupportAdapter.ImageClickListenerInterface mClickListener;
    /**
     * Default click handler, used by show() only when no listener was set; it ignores both
     * positions and always opens the same album screen with mImageClassifyData.
     */
    private GalleryShangYeVrSupportAdapter.ImageClickListenerInterface mBannerImageClickListener = new GalleryShangYeVrSupportAdapter.ImageClickListenerInterface() {
        @Override
        public void OnClickListener(int position, int vrPosition) {
            if (LibListUtils.isListNullorEmpty(mImageUrls)) {
                return;
            }
            //点击商业全景，进入新的图库activity
            Intent intent = new Intent(mContext, ImageClassifyAlbumActivity.class);
            // Only the BUSINESS house type gets the custom title and the flag to hide picture
            // descriptions; other types send just the data.
            if (mHouseType == StringConstant.HouseType.BUSINESS) {
                intent.putExtra("title_name", "商业体图库");
                intent.putExtra("hide_pic_desc", true);
            }
            intent.putExtra("data", mImageClassifyData);
            mContext.startActivity(intent);
        }
    };

    /**
     * Read only when an image is clicked, so it can be set before or after show().
     */
    private int mHouseType; // 房子类型


    public ShangYeVrViewPager(Context context) {
        this(context, null);
    }

    public ShangYeVrViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShangYeVrViewPager(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_vr_viewpager, this);
        mViewPager = findViewById(R.id.vr_viewpager);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mLeftTv = findViewById(R.id.singleTitle_left);
        mNumIndicator = findViewById(R.id.numIndicator);
        mRightTv = findViewById(R.id.singleTitle_right);
        mHasCheckedIv = findViewById(R.id.iv_house_has_checked);

        // Registration with GyroscopeManager needs an Activity context and happens only when the
        // stored private flag is true; a missing value reads as false.
        if (mContext instanceof Activity) {
            Boolean is_private = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
            if (is_private != null && is_private) {
                GyroscopeManager.getInstance().register((Activity) mContext);
            }
        }
    }

    /**
     * 每个相册图片的累计结束位置
     * 如：[2,3,6] -> 范围是：[0,2),[2,3),[3,6)
     */
    private List<Integer> mDataRang;

    public ShangYeVrViewPager setImageList(List<ClassifyAlbum> mImageUrls) {
        // A null or empty list leaves count, the ranges and any list from an earlier call
        // unchanged.
        if (LibListUtils.isListNullorEmpty(mImageUrls)) {
            return this;
        }
        // Sums the sizes of albums that are neither null nor empty; albums of 2, 0 and 3 images
        // give a count of 5.
        this.count = 0;
        // 计算数量
        for (ClassifyAlbum album : mImageUrls) {
            if (album == null || LibListUtils.isListNullorEmpty(album.list)) {
                continue;
            }
            this.count += album.list.size();
        }
        // 计算范围
        mDataRang = new ArrayList<>();
        mDataRang.clear();
        for (ClassifyAlbum item : mImageUrls) {
            if (item == null || LibListUtils.isListNullorEmpty(item.list)) {
                continue;
            }
            // Each entry is the previous end plus this album's size, so album sizes 2, 1, 3 give
            // [2, 3, 6]; skipped albums add no entry, so entry indexes count only non-empty
            // albums.
            int pre = 0;
            if (mDataRang.size() > 0) {
                pre = mDataRang.get(mDataRang.size() - 1);
            }
            mDataRang.add(pre + item.list.size());
        }
        this.mImageUrls = mImageUrls;
        // Starting at count * 100 puts the pager far from position 0, while count * 100 % count is
        // 0, so the start page maps to image 1 of the first album; with count 6 it starts at 600.
        setCurrentItem(count * 100);
        return this;
    }

    public ShangYeVrViewPager setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }


    public ShangYeVrViewPager setImageClickListener(GalleryShangYeVrSupportAdapter.ImageClickListenerInterface listenerInterface) {
        this.mClickListener = listenerInterface;
        return this;
    }

    public ShangYeVrViewPager setLeftTv(String text) {
        mLeftTv.setText(text);
        return this;
    }

    public ShangYeVrViewPager setIsVrMode(boolean isVr) {
        this.isVr = isVr;
        return this;
    }

    public ShangYeVrViewPager setRightTv(String text) {
        mRightTv.setText(text);
        return this;
    }

    public ShangYeVrViewPager setHouseType(int houseType) {
        this.mHouseType = houseType;
        return this;
    }

    public ShangYeVrViewPager setImageClassifyData(ImageClassifyDataModel data) {
        this.mImageClassifyData = data;
        return this;
    }

    public void show() {

        adapter = new GalleryShangYeVrSupportAdapter(mContext, mImageUrls, isVr);
        // A listener set by the caller replaces the default one entirely.
        adapter.setImageClickListener(mClickListener != null ? mClickListener : mBannerImageClickListener);
        mViewPager.setAdapter(adapter);
        // The counter is reset to 1 here regardless of currentItem; onPageSelected updates it from
        // the actual position.
        mNumIndicator.setText("1/" + count);
        mViewPager.setCurrentItem(currentItem);
    }

    public ShangYeVrViewPager setHasChecked(boolean b) {
        mHasCheckedIv.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mNumIndicator.setText((position % count) + 1 + "/" + count);
            // Folds the pager position into 0..count-1, then finds the first range end above it.
            // With ends [2, 3, 6], position 604 gives 4, the loop stops at index 2 because 4 < 6,
            // and the counter shows 5/6.
            int position0 = position % count;
            int index = 0;
            for (int i = 0; i < mDataRang.size(); i++) {
                if (position0 < mDataRang.get(i)) {// 范围[i-1,i)
                    index = i;
                    break;
                }
            }
            // mImageUrls still holds the null and empty albums that mDataRang skipped, so the
            // range index is passed through adapter.albumIndex rather than used on the list
            // directly.
            mRightTv.setText(mImageUrls.get(adapter.albumIndex(index)).name);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void onDestroy() {
        // Unregisters whenever the context is an Activity, whether or not init registered it.
        if (mContext instanceof Activity) {
            GyroscopeManager.getInstance().unregister((Activity) mContext);
        }
    }
}
