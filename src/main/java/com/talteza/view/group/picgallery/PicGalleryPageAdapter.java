/*
 * Pager adapter that shows a list of image paths or urls as zoomable photo pages, building one
 * view per entry up front and loading each with a fallback error drawable. The pager attaches and
 * detaches these stored views through instantiateItem and destroyItem, and a tap on a page is
 * reported to the item-click listener with its index.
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
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PicGalleryPageAdapter extends PagerAdapter {

    private Context mContext;

    private List<View> mViewList;

    private OnItemClickListener mListener;

    public PicGalleryPageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> picList) {
        // Each call builds a new list of views; an empty input yields zero pages.
        mViewList = new ArrayList<>();

        for (String pathUrl : picList) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LibImage.getInstance().load(mContext, photoView, pathUrl, R.drawable.pic_error_224_146);
            mViewList.add(photoView);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero until setData has run.
        return LibListUtils.isListNullorEmpty(mViewList) ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are identified by the view itself, since instantiateItem returns the stored view
        // as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mViewList.get(position);
        container.addView(view);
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
        // Only detaches the view; it stays in the list and is added again when the page is
        // reinstantiated.
        container.removeView((View) o);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
