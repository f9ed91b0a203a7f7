/*
 * A page title bar with a left slot, a title, a right slot, a divider and a background area,
 * inflated at construction. The left slot starts with a black back arrow from IconModuleBuilder,
 * and by default a tap on it finishes the hosting Activity. Callers can replace either slot's
 * content with an IconModuleBuilder's view, swap the left click handler, and style the title.
 */
package com.dradebex.library.view.common.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.R;

public class CommonTitleBar extends RelativeLayout {

    private TextView mTitleView;
    private RelativeLayout mLeftRl;
    private RelativeLayout mRightRl;
    private View mDividerView;
    private RelativeLayout mBackRl;

    public CommonTitleBar(Context context) {
        super(context);
        initView();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with the application context. The back handler below uses
        // getContext() of the bar itself, which is still the context the bar was created with.
        LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.view_common_titlebar, this);
        mTitleView = (TextView) this.findViewById(R.id.tv_page_title);
        mLeftRl = (RelativeLayout) this.findViewById(R.id.rl_left);
        mRightRl = (RelativeLayout) this.findViewById(R.id.rl_right);
        mDividerView = this.findViewById(R.id.view_divider);
        mBackRl = (RelativeLayout) findViewById(R.id.rl_background);
        // Skipped in layout-editor previews, so the preview never reaches IconModuleBuilder and
        // LibFrame.getResources().
        if (!isInEditMode()) {
            mLeftRl.addView(IconModuleBuilder.getInstance().getLeftBlackArrow(getContext()).getView());
        }

        mLeftRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the bar's context is an Activity. With any other context the
                // tap does nothing.
                if(getContext() instanceof  Activity ){
                    ((Activity)getContext()).finish();
                }
            }
        });
    }

    public void setTitleColor(int id) {
        mTitleView.setTextColor(getContext().getResources().getColor(id));
    }

    public void setLeftVisible(boolean visivility) {
        mLeftRl.setVisibility(visivility ? VISIBLE : GONE);
    }

    public void addLeftImage(int id) {

    }

    /**
     * A null or empty title is ignored and the previous title stays.
     */
    public CommonTitleBar setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTitleView.setText(title);
        return this;
    }

    public CommonTitleBar setStyle(int style) {
        // A null typeface together with a Typeface style constant such as BOLD applies that style
        // to the default font.
        mTitleView.setTypeface(null, style);
        return this;
    }

    /**
     * Clears the slot first, so each call leaves exactly one view there. That view is whatever the
     * builder's getView() returns at the time of the call.
     */
    public void setRightModule(IconModuleBuilder builder) {
        mRightRl.removeAllViews();
        mRightRl.addView(builder.getView());
    }

    public void setLeftModule(IconModuleBuilder builder) {
        // Removes the default back arrow as well. The left slot's click listener stays on the
        // slot.
        mLeftRl.removeAllViews();
        mLeftRl.addView(builder.getView());
    }

    public void setLeftOnclickListener(View.OnClickListener listener) {
        // Replaces the default finish-the-Activity handler.
        mLeftRl.setOnClickListener(listener);
    }

    public void setTitleLayoutParams(RelativeLayout.LayoutParams params) {
        mTitleView.setLayoutParams(params);
    }

    public CommonTitleBar setTextColor(int id) {
        mTitleView.setTextColor(getResources().getColor(id));
        return this;
    }

    public void setDividerVisible(int gone) {
        mDividerView.setVisibility(gone);
    }
}
