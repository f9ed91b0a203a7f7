/*
 * Draws a horizontal range slider with two draggable thumb images over a ruler of integer values,
 * and reports the chosen low and high values. setData supplies the ruler values and the share of
 * the track between neighbouring values, then asks for layout. onMeasure sizes the view and, while
 * the recalculation flag is set, places the track and maps each ruler value to a pixel x. Touches
 * move the thumbs, and updateRange turns their x positions into values by linear interpolation
 * between neighbouring ruler marks, notifies the listener and redraws. onDraw paints the track,
 * thumbs, title and current range from that shared state.
 */
package com.dradebex.library.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dradebex.library.R;

import java.util.ArrayList;
import java.util.List;

public class DoubleSlideSeekBarView extends View {

    private int lineLength = 400;
    /**
     * Track geometry in pixels; start and end are rewritten during measure whenever recalculation
     * is pending, so these initial values only hold until then.
     */
    private int lineStart = 100, lineEnd = 400 + 100, lineY, lineWidth;
    private Paint linePaint, paintRule, textPaint;
    private int inColor = Color.BLUE;
    private int outColor = Color.BLUE;
    private int ruleColor = Color.BLUE;
    private int ruleTextColor = Color.BLUE;
    private int textColor;
    private int textSize;
    private Bitmap bitmapBig, bitmapLow;
    private int bitmapWidth, bitmapHeight;
    private int imageWidth, imageHeight;
    /**
     * Pixel x of each thumb's centre; both stay between lineStart and lineEnd.
     */
    private int slideBigX, slideLowX;
    private int paddingLeft = 100;
    private int paddingRight = 100;
    private int paddingTop = 10;
    private int paddingBottom = 10;
    private int mMaxValue = 100;
    private int mMinValue = 0;
    /**
     * Current low and high values, derived from the thumb positions by computRange, or reset to
     * the ruler's first and last values.
     */
    private float smallRange, bigRange;
    private int textHeight;
    private String unit = " ";
    private int equal = 20;
    private String ruleUnit = "";
    private int ruleTextSize = 20;
    private int ruleLineHeight = 20;
    private String mTitle = "";
    /**
     * Ruler values in ascending pixel order; the percent list holds one fraction of lineLength per
     * gap, so it must be exactly one shorter.
     */
    private List<Integer> mRulerList;
    private List<Float> mRulerPercentList;
    /**
     * Set by setData and reset so the next measure pass re-lays out the track and rebuilds
     * mRulerXList; cleared only once that rebuild succeeds.
     */
    private boolean mReCalculation = false;
    /**
     * Pixel x of each ruler value, index for index with mRulerList; computRange returns 0 unless
     * both lists have the same size.
     */
    private List<Integer> mRulerXList = new ArrayList<>();

    public DoubleSlideSeekBarView(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.DoubleSlideSeekBarView, defStyleAttr, 0);
        // Only attributes actually present in the XML or style are visited, so any attribute left
        // out keeps its field initializer.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.DoubleSlideSeekBarView_inColor) {
                inColor = typedArray.getColor(attr, 0xFF000000);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_lineHeight) {
                lineWidth = (int) typedArray.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_outColor) {
                outColor = typedArray.getColor(attr, 0xFFFFFF00);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_textColor) {
                textColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_doubleslide_seekbar_textSize) {
                textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageLow) {
                bitmapLow = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageBig) {
                bitmapBig = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageheight) {
                imageHeight = (int) typedArray.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imagewidth) {
                imageWidth = (int) typedArray.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_hasRule) {
                hasRule = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleColor) {
                ruleColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleTextColor) {
                ruleTextColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_unit) {
                unit = typedArray.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_equal) {
                equal = typedArray.getInt(attr, 10);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleUnit) {
                ruleUnit = typedArray.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleTextSize) {
                ruleTextSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleLineHeight) {
                ruleLineHeight = (int) typedArray.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_bigValue) {
                mMaxValue = typedArray.getInteger(attr, 100);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_smallValue) {
                mMinValue = typedArray.getInteger(attr, 100);
            }
        }
        typedArray.recycle();
        // init needs the image size attributes read above, so it must run after the loop.
        init();
    }

    /**
     * An invalid pair of lists hides the view and leaves the recalculation flag untouched. A valid
     * pair makes the first and last ruler values the bounds, widens the selection to the full
     * range and requests layout, so the pixel mapping is rebuilt on the next measure.
     */
    public void setData(String title, List<Integer> rulerList, List<Float> rulerPercentList) {
        mTitle = title;
        mRulerList = rulerList;
        mRulerPercentList = rulerPercentList;

        if (mRulerList == null
                || mRulerPercentList == null
                || mRulerList.size() < 2
                || mRulerPercentList.size() != mRulerList.size() - 1) {

            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mReCalculation = true;
        mMinValue = mRulerList.get(0);
        mMaxValue = mRulerList.get(mRulerList.size() - 1);
        smallRange = mMinValue;
        bigRange = mMaxValue;
        requestLayout();
    }

    /**
     * Selects the full range again; requestLayout leads to getMyMeasureWidth moving both thumbs
     * back to the track ends.
     */
    public void reset() {
        mReCalculation = true;
        smallRange = mMinValue;
        bigRange = mMaxValue;
        requestLayout();
    }

    private void init() {
        // Falls back to a bundled image when no thumb image attribute was given.
        if (bitmapLow == null) {
            bitmapLow = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_app_912);
        }
        if (bitmapBig == null) {
            bitmapBig = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_app_912);
        }
        bitmapHeight = bitmapLow.getHeight();
        bitmapWidth = bitmapLow.getWidth();

        int newWidth = imageWidth > 0 ? imageWidth : bitmapWidth;
        int newHeight = imageHeight > 0 ? imageHeight : bitmapHeight;
        // Both images are scaled to one size, the low image's own size where none is set, each
        // from its own size.
        float scaleWidth = (float) newWidth / bitmapWidth;
        float scaleHeight = (float) newHeight / bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        bitmapLow = Bitmap.createBitmap(bitmapLow, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
        matrix.setScale((float) newWidth / bitmapBig.getWidth(), (float) newHeight / bitmapBig.getHeight());
        bitmapBig = Bitmap.createBitmap(bitmapBig, 0, 0, bitmapBig.getWidth(),
                bitmapBig.getHeight(), matrix, true);
        // Sizes are re-read from the scaled image, because measuring, hit testing and drawing all
        // use these numbers.
        bitmapHeight = bitmapLow.getHeight();
        bitmapWidth = bitmapLow.getWidth();

        // Thumbs start at the track ends, matching the full value range set just below.
        slideLowX = lineStart;
        slideBigX = lineEnd;
        smallRange = mMinValue;
        bigRange = mMaxValue;

    }

    private boolean isUpperMoving, isLowerMoving;
    private boolean hasRule;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the width first matters: when recalculation is pending it resets lineStart and
        // lineLength, which the ruler mapping below relies on.
        setMeasuredDimension(getMyMeasureWidth(widthMeasureSpec), getMyMeasureHeight(heightMeasureSpec));

        if (!mReCalculation) {
            return;
        }
        if (mRulerList == null
                || mRulerPercentList == null
                || mRulerList.size() < 2
                || mRulerPercentList.size() != mRulerList.size() - 1) {

            return;
        }
        // Example: ruler [0, 50, 100], fractions [0.5, 0.5], lineStart 100, lineLength 400 gives x
        // values 100, 300, 500. The last entry is pinned to the track end, so the last fraction
        // never affects the result.
        mRulerXList.clear();
        for (int i = 0; i < mRulerList.size(); i++) {
            if (i == 0) {
                mRulerXList.add(lineStart);
            } else if (i == mRulerList.size() - 1) {
                mRulerXList.add(lineStart + lineLength);
            } else {
                // Each inner mark sits its gap's fraction of the track past the previous mark; the
                // int cast drops the fractional pixel.
                mRulerXList.add(mRulerXList.get(i - 1) + (int) (mRulerPercentList.get(i - 1) * lineLength));
            }
        }
        mReCalculation = false;
    }

    private int getMyMeasureHeight(int heightMeasureSpec) {

        int h = 0;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            // An exact size is never allowed to shrink below the paddings plus the thumb height.
            // In AT_MOST mode, the result never exceeds the spec size; an unspecified spec takes the
            // full desired height.
            h = Math.max(specSizeHeight, paddingTop + paddingBottom + bitmapHeight + 10);
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            h = Math.min(specSizeHeight, paddingTop + paddingBottom + bitmapHeight + 10);
        } else {
            h = paddingTop + paddingBottom + bitmapHeight + 10;
        }
        return h;
    }

    /**
     * Desired width is both horizontal paddings plus room for two thumbs. An exact spec can only
     * enlarge it; any other mode caps it at the spec size.
     */
    private int getMyMeasureWidth(int widthMeasureSpec) {
        int w = 0;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth == MeasureSpec.EXACTLY) {
            w = Math.max(specSizeWidth, paddingLeft + paddingRight + bitmapWidth * 2);
        } else {
            w = Math.min(specSizeWidth, paddingLeft + paddingRight + bitmapWidth * 2);
        }
        // Example: w 320 with paddings 100 gives lineLength 120, lineStart 100 and lineEnd 220,
        // and both thumbs return to the track ends.
        if (mReCalculation) {
            lineLength = w - paddingLeft - paddingRight;
            lineEnd = lineLength + paddingLeft;
            lineStart = paddingLeft;
            slideBigX = lineEnd;
            slideLowX = paddingLeft;

        }
        return w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // lineY is half the height left after the paddings, and the title baseline sits a fixed
        // 100 pixels above it.
        lineY = (getHeight() - paddingBottom - paddingTop) / 2;
        textHeight = lineY - 100;

        if (hasRule) {
            drawRule(canvas);
        }

        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);// 设置画笔为抗锯齿
        linePaint.setStrokeWidth(lineWidth); // 线条宽度
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角
        // The part between the thumbs is drawn in inColor; the two outer parts, drawn next, use
        // outColor.
        canvas.drawLine(slideLowX, lineY, slideBigX, lineY, linePaint);

        linePaint.setColor(outColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角
        canvas.drawLine(lineStart, lineY, slideLowX, lineY, linePaint);
        canvas.drawLine(slideBigX, lineY, lineEnd, lineY, linePaint);

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        // Thumb images are centred on their x and on the track line, which is the same area the
        // touch hit test uses.
        canvas.drawBitmap(bitmapLow, slideLowX - bitmapWidth / 2, lineY - bitmapHeight
                / 2, bitmapPaint);
        canvas.drawBitmap(bitmapBig, slideBigX - bitmapWidth / 2, lineY - bitmapHeight
                / 2, bitmapPaint);

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setColor(Color.parseColor("#444444"));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        canvas.drawText(mTitle, lineStart - 20, textHeight, textPaint);
        // The range text starts after the title plus a 20 pixel gap.
        float titleWidth = textPaint.measureText(mTitle) + 20;
        textPaint.setColor(Color.parseColor("#FF7500"));
        if (mRulerList == null || mRulerList.size() < 2) {
            return;
        }
        int min = mRulerList.get(0);
        int max = mRulerList.get(mRulerList.size() - 1);

        // Values are truncated to int, so 25.7 displays as 25. With both thumbs at the ends, a
        // fixed label is shown. When only the high thumb is at the maximum, the high side shows
        // that label. Any other case prints both numbers followed by the unit.
        if ((int) smallRange == min && (int) bigRange == max) {
            canvas.drawText("不限", lineStart - 20 + titleWidth, textHeight, textPaint);
        } else if ((int) smallRange != min && (int) bigRange == max) {
            canvas.drawText(String.format("%d" + unit + " - 不限", (int) smallRange), lineStart - 20 + titleWidth, textHeight, textPaint);
        } else {
            canvas.drawText(String.format("%d" + unit + " - %d" + unit, (int) smallRange, (int) bigRange), lineStart - 20 + titleWidth, textHeight, textPaint);
        }
    }

    private Paint bitmapPaint;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Stops parents such as scrolling containers from taking over the gesture while a thumb is
        // dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch grabs a thumb only within half the image height of the line and half the
                // image width of that thumb's centre. The low thumb is tested first, so it wins
                // when both are in reach.
                float distanceY = Math.abs(y - lineY);
                boolean canMoveY = distanceY < (bitmapHeight / 2) ? true : false;
                boolean canMoveLower = Math.abs(x - slideLowX) < (bitmapWidth / 2) ? true : false;
                boolean canMoveUpper = Math.abs(x - slideBigX) < (bitmapWidth / 2) ? true : false;
                if (canMoveY && canMoveLower) {
                    isLowerMoving = true;
                    break;
                } else if (canMoveY && canMoveUpper) {
                    isUpperMoving = true;
                    break;
                }
                // A tap on the track outside both thumbs jumps the thumb on that side to the tap
                // point, within the same vertical band.
                if ((x >= lineStart)
                        && (x <= slideLowX
                        - (bitmapWidth / 2))) {
                    if (canMoveY) {
                        slideLowX = (int) x;
                        updateRange();
                        postInvalidate();
                    }
                } else if ((x <= lineEnd)
                        && (x >= slideBigX
                        + (bitmapWidth / 2))) {
                    if (canMoveY) {
                        slideBigX = (int) x;
                        updateRange();
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:// 拖动时的实现效果事件
                if (isLowerMoving == true) {
                    // The low thumb must stay at least one image width left of the high thumb. It
                    // may be dragged up to half a width past the start, where it is clamped to
                    // lineStart; the high thumb mirrors these rules.
                    if ((x <= slideBigX - bitmapWidth)
                            && (x >= lineStart - (bitmapWidth / 2))) {
                        slideLowX = (int) x;
                        if (slideLowX < lineStart) {
                            slideLowX = lineStart;
                        }
                        updateRange();
                        postInvalidate();
                    }
                } else if (isUpperMoving == true) {
                    if ((x >= slideLowX + bitmapWidth)
                            && (x <= lineEnd + (bitmapWidth / 2))) {
                        slideBigX = (int) x;
                        if (slideBigX > lineEnd) {
                            slideBigX = lineEnd;
                        }
                        updateRange();
                        postInvalidate();
                    }
                }
                break;
            // Ending or cancelling the gesture releases both drag flags, so later moves are
            // ignored until the next grab.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLowerMoving = false;
                isUpperMoving = false;
                break;
        }
        return true;
    }

    /**
     * Converts both thumb positions, then passes the values to the listener if one is set.
     */
    private void updateRange() {
        smallRange = computRange(slideLowX);
        bigRange = computRange(slideBigX);
        if (onRangeListener != null) {
            onRangeListener.onRange(smallRange, bigRange);
        }
    }

    /**
     * Walks the marks to the first one at or right of x. An exact hit returns that ruler value.
     * Otherwise the value is interpolated within the gap. Example with marks 100, 300, 500 and
     * values 0, 50, 100: x 200 gives (200-100)*(50-0)/(300-100)+0 = 25.
     */
    private float computRange(float x) {
        if (mRulerList == null || mRulerList.size() < 2) {
            return 0;
        }

        if (mRulerXList.size() != mRulerList.size()) {
            return 0;
        }
        int xlower = 0;
        int xupper = 0;
        int ylower = 0;
        int yupper = 0;
        for (int i = 0; i < mRulerXList.size(); i++) {
            if (mRulerXList.get(i) < x) {
                continue;
            } else if (mRulerXList.get(i) == x) {
                return mRulerList.get(i);
            } else {
                yupper = mRulerList.get(i);
                ylower = mRulerList.get(i - 1);
                xlower = mRulerXList.get(i - 1);
                xupper = mRulerXList.get(i);
                break;
            }
        }
        // x is a float, so the division keeps fractions, and the listener can receive non-integer
        // values.
        return (x - xlower) * (yupper - ylower) / (xupper - xlower) + ylower;
    }

    /**
     * Receives the low and high values after each thumb movement that changes a position.
     */
    public interface onRangeListener {
        void onRange(float small, float big);
    }

    private onRangeListener onRangeListener;

    public void setOnRangeListener(onRangeListener listener) {
        onRangeListener = listener;
    }

    /**
     * 根据手机的分辨率dp 的单位 转成px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only two labels are drawn below the line, offset by ruleLineHeight and centred by the
     * paint's alignment. The first ruler value plus ruleUnit goes at the track start, and the
     * fixed label goes at the track end.
     */
    protected void drawRule(Canvas canvas) {
        if (paintRule == null) {
            paintRule = new Paint();
        }
        paintRule.setStrokeWidth((float) 1); //设置线宽
        paintRule.setTextSize(ruleTextSize);
        paintRule.setTextAlign(Paint.Align.CENTER);
        paintRule.setAntiAlias(true);
        if (mRulerList == null || mRulerList.size() < 2) {
            return;
        }

        paintRule.setColor(ruleTextColor);
        canvas.drawText(String.valueOf(mRulerList.get(0)) + ruleUnit, lineStart, lineY + ruleLineHeight, paintRule);
        canvas.drawText("不限", lineStart + lineLength, lineY + ruleLineHeight, paintRule);

    }
}
