/*
 * Builds the pages of a splash-screen guide for a ViewPager. setData turns each non-null GuidePage
 * into a full-size ImageView, showing its drawable when imgUrl is empty and otherwise loading the
 * URL through LibImage. instantiateItem wraps the prepared image in a fresh RelativeLayout with a
 * background colour. Tapping the image on the last page calls JumpUtils.jumpToMainActivity and
 * then finishes the context, so the constructor's context must be an Activity. destroyItem empties
 * the wrapper so the same ImageView can be wrapped again when the page returns.
 */
package com.talteza.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.GuidePage;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds one view per non-null guide page, created once in setData and reused by every
     * instantiateItem call for that position.
     */
    private List<View> mViewList;

    public SplashPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 给GuidePage类的image赋值以后，使用此方法设置数据。
     */
    public void setData(List<GuidePage> list) {
        mViewList = new ArrayList<>();
        // A null list throws NullPointerException here; null entries are skipped, so page
        // positions count only the non-null pages.
        for (GuidePage guidePage : list) {
            if (guidePage == null) {
                continue;
            }
            ImageView imgView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The image matches its parent's size and is also centred within the RelativeLayout
            // wrapper created in instantiateItem.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imgView.setLayoutParams(params);
            if (TextUtils.isEmpty(guidePage.imgUrl)) {
                imgView.setImageDrawable(guidePage.drawable);
            } else {
                LibImage.getInstance().load(mContext, imgView, guidePage.imgUrl);//加载的图片从网络下载
            }
            mViewList.add(imgView);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return LibListUtils.isListNullorEmpty(mViewList) ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the wrapper layout as the page key, so the pager compares its
        // page view with that same layout.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fc));
        View viewPager = mViewList.get(position);
        layout.addView(viewPager);
        container.addView(layout);
        // Only the last position gets the click listener; with three guide pages, only position 2
        // leaves the guide.
        if (position == mViewList.size() - 1) {
            viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳转首页
                    JumpUtils.jumpToMainActivity(mContext);
                    // 关闭本页面
                    ((Activity) mContext).finish();
                }
            });
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((RelativeLayout) object).removeAllViews();
        // The wrapper's children are removed first so the cached ImageView has no parent;
        // otherwise addView in a later instantiateItem would throw, because a view can have only
        // one parent.
        container.removeView((View) object);
    }

}
