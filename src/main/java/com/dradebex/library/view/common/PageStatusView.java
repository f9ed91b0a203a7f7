/*
 * A status page (picture, main line, sub line and an action button) inflated into this frame once,
 * at construction, from view_page_status. Every constructor calls init(), so the four child fields
 * are set before any setter runs. The setters that return this can be chained to fill in the page.
 * setButtonClickEvent and setImageClickListener return nothing, so a chain has to end with them.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.R;

public class PageStatusView extends FrameLayout{


   private TextView mButtonTv;
   private ImageView mImageView;
   private TextView mTextView;
   private TextView mSubTextView;


    public PageStatusView(Context context) {
        super(context);
        init();
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_page_status, this);
        mImageView = (ImageView) findViewById(R.id.iv_pic);
        mTextView = (TextView) findViewById(R.id.tv_desc);
        mSubTextView = (TextView) findViewById(R.id.tv_sub_desc);
        mButtonTv = (TextView) this.findViewById(R.id.tv_button);
    }

    /**
     * visible takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
     * picture only.
     */
    public PageStatusView setImageVisible(int visible) {
        mImageView.setVisibility(visible);
        return this;
    }


    /**
     * Both arguments are resource ids: imageId names a drawable and str names a string resource.
     */
    public PageStatusView setInfo(int imageId,int str){
        mImageView.setImageDrawable(getContext().getResources().getDrawable(imageId));
        mTextView.setText(getContext().getString(str));
        return this;
    }

    public PageStatusView setInfo(int imageId,String myString){
        mImageView.setImageDrawable(getContext().getResources().getDrawable(imageId));
        mTextView.setText(myString);
        return this;
    }

    /**
     * Changes only the picture and leaves the main text as it is.
     */
    public PageStatusView setInfo(int imageId){
        mImageView.setImageDrawable(getContext().getResources().getDrawable(imageId));
        return this;
    }

    /**
     * A textColor of 0 leaves the current color alone. Any other value is looked up as a color
     * resource id, not used as a raw ARGB value.
     */
    public PageStatusView setMainText(String myString,int textColor){
        mTextView.setText(myString);
        if(textColor!=0){
            mTextView.setTextColor(getContext().getResources().getColor(textColor));
        }
        return this;
    }

    public PageStatusView setSubText(String myString,int textColor){
        mSubTextView.setText(myString);
        if(textColor!=0){
            mSubTextView.setTextColor(getContext().getResources().getColor(textColor));
        }
        return this;
    }

    /**
     * textColor is passed straight to setTextColor, so here it is a raw color value, unlike the
     * resource ids in setMainText and setSubText. The button is made VISIBLE on every call.
     */
    public void setButtonClickEvent(String text, int textColor, View.OnClickListener listener){
        mButtonTv.setVisibility(VISIBLE);
        mButtonTv.setText(text);
        mButtonTv.setTextColor(textColor);
        mButtonTv.setOnClickListener(listener);
    }

    public void setImageClickListener(View.OnClickListener listener){
        mImageView.setOnClickListener(listener);
    }
}
