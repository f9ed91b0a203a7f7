/*
 * Builds a bottom-bar tab from an inflated layout holding an icon, a label and two message badges,
 * and repaints icon and label color whenever its checked flag changes. The two-argument
 * constructor reads the label, starting state, both drawables and the checked color from XML and
 * applies them through the private setChecked(). The other constructors only inflate and look up
 * the child views. Callers then drive it through setChecked(boolean), setText and the two badge
 * setters.
 */
package com.talteza.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class MainBottmCheckBox extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;
    private String mContent;
    private boolean mIsChecked;
    private int mUnCheckedDrawableId;
    private int mCheckedDrawableId;
    /**
     * Holds a resolved color value from getColor, not a resource id, so setChecked() passes it
     * straight to setTextColor.
     */
    private int mCheckedColorId;
    private TextView mNewMsgTv;
    private TextView mNewMsgNumTv;

    public MainBottmCheckBox(Context context) {
        super(context);
        init();
    }

    public MainBottmCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init() must run first, because the assignments below write into mTextView and
        // mImageView, which only exist after inflation.
        init();

        // 把自定义属性的 值（string 、 drawable）赋值给 UI
        // 按 R.styleable.MainBottmCheckBox 中的下标读取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainBottmCheckBox);
        mContent = typedArray.getString(R.styleable.MainBottmCheckBox_mbcText);
        mIsChecked = typedArray.getBoolean(R.styleable.MainBottmCheckBox_mbcIsChecked, false);
        mCheckedDrawableId = typedArray.getResourceId(R.styleable.MainBottmCheckBox_mbcCheckedDrawable, -1);
        // A missing drawable attribute leaves -1 here, and setChecked() hands that value to
        // getDrawable.
        mUnCheckedDrawableId = typedArray.getResourceId(R.styleable.MainBottmCheckBox_mbcUncheckedDrawable, -1);
        mCheckedColorId = typedArray.getColor(R.styleable.MainBottmCheckBox_mbcCheckedColor, getContext().getResources().getColor(R.color.color_FF7500));
        // 回收 typedArray
        typedArray.recycle();

        // 属性值赋值
        mTextView.setText(mContent);
        setChecked();
    }

    public MainBottmCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads no attributes, so the drawable ids and color stay 0 and the label stays empty
        // until set in code.
        init();
    }

    private void init() {
        inflate( getContext(), R.layout.view_main_item_checkbox, this );
        mTextView = (TextView) findViewById(R.id.tv_text);
        mImageView = findViewById(R.id.iv_image);
        mNewMsgTv = (TextView) findViewById(R.id.tv_new_msg);
        mNewMsgNumTv = (TextView) findViewById(R.id.tv_new_msg_num);
    }

    private void setChecked() {
        if( mIsChecked ){
            mTextView.setTextColor(mCheckedColorId);
            mImageView.setImageDrawable(getContext().getResources().getDrawable(mCheckedDrawableId));
        }else{
            mTextView.setTextColor(getContext().getResources().getColor(R.color.color_444444));
            mImageView.setImageDrawable(getContext().getResources().getDrawable(mUnCheckedDrawableId));
        }
    }

    /**
     * A null or empty string hides the count badge; any other value is shown exactly as given.
     */
    public void setNewMsgNum(String num) {
        mNewMsgNumTv.setVisibility(TextUtils.isEmpty(num) ? GONE : VISIBLE);
        mNewMsgNumTv.setText(num);
    }

    public void setNewMsgVisible(int visible) {
        mNewMsgTv.setVisibility(visible);
    }

    /**
     * Labels longer than six characters are cut to the first six plus "...", so "abcdefgh" shows
     * as "abcdef..."; text must not be null because length() is called on it.
     */
    public void setText( String text ){
        if( text.length() > 6 ){
            text = text.substring(0,6);
            StringBuilder builder = new StringBuilder(text);
            builder.append("...");
            mTextView.setText( builder.toString() );
        }else{
            mTextView.setText( text );
        }
    }

    /**
     * Stores the flag first, then repaints icon and label color from it.
     */
    public void setChecked(boolean isChecked){
        mIsChecked = isChecked;
        setChecked();
    }

    public boolean isChecked(){

        return mIsChecked;
    }
}
