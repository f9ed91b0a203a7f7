/*
 * ViewPager adapter that shows one center-cropped, full-size image per URL in the given list,
 * loaded with Glide. Click and long-click listeners are attached to each page as it is created, so
 * they must be set before the pages are built. Each page is a plain ImageView that is added to the
 * container on creation and removed on destroy, and that view is also the object used to identify
 * the page.
 */
package com.talteza.view.common.vr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class GalleryCommonAdapter extends PagerAdapter {


    private List<String> mImageUrlList;

    private View.OnClickListener mOnClickListener;

    private View.OnLongClickListener mOnLongClickListener;

    public GalleryCommonAdapter(List<String> list) {
        this.mImageUrlList = list;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero pages, so no page is requested from an empty
        // list.
        if (LibListUtils.isListNullorEmpty(mImageUrlList)) {
            return 0;
        } else {
            return mImageUrlList.size();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mOnClickListener != null) {
            imageView.setOnClickListener(mOnClickListener);
        }
        if (mOnLongClickListener != null) {
            imageView.setOnLongClickListener(mOnLongClickListener);
        }
        RequestManager manager = Glide.with(container.getContext());
        // getCount returns exactly the list size here, so the modulo maps each position to itself;
        // with 4 URLs, position 3 stays 3.
        manager.load(mImageUrlList.get(position % mImageUrlList.size())).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
