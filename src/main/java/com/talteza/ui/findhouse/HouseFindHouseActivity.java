/*
 * Hosts the home buy/rent search screen. initView binds the header, switch, scroll and top-bar
 * views, and initData uses them, so it expects initView to have run first. initData fills the
 * header text, sets up the two-option switch and creates the adapter that shows fragments in
 * fragment_content. Picking an option swaps the fragment, the header image and both description
 * lines together. Scrolling moves the top bar from transparent with a white arrow, through a
 * fading light grey, to the white color resource.
 */
package com.talteza.ui.findhouse;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.view.AlphyScrollView;
import com.talteza.adapter.findhouse.FindHouseAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.view.findhouse.SwitchPageView;

public class HouseFindHouseActivity extends BaseActivity implements View.OnClickListener {

    private SwitchPageView mSwitchView;
    private RelativeLayout mHeaderRl;
    private TextView mDesTv1;
    private TextView mDesTv2;
    private AlphyScrollView mScrollView;
    private FindHouseAdapter mAdapter;
    private View mStatusBar;

    private RelativeLayout mTopRl;
    private ImageView mBackIv;
    /**
     * Scroll offset where the fade ends: alpha reaches 255 exactly when y equals this value.
     */
    private int height = 300;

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
        // Starts with the buy texts, which match switch type 0 in onSwitch.
        changeTitileDesc(true);
        mSwitchView.setData("我要买房", "我要租房");
        mSwitchView.setSwitchListener(mSwitchListener);

        mAdapter = new FindHouseAdapter(getSupportFragmentManager(), R.id.fragment_content, 1);

        mScrollView.setScrollViewListener(scrollChangeListener);
    }


    private SwitchPageView.OnSwitchListener mSwitchListener = new SwitchPageView.OnSwitchListener() {
        @Override
        public void onSwitch(int type) {
            mAdapter.showFragment(type);
            // Type 0 picks the buy image; every other type, not just 1, falls to the rent image.
            mHeaderRl.setBackground(getResources().getDrawable(type == 0 ? R.drawable.find_house_buy : R.drawable.find_house_rent));
            changeTitileDesc(type == 0);
        }
    };


    private AlphyScrollView.ScrollViewListener scrollChangeListener = new AlphyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(AlphyScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= 0) {   //设置标题的背景颜色
                setTopBarInit();
            } else if ((y > 0) && (y <= height)) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // The float division matters because int division would give 0 for every y below
                // 300. Alpha grows linearly: y = 150 gives (150 / 300) * 255 = 127.5, which is
                // cast down to 127, and y = 300 gives 255.
                int color = Color.argb((int) (((float) y / height) * 255f), 245, 245, 245);
                setTopBarDark(color);
            } else {    //滑动到banner下面设置普通颜色
                int color = getResources().getColor(R.color.white);
                setTopBarDark(color);
            }
        }
    };

    private void setTopBarInit() {
        int color = Color.argb(0, 245, 245, 245);
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow_white));
        // The last argument is false here and true in setTopBarDark, pairing with the white and
        // the dark back arrow.
        super.setStatusBarColor(mStatusBar,color,false);
    }

    private void setTopBarDark(int color) {
        mTopRl.setBackgroundColor(color);
        mBackIv.setImageDrawable(getResources().getDrawable(R.drawable.back_left_arrow));
        super.setStatusBarColor(mStatusBar,color,true);
    }


    private void changeTitileDesc(boolean isBuy){
        if (isBuy){
            mDesTv1.setText("安家南京，912陪你");
            mDesTv2.setText("陪你看房、砍价、过户、收房才完美");
        }else {
            mDesTv1.setText("真实房源随心租");
            mDesTv2.setText("告别套路安心住");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
