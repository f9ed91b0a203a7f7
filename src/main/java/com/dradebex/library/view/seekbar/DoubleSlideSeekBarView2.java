/*
 * Renders a horizontal two-thumb range slider and reports the chosen range. Calling setData with
 * ruler marks and per-segment fractions flags a recalculation and requests layout. The next
 * measure pass sizes the track, places both thumbs and turns each mark into an x coordinate. Touch
 * handling then moves a thumb's x position, and updateRange maps that x back through the marks by
 * linear interpolation into smallRange and bigRange. Those values are drawn as a centred label and
 * passed to the listener.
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

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向滑动有刻度的SeekBar
 */
public class DoubleSlideSeekBarView2 extends View {


    //直线长度
    private int lineLength = 400;
    /**
     * Stroke width of the track, read from the lineHeight attribute and left at 0 when that
     * attribute is absent.
     */
    private int lineWidth;
    private int inColor = Color.BLUE;
    private int outColor = Color.BLUE;
    private int textColor;
    private int textSize;
    // 默认左上右下
    private int paddingLeft = 100;
    private int paddingRight = 100;
    private int paddingTop = 10;
    private int paddingBottom = 10;
    /**
     * Initialised from paddingLeft and lineLength before any measure pass, so init can place the
     * thumbs at 100 and 500 before layout recomputes them.
     */
    private int lineStart = paddingLeft;
    private int lineEnd = lineStart + lineLength;
    private int mMaxValue = 100;
    private int mMinValue = 0;
    /**
     * Pixel x positions of the low and high thumb centres; the touch code keeps them inside
     * lineStart..lineEnd.
     */
    private int slideLowX;
    private int slideBigX;
    private int bitmapHeight;
    private int bitmapWidth;
    private int imageWidth;
    private int imageHeight;
    private Bitmap bitmapLow;
    private Bitmap bitmapBig;
    private boolean isUpperMoving;
    private boolean isLowerMoving;
    /**
     * Current lower and upper values, shown in the label and passed to the listener.
     */
    private float smallRange;
    private float bigRange;
    private Paint paintRule;
    private Paint linePaint;
    private Paint bitmapPaint;
    private boolean hasRule;
    private String unit = " ";
    private Paint textPaint;
    private int lineY;
    private int textHeight;
    private int equal = 20;
    private int ruleColor = Color.BLUE;
    private int ruleTextColor = Color.BLUE;
    private String ruleUnit = "";
    private int ruleTextSize = 20;
    private int ruleLineHeight = 100;
    /**
     * Coordinates of the previous touch event, used on a move to tell horizontal drags from
     * vertical ones.
     */
    private float lastx;
    private float lasty;
    private onRangeListener onRangeListener;

    public DoubleSlideSeekBarView2(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBarView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBarView2 setInColor(int inColor) {
        this.inColor = inColor;
        return this;
    }

    public DoubleSlideSeekBarView2 setImageSlide(int image) {
        // The same drawable is decoded twice so each thumb holds its own bitmap, and init rescales
        // both.
        bitmapLow = BitmapFactory.decodeResource(getResources(), image);
        bitmapBig = BitmapFactory.decodeResource(getResources(), image);
        init();
        return this;
    }


    public DoubleSlideSeekBarView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBarView, defStyle, 0);

        // Only attributes actually set in the layout or style are visited, so the field
        // initialisers stay in force for the rest.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.DoubleSlideSeekBarView_inColor) {
                inColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_lineHeight) {
                lineWidth = (int) a.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_outColor) {
                outColor = a.getColor(attr, Color.YELLOW);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_textColor) {
                textColor = a.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_doubleslide_seekbar_textSize) {
                textSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageLow) {
                bitmapLow = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageBig) {
                bitmapBig = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imageheight) {
                imageHeight = (int) a.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_imagewidth) {
                imageWidth = (int) a.getDimension(attr, dip2px(getContext(), 20));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_hasRule) {
                hasRule = a.getBoolean(attr, false);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleColor) {
                ruleColor = a.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleTextColor) {
                ruleTextColor = a.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_unit) {
                unit = a.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_equal) {
                equal = a.getInt(attr, 10);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleUnit) {
                ruleUnit = a.getString(attr);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleTextSize) {
                ruleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_ruleLineHeight) {
                ruleLineHeight = (int) a.getDimension(attr, dip2px(getContext(), 10));
            } else if (attr == R.styleable.DoubleSlideSeekBarView_bigValue) {
                mMaxValue = a.getInteger(attr, 100);
            } else if (attr == R.styleable.DoubleSlideSeekBarView_smallValue) {
                mMinValue = a.getInteger(attr, 100);
            }
        }
        a.recycle();
        // Runs after the attributes are read so the thumb scaling sees imageWidth and imageHeight.
        init();
    }

    private void init() {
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
        // Both thumbs are scaled to imageWidth by imageHeight (the low bitmap's own size where
        // unset), each from its own size.
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        float scaleHeight = ((float) newHeight) / bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmapLow = Bitmap.createBitmap(bitmapLow, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        matrix.setScale(((float) newWidth) / bitmapBig.getWidth(), ((float) newHeight) / bitmapBig.getHeight());
        bitmapBig = Bitmap.createBitmap(bitmapBig, 0, 0, bitmapBig.getWidth(), bitmapBig.getHeight(), matrix, true);
        bitmapHeight = bitmapLow.getHeight();
        bitmapWidth = bitmapLow.getWidth();

        // Until a measure pass runs, the thumbs sit at the track ends and the values at the full
        // range.
        slideLowX = lineStart;
        slideBigX = lineEnd;
        smallRange = mMinValue;
        bigRange = mMaxValue;

    }

    /**
     * 获取到最大最小的数据
     */
    public DoubleSlideSeekBarView2 setData(List<Integer> mRulerList, List<Float> mRulerPercentList) {
        // Valid input has at least two marks and exactly one fraction per gap between marks, for
        // example 3 marks and 2 fractions; anything else hides the view.
        this.mRulerList = mRulerList;
        this.mRulerPercentList = mRulerPercentList;
        if (mRulerList == null || mRulerPercentList == null ||
                mRulerList.size() < 2 || mRulerPercentList.size() != mRulerList.size() - 1) {
            //隐藏
            setVisibility(GONE);
            return this;
        }
        setVisibility(VISIBLE);

        // Makes the next measure pass recompute the track length, thumb positions and mark
        // coordinates.
        mReCalculation = true;

        mMinValue = mRulerList.get(0);
        mMaxValue = mRulerList.get(mRulerList.size() - 1);

        smallRange = mMinValue;
        bigRange = mMaxValue;

        requestLayout();
        return this;
    }


    /**
     * 设置单位\默认为空
     */
    public DoubleSlideSeekBarView2 setUnit(String unit) {
        this.unit = unit;
        return this;
    }


    /**
     * 设置默认起点和终点算到的rulerListPercentList的百分比
     */
    public DoubleSlideSeekBarView2 setDefaultValue(float leftPer, float rightPer) {

        // Fractions of the track length; each is used only when it is strictly between 0 and 1,
        // otherwise its thumb goes to its track end.
        mLeftDefaultPer = leftPer;
        mRightDefaultPre = rightPer;

        // Makes the next onDraw call updateRange, so the values and listener follow the default
        // thumb positions.
        isFirst = true;
        return this;
    }

    private float mLeftDefaultPer;
    private float mRightDefaultPre;


    /**
     * 回到默认位置和范围
     */
    public void reset() {

        // Because setDefaultValue's fractions are cleared after use, the recalculation puts both
        // thumbs back at the track ends; the listener is not called here.
        mReCalculation = true;
        smallRange = mMinValue;
        bigRange = mMaxValue;

        requestLayout();
    }

    /**
     * 尺子的刻度值
     */
    private List<Integer> mRulerList;
    /**
     * 尺子每一段所占的百分比
     */
    private List<Float> mRulerPercentList;

    /**
     * Set by setData and reset, and cleared only once the mark coordinates have been rebuilt in
     * onMeasure.
     */
    private boolean mReCalculation = false;
    /**
     * Starts true, so the first draw with data derives the values from the thumb positions.
     */
    private boolean isFirst = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width must be measured first, because when recalculating it sets lineStart and
        // lineLength, which the mark coordinates below depend on.
        int width = getMyMeasureWidth(widthMeasureSpec);
        int height = getMyMeasureHeight(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        // Without a pending recalculation the mark coordinates from the previous pass are kept.
        if (!mReCalculation) return;

        if (mRulerList == null || mRulerPercentList == null ||
                mRulerList.size() < 2 || mRulerPercentList.size() != mRulerList.size() - 1) {
            return;
        }

        // Example: lineStart 100, lineLength 400, marks [0, 50, 100], fractions [0.25, 0.75] gives
        // coordinates [100, 200, 500].
        mRulerXList.clear();
        for (int i = 0; i < mRulerList.size(); i++) {
            if (i == 0) {
                mRulerXList.add(lineStart);
            } else if (i == mRulerList.size() - 1) {
                // The last mark is pinned to the track end rather than summed, so truncation in
                // the int casts never leaves it short of lineEnd.
                mRulerXList.add(lineStart + lineLength);
            } else {
                // Each inner mark lies after the previous one by its segment's fraction of the
                // track length, truncated to whole pixels.
                mRulerXList.add(mRulerXList.get(i - 1) + (int) (mRulerPercentList.get(i - 1) * lineLength));
            }
        }

        mReCalculation = false;
    }


    private int getMyMeasureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // An exact size is still raised to fit the thumb plus padding and 10px. AT_MOST mode
            // takes the smaller of the offered size and that content height; an unspecified spec
            // takes the full content height.
            return Math.max(size, paddingTop + paddingBottom + bitmapHeight + 10);
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(size, paddingTop + paddingBottom + bitmapHeight + 10);
        } else {
            return paddingTop + paddingBottom + bitmapHeight + 10;
        }
    }

    private int getMyMeasureWidth(int measureSpec) {
        int width = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // An exact size is raised to fit both paddings plus two thumb widths; any other mode
            // takes the smaller of the offered size and that content width.
            width = Math.max(size, paddingLeft + paddingRight + bitmapWidth * 2);
        } else {
            width = Math.min(size, paddingLeft + paddingRight + bitmapWidth * 2);
        }

        // Track geometry and thumb positions are rebuilt only when a recalculation is pending, so
        // plain re-measures keep the dragged positions.
        if (mReCalculation) {
            lineLength = width - paddingLeft - paddingRight;
            lineEnd = paddingLeft + lineLength;
            lineStart = paddingLeft;
            // Example: lineLength 400, lineStart 100 and a right fraction of 0.5 put the high
            // thumb at 300.
            float rightPer = 1;
            if (mRightDefaultPre > 0 && mRightDefaultPre < 1) {
                rightPer = mRightDefaultPre;
            }
            slideBigX = (int) (lineLength * rightPer) + lineStart;

            float leftPer = 0;
            if (mLeftDefaultPer > 0 && mLeftDefaultPer < 1) {
                leftPer = mLeftDefaultPer;
            }
            slideLowX = (int) (lineLength * leftPer) + lineStart;

            // Clearing the fractions makes a later reset() place the thumbs at the track ends.
            mLeftDefaultPer = 0;
            mRightDefaultPre = 0;

        }

        return width;
    }

    /**
     * 保存尺子的x轴坐标
     */
    private List<Integer> mRulerXList = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track sits 60dp above the bottom padding, and the label 30dp above the track.
        lineY = getHeight() - paddingBottom - paddingTop - LibDensityUtils.dp2px(60);
        textHeight = lineY - LibDensityUtils.dp2px(30);
        if (hasRule) {
            drawRule(canvas);
        }

        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The inColor segment spans the selected range; the outColor segments drawn next cover the
        // parts outside it.
        canvas.drawLine(slideLowX, lineY, slideBigX, lineY, linePaint);
        linePaint.setColor(outColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(lineStart, lineY, slideLowX, lineY, linePaint);
        canvas.drawLine(slideBigX, lineY, lineEnd, lineY, linePaint);

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        // Each thumb bitmap is centred on its x position and on the track line.
        canvas.drawBitmap(bitmapLow, slideLowX - bitmapWidth / 2,
                lineY - bitmapHeight / 2, bitmapPaint);
        canvas.drawBitmap(bitmapBig, slideBigX - bitmapWidth / 2,
                lineY - bitmapHeight / 2, bitmapPaint);

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setColor(Color.parseColor("#444444"));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // This replaces the grey set above, so the label is drawn in inColor.
        textPaint.setColor(inColor);
        float textLength = 0;
        String text = "";

        if (mRulerList == null || mRulerList.size() < 2) {
            return;
        }

        // Applies the positions from setDefaultValue or the first layout, and notifies the
        // listener once.
        if (isFirst) {
            updateRange();
            isFirst = false;
        }

        int min = mRulerList.get(0);
        int max = mRulerList.get(mRulerList.size() - 1);

        // Compares truncated values with the end marks. At the full range the label is empty; if
        // only the lower value moved, it shows that value with a suffix; otherwise it shows both
        // values.
        if ((int) smallRange == min && (int) bigRange == max) {
            text = "";
        } else if ((int) smallRange != min && (int) bigRange == max) {
            text = String.format("%d" + unit + " 以上 ", (int) smallRange);
        } else {
            text = String.format("%d - %d" + unit, (int) smallRange, (int) bigRange);
        }

        textLength = textPaint.measureText(text);
        // Centred across the view width, then shifted by the view's own x offset.
        canvas.drawText(text, (int) ((this.getWidth() - textLength) / 2 + getX()), textHeight, textPaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch hits a thumb when it is within half the thumb's height of the track and
                // within half its width of the thumb's centre. Where both thumbs overlap, the low
                // thumb wins.
                boolean moveBarY = Math.abs(y - lineY) < bitmapHeight / 2;
                boolean moveBarLowX = Math.abs(x - slideLowX) < bitmapWidth / 2;
                boolean moveBarBigX = Math.abs(x - slideBigX) < bitmapWidth / 2;
                if (moveBarY && moveBarLowX) {//触摸到按钮
                    isLowerMoving = true;
                } else if (moveBarY && moveBarBigX) {//触摸到按钮
                    isUpperMoving = true;
                } else if (x >= lineStart && x <= slideLowX - bitmapWidth / 2 && moveBarY) {//点击在下球的左边
                    slideLowX = (int) x;
                    updateRange();
                    postInvalidate();
                } else if (x <= lineEnd && x >= slideBigX + bitmapWidth / 2 && moveBarY) {//点击在上球的右边
                    slideBigX = (int) x;
                    updateRange();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When the move is more horizontal than vertical, ancestors are asked not to steal
                // the gesture, so scrolling parents do not interrupt a drag.
                if (Math.abs(lastx - x) > Math.abs(lasty - y)) {
                    //父容器不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isLowerMoving) {
                    // The low thumb keeps at least one thumb width from the high thumb. Example:
                    // width 40 and high thumb at 300 stop it at 260. Just past lineStart it is
                    // clamped to lineStart.
                    if (x <= slideBigX - bitmapWidth && x >= lineStart - bitmapWidth / 2) {
                        slideLowX = (int) x;
                        if (slideLowX < lineStart) {//最小值
                            slideLowX = lineStart;
                        }
                        updateRange();
                        postInvalidate();
                    }
                } else if (isUpperMoving) {
                    // Mirror of the low-thumb rule: at least one thumb width right of the low
                    // thumb, clamped to lineEnd.
                    if (x >= slideLowX + bitmapWidth && x <= lineEnd + bitmapWidth / 2) {
                        slideBigX = (int) x;
                        if (slideBigX > lineEnd) {
                            slideBigX = lineEnd;
                        }
                        updateRange();
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends any drag and lets ancestors intercept touches again.
                isLowerMoving = isUpperMoving = false;
                // 父控件拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        lastx = x;
        lasty = y;
        // Always consuming the event keeps the move and up events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 更新范围并通知监听者
     */
    private void updateRange() {
        // Both values are recomputed on every thumb change, and the listener is called even when
        // only one value changed.
        smallRange = computRange(slideLowX);
        bigRange = computRange(slideBigX);
        if (onRangeListener != null) onRangeListener.onRange(smallRange, bigRange);
    }


    /**
     * 根据x轴的坐标,获取应当处于的刻度位置
     */
    private float computRange(float x) {

        // Returns 0 until marks are set and onMeasure has built a coordinate for every mark.
        if (mRulerList == null || mRulerList.size() < 2 || mRulerXList.size() != mRulerList.size()) {
            return 0;
        }

        int endRulerX = 0;
        int startRulerX = 0;
        int endRulerValue = 0;
        int startRulerValue = 0;
        // Finds the first mark at or right of x; an exact hit returns that mark's value unchanged.
        for (int i = 0; i < mRulerXList.size(); i++) {
            if (mRulerXList.get(i) < x) continue;

            if (mRulerXList.get(i) == x) {
                return mRulerList.get(i);
            }

            endRulerX = mRulerXList.get(i);
            endRulerValue = mRulerList.get(i);
            // The segment runs from the previous mark to this one, so x falls between their
            // coordinates.
            startRulerX = mRulerXList.get(i - 1);
            startRulerValue = mRulerList.get(i - 1);
            break;
        }

        // Guards the division when both segment ends share a coordinate.
        if (endRulerX == startRulerX) {
            return startRulerValue;
        }
        // 在所处的刻度段内线性插值
        return (x - startRulerX) * (endRulerValue - startRulerValue) / (endRulerX - startRulerX) + startRulerValue;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制尺子两端的文字
     */
    protected void drawRule(Canvas canvas) {
        if (paintRule == null) {
            paintRule = new Paint();
        }
        paintRule.setStrokeWidth(1);
        paintRule.setTextSize(ruleTextSize);
        paintRule.setTextAlign(Paint.Align.CENTER);
        paintRule.setAntiAlias(true);// 去除锯齿

        if (mRulerList == null || mRulerList.size() < 2) {
            return;
        }

        // The end labels sit ruleLineHeight pixels below the track, centred on the first and last
        // mark positions.
        int rulerTextY = lineY + ruleLineHeight;
        paintRule.setColor(ruleTextColor);
        //左边第一个
        String leftRuler = String.valueOf(mRulerList.get(0)) + ruleUnit;
        canvas.drawText(leftRuler, lineStart, rulerTextY, paintRule);

        //右边最后一个
        String rightRuler = "不限";
        // The right end shows a fixed text rather than the last mark's value.
        canvas.drawText(rightRuler, lineStart + lineLength, rulerTextY, paintRule);
    }

    /**
     * Called from updateRange with the current lower and upper values after each thumb change or
     * initial placement.
     */
    public interface onRangeListener {
        void onRange(float lower, float higher);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }
}
