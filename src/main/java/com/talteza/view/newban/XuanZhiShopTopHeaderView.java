/*
 * Header for a shop list showing an address title, a total count, expand and delete icons, and a
 * link text that opens AroundAnalysisActivity. setData sets the title from a CenterPointInfo and
 * binds the link to that object. The report screen then receives its type, position, circle width,
 * location name and around URL. Delete taps go to the registered OnTopHeaderListener, if one is
 * set.
 */
package com.talteza.view.newban;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.view.common.DivParentViewGroup;
import com.baidu.mapapi.model.LatLng;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.ui.R;
import com.talteza.ui.xinban.AroundAnalysisActivity;

public class XuanZhiShopTopHeaderView extends DivParentViewGroup {
    private ImageView mExpandIv;
    private ImageView mDeleteIv;
    private TextView mTitleTv;
    private TextView mNumTv;
    private TextView mGotoReportTv;

    private OnTopHeaderListener mListener;
    public interface OnTopHeaderListener{
        void onDeleteClick();
    }
    public void setOnTopHeaderListener(OnTopHeaderListener listener){
        this.mListener = listener;
    }
    public XuanZhiShopTopHeaderView(Context context) {
        super(context);
    }

    public XuanZhiShopTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XuanZhiShopTopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_xuanzhi_shop_list_top_header;
    }

    @Override
    protected void initView() {
        mExpandIv = (ImageView) findViewById(R.id.iv_expand);
        mTitleTv  = (TextView) findViewById(R.id.tv_address);
        mNumTv    = (TextView) findViewById(R.id.tv_shop_num);
        mDeleteIv = (ImageView) findViewById(R.id.iv_delete);
        mGotoReportTv = (TextView) findViewById(R.id.tv_goto_report);
        mDeleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onDeleteClick();
                }

                Log.e("deleteqwer", "onClick: " );
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Null input changes nothing, and until a non-null call the link has no listener from this
     * class. Each call replaces the link's listener, so the latest CenterPointInfo is the one
     * sent.
     */
    public void setData(CenterPointInfo centerPointInfo){
        if (centerPointInfo == null) {
        return;
        }
        mTitleTv.setText(centerPointInfo.name);
        mGotoReportTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, not when setData runs, so changes made to the
                // same object afterwards are sent too.
                Intent intent = new Intent(mContext, AroundAnalysisActivity.class);
                // Combined into a LatLng so the target screen gets the position as one extra under
                // current_loc.
                LatLng latLng = new LatLng(centerPointInfo.lat,centerPointInfo.lng);
                intent.putExtra("type",centerPointInfo.type);
                intent.putExtra("current_loc", latLng);
                intent.putExtra("circle_width",centerPointInfo.circleWidth);
                intent.putExtra("current_loc_name",centerPointInfo.locStr);
                intent.putExtra("around_url", centerPointInfo.aroundUrl);
                intent.putExtra("hide_project_analysis",true);
                mContext.startActivity(intent);
            }
        });
    }

    public void setTotalNum(String string){
        mNumTv.setText(string);
    }

    /**
     * Writes the same view that setData fills, so whichever call runs last decides the title
     * shown.
     */
    public void setTitle(String title){
        mTitleTv.setText(title);
    }

    /**
     * status is a View visibility value such as View.VISIBLE or View.GONE and is applied as is.
     */
    public void setDeleteVisible(int status){
        mDeleteIv.setVisibility(status);
    }
    public void setExpandVisible(int status){
        mExpandIv.setVisibility(status);
    }
}
