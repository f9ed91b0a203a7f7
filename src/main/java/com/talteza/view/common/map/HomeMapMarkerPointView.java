/*
 * A map marker view made of a text label, an optional left icon, an optional center image and a
 * background container. It inflates its layout in every constructor, and its setters return the
 * view so calls can be chained.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.ui.R;

public class HomeMapMarkerPointView extends LinearLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private LinearLayout mBackGroundLl;
    private ImageView ivCenter;

    public HomeMapMarkerPointView(Context context) {
        super(context);
        initView();
    }


    public HomeMapMarkerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeMapMarkerPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_home_map_marker_point, this);
        mBackGroundLl = (LinearLayout) findViewById(R.id.rl_background);
        mImageView = (ImageView) findViewById(R.id.iv_left_icon);
        mTextView = (TextView) findViewById(R.id.tv_name);
        ivCenter=(ImageView)findViewById(R.id.iv_center);

    }

    public HomeMapMarkerPointView setText(String name, int colorRes) {
        mTextView.setText(name);
        mTextView.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public HomeMapMarkerPointView setImageView(int imgRes) {
        // A resource id of 0 means no icon, and the icon view is hidden.
        if (imgRes == 0) {
            mImageView.setVisibility(GONE);
            return this;
        }
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageDrawable(getContext().getResources().getDrawable(imgRes));
        return this;
    }

    public HomeMapMarkerPointView setCenterIv(boolean show) {
        // Passing false leaves the center image as it is; nothing here hides it.
        if(show){
            ivCenter.setVisibility(VISIBLE);
        }
        return this;
    }

    public HomeMapMarkerPointView setBackGround(int imgRes) {
        // A resource id of 0 keeps the current background.
        if (imgRes == 0) {
            return this;
        }
        mBackGroundLl.setBackground(getContext().getResources().getDrawable(imgRes));
        return this;
    }

    public void setBackViewMargin(int left, int top, int right, int bottom) {
        // The cast requires the container's layout params to be LinearLayout.LayoutParams. Any
        // other parent type would throw ClassCastException here.
        LayoutParams layoutParams = (LayoutParams) mBackGroundLl.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        mBackGroundLl.setLayoutParams(layoutParams);
    }
}
