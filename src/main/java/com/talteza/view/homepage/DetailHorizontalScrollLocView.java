/*
 * Builds a strip of tab titles that acts as a section locator for a separate vertical ScrollView,
 * pairing each caller-supplied tag with a title and a section view. Callers register pairs with
 * addView, hand over the vertical scroller with attachScrollView, then call commit to build one
 * TextView tab per pair. Tapping a tab highlights it and scrolls that section to just under this
 * strip. scrolling(), driven by the caller on each vertical scroll, highlights the tab of
 * whichever section sits under the strip's bottom edge. Title and view maps share their keys, and
 * tab order follows ascending key order.
 */
package com.talteza.view.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DetailHorizontalScrollLocView extends DivParentViewGroup {
    private HorizontalScrollView mHScrollView;
    private LinearLayout mHContainerLl;
    /**
     * Both maps are keyed by the caller's tag; SparseArray keeps keys sorted, so keyAt(i) in
     * either map lines up with container child i after commit.
     */
    private SparseArray<String> mTitleArray;
    private SparseArray<View> mViewArray;

    public DetailHorizontalScrollLocView(Context context) {
        super(context);
    }

    public DetailHorizontalScrollLocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailHorizontalScrollLocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Vertical scroller holding the section views; until it is attached, tab clicks and
     * scrolling() return without doing anything.
     */
    private ScrollView mScrollView;
    public DetailHorizontalScrollLocView attachScrollView(ScrollView sc){
        mScrollView = sc;
        return this;
    }
    @Override
    protected void initView() {
        mHScrollView = findViewById(R.id.horizontal_scrollview);
        mHContainerLl = findViewById(R.id.horizontal_container);
    }

    @Override
    protected void initData() {
        mTitleArray = new SparseArray<>();
        mViewArray = new SparseArray<>();
    }
    /**
     * An overload taking a tag and title, not ViewGroup's addView; it ignores a negative tag,
     * empty title or null view, and reusing a tag replaces both the title and the view.
     */
    public DetailHorizontalScrollLocView addView(int viewTag,String title, View v){
        if(viewTag<0 || TextUtils.isEmpty(title) || v==null){
            return this;
        }
        mTitleArray.put(viewTag,title);
        mViewArray.put(viewTag,v);
        return this;
    }
    /**
     * Rebuilds all tabs from the current maps, so it must run after initView and initData have set
     * up the container and maps, and again after any addView or clearView.
     */
    public void commit(){
        mHContainerLl.removeAllViews();
        // With more than four titles the tabs get a fixed 15dp left gap, plus a right gap on the
        // last one, and may overflow into the horizontal scroller.
        if(mTitleArray.size()>4){
            final int padding = LibDensityUtils.dp2px(15);
            for(int i=0;i<mTitleArray.size();i++){
                int key = mTitleArray.keyAt(i);
                String title = mTitleArray.get(key);
                TextView tv = new TextView(mContext);
                tv.setText(title);
                tv.setTextSize(16);
                 tv.setTag(key);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                if(i==(mTitleArray.size()-1)){
                    tv.setPadding(padding,0,padding,0);
                }else{
                    tv.setPadding(padding,0,0,0);
                }
                tv.setLayoutParams(lp);
                mHContainerLl.addView(tv);

                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mScrollView==null) return;
                        setTvSelected((TextView) v);

                        // Puts the section's top at this strip's bottom edge; for example, a
                        // section top of 1200 and a strip bottom of 200 scroll to y 1000.
                        mScrollView.smoothScrollTo(0,mViewArray.get((int)v.getTag()).getTop() - getBottom());
                    }
                });
            }
        }else{
            // With four titles or fewer, the measured text widths are summed so the leftover
            // screen width can be shared out evenly.
            float textLengt = 0;
            List<TextView> tvList = new ArrayList<>();
            for(int i=0;i<mTitleArray.size();i++){
                int key = mTitleArray.keyAt(i);
                TextView tv = new TextView(mContext);
                tv.setText(mTitleArray.get(key));
                tv.setTextSize(16);
                textLengt += tv.getPaint().measureText(tv.getText().toString());
                tvList.add(tv);
            }
            // The gap count is titles plus one; for example, screen width 1080, total text 480 and
            // three titles give (1080 - 480) / 4 = 150 px before each tab and after the last.
            int padding = (int)((LibDensityUtils.getScreenWidth() - textLengt) / (tvList.size() + 1));
            for(int i=0;i<mViewArray.size();i++){
                int key = mViewArray.keyAt(i);
                TextView tv = tvList.get(i);
                tv.setTextSize(16);
                tv.setTag(key);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                if(i==(mTitleArray.size()-1)){
                    tv.setPadding(padding,0,padding,0);
                }else{
                    tv.setPadding(padding,0,0,0);
                }
                tv.setLayoutParams(lp);
                mHContainerLl.addView(tv);

                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mScrollView==null) return;
                        setTvSelected((TextView) v);

                        mScrollView.smoothScrollTo(0,mViewArray.get((int)v.getTag()).getTop() - getBottom());
                    }
                });
            }
        }
        // Highlights the first tab; with no titles getChildAt returns null, so no child matches
        // and nothing is highlighted.
        setTvSelected((TextView) mHContainerLl.getChildAt(0));
    }

    /**
     * Must be called from the vertical scroller's scroll events; it finds the section containing
     * the content y that lies just under this strip.
     */
    public void scrolling(){
        if(mScrollView==null) return;

        // For example, a strip bottom of 200 and scrollY 1000 give b = 1200, matching a section
        // spanning 1150 to 1400.
        int b = getBottom() + mScrollView.getScrollY(); // detect all about y
        for(int i=0;i<mTitleArray.size();i++){
            int key = mTitleArray.keyAt(i);

            View v = mViewArray.get(key);
            int top = v.getTop();
            int bottom = v.getBottom();
            if(top<=b && b< bottom){
                // Tab index i matches key i because commit added tabs in the same sorted key
                // order.
                TextView tv = (TextView) mHContainerLl.getChildAt(i);
                setTvSelected(tv);
                // Only the layout with more than four tabs can overflow, so only then is the
                // selected tab brought into view horizontally.
                if(mViewArray.size()>4) {
                    mHScrollView.smoothScrollTo(tv.getLeft(), 0);//smoothScrollTo函数是实现平滑效果移动到某个指定点
                }
                return;
            }
        }
    }
    /**
     * Recolours every tab, giving the matching one the highlight colour and every other tab the
     * normal colour.
     */
    private void setTvSelected(TextView touchTv){
        int count = mHContainerLl.getChildCount();
        for(int i=0;i<count;i++){
            TextView tv = (TextView) mHContainerLl.getChildAt(i);
            if(tv==touchTv){
                tv.setTextColor(mContext.getResources().getColor(R.color.color_FF7500));
            }else{
                tv.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            }
        }
    }

    /**
     * Clears the pairs and the tabs; commit must be called again after new addView calls.
     */
    public void clearView() {
        mTitleArray.clear();
        mViewArray.clear();
        mHContainerLl.removeAllViews();
    }

    @Override
    protected int setLayout() {
        return R.layout.view_detail_horizontal_scroll_loc;
    }
}
