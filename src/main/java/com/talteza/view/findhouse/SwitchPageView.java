/*
 * A two-option switch bar. Tapping either half restyles the background, label colours and
 * underline to mark that half active, then reports position 0 or 1 to an optional
 * OnSwitchListener. Views are looked up in initView from the layout returned by setLayout. setData
 * and setLineColor write into those views, so they only work after initView has run; before that
 * the fields are still null.
 */
package com.talteza.view.findhouse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

public class SwitchPageView extends DivParentViewGroup {

    private LinearLayout mBackGroundLl;
    private TextView mSwitchTv1;
    private TextView mSwitchTv2;
    private View mLine1;
    private View mLine2;
    private OnSwitchListener mListener;

    public SwitchPageView(Context context) {
        super(context);
    }

    public SwitchPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // An id missing from the layout returned by setLayout leaves its field null, and the later
        // setters or onClick then fail on it.
        mBackGroundLl = (LinearLayout)findViewById(R.id.ll_switch_background);
        mSwitchTv1 = (TextView)findViewById(R.id.tv_switch1);
        mSwitchTv2 = (TextView)findViewById(R.id.tv_switch2);
        mLine1 = findViewById(R.id.view_line1);
        mLine2 = findViewById(R.id.view_line2);
        findViewById(R.id.rl_switch1).setOnClickListener(this);
        findViewById(R.id.rl_switch2).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setLayout() {
        return R.layout.view_findhouse_switch;
    }

    /**
     * Returns this for chaining with setLineColor. It only sets the texts and leaves the active
     * half unchanged.
     */
    public SwitchPageView setData(String txt1,String txt2){
        mSwitchTv1.setText(txt1);
        mSwitchTv2.setText(txt2);
        return this;
    }

    /**
     * Each drawable stays on its own line. onClick only toggles which line is visible, so the
     * active half always shows its own drawable.
     */
    public SwitchPageView setLineColor(Drawable drawable1,Drawable drawable2){
        mLine1.setBackground(drawable1);
        mLine2.setBackground(drawable2);
        return this;
    }

    @Override
    public void onClick(View view) {
        int idx = -1;
        // Example: a tap on rl_switch2 sets idx to 1, swaps in the second background, greys the
        // first label, shows mLine2, hides mLine1 and then calls onSwitch(1).
        switch (view.getId()) {
            case R.id.rl_switch1:
                idx =0;
                mBackGroundLl.setBackground(mContext.getResources().getDrawable(R.drawable.findhouse_switch1));
                mSwitchTv1.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                mSwitchTv2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.GONE);
                break;
            case R.id.rl_switch2:
                idx =1;
                mBackGroundLl.setBackground(mContext.getResources().getDrawable(R.drawable.findhouse_switch2));
                mSwitchTv1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mSwitchTv2.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other id returns before the listener, so onSwitch only ever receives 0 or 1.
                return;
        }
        if(null != mListener){
            mListener.onSwitch(idx);
        }
    }

    public void setSwitchListener(OnSwitchListener listener){
        mListener = listener;
    }

    public interface OnSwitchListener{
        void onSwitch(int position);
    }

}
