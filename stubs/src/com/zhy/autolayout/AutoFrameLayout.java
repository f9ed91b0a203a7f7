// Stand-in for AutoLayout (com.zhy.autolayout): a FrameLayout whose children's px sizes in XML are
// design-draft px, scaled to the screen by AutoLayoutHelper.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoFrameLayout extends FrameLayout {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        private static final int[] ATTRS = {android.R.attr.layout_width, android.R.attr.layout_height};

        /** layout_width / layout_height as written in px in the XML, or -1 when not given in px. */
        public final float[] mDesignPx = {-1, -1};

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
            for (int i = 0; i < ATTRS.length; i++) {
                TypedValue value = a.peekValue(i);
                if (value != null && value.type == TypedValue.TYPE_DIMENSION
                        && (value.data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX) {
                    mDesignPx[i] = TypedValue.complexToFloat(value.data);
                }
            }
            a.recycle();
        }
    }
}
