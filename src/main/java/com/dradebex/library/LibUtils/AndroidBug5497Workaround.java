/*
 * Keeps the first child of an activity's content frame sized to the visible window area while a
 * soft keyboard covers part of it. assistActivity builds an instance that stays alive only through
 * the global-layout listener it registers. It must be called after the content view is set,
 * because the constructor reads child 0. Every layout pass calls possiblyResizeChildOfContent,
 * which compares the visible bottom with the last value it applied.
 */
package com.dradebex.library.LibUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In full-screen/translucent windows adjustResize does not shrink the content when the soft
 * keyboard shows: this resizes the content view to the visible area instead.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame's bottom edge serves as the usable height. An unchanged value returns
        // early, so there is no new layout request on every pass.
        int usableHeight = r.bottom;
        if (usableHeight == mUsableHeightPrevious) return;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        // A gap larger than a quarter of the root height counts as a keyboard. Root 2000 with
        // bottom 1200 gives 800 > 500, so the child is pinned to 1200; a 100-pixel gap from a
        // navigation bar restores MATCH_PARENT.
        if (keyboardHeight > fullHeight / 4) {
            mLayoutParams.height = usableHeight;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
