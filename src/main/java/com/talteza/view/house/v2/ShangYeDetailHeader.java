/*
 * Header for the commercial detail page: it fills a banner, a title that can wrap onto a second
 * line, a house tag, a row of coloured feature chips and three key/value columns. Callers chain
 * the setters, each of which returns this. setData stores the response and hands its images and
 * flags to the banner builder. A one-time pre-draw listener then splits the title after the first
 * laid-out line, and the chip row is rebuilt from tagAttr.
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
import com.talteza.entity.model.ImageClassifyDataModel;
import com.talteza.entity.response.v2.DetailBaseResponse;
import com.talteza.ui.R;
import com.talteza.view.common.vr.ShangYeVrViewPager;

/**
 * @功能： 商业2.0详情页
 */

public class ShangYeDetailHeader extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private ShangYeVrViewPager mBanner;
    private TextView mTitleOneLineTv, mTitleTwoLineTv;
    private TextView mHouseTagTv;
    private LinearLayout mFeatureLv;

    /** 简要信息 */
    private RelativeLayout mBriefInfoRl;
    /**
     * These are the left, middle and right columns of the brief info block; each holds a title and
     * a value text.
     */
    private LinearLayout mLL1, mLL2, mLL3;

    private TextView mTitle1Tv, mTitle2Tv, mTitle3Tv;

    /**
     * The third value is looked up by R.id.tv_area_value rather than by a tv_info_value id.
     */
    private TextView mValue1Tv, mValue2Tv, mValue3Tv;

    /** 详情页数据 */
    private DetailBaseResponse mResponse = null;

    public ShangYeDetailHeader(Context context) {
        this(context, null);
    }

    public ShangYeDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShangYeDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_shangye_detail_v2_header, this);
        mBanner = (ShangYeVrViewPager)findViewById(R.id.banner);
        mHouseTagTv = (TextView)findViewById(R.id.tv_house_tag);
        mTitleOneLineTv = (TextView)findViewById(R.id.tv_title_one);
        mTitleTwoLineTv = (TextView)findViewById(R.id.tv_title_two);
        mFeatureLv = (LinearLayout)findViewById(R.id.ll_feature);
        mBriefInfoRl = (RelativeLayout)findViewById(R.id.rl_info_brief);
        mLL1 = (LinearLayout)findViewById(R.id.ll_1);
        mLL2 = (LinearLayout)findViewById(R.id.ll_2);
        mLL3 = (LinearLayout)findViewById(R.id.ll_3);
        mTitle1Tv = (TextView)findViewById(R.id.tv_info_title1);
        mTitle2Tv = (TextView)findViewById(R.id.tv_info_title2);
        mTitle3Tv = (TextView)findViewById(R.id.tv_info_title3);
        mValue1Tv = (TextView)findViewById(R.id.tv_info_value1);
        mValue2Tv = (TextView)findViewById(R.id.tv_info_value2);
        mValue3Tv = (TextView)findViewById(R.id.tv_area_value);

        LibPermission.BaiduMap(mContext);
    }

    /**
     * The setters return this so calls can be chained. An empty value hides that whole column and
     * keeps its old texts; a later non-empty value shows it again.
     */
    public ShangYeDetailHeader setLeftKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL1.setVisibility(GONE);
            return this;
        }
        mLL1.setVisibility(VISIBLE);
        mTitle1Tv.setText(key);
        mValue1Tv.setText(value);
        return this;
    }

    /**
     * Same rule as the left column, applied to mLL2 and its title and value texts.
     */
    public ShangYeDetailHeader setMindleKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL2.setVisibility(GONE);
            return this;
        }
        mLL2.setVisibility(VISIBLE);
        mTitle2Tv.setText(key);
        mValue2Tv.setText(value);
        return this;
    }

    public ShangYeDetailHeader setRightKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mLL3.setVisibility(GONE);
            return this;
        }
        mLL3.setVisibility(VISIBLE);
        mTitle3Tv.setText(key);
        mValue3Tv.setText(value);
        return this;
    }

    /**
     * This only toggles the outer container; each column inside keeps the visibility its own
     * setter gave it.
     */
    public ShangYeDetailHeader setBriefInfoVisible(boolean visibile) {
        mBriefInfoRl.setVisibility(visibile ? VISIBLE : GONE);
        return this;
    }

    /**
     * A null response is ignored and the earlier mResponse stays. The banner receives the image
     * list and flags through a chained builder that ends in show(); it is marked checked only when
     * isSurvey == 1.
     */
    public ShangYeDetailHeader setData(DetailBaseResponse response) {
        if (response == null) return this;
        mResponse = response;
        mBanner.setImageList(response.imgNewList).setRightTv(mResponse.timeDesc)
            .setHouseType(mResponse.houseType)
            .setImageClassifyData(new ImageClassifyDataModel(mResponse.imgNewList, mResponse.title,
                mResponse.shareDesc, mResponse.shareImg, mResponse.shareUrl))
            .setLeftTv(mResponse.houseNum).setHasChecked(mResponse.isSurvey == 1)
            .setIsVrMode(mResponse.isVr).show();

        // The full title is set first so the text view can lay it out; the pre-draw listener later
        // cuts it at the first line break.
        mTitleOneLineTv.setText(mResponse.title);
        mHouseTagTv.setVisibility(TextUtils.isEmpty(mResponse.houseTag) ? GONE : VISIBLE);
        mHouseTagTv.setText(mResponse.houseTag);
        // The second title line is hidden on every call and shown again only if the split below
        // finds overflow.
        mTitleTwoLineTv.setVisibility(GONE);

        // 拆分标题
        if (!TextUtils.isEmpty(mResponse.title) && !TextUtils.isEmpty(mResponse.houseTag)) {
            // 测量第一行，第二行的内容
            mTitleOneLineTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // The listener reads mResponse when it runs, not when it was added. If the view
                // has no layout yet, it returns false to skip this draw and stays registered, so
                // it tries again on the next pass.
                @Override public boolean onPreDraw() {
                    Layout layout = mTitleOneLineTv.getLayout();
                    if (layout == null) return false;
                    // getLineEnd(0) is the index just past the last character that fit on the
                    // first line. Example: with a 20-character title of which 12 fit, first is 12;
                    // the second line gets characters 12 to 19 and the first line keeps 0 to 11.
                    // If the whole title fits, first equals its length and nothing moves.
                    int first = layout.getLineEnd(0);
                    // 第一行放不下时，剩余部分显示在第二行
                    if (first < mResponse.title.length()) {
                        mTitleTwoLineTv.setVisibility(VISIBLE);
                        mTitleTwoLineTv
                            .setText(mResponse.title.substring(first, mResponse.title.length()));
                    }
                    // The listener removes itself before setText, so the shortened title does not
                    // trigger a second split.
                    mTitleOneLineTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    mTitleOneLineTv.setText(mResponse.title.substring(0, first));
                    // Returning false cancels the current draw; the next pass draws the first line
                    // with its new, shorter text.
                    return false;
                }
            });
        }

        // Old chips are removed first, so calling setData again does not stack a second row.
        mFeatureLv.removeAllViews();
        if (!LibListUtils.isListNullorEmpty(mResponse.tagAttr)) {
            for (NewArrivalItemFont bean : mResponse.tagAttr) {
                if (bean == null) continue;
                // Chip padding is 3dp across and 1dp up and down, converted to pixels.
                int Hpadding = LibDensityUtils.dp2px(3);
                int Vpadding = LibDensityUtils.dp2px(1);
                TextView view = new TextView(mContext);
                int textSize = 13;
                // setTextSize with a bare number is read as scaled pixels, so chips use 13sp text.
                view.setTextSize(textSize);
                // fontColor and backgroundColor hold color strings; one that Color.parseColor
                // does not recognise leaves the default colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(bean.fontColor);
                if (fontColor != null) {
                    view.setTextColor(fontColor);
                }
                view.setText(bean.title);
                view.setGravity(Gravity.CENTER);
                GradientDrawable myGrad = new GradientDrawable();
                // GradientDrawable takes the corner radius in raw pixels, so this 5 is not scaled
                // by screen density.
                myGrad.setCornerRadius(5);
                Integer bgColor = LibStringUtils.parseColorOrNull(bean.backgroundColor);
                if (bgColor != null) {
                    myGrad.setColor(bgColor);
                }
                view.setBackground(myGrad);

                view.setPadding(Hpadding, Vpadding, Hpadding, Vpadding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every chip, including the last, gets a 5dp gap on its right.
                params.rightMargin = LibDensityUtils.dp2px(5);
                view.setLayoutParams(params);
                mFeatureLv.addView(view);
            }
        }
        return this;
    }

    @Override public void onClick(View v) {

    }
}
