/*
 * Pager adapter that turns a list of album items into full-width zoomable photo pages, building
 * one view per item up front and loading each item's url with a fallback error drawable. setData
 * builds every view and notifies the pager. instantiateItem attaches the stored view for a
 * position and wires its tap to the item-click listener, and destroyItem detaches it again.
 * Returning POSITION_NONE makes the pager drop and re-instantiate all pages after each setData, so
 * a new album's views replace the old ones.
 */
package com.talteza.view.group.picgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.photoview.PhotoView;
import com.talteza.entity.response.ClassifyAlbumItem;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PicClassGalleryPageAdapter extends PagerAdapter {

    private Context mContext;

    private List<View> mViewList;

    private OnItemClickListener mListener;

    public PicClassGalleryPageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ClassifyAlbumItem> picList) {
        // A fresh list replaces the old one on every call, so earlier views are discarded rather
        // than reused.
        mViewList = new ArrayList<>();

        for (ClassifyAlbumItem albumItem : picList) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LibImage.getInstance().load(mContext, photoView, albumItem.url, R.drawable.pic_error_224_146);
            mViewList.add(photoView);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData the list is null, which reports zero pages.
        return LibListUtils.isListNullorEmpty(mViewList) ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mViewList.get(position);
        container.addView(view);
        // The listener is reattached each time the page is instantiated, and position is the page
        // index captured at that moment.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
