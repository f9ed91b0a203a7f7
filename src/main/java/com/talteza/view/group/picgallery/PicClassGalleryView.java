/*
 * Full-screen popup gallery that pages through the pictures of one category at a time, with a row
 * of category tabs to switch between categories. setData stores the categories and the selected
 * category index mParentPosi, fills the pager adapter with that category's pictures, and builds
 * one tab per non-null category. Later page changes and tab clicks read the same list and index to
 * update the description, the page counter, the category name and the title. The title shows the
 * picture's position across all categories, computed by getSumPosition, and dismissing the popup
 * is reported through OnGalleryListener.
 */
package com.talteza.view.group.picgallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.PhotoViewPager;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.photoview.PhotoView;
import com.dradebex.library.view.photoview.PhotoViewAttacher;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.ui.R;
import com.talteza.view.house.v2.DownLineView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PicClassGalleryView {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private CommonTitleBar mTitleBar;

    private View mStatusBar;

    private PhotoViewPager mViewPager;

    private PicClassGalleryPageAdapter mPageAdapter;

    private TextView mPicDescTv;

    private TextView mClassPageNumTv;

    private TextView mClassNameTv;

    private LinearLayout mContinerLl;

    /**
     * Categories as given to setData; stays null until then, and every page and tab handler
     * indexes into it.
     */
    private List<ClassifyAlbum> mImgNewList;

    private OnGalleryListener mListener;

    private List<DownLineView> mItemViewList;//分类标签的视图

    /**
     * Index in mImgNewList of the category whose pictures are in the pager; set by setData and by
     * tab clicks.
     */
    private int mParentPosi;

    public PicClassGalleryView(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_pic_class_gallery, null);
        mTitleBar = (CommonTitleBar) v.findViewById(R.id.ctb_titlebar);
        mPicDescTv = v.findViewById(R.id.tv_pic_desc);
        mClassNameTv = v.findViewById(R.id.tv_name);
        mClassPageNumTv = v.findViewById(R.id.tv_page);

        mTitleBar.setDividerVisible(View.GONE);
        mTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(mContext));
        mStatusBar = v.findViewById(R.id.tv_status_bar);
        mContinerLl = v.findViewById(R.id.ll_continer);

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        StatusBarUtils.setStatusBarTextColor((Activity) mContext, false);

        v.findViewById(R.id.rl_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The empty listener makes the root view clickable, so taps that land on it are consumed
        // without dismissing, unlike taps on the background or the pager.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mViewPager = (PhotoViewPager) v.findViewById(R.id.viewpager);
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mPageAdapter = new PicClassGalleryPageAdapter(mContext);
        mViewPager.setAdapter(mPageAdapter);
        mPageAdapter.setOnItemClickListener(listener);
        initPopupwindow(v);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });

        mItemViewList = new ArrayList<>();
    }

    private void initPopupwindow(View contentView) {
        // Focusable and MATCH_PARENT in both directions, so the popup receives the back key.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置点击外部可取消
        mPopupWindow.setOutsideTouchable(true);
        // Style 0 turns off the show and dismiss animations.
        mPopupWindow.setAnimationStyle(0);
        //设置背景透明,没有它  就不能点击外部或后退取消
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        // On API 21 and above, forces PopupWindow's private mLayoutInScreen flag to true by
        // reflection; a missing or inaccessible field only prints the exception.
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

    public void setData(List<ClassifyAlbum> data, int posi, int childPosi) {
        // A null or empty list leaves the previous state and views untouched.
        if (LibListUtils.isListNullorEmpty(data)) {
            return;
        }
        mImgNewList = data;
        mParentPosi = posi;
        // posi indexes data and childPosi indexes that category's list; both must be in range or
        // get throws.
        ClassifyAlbum mCurrentModel = mImgNewList.get(posi);
        mPicDescTv.setText(mCurrentModel.list.get(childPosi).title);
        mClassNameTv.setText(mCurrentModel.name);
        // The counter uses the category's num field as its total, while the title total counts
        // list entries.
        mClassPageNumTv.setText((childPosi + 1) + "/" + mCurrentModel.num);
        mTitleBar.setTitle(getSumPosition(childPosi));
        mPageAdapter.setData(mCurrentModel.list);
        mViewPager.setCurrentItem(childPosi);
        mContinerLl.removeAllViews();
        mItemViewList.clear();
        // Null categories get no tab, but each tab keeps its index i in data as its position, so
        // tab clicks can index mImgNewList directly.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null) {
                continue;
            }
            DownLineView view = new DownLineView(mContext).setViewPadding(0, 0, LibDensityUtils.dp2px(15), 0).setTitleColor(R.color.white, R.color.color_9b9b9b).setDownColor(R.color.white);
            view.setChecked(i == mParentPosi).setPosition(i);
            view.setTitle(data.get(i).name).setTitleBold();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnDownLineClickListener(mDownLineClickListener);
            mContinerLl.addView(view);
            mItemViewList.add(view);
        }
    }

    public void setPicDescVisivle(boolean show) {
        mPicDescTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private PicClassGalleryPageAdapter.OnItemClickListener listener = new PicClassGalleryPageAdapter.OnItemClickListener() {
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
            // Resets each attached photo to minimum scale with animation, so a zoomed neighbour
            // page is unzoomed when shown again.
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childAt = mViewPager.getChildAt(i);
                if (!(childAt instanceof PhotoView)) {
                    return;
                }
                PhotoViewAttacher attacher = ((PhotoView) childAt).getAttacher();
                attacher.setScale(attacher.getMinimumScale(), 0, 0, true);
            }
            // position indexes the current category's list, matching what the adapter was filled
            // with.
            mPicDescTv.setText(mImgNewList.get(mParentPosi).list.get(position).title);
            mClassPageNumTv.setText((position + 1) + "/" + mImgNewList.get(mParentPosi).num);
            mTitleBar.setTitle(getSumPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 分类标签的点击监听
     */
    private DownLineView.OnDownLineClickListener mDownLineClickListener = new DownLineView.OnDownLineClickListener() {
        @Override
        public void onClick(int position) {
            // Updates the selected category first, because getSumPosition below reads mParentPosi.
            mParentPosi = position;
            for (DownLineView downLineView : mItemViewList) {
                downLineView.setChecked(position == downLineView.getPosition());
                if (position == downLineView.getPosition()) {
                    // Only the clicked tab's category refills the pager, which then goes back to
                    // its first picture.
                    ClassifyAlbum albumItem = mImgNewList.get(position);
                    mPageAdapter.setData(albumItem.list);
                    mViewPager.setCurrentItem(0);
                    mClassNameTv.setText(albumItem.name);
                    // An empty category shows an empty description instead of reading index 0.
                    mPicDescTv.setText(LibListUtils.isListNullorEmpty(albumItem.list) ? "" : albumItem.list.get(0).title);
                    mClassPageNumTv.setText("1/" + albumItem.num);
                    mTitleBar.setTitle(getSumPosition(0));
                }
            }
        }
    };

    /**
     * Counts the pictures in categories before mParentPosi, adds childPosi plus one, and divides
     * by the total across all categories, skipping null or empty categories in both sums. For list
     * sizes 3, 5, 2 with mParentPosi 1 and childPosi 2, count is 3, sumPosi is 10, and the result
     * is "6/10". The integer additions run before the first string concatenation, so the number is
     * a sum, not joined digits.
     */
    private String getSumPosition(int childPosi) {
        if (LibListUtils.isListNullorEmpty(mImgNewList)) {
            return "";
        }
        int count = 0;// 当前分类之前的图片数
        int sumPosi = 0;// 图片总数

        for (int i = 0; i < mImgNewList.size(); i++) {
            ClassifyAlbum album = mImgNewList.get(i);
            if (album == null || LibListUtils.isListNullorEmpty(album.list)) {
                continue;
            }
            if (i < mParentPosi) {
                count += album.list.size();
            }
            sumPosi += album.list.size();
        }
        return count + childPosi + 1 + "/" + sumPosi;
    }

    public void setOnGalleryListener(OnGalleryListener listener) {
        mListener = listener;
    }

    public interface OnGalleryListener {

        /**
         * popupwindow消失调用
         *
         */
        public void onDismiss();
    }
}
