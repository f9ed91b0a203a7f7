/*
 * A section heading with two display modes: a title bar (mTitleRl holding mTitleTv and an optional
 * right-hand link, mCheckMoreTv) or a standalone second title, mTitleTv2. setLayout names the
 * layout and initView binds the child views, so every setter relies on those fields already being
 * set. Each setTitle call shows the bar and hides mTitleTv2, and each setTitle2 call does the
 * opposite. All setters return the view so calls can be chained.
 */
package com.talteza.view.common.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;
import com.talteza.ui.shop.v2.ShopDetailActivity;

public class DivTitleView extends DivParentViewGroup {
    private TextView mCheckMoreTv;
    /**
     * Shown only by the setTitle overloads and hidden by the setTitle2 overloads.
     */
    private RelativeLayout mTitleRl;
    private TextView mTitleTv;
    private TextView mTitleTv2;

    public DivTitleView(Context context) {
        super(context);
    }

    public DivTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DivTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_div_title;
    }

    @Override
    protected void initView() {
        mCheckMoreTv = (TextView) findViewById(R.id.tv_check_more);
        mTitleRl = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv2 = (TextView) findViewById(R.id.tv_title2);
    }

    @Override
    protected void initData() {

    }

    /**
     * A null or empty title returns at once and leaves the view as it was. mCheckMoreTv is not
     * touched, so a link shown by an earlier call stays visible.
     */
    public DivTitleView setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        // The bar turns transparent only when the title equals this fixed string and the hosting
        // context is ShopDetailActivity. Any other title leaves the bar's current background in
        // place.
        if (title.equals("铺源信息") && getContext() instanceof ShopDetailActivity) {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
        mTitleRl.setVisibility(VISIBLE);
        mTitleTv.setText(title);
        mTitleTv2.setVisibility(GONE);
        return this;
    }

    /**
     * Does nothing unless both title and rightText are non-empty. Unlike the one-argument
     * overload, it also makes the right-hand link visible.
     */
    public DivTitleView setTitle(final String title, String rightText, View.OnClickListener onclickLisetner) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        if (TextUtils.isEmpty(rightText)) {
            return this;
        }
        if (title.equals("铺源信息") && getContext() instanceof ShopDetailActivity) {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
        mTitleRl.setVisibility(VISIBLE);
        mCheckMoreTv.setVisibility(VISIBLE);
        mTitleTv.setText(title);
        mCheckMoreTv.setText(rightText);
        // A null listener keeps any listener set by an earlier call.
        if (onclickLisetner != null) {
            mCheckMoreTv.setOnClickListener(onclickLisetner);
        }
        mTitleTv2.setVisibility(GONE);
        return this;
    }

    /**
     * Hides the whole bar and shows the text in mTitleTv2. The transparency check here changes
     * only the bar that was just hidden.
     */
    public DivTitleView setTitle2(String title) {
        if (title.equals("铺源信息") && getContext() instanceof ShopDetailActivity) {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
        mTitleRl.setVisibility(GONE);

        mTitleTv2.setText(title);
        mTitleTv2.setVisibility(VISIBLE);
        return this;
    }

    public DivTitleView setTitle2(String title, int siz, int color) {
        if (title.equals("铺源信息") && getContext() instanceof ShopDetailActivity) {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
        mTitleRl.setVisibility(GONE);
        mTitleTv2.setText(title);
        // TextView.setTextSize(float) reads this value as scaled pixels.
        mTitleTv2.setTextSize(siz);
        mTitleTv2.setVisibility(VISIBLE);
        // color is a color resource id, not a packed ARGB value.
        mTitleTv2.setTextColor(mContext.getResources().getColor(color));
        return this;
    }

    /**
     * Fake bold draws a thicker stroke through the paint, with no need for a bold typeface.
     */
    public DivTitleView setTitle2Bold(boolean isBold) {
        if (isBold) {
            mTitleTv2.getPaint().setFakeBoldText(true);
        } else {
            mTitleTv2.getPaint().setFakeBoldText(false);
        }
        return this;
    }

}
