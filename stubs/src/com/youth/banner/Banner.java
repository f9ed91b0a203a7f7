// Stand-in for youth Banner (com.youth.banner): a looping, auto-playing image pager. Each page holds
// the ImageLoader's view; the layout from setLayoutId() (mRootView) lies over the pager and holds the
// optional circleIndicator (dots), numIndicator ("2/5") and singleTitle_left views.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talteza.ui.R;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Fixed at 3000 ms here, while the library's setDelayTime changes the interval, whose default
     * there is 2000 ms.
     */
    private static final int DELAY_TIME = 3000;

    protected View mRootView;
    private final ViewPager mViewPager;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mGravity = Gravity.CENTER_HORIZONTAL;
    private boolean mPlaying;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            fixLoop();
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            postDelayed(this, DELAY_TIME);
        }
    };

    /**
     * There is no one-argument constructor here, unlike the library, so this banner can only be
     * built with attributes, as from XML.
     */
    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView = LayoutInflater.from(context).inflate(setLayoutId(), this, false);
        addView(mRootView);
    }

    public int setLayoutId() {
        return R.layout.stub_banner;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int style) {
        mStyle = style;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mGravity = gravity == BannerConfig.LEFT ? Gravity.LEFT
                : gravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        return this;
    }

    /**
     * Returns nothing here, unlike the library, where it returns the Banner for chaining.
     */
    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    /**
     * Returns nothing here, unlike the library's setImages, which returns the Banner for chaining.
     */
    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
    }

    public void setSingleTitle(String title) {
        TextView titleTv = mRootView.findViewById(R.id.singleTitle_left);
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }

    public int getImageCount() {
        return mImages.size();
    }

    /**
     * Builds the pages (with more than one image a copy of the last one in front and of the first
     * one behind, so paging loops), the indicator, shows the first image and starts auto-play.
     */
    public void start() {
        final List<View> pages = new ArrayList<>();
        int count = getImageCount();
        for (int i = 0; i < (count > 1 ? count + 2 : count); i++) {
            final int index = toRealPosition(i);
            RelativeLayout page = new RelativeLayout(getContext());
            ImageView imageView = mImageLoader.createImageView(getContext());
            page.addView(imageView);
            mImageLoader.displayImage(getContext(), mImages.get(index), imageView);
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(index);
                }
            });
            pages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        createIndicator();
        showIndicator(R.id.circleIndicator, BannerConfig.CIRCLE_INDICATOR);
        showIndicator(R.id.numIndicator, BannerConfig.NUM_INDICATOR);
        if (count > 0) {
            int first = count > 1 ? 1 : 0;
            if (mViewPager.getCurrentItem() == first) {
                onPageSelected(first);
            } else {
                mViewPager.setCurrentItem(first, false);
            }
        }
        removeCallbacks(mPlayTask);
        // Auto-play always runs here whenever there is more than one image, while the library's
        // isAutoPlay(false) can turn it off.
        mPlaying = count > 1;
        if (mPlaying) {
            postDelayed(mPlayTask, DELAY_TIME);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mPlayTask);
    }

    public void setCurrentItem(int item) {
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
    }

    public void createIndicator() {
        LinearLayout dotsLl = mRootView.findViewById(R.id.circleIndicator);
        if (dotsLl == null) {
            return;
        }
        dotsLl.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getImageCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dotsLl.addView(dot, params);
        }
        dotsLl.setVisibility(getImageCount() > 1 ? VISIBLE : GONE);
    }

    private void showIndicator(int id, int style) {
        View view = mRootView.findViewById(id);
        if (view == null) {
            return;
        }
        if (mStyle != style) {
            view.setVisibility(GONE);
        } else if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(mGravity | Gravity.CENTER_VERTICAL);
        } else if (view instanceof TextView) {
            ((TextView) view).setGravity(mGravity | Gravity.CENTER_VERTICAL);
        }
    }

    private int toRealPosition(int position) {
        int count = getImageCount();
        return count > 1 ? (position - 1 + count) % count : position;
    }

    /** Leaves a copy page at either end for the real page it shows. */
    private void fixLoop() {
        int count = getImageCount();
        int current = mViewPager.getCurrentItem();
        if (count > 1 && (current == 0 || current == count + 1)) {
            mViewPager.setCurrentItem(current == 0 ? count : 1, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mPlayTask);
                postDelayed(mPlayTask, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        int index = toRealPosition(position);
        ViewGroup dotsLl = mRootView.findViewById(R.id.circleIndicator);
        for (int i = 0; dotsLl != null && i < dotsLl.getChildCount(); i++) {
            Drawable dot = dotsLl.getChildAt(i).getBackground();
            if (dot instanceof GradientDrawable) {
                ((GradientDrawable) dot).setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            }
        }
        TextView numTv = mRootView.findViewById(R.id.numIndicator);
        if (numTv != null) {
            numTv.setText((index + 1) + "/" + getImageCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fixLoop();
        }
    }
}
