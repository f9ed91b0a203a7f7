/*
 * Shows a row of three tab titles, with business first and checked at the start. Tapping a
 * different title moves the checked state to it, records it as selected, and reports that title's
 * position code through the nested OnClickListener. setChecked changes the selection from code
 * without notifying the listener.
 */
package com.talteza.view.homepage.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;
import com.talteza.view.house.v2.DownLineView;

import java.util.ArrayList;
import java.util.List;

public class RecommendTitleView extends LinearLayout {

    /**
     * Takes the nested OnClickListener type, not View.OnClickListener. The setOnClickListener
     * below is therefore an overload and does not replace the view's own click handling.
     */
    private OnClickListener mListener;

    private Context mContext;
    private LinearLayout mContinerLl;
    private List<DownLineView> mDownLineViewList;

    private DownLineView mSelectedView;

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof DownLineView)) {
                return;
            }
            // A tap is dropped when no listener is set or when the tapped title is already
            // selected. With no listener, the checked state does not change either.
            if (null != mListener&&mSelectedView!=v) {
                for (DownLineView view : mDownLineViewList) {
                    // Titles are matched by position code, so exactly one title ends up checked as
                    // long as the codes differ.
                    view.setChecked(view.getPosition() == ((DownLineView) v).getPosition());
                }

                DownLineView downLineView = (DownLineView) v;
                int tag = downLineView.getPosition();
                mListener.Onclick(tag);
                mSelectedView = downLineView;
            }
        }
    };


    public interface OnClickListener {
        void Onclick(int index);
    }

    public RecommendTitleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RecommendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.view_homepage_recommend, this);
        mContinerLl = (LinearLayout) findViewById(R.id.ll_continer);
        mDownLineViewList = new ArrayList<>();

        int padding = LibDensityUtils.dp2px(55);
        // The position codes passed to setPosition here are the values handed to the listener and
        // matched by setChecked.
        DownLineView business = new DownLineView(mContext)
                .setPosition(65)
                .setTitle(mContext.getString(R.string.str_business))
                .setTitleSize(16)
                .setChecked(true);

        DownLineView shop = new DownLineView(mContext)
                .setPosition(60)
                .setTitle(mContext.getString(R.string.str_shop))
                .setTitleSize(16);

        DownLineView office = new DownLineView(mContext)
                .setPosition(61)
                .setTitle(mContext.getString(R.string.str_office))
                .setTitleSize(16);

        float textWidth = shop.getTextWidth() + office.getTextWidth() + business.getTextWidth();
        // This is the gap placed after the first and second titles. For example, with a 1080px
        // screen, a padding of 165px and titles 300px wide in total, (1080 - 300 - 330) / 2 =
        // 225px. A screen too narrow for the titles gives a negative gap.
        int leftRight = (int) ((LibDensityUtils.getScreenWidth() - textWidth - 2 * padding) / 2);
        // The outer padding goes on the left of the first title and the right of the last. The two
        // computed gaps sit between the titles.
        business.setViewPadding(padding, 0, leftRight, 0);
        shop.setViewPadding(0, 0, leftRight, 0);
        office.setViewPadding(0, 0, padding, 0);
        business.setOnClickListener(mClickListener);
        shop.setOnClickListener(mClickListener);
        office.setOnClickListener(mClickListener);
        mDownLineViewList.add(business);
        mDownLineViewList.add(shop);
        mDownLineViewList.add(office);

        mContinerLl.addView(business);
        mContinerLl.addView(shop);
        mContinerLl.addView(office);
        // Matches the title checked when it was built, so tapping business straight away does
        // nothing.
        mSelectedView = business;

    }


    /**
     * An index that matches no title unchecks every title but leaves mSelectedView unchanged.
     */
    public void setChecked(int index) {
        for (DownLineView view : mDownLineViewList) {
            if (view.getPosition() == index) {
                view.setChecked(true);
                mSelectedView = view;
            } else {
                view.setChecked(false);
            }
        }
    }
}
