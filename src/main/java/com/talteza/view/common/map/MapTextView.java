/*
 * Map text label that inflates view_map_text into this LinearLayout and lets callers set the text,
 * colour and margins of its tv_area TextView.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;

/**
 * 地产地图：文本View
 */
public class MapTextView extends LinearLayout {

    private TextView mTextView;

    public MapTextView(Context context) {
        super(context);
        initView();
    }

    public MapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_map_text, this);
        mTextView = (TextView) findViewById(R.id.tv_area);
    }

    public void setData(String data) {
        mTextView.setText(data);
    }

    public void setTextColor(int textColor) {
        // textColor is a colour resource id, not a colour value; it is resolved through the
        // resources before being applied.
        mTextView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * 设置TextView的向左、向上、向右、向下的偏移量
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTextViewMargin(int left, int top, int right, int bottom){
         // The cast requires tv_area's parent in the layout to be a LinearLayout; margins are in
         // pixels, and setLayoutParams is called again so the new margins trigger a relayout.
         LinearLayout.LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
         params.setMargins(left, top, right, bottom);
         mTextView.setLayoutParams(params);
    }
}
