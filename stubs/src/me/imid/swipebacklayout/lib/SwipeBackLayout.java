// Stand-in for SwipeBackLayout (me.imid.swipebacklayout): wraps an activity's window content; a drag
// that starts at the left edge slides the content right over a fading scrim and, past a third of the
// width, finishes the activity.
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private int mScrimColor = 0x99000000;
    private float mDownX;
    private float mDownY;
    private float mOffset;
    private Activity mActivity;
    private View mContent;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /**
     * Moves the decor's content into this layout; the window background goes onto the content so
     * that it slides with it.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        if (mContent == null) {
            return;
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        if (background != 0 && mContent.getBackground() == null) {
            mContent.setBackgroundResource(background);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || mTracking;
    }

    private boolean track(MotionEvent ev) {
        if (!mEnable || mActivity == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only the left edge starts a drag here, while the library's
                // setEdgeTrackingEnabled can also pick the right or bottom edge.
                mTracking = mDownX < mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    setTranslucent(true);
                }
                if (mDragging) {
                    setOffset(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Closing depends only on the distance past a third of the width here, while
                    // the library also closes on a fast rightward fling.
                    settle(ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset > getWidth() / 3f);
                }
                mTracking = false;
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void settle(final boolean close) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, close ? getWidth() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (close) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    setTranslucent(false);
                }
            }
        });
        animator.start();
    }

    private void setTranslucent(boolean translucent) {
        // Lets the activity below show through while dragging (public API from Android 11 on).
        if (Build.VERSION.SDK_INT >= 30) {
            // Below Android 11 nothing is changed here, whereas the library turns the activity
            // translucent by reflection on older versions too.
            mActivity.setTranslucent(translucent);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mContent.setTranslationX(offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset > 0 && getWidth() > 0) {
            int alpha = (int) ((mScrimColor >>> 24) * (1 - mOffset / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, mOffset, getHeight());
            canvas.drawColor(alpha << 24 | (mScrimColor & 0xffffff));
            canvas.restore();
        }
    }
}
