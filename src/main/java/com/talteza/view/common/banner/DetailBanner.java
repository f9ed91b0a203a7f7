/*
 * Banner subclass for a detail screen that supplies its own layout and finds a right-side text
 * view and a checked-marker image in it, then offers chainable setters for both.
 */
package com.talteza.view.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.talteza.ui.R;

/**
 * 详情界面的banner
 */

public class DetailBanner extends Banner {
    private TextView mRightTv;
    private ImageView mHasCheckedIv;

    public DetailBanner(Context context) {
        this(context,null);
    }

    public DetailBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs only after the superclass constructor, because it looks up both views through
        // the inherited mRootView.
        init();
    }

    @Override
    public int setLayoutId() {
        // This layout must contain singleTitle_right and iv_house_has_checked, the ids that init
        // looks up.
        return R.layout.view_detail_banner;
    }

    private void init() {
        mRightTv = mRootView.findViewById(R.id.singleTitle_right);
        mHasCheckedIv = mRootView.findViewById(R.id.iv_house_has_checked);
    }

    /**
     * 设置右侧的房源数量文本
     */
    public DetailBanner setHouseNum(String num) {
        mRightTv.setText(num);
        // Returning this allows chaining, e.g. setHouseNum("3").setHasChecked(true).
        return this;
    }

    /**
     * 设置已核对标记是否显示
     */
    public DetailBanner setHasChecked(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden marker takes no layout space.
        mHasCheckedIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        return this;
    }
}
