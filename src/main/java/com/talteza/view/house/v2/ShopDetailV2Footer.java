/*
 * Wraps a hot recommendation list with a title row for the bottom of a detail page. getHotData
 * attaches the inner listener, applies the stored subtitle style and starts the load. Results come
 * back through that listener, which hides the footer on failure and passes success or failure on
 * to the outer listener if one is set. Because the subtitle style is only applied inside
 * getHotData, setSubTitleStyle has to be called before it.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.http.ApiEntity;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

/**
 * @Description: 详情页底部推荐组件
 */

public class ShopDetailV2Footer extends RelativeLayout implements View.OnClickListener {
    private Context      mContext;
    private DivTitleView mTitleView;
    private HotRecommendView mRecommendView;
    /**
     * Stored until getHotData passes it to the recommendation view.
     */
    private boolean          mSubTitleBold;

    /**
     * Optional. It is read when a callback fires, so it may be set before or after getHotData.
     */
    private OnFooterRecommendListener mListener;

    private HotRecommendView.OnHotRecommendListener listener = new HotRecommendView.OnHotRecommendListener() {
        @Override
        public void onSuccess() {
            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onLoadFail() {
            // A failed load hides the whole footer before the outer listener is told.
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    };

    public ShopDetailV2Footer(Context context) {
        this(context, null);
    }

    public ShopDetailV2Footer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailV2Footer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View rootView = inflate(mContext, R.layout.view_shop_detail_v2_footer, this);
        mRecommendView = rootView.findViewById(R.id.detail_footer_recommond_view);
        mTitleView     = findViewById(R.id.view_title);
    }

    public ShopDetailV2Footer setTitleVisible(boolean show) {
        mTitleView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public ShopDetailV2Footer setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public ShopDetailV2Footer setTitle(String title, String title2, OnClickListener listener) {
        mTitleView.setTitle(title, title2, listener);
        return this;
    }

    public ShopDetailV2Footer setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    public ShopDetailV2Footer setSubTitleStyle(boolean bold) {
        mSubTitleBold = bold;
        return this;
    }

    public ShopDetailV2Footer getHotData(int page, int size, ApiEntity param) {
        // The listener is attached again on each call before the load starts, so the results of
        // this load reach it.
        mRecommendView.setOnHotRecommendListener(listener);
        mRecommendView.setSubTitleStyle(mSubTitleBold);
        mRecommendView.getHotData(page, size, param);
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    public ShopDetailV2Footer setOnFooterRecommendListener(OnFooterRecommendListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Outer callbacks for the result of the recommendation load.
     */
    public static interface OnFooterRecommendListener {
        void onSuccess();
        void onLoadFail();
    }
}
