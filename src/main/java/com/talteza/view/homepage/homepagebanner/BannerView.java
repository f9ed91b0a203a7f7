/*
 * Home-page header view that combines an image carousel, an optional background skin image and an
 * entrance menu. The constructor inflates view_banner and sets up the carousel. initBanner gives
 * the entrance menu its FragmentManager. setData fills all three parts from one HomeBroadResponse,
 * and onStop halts auto play. Clicking a slide may send a tracking event and then opens the
 * slide's url through JumpUtils.
 */
package com.talteza.view.homepage.homepagebanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.youth.banner.listener.OnBannerListener;
import com.talteza.adapter.imageloader.HomeBannerGlideImageLoader;
import com.talteza.entity.response.ControlModule;
import com.talteza.entity.response.HomeBanner;
import com.talteza.entity.response.HomeBroadResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.banner.HomeBannerView;
import com.talteza.view.homepage.entrance.EntranceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerView extends RelativeLayout {

    private HomeBannerView mBanner;
    private ImageView mSkinIv;
    private EntranceView mEntranceView;
    /**
     * Kept for the tracking calls made from the click listener.
     */
    private Context mContext;
    private ControlModule mModule;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_banner, this);
        mSkinIv = findViewById(R.id.iv_skin_banner);
        mBanner = findViewById(R.id.banner);
        // The image loader set here draws each entry that setData later passes to setImages.
        mBanner.setImageLoader(new HomeBannerGlideImageLoader())
                .setIndicatorGravity(6)
                .setBannerStyle(1);
        mEntranceView = findViewById(R.id.view_entrance);
    }

    /**
     * The entrance menu gets its FragmentManager only here; setData does not supply one.
     */
    public void initBanner(FragmentManager fragmentManager) {
        mEntranceView.setFragmentManager(fragmentManager);
    }

    /**
     * Null data leaves the view exactly as it was.
     */
    public void setData(HomeBroadResponse data) {
        if (data == null) {
            return;
        }
        // mModule is updated before the empty-list check, so it changes even when the view is then
        // hidden.
        mModule = data.module;
        List<HomeBanner> bannerList = data.banner;
        // With no banners the whole view is hidden, and the skin and entrance menu are not updated
        // either.
        if (LibListUtils.isListNullorEmpty(bannerList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final  List<String> lisBanner = new ArrayList<>();
        // shownBanners keeps the non-null banners in the same order as lisBanner, so a click
        // position points at the banner whose image was shown. For the list [A, null, B], the
        // images are [A, B] and position 1 maps to B.
        final List<HomeBanner> shownBanners = new ArrayList<>();
        // The listener reads the lists only when a click happens, so it sees them after the loop
        // below has filled them. Each setData call builds new lists and replaces the previous
        // listener.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                HomeBanner banner = shownBanners.get(position);
                String url = banner.url;
                // Tracking is sent only for banners that have a taString. Navigation does not
                // depend on it.
                if (!TextUtils.isEmpty(banner.taString)) {
                    Map<String,String> maps = TaClickUtils.getClearTaMap();
                    maps.put("banner名称",banner.taString);
                    TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a2),"首页banner点击",maps);
                }
                // A banner without a url can be tracked but opens nothing.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(getContext(), url);
            }
        });
        for (HomeBanner homeBanner : bannerList) {
            if (homeBanner == null) {
                continue;
            }
            // The image URL is added even if it is empty, so the positions of the two lists stay
            // aligned.
            lisBanner.add(homeBanner.imgUrl);
            shownBanners.add(homeBanner);
        }
        mBanner.setImages(lisBanner);
        mBanner.start();
        // Without a skin URL, mSkinIv keeps whatever image it had before.
        if (data.skin != null && !TextUtils.isEmpty(data.skin.bodySkin)) {
            LibImage.getInstance().load(getContext(), mSkinIv, data.skin.bodySkin);
        }
        mEntranceView.setTopData(data.mainMenu).setData(data.houseMenu);
    }

    public void onStop() {
        mBanner.stopAutoPlay();
    }
}
