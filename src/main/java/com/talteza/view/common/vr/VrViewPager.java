/*
 * Shows a single list of VR image URLs in a ViewPager, with the page counter written into the
 * right-hand title. Callers chain setters and then call show(), which reads the list, VR flag,
 * listener and start page to build a GalleryVrSupportAdapter, while the text setters and the
 * checked badge apply at once. Positions are reduced modulo the list size when shown as "n/total".
 * Calling onDestroy undoes the GyroscopeManager registration that init can make.
 */
package com.talteza.view.common.vr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.ui.R;

import java.util.List;

/**
 * 展示VR详情的view
 */
public class VrViewPager extends RelativeLayout {

    private Context mContext;
    private ViewPager mViewPager;
    private TextView mLeftTv;
    private TextView mNumIndicator;
    private TextView mRightTv;
    private ImageView mHasCheckedIv;
    private GalleryVrSupportAdapter adapter;
    private List<String> mImageUrls;
    /**
     * Set from the list size and used as the divisor for every counter update.
     */
    private int count = 0;
    private int currentItem = 0;
    private boolean isVr = false; // 是否是vr全景
    private GalleryVrSupportAdapter.ImageClickListenerInterface mClickListener;


    public VrViewPager(Context context) {
        this(context, null);
    }

    public VrViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VrViewPager(Context mContext, AttributeSet attrs, int defStyleAttr) {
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

        if (mContext instanceof Activity) {
            // The GyroscopeManager registration depends on the context being an Activity and on
            // the stored private flag, read with a false default.
            Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
            if (isPrivate != null && isPrivate) {
                GyroscopeManager.getInstance().register((Activity) mContext);
            }
        }
    }

    public VrViewPager setImageList(List<String> mImageUrls) {
        // A null or empty list is ignored, keeping any earlier list and count.
        if (LibListUtils.isListNullorEmpty(mImageUrls)) {
            return this;
        }
        this.count = mImageUrls.size();
        this.mImageUrls = mImageUrls;
        return this;
    }


    public VrViewPager setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }


    public VrViewPager setImageClickListener(GalleryVrSupportAdapter.ImageClickListenerInterface listenerInterface) {
        this.mClickListener = listenerInterface;
        return this;
    }

    public VrViewPager setLeftTv(String text) {
        mLeftTv.setText(text);
        // Empty or null text hides the left title instead of leaving a blank view.
        mLeftTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public VrViewPager setIsVrMode(boolean isVr) {
        this.isVr = isVr;
        return this;
    }

    // 右侧文字用于显示页码，此处不做设置
    public VrViewPager setRightTv(String text) {
        return this;
    }

    public void show() {
        adapter = new GalleryVrSupportAdapter(mContext, mImageUrls, isVr);
        // There is no default listener in this view, so a null listener is passed straight to the
        // adapter.
        adapter.setImageClickListener(mClickListener);
        mViewPager.setAdapter(adapter);
        // The right title holds the counter in this view, so it is made visible here and filled
        // with 1/count.
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("1/" + count);
        mViewPager.setCurrentItem(currentItem);
    }

    public VrViewPager setHasChecked(boolean b) {
        mHasCheckedIv.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 7 with 3 images shows 2/3, since 7 % 3 is 1.
            mRightTv.setText((position % count) + 1 + "/" + count);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void onDestroy() {
        // Runs for any Activity context, whether or not init registered it.
        if (mContext instanceof Activity) {
            GyroscopeManager.getInstance().unregister((Activity) mContext);
        }
    }
}
