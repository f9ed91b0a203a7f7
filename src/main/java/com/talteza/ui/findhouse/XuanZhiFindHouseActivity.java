/*
 * Shows the shop site-finding screen: fixed header texts, one XuanZhiFragment in fragment_content,
 * and the same scroll-driven top bar as the other find-house screens. initView binds the views,
 * and initData, which depends on them, sets the texts, attaches the fragment and registers the
 * scroll listener. The listener moves the top bar between transparent, a fading light grey and the
 * white color resource.
 */
package com.talteza.ui.findhouse;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.AlphyScrollView;
import com.talteza.adapter.findhouse.FindShopAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.fragment.findhouse.XuanZhiFragment;
import com.talteza.ui.R;

public class XuanZhiFindHouseActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mHeaderRl;
    private TextView mDesTv1;
    private TextView mDesTv2;
    private AlphyScrollView mScrollView;
    private FindShopAdapter mAdapter;
    private View mStatusBar;

    private RelativeLayout mTopRl;
    private ImageView mBackIv;
    private int height = 300;

    private Resources mResource;

    @Override
    protected void initView() {
        mHeaderRl = findViewById(R.id.rl_head);
        mScrollView = findViewById(R.id.scrollview);
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mStatusBar = findViewById(R.id.tv_status_bar);
        mDesTv1 = findViewById(R.id.tv_head_des1);
        mDesTv2 = findViewById(R.id.tv_head_des2);

        mBackIv.setOnClickListener(this);
        super.hideStatusBar();
        super.setStatusBarColor(mStatusBar, Color.argb(0,245,245,245));
    }

    @Override
    protected void initData() {
        mResource = getResources();

        mDesTv1.setText("912商业 您的专属租铺专家");
        mDesTv2.setText("为您找到更合适的商铺");

        XuanZhiFragment fragment=new XuanZhiFragment();

        Bundle bundle = new Bundle();
        // The fragment is added only when the container is empty, so a re-created activity whose
        // fragment manager already restored one does not get a second copy; in that case the new
        // XuanZhiFragment is simply never attached.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,fragment).commit();
        }

        mScrollView.setScrollViewListener(scrollChangeListener);
    }


    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Zero and negative offsets both return the bar to its transparent start state.
            if (y <= 0) {   //设置标题的背景颜色
                setTopBarInit();
            } else if ((y > 0) && (y <= height)) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // y = 30 gives (30 / 300) * 255 = 25.5, which is cast down to 25 alpha; the float
                // division keeps small offsets from collapsing to 0.
                int color = Color.argb((int) (((float) y / height) * 255f), 245, 245, 245);
                setTopBarDark(color);
            } else {    //滑动到banner下面设置普通颜色
                int color = mResource.getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };

    private void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(mResource.getDrawable(R.drawable.back_left_arrow_white));
        StatusBarUtils.setStatusBarTextColor(this, false);
        // Unlike setTopBarDark, this path colors the status bar through StatusBarUtils with the
        // transparent color on every system.
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(mResource.getDrawable(R.drawable.back_left_arrow));
        StatusBarUtils.setStatusBarTextColor(this, true);

        // Only on MIUI, on Flyme, or on API 23 and later does the status bar get the fading color;
        // other systems get a solid black bar.
        if (OSHelper.isMIUI() || OSHelper.isFlyme() || Build.VERSION.SDK_INT >= 23) {
            mStatusBar.setBackgroundColor(color);
        } else {
            mStatusBar.setBackgroundColor(mResource.getColor(R.color.black));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bangwo_xuanzhi;
    }
}
