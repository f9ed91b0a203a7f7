/*
 * Wraps a single TextView from its layout so callers can set its text, swap its background
 * drawable by resource id and listen for taps on the whole view.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

public class CircleTextView extends DivParentViewGroup {
    private TextView mTextView;
    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_cirlce_textview;
    }

    @Override
    protected void initView() {
        mTextView = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    protected void initData() {

    }

    public void setText(String text){
        mTextView.setText(text);
    }

    /**
     * res must be a drawable resource id; it is resolved through the context's resources on each
     * call.
     */
    public void setTextBackColor(int res){
        mTextView.setBackground(mContext.getResources().getDrawable(res));
    }

    /**
     * Registers the listener on this whole group, not on the inner TextView.
     */
    public void  setCircleOnClicListener(View.OnClickListener listener){
        this.setOnClickListener(listener);
    }
}
