/*
 * A map label that inflates its layout into itself and shows one area text.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class MapAreaView extends LinearLayout {
    public MapAreaView(Context context) {
        super(context);
        initView();
    }


    public MapAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_map_area, this);
    }

    /**
     * The text view is looked up on every call. Any string, including null, is passed straight to
     * setText.
     */
    public void setData(String area) {
        TextView textView = findViewById(R.id.tv_area);
        textView.setText(area);
    }
}
