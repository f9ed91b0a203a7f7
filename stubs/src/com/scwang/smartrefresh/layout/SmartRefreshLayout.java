// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a layout around one content view. Pulling
// down at the top (refresh enabled) or up at the end (load-more enabled) past the header height, also
// when the same drag first scrolled the content to that end, calls
// the matching listener and holds the header/footer until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.ui.R;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mBarHeight;
    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = IDLE;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;
    private float mDownY;
    private float mOffset;
    private TextView mHeaderTv;
    private TextView mFooterTv;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content, so the content stays child 0.
        mHeaderTv = addBar(Gravity.TOP);
        mFooterTv = addBar(Gravity.BOTTOM);
        setOffset(0);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF999999);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderTv && child != mFooterTv) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != IDLE || !mEnableRefresh) {
            return false;
        }
        startState(REFRESHING);
        return true;
    }

    private void startState(int state) {
        mState = state;
        animateTo(state == REFRESHING ? mBarHeight : -mBarHeight);
        if (state == REFRESHING && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else if (state == LOADING && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Which way a drag of dy may pull the content: 1 down (refresh), -1 up (load more), 0 none. */
    private int pullDirection(float dy) {
        View content = getContent();
        if (mState != IDLE || content == null || Math.abs(dy) < mTouchSlop) {
            return 0;
        }
        if (dy > 0 && mEnableRefresh && mRefreshListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && mLoadMoreListener != null && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    /**
     * Sees the whole drag before the content does, as the library does: once the content can't scroll
     * further the way the finger goes (at once, or after the list scrolled to its end in the same drag),
     * the rest of the drag pulls the header or footer and the content gets a cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullDirection(ev.getY() - mDownY);
                    if (mPull == 0) {
                        break;
                    }
                    mDownY = ev.getY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                float dy = ev.getY() - mDownY;
                setOffset(mPull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    mPull = 0;
                    if (Math.abs(mOffset) >= mBarHeight) {
                        startState(mOffset > 0 ? REFRESHING : LOADING);
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // takes a drag that starts where no child does, so its moves come here too
        return true;
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderTv == null) {
            return;
        }
        mHeaderTv.setTranslationY(offset - mBarHeight);
        mFooterTv.setTranslationY(offset + mBarHeight);
        mHeaderTv.setText(mState == REFRESHING ? R.string.srl_refreshing
                : offset >= mBarHeight ? R.string.srl_release_refresh : R.string.srl_pull_down);
        mFooterTv.setText(mState == LOADING ? R.string.srl_loading
                : -offset >= mBarHeight ? R.string.srl_release_load : R.string.srl_pull_up);
    }
}
