/*
 * Map bubble view that inflates view_map_pop_info into itself and shows a single line of text set
 * through setText().
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;

/**
 * 地产地图：泡泡图
 */

public class MapPopInfoView extends RelativeLayout {

    private Context mContext;
    private TextView mTextView;

    public MapPopInfoView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one with a null
        // attribute set and style 0, so init() runs once per instance.
        this(context, null);
    }

    public MapPopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPopInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_map_pop_info, this);
        mTextView = (TextView) findViewById(R.id.tv_name);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
