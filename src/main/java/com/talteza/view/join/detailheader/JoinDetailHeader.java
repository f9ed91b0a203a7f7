/*
 * Fills the header of a join detail screen from a JoinDetailResponse: an image banner, the title
 * and counts, a block of fee texts, a list of image and text paragraphs, colored tag labels and a
 * list of intro lines. setData stores the response and rebuilds the dynamic rows. The click
 * handlers and the banner listener read that stored response, so they do nothing until setData has
 * received a non-null value. Tapping the consult row or the more link starts an activity with an
 * info or id extra, and tapping a banner image opens a picture gallery at that image.
 */
package com.talteza.view.join.detailheader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.BannerGlideImageLoader;
import com.talteza.entity.response.JoinDetailResponse;
import com.talteza.ui.R;
import com.talteza.ui.join.ConsultRecordActivity;
import com.talteza.ui.join.ProjectConsultActivity;
import com.talteza.view.group.picgallery.PicGalleryView;

import java.util.List;

public class JoinDetailHeader extends RelativeLayout implements View.OnClickListener {
    private Banner mBanner;
    private TextView mTitleTv;
    private LinearLayout mFeatureLv;
    private RecyclerView mTextImageRv;
    private TextImageAdapter mTextImageAdapter;

    private TextView mInfoValue1;   //直营店面
    private TextView mInfoValue2;   //累计加盟
    private TextView mInfoValue3;   //创立时间

    private TextView mInvestTv;         //投资金额
    private TextView mRentAreaTv;       //面积
    private TextView mJoinMoneyTv;      //加盟费用
    private TextView mInsuranceTv;      //保证金
    private TextView mEquipTv;          //设备费用
    private TextView mOtherFeeTv;       //其他费用

    private LinearLayout mSignLL;

    private RelativeLayout mConsultRl;
    private TextView mMoreTv;
    /**
     * The last response passed to setData. It stays null until then, and the click handlers check
     * for that.
     */
    private JoinDetailResponse mResponse;
    /**
     * Created on the first banner click and reused afterwards.
     */
    private PicGalleryView mGalleryView;

    public JoinDetailHeader(Context context) {
        super(context);
        init();
    }

    public JoinDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoinDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_join_detail_header, this);
        mBanner = findViewById(R.id.banner);
        // The banner uses a number indicator on the right and loads its images through
        // BannerGlideImageLoader.
        mBanner.setImageLoader(new BannerGlideImageLoader())
                .setIndicatorGravity(BannerConfig.RIGHT)
                .setBannerStyle(BannerConfig.NUM_INDICATOR);
        mBanner.setOnBannerListener(bannerListener);

        mTitleTv = findViewById(R.id.tv_title);
        mFeatureLv = findViewById(R.id.ll_feature);
        mTextImageRv = findViewById(R.id.rv_text_image);
        mInfoValue1 = findViewById(R.id.tv_info_value1);
        mInfoValue2 = findViewById(R.id.tv_info_value2);
        mInfoValue3 = findViewById(R.id.tv_info_value3);

        mInvestTv = findViewById(R.id.tv_invest_money);
        mRentAreaTv = findViewById(R.id.tv_rent_area);
        mJoinMoneyTv = findViewById(R.id.tv_join_money);
        mInsuranceTv = findViewById(R.id.tv_insurance_money);
        mEquipTv = findViewById(R.id.tv_equipment);
        mOtherFeeTv = findViewById(R.id.tv_other_fee);

        mSignLL = findViewById(R.id.ll_signs);

        mConsultRl = findViewById(R.id.rl_consult_project);
        mMoreTv = findViewById(R.id.tv_more);
        mConsultRl.setOnClickListener(this);
        mMoreTv.setOnClickListener(this);

        // The paragraph list uses a vertical linear layout, and setFocusable(false) keeps the
        // recycler from taking focus.
        mTextImageAdapter = new TextImageAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTextImageRv.setLayoutManager(layoutManager);
        mTextImageRv.setAdapter(mTextImageAdapter);
        mTextImageRv.setFocusable(false);
    }

    public void setData(JoinDetailResponse response) {
        if (response == null) {
            return;
        }

        mResponse = response;
        // Images are set before start so the banner runs with the new list; the single title is
        // applied afterwards.
        mBanner.setImages(response.imgList);
        mBanner.start();
        mBanner.setSingleTitle(response.timeDesc);

        mTitleTv.setText(response.title);
        // The counts are ints, so they are turned into strings first; passing an int directly to
        // setText would be treated as a resource id.
        mInfoValue1.setText(String.valueOf(response.directSaleNum));
        mInfoValue2.setText(String.valueOf(response.joinNum));
        mInfoValue3.setText(response.foundingTime);
        mInvestTv.setText(response.primeTotalPrice);
        mRentAreaTv.setText(response.mianji);
        mJoinMoneyTv.setText(response.joinPrice);
        mInsuranceTv.setText(response.bondPrice);
        mEquipTv.setText(response.equipmentPrice);
        mOtherFeeTv.setText(response.otherPrice);

        mTextImageAdapter.setData(response.imageText);

        // Old tags are removed first so that repeated setData calls do not stack labels.
        mFeatureLv.removeAllViews();
        List<NewArrivalItemFont> tagAttr = response.tagAttr;
        if (!LibListUtils.isListNullorEmpty(tagAttr)) {
            for (NewArrivalItemFont item : tagAttr) {
                // Each tag gets 3dp horizontal and 1dp vertical padding, converted to pixels.
                int paddingH = LibDensityUtils.dp2px(3.0F);
                int paddingV = LibDensityUtils.dp2px(1.0F);

                TextView tv = new TextView(getContext());
                tv.setTextSize(12f);
                // A color string that parseColorOrNull rejects returns null, which leaves the
                // TextView's default color in place.
                Integer fontColor = LibStringUtils.parseColorOrNull(item.fontColor);
                if (fontColor != null) {
                    tv.setTextColor(fontColor);
                }
                tv.setText(item.title);
                tv.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(item.backgroundColor);
                if (bgColor != null) {
                    tv.setBackgroundColor(bgColor);
                }
                tv.setPadding(paddingH, paddingV, paddingH, paddingV);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 5dp right margin spaces the tags apart in the row.
                params.rightMargin = LibDensityUtils.dp2px(5.0F);
                tv.setLayoutParams(params);
                mFeatureLv.addView(tv);
            }
        }

        List<String> sign = response.introduction;
        // Cleared on every call for the same reason as the tag row.
        mSignLL.removeAllViews();
        if (!LibListUtils.isListNullorEmpty(sign)) {
            // The divider shows only when there is at least one intro line.
            findViewById(R.id.divider1).setVisibility(VISIBLE);
            for (String item : sign) {
                // Each intro line is inflated into its own row without a parent and then added to
                // mSignLL.
                View signContentView = inflate(getContext(), R.layout.view_item_join_sign, null);
                TextView signTv = signContentView.findViewById(R.id.tv_sign);
                signTv.setText(item);
                mSignLL.addView(signContentView);
            }
        } else {
            findViewById(R.id.divider1).setVisibility(GONE);
        }

        // The consult section shows only when brandAskList has entries.
        findViewById(R.id.rl_consult).setVisibility(LibListUtils.isListNullorEmpty(response.brandAskList) ?
                GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_consult_project:
                // Clicks that arrive before setData are ignored.
                if (mResponse == null) {
                    return;
                }

                Intent intent = new Intent(getContext(),
                        ProjectConsultActivity.class);
                // ProjectConsultActivity receives listInfo under the key join_info, and
                // ConsultRecordActivity receives the id under join_id.
                intent.putExtra("join_info", mResponse.listInfo);
                getContext().startActivity(intent);
                break;

            case R.id.tv_more:
                if (mResponse == null) {
                    return;
                }

                intent = new Intent(getContext(), ConsultRecordActivity.class);
                intent.putExtra("join_id", mResponse.id);
                getContext().startActivity(intent);
                break;

            default:
                break;

        }

    }

    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (mResponse == null) {
                return;
            }

            // The gallery is built once, but its data is reset on every click so it always follows
            // the latest response.
            if (mGalleryView == null) {
                mGalleryView = new PicGalleryView(getContext());
            }
            mGalleryView.setData(mResponse.imgList);
            // The gallery receives the banner view and the tapped position to open at.
            mGalleryView.show(mBanner, position);
        }
    };
}
