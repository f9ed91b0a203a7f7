/*
 * Shows a section listing site-selection demands in a RecyclerView that does not scroll. The title
 * carries a total count, and a "more" link opens RequestRentInfoActivity for the brand. initView
 * wires the list and its adapter, and setData fills them or hides the whole section.
 */
package com.talteza.view.xuanzhi;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.adapter.xuanzhi.XuanZhiDetailXuQiuAdapter;
import com.talteza.entity.response.ItemXuanZhiInfo;
import com.talteza.ui.R;
import com.talteza.ui.xinban.RequestRentInfoActivity;

import java.util.List;

public class XuanZhiXuQiuView extends DivParentViewGroup {

    private RecyclerView mXuanZhiXuQiuRv;
    private TextView mTitleViewTv;
    private TextView mCheckMoreTv;

    private XuanZhiDetailXuQiuAdapter mXuQiuAdapter;

    public XuanZhiXuQiuView(Context context) {
        super(context);
    }

    public XuanZhiXuQiuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XuanZhiXuQiuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_xuanzhi_xuqiu;
    }

    @Override
    protected void initView() {
        mXuanZhiXuQiuRv = (RecyclerView) findViewById(R.id.rv_xuanzhi_xuqiu);
        mTitleViewTv = (TextView) findViewById(R.id.rl_xuqiu_title);
        mCheckMoreTv = (TextView) findViewById(R.id.check_more);

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(mContext);
        // Scrolling is turned off so the list does not scroll within its parent.
        customLinearLayoutManager.setScrollEnabled(false);
        mXuanZhiXuQiuRv.setLayoutManager(customLinearLayoutManager);
        mXuQiuAdapter = new XuanZhiDetailXuQiuAdapter(mContext);
        mXuanZhiXuQiuRv.setAdapter(mXuQiuAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * A null or empty demand list hides the whole view. Otherwise the adapter receives the list
     * and the title and link are set up.
     */
    public void setData(final int brandId, int num, List<ItemXuanZhiInfo> demands) {
        if (LibListUtils.isListNullorEmpty(demands)) {
            setVisibility(GONE);
        } else {
            mXuQiuAdapter.setData(demands);
            // num is a separate total, not the list size. With num 5 the title ends in (5) and the
            // link shows because 5 > 3, while with num 3 the link is hidden.
            mTitleViewTv.setText("选址需求" + "(" + num + ")");
            mCheckMoreTv.setVisibility(num > 3 ? VISIBLE : GONE);
            mCheckMoreTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // brandId is final so the click listener can capture it. It is sent as the int
                    // extra "brand_id".
                    Intent intent = new Intent(mContext, RequestRentInfoActivity.class);
                    intent.putExtra("brand_id", brandId);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
