/*
 * Provides the search header above a house list: a keyword box, a search button and three tabs for
 * region, area and other filters. Each tap is forwarded to one OnFilterListener method. The tab
 * labels are set from outside through setters that return this, so calls can be chained, e.g.
 * setRegionText(a).setAreaText(b).
 */
package com.ellazo.agent.view.personinfo.pushhouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class PushHouseFilterView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private EditText mEditText;
    private TextView mRegionTv;
    private TextView mAreaTv;
    private TextView mTypeTv;
    private OnFilterListener mListener;

    public PushHouseFilterView(Context context) {
        this(context, null);
    }

    public PushHouseFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushHouseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_push_house_header, this);
        mEditText = findViewById(R.id.et_search);

        findViewById(R.id.rl_region).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        mRegionTv = findViewById(R.id.tv_region);
        mAreaTv = findViewById(R.id.tv_area);
        mTypeTv = findViewById(R.id.tv_type);
    }

    /**
     * Returns this same instance so label setters can be chained.
     */
    public PushHouseFilterView setRegionText(String text){
        mRegionTv.setText(text);
        return this;
    }

    public PushHouseFilterView setAreaText(String text){
        mAreaTv.setText(text);
        return this;
    }

    public PushHouseFilterView setTypeText(String text){
        mTypeTv.setText(text);
        return this;
    }


    @Override
    public void onClick(View v) {
        // With no listener registered, every tap is ignored, including search.
        if(null == mListener) return;

        if(v.getId() == R.id.rl_region){
            mListener.onRegionFilter();
        }else if(v.getId() == R.id.rl_area){
            mListener.onAreaFilter();
        }else if(v.getId() == R.id.rl_type){
            // The type tab is reported through onOtherFilter.
            mListener.onOtherFilter();
        }else if(v.getId() == R.id.tv_search){
            // The keyword is trimmed, so "  flat  " is passed as "flat" and a blank box gives an
            // empty string.
            mListener.onSearch(mEditText.getText().toString().trim());
        }
    }

    public void setFilterListener(OnFilterListener listener) {
        mListener = listener;
    }

    public interface OnFilterListener{
        void onRegionFilter();
        void onAreaFilter();
        void onOtherFilter();
        void onSearch(String keyword);
    }
}
