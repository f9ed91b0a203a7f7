/*
 * Draws a horizontal stepped slider: a line with one draggable thumb that lands on discrete stops,
 * whose values and gap fractions come from setData. setData checks the two lists and raises
 * mReCalculation; the next onMeasure sizes the view, and getMyMeasureWidth uses that flag to set
 * the line ends and the thumb's starting x. onDraw draws the stop labels (drawRule also records
 * each stop's pixel x in mRulerXList), the two-coloured line and the thumb bitmap. Drags move the
 * thumb through calLinJieKedu one stop at a time, and taps move it through clickChangePosi. Each
 * change runs updateRange, which turns both thumb positions into values with computRange and
 * passes them to the onRangeListener.
 */
package com.talteza.view;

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

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideSeekBarView extends View {

    /**
     * Created on the first onDraw and reused for both line segments, with its colour switched
     * between them.
     */
    private Paint linePaint;
    // 线长
    private int lineLength = 400;

    // 进度条颜色
    private int inColor = Color.BLUE;
    // 进度条颜色
    private int outColor = Color.BLUE;
    // 刻度条颜色
    private int ruleColor = Color.BLUE;
    // 文本颜色
    private int ruleTextColor = Color.BLUE;
    // 左边距
    private int paddingLeft = 50;
    // 右边距
    private int paddingRight = 50;
    // 顶部间距
    private int paddingTop = 1;
    // 底部间距
    private int paddingBottom = 1;
    // 线开始左边
    private int lineStart = paddingLeft;
    // 线结束的位置
    private int lineEnd = lineStart + lineLength;
    // 滑动值最大值
    private float mMaxValue = 100;
    // 滑动值最小值
    private float mMinValue = 0;
    // 单位
    private String unit = " ";
    private int equal = 20;

    // 刻度线 单位
    private String ruleUnit = "";
    // 刻度文字大小
    private int ruleTextSize = 20;
    // 刻度线 刻度文字距离线的距离
    private int ruleLineHeight = 20;
    // 标识是否重新计算布局
    private boolean mReCalculation = false;

    // 每个阶梯的值
    private List<Float> mRulerList;
    /**
     * One fraction of lineLength per gap between neighbouring stops, so it holds exactly one entry
     * fewer than mRulerList; setData hides the view when the sizes disagree.
     */
    private List<Float> mRulerPercentList;
    // 每个阶梯的X坐标
    private List<Integer> mRulerXList = new ArrayList<>();
    // 初始化位置
    private int mInitPosi;
    // 当前选择的阶梯角标
    private int mSelectedPosi;

    // 大滑块
    private Bitmap bitmapBig;
    //图片宽度
    private int imageWidth;

    /**
     * Target thumb height in pixels; zero (no attribute) keeps the bitmap's own height when init
     * scales it.
     */
    private int imageHeight;

    //线条粗细
    private int lineWidth;

    //线条起始位置
    private int lineY;//lineY坐标
    /**
     * When false, drawRule never runs, so mRulerXList stays empty and neither drags nor taps can
     * snap the thumb to a stop.
     */
    private boolean hasRule;

    //文字信息以及尺寸
    private int textColor;
    private int textSize;

    //文字绘制位置
    private int textHeight;

    // 小滑块的坐标
    private int slideLowX;
    // 大滑块的坐标
    private int slideBigX;
    // 进度条 文本画笔

    private Paint textPaint;
    private Paint bitmapPaint;

    // 用来控制内部进度条 左滑块的范围
    private boolean isLowerMoving;
    // 用来控制内部进度条右滑块的范围
    private boolean isUpperMoving;

    // 大滑块的高度、宽度

    private int bitmapHeight, bitmapWidth;
    private int heightKedu;

    private int lowKedu;


    public HomeSlideSeekBarView(Context context) {
        this(context, null);
    }

    public HomeSlideSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, then scales the thumb in init, which must come after the loop
     * because it uses bitmapBig, imageWidth and imageHeight.
     */
    public HomeSlideSeekBarView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DoubleSlideSeekBarView, defStyleAttr, 0);

        // The indexed loop visits only attributes actually given, so every absent attribute keeps
        // its field initializer (lineWidth stays 0, for example) rather than the fallback passed
        // to the getter.
        int n = attr.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attri = attr.getIndex(i);
            if (attri == R.styleable.DoubleSlideSeekBarView_inColor) {
                inColor = attr.getColor(attri, Color.BLACK);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_lineHeight) {
                lineWidth = (int) attr.getDimension(
                        attri,
                        dip2px(getContext(), 10));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_outColor) {
                outColor = attr.getColor(attri, Color.YELLOW);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_textColor) {
                textColor = attr.getColor(attri, Color.BLUE);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_doubleslide_seekbar_textSize) {
                textSize = attr.getDimensionPixelSize(
                        attri,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                16, getResources().getDisplayMetrics()));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_hasRule) {
                hasRule = attr.getBoolean(attri, false);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_ruleColor) {
                ruleColor = attr.getColor(attri, Color.BLUE);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_ruleTextColor) {
                ruleTextColor = attr.getColor(attri, Color.BLUE);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_unit) {
                unit = attr.getString(attri);

            } else if (attri == R.styleable.DoubleSlideSeekBarView_equal) {
                equal = attr.getInt(attri, 10);
            }
            //刻度信息内容
            else if (attri == R.styleable.DoubleSlideSeekBarView_ruleUnit) {
                ruleUnit = attr.getString(attri);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_ruleTextSize) {
                ruleTextSize = attr.getDimensionPixelSize(
                        attri,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                16, getResources().getDisplayMetrics()));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_ruleLineHeight) {
                ruleLineHeight = (int) attr.getDimension(
                        attri,
                        dip2px(getContext(), 10));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_imageBig) {

                //大滑块
                bitmapBig = BitmapFactory.decodeResource(getResources(),
                        attr.getResourceId(attri, 0));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_imageheight) {
                //滑块的高
                imageHeight = (int) attr.getDimension(
                        attri,
                        dip2px(getContext(), 20));
            } else if (attri == R.styleable.DoubleSlideSeekBarView_imagewidth) {
                //滑块的宽
                imageWidth = (int) attr.getDimension(
                        attri,
                        dip2px(getContext(), 20));

            } else if (attri == R.styleable.DoubleSlideSeekBarView_bigValue) {
                mMaxValue = attr.getInteger(attri, 100);
            } else if (attri == R.styleable.DoubleSlideSeekBarView_smallValue) {
                mMinValue = attr.getInteger(attri, 100);
            }
        }

        // The TypedArray is released before init, which needs no more attribute reads.
        attr.recycle();
        init();

    }

    //初始化

    private void init() {
        // No imageBig attribute leaves bitmapBig null, so a fixed launcher mipmap is decoded
        // instead.
        if (bitmapBig == null) {
            //给个默认的图片
            bitmapBig = BitmapFactory.decodeResource(getResources(), com.talteza.ui.R.mipmap.ic_launcher_app_912);
        }
        // 获取滑块的高度和宽度
        bitmapHeight = bitmapBig.getHeight(); //原始高度
        bitmapWidth = bitmapBig.getWidth(); //原始宽度

        //高度和宽度进行压缩的倍数
        float wScale = (float) (imageWidth > 0 ? imageWidth : bitmapWidth) / (float) bitmapWidth;
        // Each axis scales independently; for example a 96 px wide bitmap with imageWidth 48 gives
        // wScale 0.5, while imageWidth 0 gives 1 and keeps the width.
        float hScale = (float) (imageHeight > 0 ? imageHeight : bitmapHeight) / (float) bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
        //对滑块图片进行缩放
        bitmapBig = Bitmap.createBitmap(bitmapBig, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        // The sizes are read again after scaling, so measuring, drawing and touch hit tests all
        // use the scaled thumb.
        bitmapHeight = bitmapBig.getHeight();
        bitmapWidth = bitmapBig.getWidth();
        // 2.初始化小滑块的坐标
        slideLowX = lineStart;
        // 初始化大滑块的坐标
        slideBigX = lineEnd;
        // 项目定制化处理：初始化进度值
        smallRange = mMinValue;
        bigRange = mMaxValue;
    }


    // 左侧进度值
    private float smallRange;
    // 右侧进度值
    private float bigRange;

    //设置阶梯价格回显数据

    public void setData(List<Float> mRulerList,
                        List<Float> mRulerPercentList,
                        int mInitPosi)
    {
        this.mRulerList = mRulerList;
        this.mRulerPercentList = mRulerPercentList;

        // At least two stop values and exactly one gap fraction per gap are required; anything
        // else hides the view and leaves the old layout fields untouched.
        if (null == mRulerList
                || null == mRulerPercentList
                || mRulerList.size() < 2
                || mRulerPercentList.size() != mRulerList.size() - 1)
        {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Both the starting stop and the selected stop take the caller's index, and the flag makes
        // the next measure pass recompute the line and the thumb position.
        this.mInitPosi = mInitPosi;
        this.mSelectedPosi = mInitPosi;
        this.mReCalculation = true;
        // Real view padding replaces the 50 px field defaults, so the line starts at the left
        // padding.
        paddingRight = getPaddingRight();
        paddingLeft = getPaddingLeft();
        // 项目定制化处理：初始化进度值
        this.mMinValue = mRulerList.get(0);
        this.mMaxValue = mRulerList.get(mRulerList.size() - 1);
        smallRange = mMinValue;
        bigRange = mMaxValue;

        this.requestLayout();// 一定要走onMeasure
    }

    // 重置相关数据
    public void reset() {
        // Restores both values to the list ends and lets the next measure put the thumb back on
        // the mInitPosi stop; the listener is not called.
        this.mReCalculation = true;
        smallRange = mMinValue;
        bigRange = mMaxValue;
        requestLayout();// 一定要走onMeasure
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width must be measured first, because getMyMeasureWidth reads mReCalculation before
        // this method clears it below.
        int widthResult = getMyMeasureWidth(widthMeasureSpec);
        int heightResult = getMyMeasureHeight(heightMeasureSpec);
        setMeasuredDimension(widthResult, heightResult);

        // 更新相关信息
        if (mReCalculation
                && null != mRulerList
                && null != mRulerPercentList
                && mRulerList.size() >= 2
                && mRulerPercentList.size() == mRulerList.size() - 1)
        {
            paddingRight = getPaddingRight();
            paddingLeft = getPaddingLeft();
            // Stop coordinates from the old width are dropped; drawRule rebuilds them on the next
            // draw.
            mRulerXList.clear();
            calLinJieKedu(0);
            mReCalculation = false;
        }
    }

    private int getMyMeasureHeight(int heightMeasureSpec)
    {
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int myHeight = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);// 得到模式

        int SPACE = 10;
        // EXACTLY gets at least the padding plus the thumb height plus 10; AT_MOST gets at most
        // that and UNSPECIFIED gets exactly that. Example: padding 1+1 and a 40 px thumb give 52.
        if (specMode == MeasureSpec.EXACTLY) {
            myHeight = Math.max(measureHeight, paddingTop + paddingBottom + bitmapHeight + SPACE);
        } else if (specMode == MeasureSpec.AT_MOST) {
            myHeight = Math.min(measureHeight, paddingTop + paddingBottom + bitmapHeight + SPACE);
        } else {
            myHeight = paddingTop + paddingBottom + bitmapHeight + SPACE;
        }
        return myHeight;
    }

    private int getMyMeasureWidth(int widthMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myWidth = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec); // 得到模式

        // Example: padding 20 and 20 with a 40 px thumb gives a floor of 120, so EXACTLY returns
        // at least 120 and other modes at most 120.
        if (specMode == MeasureSpec.EXACTLY) {
            // 当控件layout_width="fill_parent"或固定数值时
            myWidth = Math.max(measureWidth,
                    paddingLeft + paddingRight + bitmapWidth * 2);
        } else {
            // 当控件layout_width="wrap_content"时
            myWidth = Math.min(measureWidth,
                    paddingLeft + paddingRight + bitmapWidth * 2);
        }

        // 刷新起止坐标
        if (mReCalculation) {
            // The line fills the width between the paddings; for example width 500 with padding 50
            // and 50 gives lineStart 50, lineLength 400 and lineEnd 450.
            lineLength = myWidth - paddingLeft - paddingRight;
            lineEnd = paddingLeft + lineLength;
            lineStart = paddingLeft;

            // 坐标重置
            int indexTemp = mRulerPercentList.size();
            int beginSize = mRulerList.size();
            // Initial thumb position, built from the gap percents the same way drawRule places the
            // stops, with the last stop pinned to lineEnd. Example: line width 600 and percents
            // 0.25, 0.25, 0.5 with mInitPosi 2 put the thumb at lineStart+300.
            float initX = lineStart;
            for (int i = 0; i < mInitPosi && i < indexTemp; i++) {
                initX += lineLength * mRulerPercentList.get(i);
            }
            slideBigX = mInitPosi >= beginSize - 1 ? lineEnd : (int) initX;
            slideLowX = lineStart;
        }
        return myWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line sits at the vertical middle of the height left after the one-pixel top and
        // bottom fields.
        lineY = (getHeight() - paddingBottom - paddingTop) / 2;

        // 进度条文本的Y坐标
        textHeight = lineY - 100;

        // 绘制刻度线
        if (hasRule) {
            // This runs on every frame before the line is drawn, so mRulerXList always matches the
            // current lineStart and lineLength.
            drawRule(canvas);
        }

        // 设置画笔相关属性
        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        // 绘制内部进度条的滑动进度
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The inColor segment runs from the line start to the thumb and the outColor segment from
        // the thumb to the line end, so the split follows slideBigX.
        canvas.drawLine(lineStart, lineY, slideBigX, lineY, linePaint);
        // 绘制右侧进度条
        linePaint.setColor(outColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(slideBigX, lineY, lineEnd, lineY, linePaint);


        if (null == bitmapPaint) {
            bitmapPaint = new Paint();
        }
        // 绘制大滑块 去掉一个滑块的宽度
        canvas.drawBitmap(bitmapBig, slideBigX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking the gesture, so horizontal drags reach this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on every action keeps MOVE and UP coming after the DOWN.
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //点击坐标判断
                if (Math.abs(y - lineY) < bitmapHeight / 2) {
                    //判断点击的坐标是否是大滑块
                    if (Math.abs(x - slideBigX) < bitmapWidth / 2) {
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动的是大滑块
                isUpperMoving = true;
                // Touches count from lineStart up to half a thumb past lineEnd; x beyond lineEnd
                // pins slideBigX to lineEnd, but the view is redrawn only when a stop snap
                // succeeds.
                if (x >= lineStart && x <= (lineEnd + bitmapWidth / 2)) {
                    if ((int) x > lineEnd) {
                        slideBigX = lineEnd;
                    } else if ((int) x < lineStart) {
                        slideBigX = lineStart;
                    }

                    // updateRange must follow the snap, because it reads the new slideBigX.
                    if (calLinJieKedu((int) x)) {
                        // 先更新坐标
                        updateRange();
                        //刷新view
                        postInvalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //抬起

                if (isUpperMoving) {
                    // 如果是滑动抬起
                    isUpperMoving = false;
                } else {
                    // 如果是点击抬起
                    if (clickChangePosi((int) x)) {
                        // 先更新坐标
                        updateRange();
                        // 刷新view
                        postInvalidate();
                    }
                }
                break;

            default:
                break;

        }

        return true;
    }

    /**
     * Moves at most one stop per call, and only once x is at least 50 px from the current stop and
     * under 50 px from a neighbour. Example: stops at 50, 200 and 350 with stop 1 selected; x 160
     * is 40 px away and keeps stop 1, while x 90 is 110 px from 200 and 40 px from 50, so it snaps
     * to stop 0. A zero x or an empty stop list returns false with no change.
     */
    private boolean calLinJieKedu(int mSlideBigX)
    {
        if (0 == mSlideBigX || mSelectedPosi >= mRulerXList.size())
        {
            return false;
        }
        if (Math.abs(mSlideBigX - mRulerXList.get(mSelectedPosi)) >= 50)
        {
            if (mSelectedPosi - 1 >= 0
                    && Math.abs(mSlideBigX - mRulerXList.get(mSelectedPosi - 1)) < 50)
            {
                slideBigX = mRulerXList.get(mSelectedPosi - 1);
                mSelectedPosi--;
                return true;
            }
            if (mSelectedPosi + 1 < mRulerList.size()
                    && Math.abs(mSlideBigX - mRulerXList.get(mSelectedPosi + 1)) < 50)
            {
                slideBigX = mRulerXList.get(mSelectedPosi + 1);
                mSelectedPosi++;
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the first stop in list order that lies within 150 px, not the nearest one; for example
     * stops at 50 and 150 with a tap at 140 select stop 0, since 90 < 150.
     */
    private boolean clickChangePosi(int mSlideBigX) {
        for (int i = 0; i < mRulerXList.size(); i++)// 点击调整位置
        {
            if (Math.abs(mSlideBigX - mRulerXList.get(i)) < 150)// 确保点击的区域 能改滑块到最近的位置
            {
                slideBigX = mRulerXList.get(i);
                mSelectedPosi = i;
                return true;
            }
        }
        return false;
    }

    //更新坐标
    private void updateRange() {
        // 项目定制化计算方法：根据坐标计算阶梯
        smallRange = computRange(slideLowX);
        // The big thumb is computed last because computRange also sets mSelectedPosi when it hits
        // a stop exactly, so the selection ends on the big thumb's stop; slideLowX equals the
        // first stop's x, so smallRange is the first value.
        bigRange = computRange(slideBigX);
        if (null != onRangeListener) {
            onRangeListener.onRange(smallRange, bigRange);
        }
    }


    /**
     * @param xx 当前点击或者移动的坐标
     */
    //根据当前要移动到的 xx 算出当前值是多少
    private float computRange(float xx) {
        // Returns 0 until drawRule has recorded an x for every stop.
        if (null == mRulerList
                || mRulerList.size() < 2
                || mRulerXList.size() != mRulerList.size()) {
            return 0;
        }

        float priceMax = 0, priceMin = 0;
        int xxMax = 0, xxMin = 0;
        // Finds the first stop at or right of xx: an exact hit returns its value, otherwise it
        // interpolates linearly from the stop before. Example: stops at x 100 and 300 with values
        // 1 and 3, xx 200 gives 1 + 100 * 2 / 200 = 2.
        for (int i = 0; i < mRulerXList.size(); i++) {
            if (mRulerXList.get(i) < xx) {
                continue;
            }
            if (mRulerXList.get(i) == xx) {
                mSelectedPosi = i;
                return mRulerList.get(i);
            }
            priceMax = mRulerList.get(i);
            priceMin = mRulerList.get(i - 1);
            xxMin = mRulerXList.get(i - 1);
            xxMax = mRulerXList.get(i);
            break;
        }

        return priceMin + (xx - xxMin) * (priceMax - priceMin) / (xxMax - xxMin);
    }



    /**
     * Rounds half up; for example density 1.5 and 10 dp give (int) 15.5 = 15 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called from updateRange with the low and high values after each snap or tap; reset does not
     * call it.
     */
    public interface onRangeListener {
        void onRange(float smallRange, float bigRange);
    }

    private HomeSlideSeekBarView.onRangeListener onRangeListener;

    public void setOnRangeListener(final onRangeListener listener) {
        this.onRangeListener = listener;
    }

    //刻度信息画笔

    private Paint paintRule;

    // 画刻度
    protected void drawRule(Canvas canvas)
    {
        // Draws one label per stop at ruleLineHeight below the line and rebuilds mRulerXList with
        // each label's x.
        if (null == paintRule) {
            paintRule = new Paint();
        }
        paintRule.setStrokeWidth(1);
        paintRule.setTextSize(ruleTextSize);
        paintRule.setTextAlign(Paint.Align.CENTER);
        paintRule.setAntiAlias(true);
        if (null != mRulerList && mRulerList.size() >= 2) {
            float startX = 0;
            int startY = lineY + ruleLineHeight;
            mRulerXList.clear();
            for (int i = 0; i < mRulerList.size(); i++)
            {
                // The first stop sits at lineStart and the last at lineEnd; middle stops add each
                // gap fraction in turn. Example: lineStart 50, lineLength 400 and fractions 0.5,
                // 0.5 give 50, 250 and 450, so the last fraction never moves a stop.
                if (0 == i)
                {
                    startX = lineStart;
                }
                else if (i != mRulerList.size() - 1)
                {
                    startX += lineLength * mRulerPercentList.get(i-1);
                }
                else
                {
                    startX = lineStart + lineLength;
                }
                mRulerXList.add((int) startX);
                paintRule.setColor(mSelectedPosi == i ? inColor : ruleTextColor);
                // The label is the stop value times 1000 passed through trimZero plus ruleUnit,
                // drawn in inColor for the selected stop and ruleTextColor otherwise.
                canvas.drawText(LibNumberUtils.trimZero(mRulerList.get(i) * 1000f) + ruleUnit, startX, startY, paintRule);
            }
            calLinJieKedu(0);
        }
    }
}
