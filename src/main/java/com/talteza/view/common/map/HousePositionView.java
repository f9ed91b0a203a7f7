/*
 * A map label that shows a name and an address. The shorter constructors pass a null attribute set
 * and a default style of 0 on to the three-argument one, which inflates the layout once.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class HousePositionView extends LinearLayout {
    private Context mContext;

    public HousePositionView(Context context) {
        this(context, null);
    }

    public HousePositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HousePositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private TextView mNameTv;
    private TextView mAddressTv;

    private void init() {
        inflate(getContext(), R.layout.view_map_house_position, this);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
    }

    /**
     * Takes effect only after init has bound both text views, which the constructor chain
     * guarantees.
     */
    public void setData(String name, String address) {
        mNameTv.setText(name);
        mAddressTv.setText(address);
    }



}
