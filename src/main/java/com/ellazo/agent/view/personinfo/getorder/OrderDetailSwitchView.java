/*
 * A two-label tab switch, with an underline under each label, a divider and an optional tips panel
 * above. Taps on either label are only passed on to OnOrderDetailSwitchListener; the view never
 * changes its own selection. To move the highlight and update isLeftChecked, setLeftChecked must
 * be called, for example from the listener. The setters return this so they can be chained.
 */
package com.ellazo.agent.view.personinfo.getorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;

/**
 * @类名: OrderDetailSwitchView
 * @功能描述: 服务-核验推送接单-入驻详情 自定义切换标签
 */
public class OrderDetailSwitchView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mLeftTv;
    private View mLeftLine;
    private TextView mRightTv;
    private View mRightLine;
    /**
     * Starts true, but no colours or underlines are applied until setLeftChecked is first called,
     * so the inflated layout decides the first look.
     */
    private boolean mIsLeftSelected = true;
    private OnOrderDetailSwitchListener mListener;
    private View mDivider;

    private RelativeLayout mTipsRl;
    private TextView mTips1;
    private TextView mTips2;

    public OrderDetailSwitchView(Context context) {
        this(context, null);
    }

    public OrderDetailSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_order_detail_switch, this);
        mLeftTv = (TextView) findViewById(R.id.tv_recommend);
        mLeftLine = findViewById(R.id.line_recommen);

        mRightTv = (TextView) findViewById(R.id.tv_dated);
        mRightLine = findViewById(R.id.line_dated);

        mDivider = findViewById(R.id.divider);

        mTipsRl = (RelativeLayout) findViewById(R.id.rl_tips);
        mTips1 = (TextView) findViewById(R.id.tip1);
        mTips2 = (TextView) findViewById(R.id.tip2);

        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }

    public OrderDetailSwitchView setTitle(String leftTitle, String rightTitle) {
        mLeftTv.setText(leftTitle);
        mRightTv.setText(rightTitle);
        return this;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it as given.
     */
    public OrderDetailSwitchView setDividerVisible(int visibility) {
        mDivider.setVisibility(visibility);
        return this;
    }

    /**
     * Expects colour ints, not colour resource ids, since they go straight to setBackgroundColor.
     */
    public OrderDetailSwitchView setLineColor(int leftColor, int rightColor) {
        mLeftLine.setBackgroundColor(leftColor);
        mRightLine.setBackgroundColor(rightColor);
        return this;
    }

    /**
     * 设置顶部提示可见性
     */
    public OrderDetailSwitchView setTipsVisible(boolean visible) {
        mTipsRl.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * color is a colour int passed straight to setTextColor; setTips2 works the same way for the
     * second line.
     */
    public OrderDetailSwitchView setTips1(String tips, int color) {
        mTips1.setText(tips);
        mTips1.setTextColor(color);
        return this;
    }

    public OrderDetailSwitchView setTips2(String tips, int color) {
        mTips2.setText(tips);
        mTips2.setTextColor(color);
        return this;
    }

    public boolean isLeftChecked() {
        return mIsLeftSelected;
    }

    /**
     * The chosen tab gets 444444 text and a visible underline, and the other gets 979797 text and
     * a hidden underline. Example: setLeftChecked(false) darkens the right label and shows only
     * the right line.
     */
    public void setLeftChecked(boolean isChecked) {
        if (isChecked) {
            mIsLeftSelected = true;
            mLeftTv.setTextColor(mContext.getResources().getColor(R.color.color_444444));
            mRightTv.setTextColor(mContext.getResources().getColor(R.color.color_979797));
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.GONE);
        } else {
            mIsLeftSelected = false;
            mLeftTv.setTextColor(mContext.getResources().getColor(R.color.color_979797));
            mRightTv.setTextColor(mContext.getResources().getColor(R.color.color_444444));
            mLeftLine.setVisibility(View.GONE);
            mRightLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two label ids registered in init are handled; any other view id does nothing.
        int id = v.getId();
        if (id == R.id.tv_recommend) {
            if (mListener != null) {
                mListener.onLeftClick();
            }
        } else if (id == R.id.tv_dated) {
            if (mListener != null) {
                mListener.onRightClick();
            }
        }
    }

    public interface OnOrderDetailSwitchListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Holds one listener; without one, label taps have no effect.
     */
    public void setOrderDetailSwitchListener(OnOrderDetailSwitchListener listener) {
        mListener = listener;
    }
}
