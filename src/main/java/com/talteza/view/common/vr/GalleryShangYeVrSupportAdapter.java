/*
 * Shows the images of several albums as one wrapping gallery, flattening them in list order into a
 * single run of images. The constructor builds running image totals for the albums that have
 * images. instantiateItem reduces the pager position modulo the total, finds the album through
 * those totals and maps it back to its real index. Taps report the album index and the image index
 * within that album.
 */
package com.talteza.view.common.vr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.common.image.GlideSpecialLoad;
import com.talteza.entity.response.ClassifyAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现左右可以循环滑动
 */
public class GalleryShangYeVrSupportAdapter extends PagerAdapter {


    private List<ClassifyAlbum> mImageUrlList;
    private boolean mIsVr;
    private Context mContext;
    private ImageClickListenerInterface mClickListener;
    // 各相册图片数量的累计值
    private List<Integer> mDataRang;
    /**
     * Total image count across all albums; the divisor for every position lookup.
     */
    private int mCount;

    public GalleryShangYeVrSupportAdapter(Context context, List<ClassifyAlbum> list, boolean isVr) {
        this.mContext = context;
        this.mImageUrlList = list;
        this.mIsVr = isVr;
        mDataRang = new ArrayList<>();
        mDataRang.clear();
        // Null or empty albums add no entry, so an index into mDataRang counts only albums with
        // images. Example: album sizes 3, 0, 2 give mDataRang [3, 5] and mCount 5.
        for (ClassifyAlbum vr : mImageUrlList != null ? mImageUrlList : new ArrayList<ClassifyAlbum>()) {
            if (vr != null && !LibListUtils.isListNullorEmpty(vr.list)) {
                int before = 0;
                if (mDataRang.size() > 0) {
                    before = mDataRang.get(mDataRang.size() - 1);
                }
                mDataRang.add(before + vr.list.size());
            }
        }
        // Zero when no album has images, leaving the pager without pages.
        mCount = mDataRang.isEmpty() ? 0 : mDataRang.get(mDataRang.size() - 1);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (mImageUrlList == null || mCount == 0) {
            return 0;
        } else {
            // More than one image gives a practically endless count so swiping keeps wrapping; a
            // single image gets one page that does not repeat.
            return mCount != 1 ? Integer.MAX_VALUE : 1;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int p = 0;
        // With mDataRang [3, 5] and index 4: total 3 is not above 4, so p2 becomes 4 - 3 = 1;
        // total 5 is, so p is 1, the second image of the second album that has images.
        int index = position % mCount;
        int p2 = index;
        for (int i = 0; i < mDataRang.size(); i++) {
            int num = mDataRang.get(i);
            if (index < num) {
                p = i;
                break;
            } else {
                p2 = index - num;
            }
        }
        // Turns the index among non-empty albums into an index of mImageUrlList; with sizes 3, 0,
        // 2, index 1 becomes album 2.
        p = albumIndex(p);
        // Only flat index 0 in VR mode gets the gyroscope view, at wrap-content size; every other
        // page is a cropped ImageView filling the pager.
        if (position % mCount == 0 && mIsVr) {
            GyroscopeImageView gyroscopeImageView = new GyroscopeImageView(mContext);
            // p and p2 are reassigned above, so final copies are needed for the anonymous listener
            // to capture them.
            final int finalP1 = p;
            final int finalP2 = p2;
            gyroscopeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.OnClickListener(finalP1, finalP2);
                    }
                }
            });
            displayImage(mImageUrlList.get(p).list.get(p2).url, gyroscopeImageView);
            container.addView(gyroscopeImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return gyroscopeImageView;
        } else {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int finalP = p;
            final int finalP22 = p2;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.OnClickListener(finalP, finalP22);
                    }
                }
            });
            displayImage(mImageUrlList.get(p).list.get(p2).url, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    /**
     * Counts down over albums that have images; short-circuit evaluation skips the decrement for
     * null or empty albums.
     */
    int albumIndex(int rangeIndex) {
        for (int i = 0; i < mImageUrlList.size(); i++) {
            ClassifyAlbum vr = mImageUrlList.get(i);
            if (vr != null && !LibListUtils.isListNullorEmpty(vr.list) && rangeIndex-- == 0) {
                return i;
            }
        }
        return rangeIndex;
    }

    private void displayImage(String url, ImageView imageView) {
        GlideSpecialLoad.GalleryVrLoad(mContext, url, imageView);
    }

    public interface ImageClickListenerInterface {
        void OnClickListener(int postiton1, int position2);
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
        // POSITION_NONE marks every page stale, so notifyDataSetChanged destroys and recreates all
        // of them.
        return POSITION_NONE;//让其刷新
    }
}
