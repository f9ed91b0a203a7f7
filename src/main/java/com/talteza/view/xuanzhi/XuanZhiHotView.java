/*
 * Shows a row of category tabs over a paged banner of partner items. loadHot fetches the
 * categories and builds one DownLineView tab per non-null category, with the first tab checked. It
 * then pages the first category's items into fragments of up to eight, with one indicator dot per
 * page. Tapping a tab checks only that tab, jumps the pager back to page 0 and rebuilds the pages
 * from that category. Page changes swap the dot images. The constructor casts the context to
 * FragmentActivity, so the view must live in one.
 */
package com.talteza.view.xuanzhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.WrapContentHeightViewPager;
import com.talteza.adapter.xuanzhi.XuanZhiHotFragmentViewPagerAdapter;
import com.talteza.entity.response.PartnerItem;
import com.talteza.entity.response.XuanZhiHotListItem;
import com.talteza.entity.response.XuanZhiHotResponse;
import com.talteza.fragment.xuanzhi.XuanZhiHotPageFragment;
import com.talteza.ui.R;
import com.talteza.view.house.v2.DownLineView;

import java.util.ArrayList;
import java.util.List;

public class XuanZhiHotView extends RelativeLayout {

    private Context mContext;
    private LinearLayout mContinerLl;
    private WrapContentHeightViewPager mBanner;
    private LinearLayout mIndicator;

    /**
     * Tabs in the order they were added. Each tab's position is its index in the response list, so
     * a null category leaves a gap in positions.
     */
    private List<DownLineView> mItemViewList;
    /**
     * Page count worked out in setData and read by createIndicator.
     */
    private int mPageNum = 0;
    /**
     * One dot per page, where a dot's index matches its pager page.
     */
    private List<ImageView> mIndicatorImages = new ArrayList<>();


    /**
     * Last non-empty response, kept so tab clicks can switch categories without another request.
     */
    private XuanZhiHotResponse mResponse;
    private XuanZhiHotFragmentViewPagerAdapter mPagerAdapter;

    private List<PartnerItem> mDataList;

    public XuanZhiHotView(Context context) {
        this(context, null);
    }

    public XuanZhiHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XuanZhiHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_xuanzhi_hot, this);
        mContinerLl = findViewById(R.id.ll_continer);
        mBanner = findViewById(R.id.hot_banner);
        mBanner.addOnPageChangeListener(mPageChangeListener);
        mItemViewList = new ArrayList<>();
        mDataList = new ArrayList<>();

        // The cast throws ClassCastException if the view is created with a context that is not a
        // FragmentActivity.
        mPagerAdapter = new XuanZhiHotFragmentViewPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
        mBanner.setAdapter(mPagerAdapter);

        mIndicator = findViewById(R.id.hot_circleIndicator);
    }

    private void setData(List<PartnerItem> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }

        // An empty category hides the banner and returns early, so the previous pages and dots are
        // not rebuilt.
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            mBanner.setVisibility(GONE);
            return;
        }
        mBanner.setVisibility(VISIBLE);

        // eight items per page, the last page takes the remainder
        mPageNum = mDataList.size() / 8;
        // For example, 19 items give 19 / 8 = 2 with a remainder of 3, so 3 pages. Exactly 16
        // items give 2 pages.
        int remainder = mDataList.size() % 8;
        mPageNum += (remainder == 0 ? 0 : 1);

        List<XuanZhiHotPageFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < mPageNum; i++) {
            fragmentList.add(new XuanZhiHotPageFragment());
        }

        for (int i = 0; i < mPageNum; i++) {
            // With 19 items, pages 0 and 1 get items [0,8) and [8,16), and the last page gets
            // [16,19).
            if (i < mPageNum - 1) {
                List<PartnerItem> subList = mDataList.subList(i * 8, (i * 8) + 8);
                fragmentList.get(i).setData(subList);
            } else {
                XuanZhiHotPageFragment fragment = fragmentList.get(i);
                List<PartnerItem> partnerItems = mDataList.subList(i * 8, mDataList.size());
                fragment.setData(partnerItems);
            }
        }

        // The indicator is rebuilt after the pages so there is one dot per new page.
        mPagerAdapter.setData(fragmentList);
        createIndicator();
    }

    /**
     * Sends no parameters. A null or empty response and any failure leave the current tabs and
     * pages unchanged.
     */
    public void loadHot() {
        LibHttp.getInstance().get(
                mContext,
                UrlConstant.getInstance().XUANZHI_HOT,
                null,
                new IHttpCallBack<XuanZhiHotResponse>() {
                    @Override
                    public void onSuccess(XuanZhiHotResponse result) {
                        if (result == null || LibListUtils.isListNullorEmpty(result.list)) {
                            return;
                        }
                        mResponse = result;
                        List<XuanZhiHotListItem> list = result.list;

                        // Existing tabs are cleared first so that repeated loads do not duplicate
                        // them.
                        mContinerLl.removeAllViews();
                        mItemViewList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            XuanZhiHotListItem item = list.get(i);
                            if (item == null) {
                                continue;
                            }
                            DownLineView downLineView = new DownLineView(mContext)
                                    .setViewPadding(0, 0, LibDensityUtils.dp2px(15), 0);
                            // Passing i as the position lets the click handler index
                            // mResponse.list directly.
                            downLineView.setChecked(i == 0)
                                    .setPosition(i)
                                    .setTitle(item.name)
                                    .setTitleSize(18);

                            downLineView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            downLineView.setOnDownLineClickListener(mDownLineClickListener);

                            mContinerLl.addView(downLineView);
                            mItemViewList.add(downLineView);
                        }
                        // The first category's items fill the banner. A null first category passes
                        // null, which hides the banner.
                        setData(list.get(0) == null ? null : list.get(0).list);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }

    /**
     * Walks every tab and checks only the one whose position matches the tap. The pager is reset
     * to page 0 before the new pages load.
     */
    private DownLineView.OnDownLineClickListener mDownLineClickListener = new DownLineView.OnDownLineClickListener() {
        @Override
        public void onClick(int position) {
            if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
                return;
            }

            for (DownLineView view : mItemViewList) {
                view.setChecked(position == view.getPosition());
                if (position == view.getPosition()) {
                    mBanner.setCurrentItem(0);
                    setData(mResponse.list.get(position).list);
                }
            }
        }
    };

    private int mLastPage;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The gray_radius image marks the selected page and the other image marks unselected
            // ones. mLastPage remembers the previous page so that only two dots change.
            mIndicatorImages.get(position).setImageResource(R.drawable.gray_radius);
            mIndicatorImages.get(mLastPage).setImageResource(R.drawable.gray_radius_80cacaca);
            mLastPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void createIndicator() {
        mIndicator.removeAllViews();
        mIndicatorImages.clear();

        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // The dot size scales with screen width. A 1080 px wide screen gives 1080 / 80 = 13 px
        // dots, and the 5 px margins are raw pixels.
        int dotSize = widthPixels / 80;

        ImageView imageView;
        LinearLayout.LayoutParams params;
        for (int i = 0; i < mPageNum; i++) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = 5;
            params.rightMargin = 5;
            if (i == 0) {
                imageView.setImageResource(R.drawable.gray_radius);
            } else {
                imageView.setImageResource(R.drawable.gray_radius_80cacaca);
            }
            mIndicatorImages.add(imageView);
            mIndicator.addView(imageView, params);
        }
        // With one page or none the indicator turns INVISIBLE, which keeps its space in the
        // layout.
        mIndicator.setVisibility(mIndicator.getChildCount() <= 1 ? INVISIBLE : VISIBLE);
    }
}
