/*
 * Header for a list with two display modes. Address mode shows the location row, type row and
 * divider; delete mode shows only the delete icon. mIsShowDelete records which mode
 * setAddressVisible or setDeleteVisible applied last. setOriginStatus uses it to restore that mode
 * after scrollToTop has changed the visibilities. Taps on the delete icon go to the registered
 * OnTopHeaderListener, if one is set.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.ui.R;

public class AroundPeiTaoTopHeaderView extends DivParentViewGroup {
    private ImageView mExpandIv;
    private ImageView mDeleteIv;

    private TextView mAddressTv;

    private LinearLayout mLocLl;

    private TextView mTypeTv;
    private TextView mNumTv;


    private RelativeLayout mTypeRl;
    private View mDivider;
    private OnTopHeaderListener mListener;

    /**
     * True only while delete mode is the last mode applied; scrollToTop and setType leave it
     * unchanged.
     */
    private boolean mIsShowDelete;

    public interface OnTopHeaderListener {
        void onDeleteClick();
    }

    public void setOnTopHeaderListener(OnTopHeaderListener listener) {
        this.mListener = listener;
    }


    public AroundPeiTaoTopHeaderView(Context context) {
        super(context);
    }

    public AroundPeiTaoTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundPeiTaoTopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_around_peitao_list_top_header;
    }

    @Override
    protected void initView() {
        mExpandIv = (ImageView) findViewById(R.id.iv_expand);
        mAddressTv = (TextView) findViewById(R.id.tv_location);
        mDeleteIv = (ImageView) findViewById(R.id.iv_delete);
        mLocLl = (LinearLayout) findViewById(R.id.ll_top);
        mTypeRl = (RelativeLayout) findViewById(R.id.rl_type);
        mTypeTv  = (TextView) findViewById(R.id.tv_type);
        mNumTv  = (TextView) findViewById(R.id.tv_num);
        mDivider = (View) findViewById(R.id.divider);
        // Starts in address mode, so calling setOriginStatus before any mode call shows the expand
        // icon and the address layout.
        mIsShowDelete = false;
        mDeleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null) {
                    mListener.onDeleteClick();
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    /**
     * Reapplies the last mode. In address mode it also shows the expand icon again, which
     * scrollToTop hides.
     */
    public void setOriginStatus() {
        if (mIsShowDelete) {
            setDeleteVisible();
        } else {
            mExpandIv.setVisibility(View.VISIBLE);
            setAddressVisible();
        }
    }

    /**
     * Shows the type row with its label and count without touching the mode flag, so a later
     * setDeleteVisible still hides it.
     */
    public void setType(String type,String num){
        mTypeRl.setVisibility(View.VISIBLE);
        mTypeTv.setText(type);
        mNumTv.setText(num);
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both icons and shows the location row and divider, leaving the type row and the mode
     * flag as they are.
     */
    public void scrollToTop(){
        mExpandIv.setVisibility(View.GONE);
        mDeleteIv.setVisibility(View.GONE);
        mLocLl.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
    }

    public void setAddressVisible() {
        mLocLl.setVisibility(View.VISIBLE);
        mDeleteIv.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);
        mTypeRl.setVisibility(View.VISIBLE);
        mIsShowDelete = false;
    }

    /**
     * Goes through setAddressVisible first, so a header in delete mode switches back to address
     * mode and the flag becomes false.
     */
    public void setAddress(String address) {
        setAddressVisible();
        mAddressTv.setText(address);

    }

    public void setDeleteVisible() {
        mDeleteIv.setVisibility(View.VISIBLE);
        mLocLl.setVisibility(View.GONE);
        mTypeRl.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mIsShowDelete = true;
    }


}
