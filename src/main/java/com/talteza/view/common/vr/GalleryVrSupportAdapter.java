/*
 * Shows a list of image URLs as a wrapping gallery: with more than one URL the pager reports a
 * practically unlimited page count, and each position is reduced modulo the list size to pick a
 * URL. In VR mode the pages showing the first image use a GyroscopeImageView; the rest are
 * center-cropped ImageViews. Taps report the URL index to the listener from setImageClickListener,
 * and getItemPosition forces all pages to be rebuilt after notifyDataSetChanged.
 */
package com.talteza.view.common.vr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talteza.common.image.GlideSpecialLoad;

import java.util.List;

/**
 * 实现左右可以循环滑动
 */
public class GalleryVrSupportAdapter extends PagerAdapter {


    private List<String> mImageUrlList;
    private boolean mIsVr;
    private Context mContext;
    private ImageClickListenerInterface mClickListener;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public GalleryVrSupportAdapter(Context context, List<String> list, boolean isVr) {
        this.mContext = context;
        this.mImageUrlList = list;
        this.mIsVr = isVr;
    }

    public void setOnclickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnclickListener(View.OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (mImageUrlList == null || mImageUrlList.isEmpty()) {
            return 0;
        } else {
            // A single URL gets one page so it does not repeat; otherwise the count is effectively
            // endless.
            return mImageUrlList.size() != 1 ? Integer.MAX_VALUE : 1;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With n URLs, positions 0, n, 2n and so on all show the first image, so in VR mode each
        // of them gets the gyroscope view at wrap-content size.
        if (position % mImageUrlList.size() == 0 && mIsVr) {
            GyroscopeImageView gyroscopeImageView = new GyroscopeImageView(mContext);
            gyroscopeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // Reports the index into the URL list: position 7 with 3 URLs reports 1.
                        mClickListener.OnClickListener(position % mImageUrlList.size());
                    }
                }
            });
            displayImage(mImageUrlList.get(position % mImageUrlList.size()), gyroscopeImageView);
            container.addView(gyroscopeImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return gyroscopeImageView;
        } else {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.OnClickListener(position % mImageUrlList.size());
                    }
                }
            });
            displayImage(mImageUrlList.get(position % mImageUrlList.size()), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    private void displayImage(String url, ImageView imageView) {
        GlideSpecialLoad.GalleryVrLoad(mContext, url, imageView);
    }

    public interface ImageClickListenerInterface {
        /**
         * Receives the index into the URL list, never the raw pager position.
         */
        void OnClickListener(int postion);
    }

    public void setImageClickListener(ImageClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and recreate
        // each one, so list changes show up at once.
        return POSITION_NONE;//让其刷新
    }

}
