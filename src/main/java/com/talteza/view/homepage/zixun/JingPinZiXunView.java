/*
 * Fetches the home-page featured news and shows it in two parts: a paged, optionally cycling
 * ViewPager with two news items per page and a dot indicator, and a ViewFlipper of title pairs
 * that opens a web page when tapped. initData creates the pager helper, so setFragmentManager must
 * run after initData. getData fills both parts from one response and hides the view when the
 * response or its news list is missing or the request fails. mPageNum is shared between setData,
 * createIndicator and the page listener, and it links the raw pager position to the indicator
 * position.
 */
package com.talteza.view.homepage.zixun;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.WrapContentHeightViewPager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.entity.response.JingPingZiXunItem;
import com.talteza.entity.response.JingPingZiXunResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.common.cycleviewpager.ACycleViewPager;
import com.talteza.view.common.indicator.IndicatorView;
import com.talteza.view.common.indicator.IndicatorViewHelper;

import java.util.ArrayList;
import java.util.List;

public class JingPinZiXunView extends DivParentViewGroup implements View.OnClickListener{

    private  LinearLayout mIndicatorLl;
    private WrapContentHeightViewPager mViewPager;

    private ACycleViewPager mCyclerViewPager;

    private JingPingZiXunResponse mResponse;

    private IndicatorViewHelper mIndicatorHelper;
    private List<IndicatorView> mIndicatorViewList = new ArrayList<>();
    /**
     * This is the number of real pages, not the pager's item count. It is 0 until setData receives
     * a non-empty list.
     */
    private int mPageNum = 0;

    private ViewFlipper mViewFlipper;
    private TextView adOne,adTwo;

    private View childView;

    public JingPinZiXunView(Context context) {
        super(context);
    }

    public JingPinZiXunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JingPinZiXunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mViewFlipper=findViewById(R.id.jinping_view_flipper);
        mViewPager = findViewById(R.id.vp_jinping_page);
        mIndicatorLl = findViewById(R.id.ll_incaditor);
    }

    @Override
    protected void initData() {
        mViewFlipper.setOnClickListener(this);
        mIndicatorHelper = new IndicatorViewHelper();
        mCyclerViewPager = new ACycleViewPager();
    }

    public JingPinZiXunView setFragmentManager(FragmentManager fragmentManager){
        // This depends on mCyclerViewPager having been created in initData. It also wires
        // changeListener so that page changes move the indicator.
        mCyclerViewPager.setViewPager(mViewPager, true)
                .setFragmentManager(fragmentManager);
        mCyclerViewPager.setCyclePageChangeListener(changeListener);
        return this;
    }

    public void getData(){

        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_JINGPING_ZIXUN, null,
                new IHttpCallBack<JingPingZiXunResponse>() {
                    @Override
                    public void onSuccess(JingPingZiXunResponse response) {
                        // The field is stored before the null check, so a null response clears the
                        // earlier URL and later flipper taps do nothing.
                        mResponse = response;
                        if(response == null){
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        setData(response.newsList);

                        if(!LibListUtils.isListNullorEmpty(response.titleList)){
                            // titles are shown two per flipper item
                            String t1 = "";
                            // Titles are paired in order. For example, A, B, C, D gives the
                            // flipper items (A,B) and (C,D). With an odd count, the last title is
                            // held in t1 and never added, and an empty title is skipped because t1
                            // stays empty.
                            for(String title : response.titleList){
                                if(TextUtils.isEmpty(t1)){
                                    t1 = title;
                                }else{
                                    childView = View.inflate(mContext, R.layout.view_home_jingping_zixun_item, null);
                                    adOne=childView.findViewById(R.id.tv_advertisingone);
                                    adTwo=childView.findViewById(R.id.tv_advertisingtwo);
                                    adOne.setText(t1);
                                    adTwo.setText(title);
                                    // The flipper is not cleared first, so each successful getData
                                    // adds its title pairs after any existing ones.
                                    mViewFlipper.addView(childView);
                                    t1 = "";
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        setVisibility(GONE);
                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.view_jingpin_zixun;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jinping_view_flipper:
                // The tap opens a page only when the last response exists and has a non-empty
                // mUrl.
                if(mResponse != null && !TextUtils.isEmpty(mResponse.mUrl)){
                    JumpUtils.jumpX5H5Activity(mContext, mResponse.mUrl);
                }
                break;
        }
    }

    private ACycleViewPager.OnCyclePageChangeListener changeListener =
            new ACycleViewPager.OnCyclePageChangeListener(){

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int orginPosition) {
                    // Without cycling, the pager position is already the real page index.
                    if(!mCyclerViewPager.getCycleable()){
                        mIndicatorHelper.pageChanged(orginPosition);
                        return;
                    }

                    int realPosition = 0;
                    // With cycling, raw positions are shifted by one slot at each end. With
                    // mPageNum 3, position 0 maps to 2, 1 to 0, 2 to 1 and 3 to 2, and anything
                    // above 3 maps to 0.
                    if(orginPosition > mPageNum){
                        realPosition = 0;
                        mIndicatorHelper.pageChanged(realPosition);
                        return;
                    }
                    if(orginPosition == 0){
                        realPosition = mPageNum - 1;
                    }else{
                        realPosition = orginPosition - 1;
                    }
                    mIndicatorHelper.pageChanged(realPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    private void setData(List<JingPingZiXunItem> data){
        if(LibListUtils.isListNullorEmpty(data)){
            setVisibility(GONE);
            return;
        }
        // This is the ceiling of size over two. For example, 5 items give 2 + 1 = 3 pages, and 4
        // items give 2 + 0 = 2 pages.
        mPageNum = data.size() / 2 + (data.size() % 2 == 0 ? 0:1);
        // The page fragment is named by its fully qualified class name, so renaming or moving
        // ZiXunPageFragment requires changing this string.
        mCyclerViewPager.setData(data, "com.talteza.view.homepage.zixun.fragment.ZiXunPageFragment", 2);
        createIndicator();
    }

    private void createIndicator(){
        // The row and the list are cleared before rebuilding, so the indicator count always
        // matches the current mPageNum.
        mIndicatorLl.removeAllViews();
        IndicatorView indicatorView;
        mIndicatorViewList.clear();
        for(int i = 0; i < mPageNum; i++){
            indicatorView = new IndicatorView(mContext);
            // Only the first dot gets setFirst, to match the page shown at start.
            if(i == 0){
                indicatorView.setFirst();
            }
            mIndicatorViewList.add(indicatorView);
            mIndicatorLl.addView(indicatorView);
        }
        mIndicatorHelper.setIndicatorList(mIndicatorViewList);
        // With one page or none, the indicator row is hidden.
        mIndicatorLl.setVisibility(mIndicatorLl.getChildCount() <= 1? GONE:VISIBLE);
    }
}
