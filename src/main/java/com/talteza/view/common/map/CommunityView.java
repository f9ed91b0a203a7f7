/*
 * A map label that inflates its layout into itself and shows one name.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class CommunityView extends LinearLayout {
    public CommunityView(Context context) {
        super(context);
        initView();
    }


    public CommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_map_community, this);
    }

    /**
     * Looks the text view up on every call, since no field keeps it.
     */
    public void setData(String mHouseName ) {
        TextView textView = findViewById(R.id.tv_name);
        textView.setText(mHouseName);
    }
}
