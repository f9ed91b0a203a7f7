/*
 * Builds the top section of a shop detail page from an inflated layout: an image banner, a title
 * with an optional tag whose overflow moves to a second line, a row of coloured feature labels,
 * and up to three key/value columns. setData fills the banner, title and labels from one response
 * and keeps that response, so a later banner tap can open a full-screen gallery at the tapped
 * position. The key/value setters and setBriefInfoVisible work on their own and do not depend on
 * setData. Every public setter returns this, so calls can be chained.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.ui.R;
import com.talteza.ui.shop.v2.ShopDetailActivity;
import com.talteza.ui.xuanzhi.XuanZhiDetailActivity;
import com.talteza.view.common.vr.GalleryVrSupportAdapter;
import com.talteza.view.common.vr.VrViewPager;
import com.talteza.view.group.picgallery.PicGalleryView;

/**
 * 商铺详情 banner
 */
public class ShopDetailV2Header extends RelativeLayout implements View.OnClickListener {

    private TextView mHouseTagTv, mTitleOneLineTv, mTitleTwoLineTv;
    private LinearLayout mFeatureLv;
    private Context mContext;
    // 基本信息
    private RelativeLayout mBriefInfoRl;
    private LinearLayout mLL1, mLL2, mLL3;
    private TextView mTitle1Tv, mTitle2Tv, mTitle3Tv, mValue1Tv, mValue2Tv, mValue3Tv;
    /**
     * Created on the first banner tap that happens after setData, then reused for later taps.
     */
    private PicGalleryView mGalleryView;
    private VrViewPager mBanner;
    /**
     * Response from the last non-null setData call. The banner click listener reads it, so taps
     * before any setData do nothing.
     */
    private DetailBaseResponse mResponse;

    public ShopDetailV2Header(Context context) {
        this(context, null);
    }

    public ShopDetailV2Header(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_shop_detail_v2_header, this);
        mBanner = findViewById(R.id.banner);
        mHouseTagTv = findViewById(R.id.tv_house_tag);
        mTitleOneLineTv = findViewById(R.id.tv_title_one);
        mTitleTwoLineTv = findViewById(R.id.tv_title_two);
        mFeatureLv = findViewById(R.id.ll_feature);
        // basic info
        mBriefInfoRl = findViewById(R.id.rl_info_brief);
        mLL1 = findViewById(R.id.ll_1);
        mLL2 = findViewById(R.id.ll_2);
        mLL3 = findViewById(R.id.ll_3);
        mTitle1Tv = findViewById(R.id.tv_info_title1);
        mTitle2Tv = findViewById(R.id.tv_info_title2);
        mTitle3Tv = findViewById(R.id.tv_info_title3);
        mValue1Tv = findViewById(R.id.tv_info_value1);
        mValue2Tv = findViewById(R.id.tv_info_value2);
        mValue3Tv = findViewById(R.id.tv_area_value);
        // Only when the hosting context is neither of the two detail activities does
        // LibPermission.BaiduMap receive the context, once, at construction.
        if (!(mContext instanceof ShopDetailActivity) && !(mContext instanceof XuanZhiDetailActivity)) {
            LibPermission.BaiduMap(mContext);
        }
    }

    /**
     * Each of the three key/value setters hides its column when the value is null or empty. The
     * key is then not set. A later non-empty value makes the column visible again.
     */
    public ShopDetailV2Header setLeftKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL1.setVisibility(View.GONE);
        } else {
            mLL1.setVisibility(View.VISIBLE);
            mTitle1Tv.setText(key);
            mValue1Tv.setText(value);
        }
        return this;
    }

    public ShopDetailV2Header setMindleKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL2.setVisibility(View.GONE);
        } else {
            mLL2.setVisibility(View.VISIBLE);
            mTitle2Tv.setText(key);
            mValue2Tv.setText(value);
        }
        return this;
    }

    public ShopDetailV2Header setRightKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL3.setVisibility(View.GONE);
        } else {
            mLL3.setVisibility(View.VISIBLE);
            mTitle3Tv.setText(key);
            mValue3Tv.setText(value);
        }
        return this;
    }

    /**
     * Hides or shows the whole info block. Each column keeps its own visibility from the key/value
     * setters.
     */
    public ShopDetailV2Header setBriefInfoVisible(boolean visible) {
        mBriefInfoRl.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    private GalleryVrSupportAdapter.ImageClickListenerInterface mBannerImageClickListener = new GalleryVrSupportAdapter.ImageClickListenerInterface() {

        @Override
        public void OnClickListener(int position) {
            if (mResponse == null) return;
            if (mGalleryView == null)
                mGalleryView = new PicGalleryView(mContext);
            // Uses imgListOrigin when it has at least one entry, otherwise imgList, which is the
            // same list the banner displays. The gallery opens at the tapped position in either
            // case.
            if (mResponse.imgListOrigin != null && mResponse.imgListOrigin.size() > 0) {
                mGalleryView.setData(mResponse.imgListOrigin);
            } else {
                mGalleryView.setData(mResponse.imgList);
            }
            mGalleryView.show(mBanner, position);
        }
    };

    public ShopDetailV2Header setData(DetailBaseResponse response) {
        if (response == null) return this;
        mResponse = response;
        // A null or empty image list starts at item 0. Otherwise the start is a multiple of the
        // list size: with 4 images it is 400, and 400 mod 4 is 0. Only isSurvey equal to 1 counts
        // as checked.
        mBanner.setImageList(mResponse.imgList)
                .setImageClickListener(mBannerImageClickListener)
                .setCurrentItem(LibListUtils.isListNullorEmpty(mResponse.imgList) ? 0 : 100 * mResponse.imgList.size())
                .setLeftTv(mResponse.houseNum)
                .setHasChecked(mResponse.isSurvey == 1)
                .setIsVrMode(mResponse.isVr)
                .show();
        mTitleOneLineTv.setText(mResponse.title);
        // The tag text is set even when the tag is hidden, so an empty tag clears any previous
        // text.
        mHouseTagTv.setVisibility(TextUtils.isEmpty(mResponse.houseTag) ? View.GONE : View.VISIBLE);
        mHouseTagTv.setText(mResponse.houseTag);
        // Reset on every setData so a split from an earlier title does not linger. It becomes
        // visible again only if the pre-draw pass below finds overflow.
        mTitleTwoLineTv.setVisibility(View.GONE);
        // The two-line split is attempted only when both the title and the tag are non-empty.
        // Otherwise the title stays in the first TextView and wraps however its layout allows.
        if (!TextUtils.isEmpty(mResponse.title) && !TextUtils.isEmpty(mResponse.houseTag))
            mTitleOneLineTv.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            Layout layout = mTitleOneLineTv.getLayout();
                            // Before the first layout the TextView has no Layout yet. Returning
                            // false cancels this frame, and the listener stays registered to try
                            // again on the next pass.
                            if (layout == null) return false;
                            // getLineEnd(0) is the character offset just past the first visual
                            // line. For a 20-character title whose first line holds 12 characters,
                            // end is 12: characters 12 to 19 go to the second TextView and 0 to 11
                            // stay in the first. If the whole title fits, end equals the length
                            // and the second line stays hidden.
                            int end = layout.getLineEnd(0);
                            if (end < mResponse.title.length()) {
                                mTitleTwoLineTv.setVisibility(View.VISIBLE);
                                mTitleTwoLineTv.setText(mResponse.title.substring(end,
                                        mResponse.title.length()));
                            }
                            // Removed before setText, because the new text triggers another layout
                            // and draw. A listener still registered would then measure the
                            // shortened text again. Returning false skips this frame so the
                            // trimmed text is drawn on the next one.
                            mTitleOneLineTv.getViewTreeObserver().removeOnPreDrawListener(this);
                            mTitleOneLineTv.setText(mResponse.title.substring(0, end));
                            return false;
                        }
                    });

        // Cleared first so repeated setData calls do not stack duplicate labels.
        mFeatureLv.removeAllViews();
        if (!LibListUtils.isListNullorEmpty(mResponse.tagAttr)) {
            for (NewArrivalItemFont item : mResponse.tagAttr) {
                // Null entries are skipped without leaving a gap.
                if (item == null) continue;
                int padding0H = LibDensityUtils.dp2px(3);
                int padding0V = LibDensityUtils.dp2px(1);
                TextView tv = new TextView(mContext);
                tv.setTextSize(13);
                // A missing or unparsable colour keeps the TextView's default text colour.
                // Likewise, an unparsable background leaves the drawable with no fill.
                Integer fontColor = LibStringUtils.parseColorOrNull(item.fontColor);
                if (fontColor != null) {
                    tv.setTextColor(fontColor);
                }
                tv.setText(item.title);
                tv.setGravity(Gravity.CENTER);
                GradientDrawable drawable = new GradientDrawable();
                // GradientDrawable takes the radius in pixels, so unlike the dp-converted padding
                // and margin it does not scale with screen density.
                drawable.setCornerRadius(5);
                Integer bgColor = LibStringUtils.parseColorOrNull(item.backgroundColor);
                if (bgColor != null) {
                    drawable.setColor(bgColor);
                }
                tv.setBackground(drawable);
                tv.setPadding(padding0H, padding0V, padding0H, padding0V);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every label, including the last, gets a 5dp right margin.
                params.rightMargin = LibDensityUtils.dp2px(5);
                tv.setLayoutParams(params);
                mFeatureLv.addView(tv);
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
    }
}
