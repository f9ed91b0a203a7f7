/*
 * Menu screen for the user's favourites: four rows each open a separate list screen, and the
 * activity registers itself as their click listener, so onClick dispatches by view id. The
 * rent-request and report screens receive a 'type' extra of 2, while the house and brand screens
 * receive none. initData loads nothing.
 */
package com.talteza.ui.xinban;

import android.content.Intent;
import android.view.View;

import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.ui.personinfo.MyCollectBrandActivity;
import com.talteza.ui.personinfo.MyFavorActivity;

public class MyFavorTypeActivity extends BaseActivity {

    private View mStatusBar;

    @Override
    protected void initView() {
        mStatusBar  = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        CommonTitleBar commonTitleBar = findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("我的收藏");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Passing this works because the activity is a View.OnClickListener, as the onClick
        // override below implies; every click on these rows lands in onClick.
        findViewById(R.id.rl_favor_house).setOnClickListener(this);
        findViewById(R.id.rl_rent_info).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.rl_collect_brand).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_favor_type;
    }

    @Override
    public void onClick(View v) {
        // Ids that initView did not register fall through to default and do nothing.
        switch (v.getId()){
            case R.id.rl_favor_house:
                //感兴趣的房子
                startActivity(new Intent(MyFavorTypeActivity.this, MyFavorActivity.class));
                break;
            case R.id.rl_rent_info:
                //求租信息
                Intent intentrentInfo = new Intent(MyFavorTypeActivity.this, RequestRentInfoActivity.class);
                // The receiving screen reads 'type'; the report row below passes the same value 2.
                intentrentInfo.putExtra("type",2);
                startActivity(intentrentInfo);
                break;
            case R.id.report:
                //我的报告
                Intent intent = new Intent(MyFavorTypeActivity.this, ReportListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rl_collect_brand:
                //收藏品牌列表
                Intent intent2 = new Intent(MyFavorTypeActivity.this, MyCollectBrandActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
