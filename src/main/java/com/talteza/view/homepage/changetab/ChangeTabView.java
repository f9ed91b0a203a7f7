/*
 * A three-tab selector. init builds the three DownLineView tabs in code, spaces them across the
 * screen width, and tracks which one is selected. A tab's position value is handed to the listener
 * as the house type, and changeStatus uses the same value to select a tab from outside. The first
 * tab starts checked.
 */
package com.talteza.view.homepage.changetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;
import com.talteza.view.house.v2.DownLineView;

import java.util.ArrayList;
import java.util.List;

public class ChangeTabView extends RelativeLayout {
    private Context mContext;
    private LinearLayout mContinerLl;
    private List<DownLineView> mDownLineViewList;
    private DownLineView mSelectedView;
    private OnClickListener mListener;

    public interface OnClickListener {
        /**
         * Receives the position value of the newly selected tab.
         */
        void Onclick(int houseType);
    }

    public ChangeTabView(Context context) {
        this(context, null);
    }

    public ChangeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_change_tab, this);

        mContinerLl = (LinearLayout) findViewById(R.id.ll_continer);
        mDownLineViewList = new ArrayList<>();
        int firstPadding = LibDensityUtils.dp2px(55);

        DownLineView businessView = new DownLineView(mContext).setPosition(65).setTitle(mContext.getString(R.string.str_business)).setTitleSize(16).setChecked(true);
        DownLineView officeView = new DownLineView(mContext).setPosition(61).setTitle(mContext.getString(R.string.str_office)).setTitleSize(16);
        DownLineView shopView = new DownLineView(mContext).setPosition(60).setTitle(mContext.getString(R.string.str_shop)).setTitleSize(16);

        float textwidth = businessView.getTextWidth() +officeView.getTextWidth() +shopView.getTextWidth();
        // Splits the width left after the text and both outer paddings into two gaps. Example: a
        // 1080 px screen, 165 px outer padding and 300 px of text give (1080 - 300 - 330) / 2 =
        // 225 px per gap.
        int padding = (int) ((LibDensityUtils.getScreenWidth() - textwidth - firstPadding*2)/2);


        businessView.setViewPadding(firstPadding,0,padding,0);
        shopView.setViewPadding(0,0,padding,0);
        officeView.setViewPadding(0,0,firstPadding,0);

        businessView.setOnClickListener(mClickListener);
        shopView.setOnClickListener(mClickListener);
        officeView.setOnClickListener(mClickListener);

        // The list and the container use the order business, shop, office, not the order the tabs
        // were created in.
        mDownLineViewList.add(businessView);
        mDownLineViewList.add(shopView);
        mDownLineViewList.add(officeView);

        mContinerLl.addView(businessView);
        mContinerLl.addView(shopView);
        mContinerLl.addView(officeView);
        mSelectedView = businessView;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof DownLineView)) {
                return;
            }
            // With no listener set, clicks do not change which tab is checked.
            if (mListener == null) {
                return;
            }

            // A repeat click on the selected tab does not notify the listener again.
            if (mSelectedView == v) {
                return;
            }

            for (DownLineView view : mDownLineViewList) {
                // Tabs are matched by position value, so two tabs with the same position would
                // both be checked.
                view.setChecked(view.getPosition() == ((DownLineView) v).getPosition());
            }

            DownLineView selectedView = (DownLineView) v;
            int type = selectedView.getPosition();
            mListener.Onclick(type);
            mSelectedView = selectedView;
        }
    };

    /**
     * Changes the checked state without notifying the listener; if no tab matches, all are
     * unchecked and mSelectedView keeps its old value.
     */
    public void changeStatus(int houseType) {
        for (DownLineView view : mDownLineViewList) {
            if (view.getPosition() == houseType) {
                view.setChecked(true);
                mSelectedView = view;
            } else {
                view.setChecked(false);
            }
        }
    }

    /**
     * An overload that takes the nested interface, so it does not replace View's own click
     * handler.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
