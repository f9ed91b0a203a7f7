/*
 * Shows the shop rent/buy search screen on the same layout as the home search. The caller supplies
 * both header description lines, and the switch offers rent first and buy second, with its own
 * line colors. A FindShopAdapter swaps fragments in fragment_content. Switching changes the
 * fragment and the header image but leaves the caller's text unchanged. Scroll position moves the
 * top bar and status bar from transparent with a white arrow, through a fading light grey, to the
 * white color resource.
 */
package com.talteza.ui.findhouse;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.OSHelper;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.AlphyScrollView;
import com.talteza.adapter.findhouse.FindShopAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.view.findhouse.SwitchPageView;

import java.util.ArrayList;

public class ShopFindHouseActivity extends BaseActivity implements View.OnClickListener {

    private SwitchPageView mSwitchView;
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
        mSwitchView = findViewById(R.id.switch_view);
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
        // The header starts on the rent image because the first switch option, type 0, is rent.
        mHeaderRl.setBackground(mResource.getDrawable(R.drawable.find_house_rent));

        // The caller must put a string list under data with at least two entries. If the extra is
        // missing, the result is null and get(0) throws; a list shorter than two throws on get(1).
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("data");

        mDesTv1.setText(arrayList.get(0));
        mDesTv2.setText(arrayList.get(1));

        mSwitchView.setData("我要租", "我要买").setLineColor(mResource.getDrawable(R.drawable.rectangle_ff7500),mResource.getDrawable(R.drawable.rectangle_4a90e2));
        mSwitchView.setSwitchListener(mSwitchListener);

        mAdapter = new FindShopAdapter(getSupportFragmentManager(), R.id.fragment_content, 3);

        mScrollView.setScrollViewListener(scrollChangeListener);
    }


    private SwitchPageView.OnSwitchListener mSwitchListener = new SwitchPageView.OnSwitchListener() {
        @Override
        public void onSwitch(int type) {
            mAdapter.showFragment(type);
            // The mapping is the reverse of the home screen: type 0 shows the rent image, and any
            // other type shows the buy image.
            mHeaderRl.setBackground(mResource.getDrawable(type == 0 ? R.drawable.find_house_rent : R.drawable.find_house_buy));
        }
    };


    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Zero and negative offsets both reset the bar to its transparent start state.
            if (y <= 0) {   //设置标题的背景颜色
                setTopBarInit();
            } else if ((y > 0) && (y <= height)) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // y = 240 gives (240 / 300) * 255 = 204 alpha; past 300, the else branch takes
                // over with the white color.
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
        // The flag is false here and true in setTopBarDark, pairing with the white and the dark
        // back arrow.
        StatusBarUtils.setStatusBarTextColor(this, false);
        StatusBarUtils.setStatusBarColor(this, mStatusBar, color);
    }

    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(mResource.getDrawable(R.drawable.back_left_arrow));
        StatusBarUtils.setStatusBarTextColor(this, true);

        // The status bar tracks the fade only on MIUI, on Flyme, or on API 23 and later; elsewhere
        // it is painted black on every scroll step past 0.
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
        return R.layout.activity_find_house_v2;
    }
}
