/*
 * Full-screen popup gallery for a flat list of image urls, built on a photo pager. The constructor
 * inflates the layout, makes taps on the background, the root view or a photo dismiss the popup,
 * and sets up the popup window. Callers then pass the urls to setData and call show with an anchor
 * view and a start index. Each page change resets the zoom on the attached photos.
 */
package com.talteza.view.group.picgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.view.PhotoViewPager;
import com.dradebex.library.view.photoview.PhotoView;
import com.dradebex.library.view.photoview.PhotoViewAttacher;
import com.talteza.ui.R;

import java.lang.reflect.Field;
import java.util.List;

public class PicGalleryView {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private PhotoViewPager mViewPager;

    private PicGalleryPageAdapter mPageAdapter;

    public PicGalleryView(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_pic_gallery, null);
        v.findViewById(R.id.rl_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mViewPager = (PhotoViewPager) v.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mPageAdapter = new PicGalleryPageAdapter(mContext);
        mViewPager.setAdapter(mPageAdapter);
        mPageAdapter.setOnItemClickListener(listener);
        initPopupwindow(v);
    }

    private void initPopupwindow(View anchor) {
        // Focusable and MATCH_PARENT for both width and height, so key events such as back go to
        // the popup.
        mPopupWindow = new PopupWindow(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置点击外部可取消
        mPopupWindow.setOutsideTouchable(true);
        // Style 0 turns off the show and dismiss animations.
        mPopupWindow.setAnimationStyle(0);
        //设置背景透明,没有它  就不能点击外部或后退取消
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        // On API 21 and above, sets PopupWindow's private mLayoutInScreen flag to true by
        // reflection; if the field is missing or inaccessible, the exception is only printed and
        // the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(mPopupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(List<String> data) {
        mPageAdapter.setData(data);
    }

    /**
     * Shows the popup at the bottom of the parent's window with no offset, then moves to posi,
     * which should index the list given to setData.
     */
    public void show(View parent, int posi) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mViewPager.setCurrentItem(posi);
    }

    private PicGalleryPageAdapter.OnItemClickListener listener = new PicGalleryPageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            mPopupWindow.dismiss();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Returns every attached PhotoView to its minimum scale, with animation, so a photo
            // zoomed on one page is not still zoomed when the user swipes back to it.
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childAt = mViewPager.getChildAt(i);
                if (!(childAt instanceof PhotoView)) {
                    return;
                }
                PhotoViewAttacher attacher = ((PhotoView) childAt).getAttacher();
                attacher.setScale(attacher.getMinimumScale(), 0, 0, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
