/*
 * Draws a tab-style label with an underline and switches it between a checked and an unchecked
 * look. The constructor reads size, style and checked attributes and then inflates the layout;
 * setChecked sets the text colour, an optional larger bold size and the underline. A click reports
 * the stored position to OnDownLineClickListener only while the view is unchecked, and the
 * listener side decides what becomes checked. The fluent setters for colours and the underline
 * drawable store their values, and most of them show only at the next setChecked call.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;

/**
 * 带有下划线的控件
 */
public class DownLineView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    /**
     * These hold colour and drawable resource ids, not colour values; setChecked resolves them
     * through the resources.
     */
    private int SELECTED_COLOR = R.color.color_4a4a4a;
    private int UNSELECTED_COLOR = R.color.color_9b9b9b;
    private int DOWN_COLOR = R.drawable.rectangle_f9be00;
    /**
     * Zero means the underline is drawn as the background from DOWN_COLOR; any other value is used
     * as the image drawable of the line view.
     */
    private int mLineDrawable = 0;

    private ImageView mLineView;
    private TextView mTitleView;
    private View mParentView;

    /**
     * Holds pixels while the attributes are read and sp after init converts it; setChecked uses it
     * as the base size and adds 2 when scale-and-bold is on.
     */
    private float textSize = LibDensityUtils.dp2sp(15);
    private int textStyle;

    /**
     * isChecked is only the initial state from XML; mIsChecked tracks the current state that
     * onClick checks.
     */
    private boolean isChecked; // 是否选中
    private boolean mIsChecked = false;
    private boolean isScaleAndBold; // 是否需要选中后字体大小加粗
    private int mPosition;

    public DownLineView(Context context) {
        this(context, null);
    }

    public DownLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DownLineView, defStyle, 0);
        int n = a.getIndexCount();
        // The loop visits only the attributes actually set, so a missing attribute leaves the
        // field default in place.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.DownLineView_downTextSize) {
                textSize = a.getDimensionPixelSize(attr, (int) LibDensityUtils.dp2sp(13));
            } else if (attr == R.styleable.DownLineView_downTextStyle) {
                textStyle = a.getInt(attr, 0);
            } else if (attr == R.styleable.DownLineView_downChecked) {
                isChecked = a.getBoolean(attr, false);
            }
        }
        // The TypedArray is recycled only after every read, as the framework requires.
        a.recycle();

        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_down_line, this);
        mParentView = findViewById(R.id.ll_content);
        mTitleView = findViewById(R.id.tv_name);
        mLineView = findViewById(R.id.iv_line);

        // TextView.setTextSize(float) takes sp, so the stored size is converted before use.
        textSize = LibDensityUtils.px2sp(textSize);
        mTitleView.setTextSize(textSize);
        mTitleView.setTypeface(Typeface.defaultFromStyle(textStyle));
        // The initial state is applied after the size is set, so the checked scaling starts from
        // the converted size.
        setChecked(isChecked);
        setOnClickListener(this);
    }

    public DownLineView setPosition(int position) {
        this.mPosition = position;
        return this;
    }


    public DownLineView setParentViewMatchWidth(int widthPixel) {
        return this;
    }


    public DownLineView setTitle(String name){
        mTitleView.setText(name);
        return this;
    }


    /**
     * The new size is stored as well, so later setChecked calls scale from it rather than from the
     * XML size.
     */
    public DownLineView setTitleSize(int titleSize){
        textSize = titleSize;
        mTitleView.setTextSize(titleSize);;
        return this;
    }

    /**
     * Copies the width given to this view onto the inner content view, whose params must be
     * RelativeLayout params for the cast to work.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams p = mParentView.getLayoutParams();
        ((RelativeLayout.LayoutParams) p).width = params.width;
        mParentView.setLayoutParams(p);
        super.setLayoutParams(params);
    }

    /**
     * Switches the underline into image mode with wrap-content size, so the drawable decides its
     * own size; it shows at the next setChecked(true).
     */
    public DownLineView setDownLineDrawable(int drawable){
        mLineDrawable = drawable;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLineView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLineView.setLayoutParams(params);
        return this;
    }

    /**
     * The unselected colour is applied at once whatever the state; the selected colour takes
     * effect only at the next setChecked(true).
     */
    public DownLineView setTitleColor(int selectedColor , int unselectedColor){
        this.SELECTED_COLOR = selectedColor;
        this.UNSELECTED_COLOR = unselectedColor;
        mTitleView.setTextColor(mContext.getResources().getColor(UNSELECTED_COLOR));
        return this;
    }

    public DownLineView setDownColor(int downColor){
        this.DOWN_COLOR = downColor;
        return this;
    }

    public DownLineView setTitleBold(){
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public DownLineView setScaleAndBold(){
        this.isScaleAndBold = true;
        return this;
    }

    public float getTextWidth(){
        return mTitleView.getPaint().measureText(mTitleView.getText().toString());
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * With textSize 15 and scale-and-bold on, checked gives 17 sp bold and unchecked 15 sp normal;
     * without scale-and-bold only the colour and the underline change. Unchecking clears whichever
     * underline form is in use.
     */
    public DownLineView setChecked(boolean isChecked){
        this.mIsChecked = isChecked;
        if(isChecked){
            if(isScaleAndBold){
                mTitleView.setTextSize(textSize + 2);
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            mTitleView.setTextColor(mContext.getResources().getColor(SELECTED_COLOR));
            if(mLineDrawable == 0){
                mLineView.setBackground(getResources().getDrawable(DOWN_COLOR));
            }else {
                mLineView.setImageDrawable(getResources().getDrawable(mLineDrawable));
            }
        }else {
            if(isScaleAndBold){
                mTitleView.setTextSize(textSize);
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            mTitleView.setTextColor(mContext.getResources().getColor(UNSELECTED_COLOR));
            if(mLineDrawable == 0){
                mLineView.setBackground(null);
            }else {
                mLineView.setImageDrawable(null);
            }

        }
        return this;
    }

    public DownLineView setViewPadding(int left , int top , int right , int bottom){
        this.setPadding(left , top, right , bottom);
        return this;
    }

    @Override
    public void onClick(View v) {
        // A checked view ignores clicks, so tapping the current tab does not notify the listener.
        if (null != mListener && !mIsChecked) {
            mListener.onClick(mPosition);
        }
    }

    public void setOnDownLineClickListener(OnDownLineClickListener listener) {
        this.mListener = listener;
    }

    private OnDownLineClickListener mListener;
    public interface OnDownLineClickListener {
        void onClick(int position);
    }
}
