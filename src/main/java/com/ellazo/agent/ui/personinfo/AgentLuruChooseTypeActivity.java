/*
 * Offers two entry choices, each opening its own activity on tap. The screen registers itself in
 * LibActivityStack while it is alive, so other code can find it there, and removes itself when it
 * is destroyed.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.ui.AgentMiaoLuInputActivity;
import com.ellazo.agent.ui.luru.AgentLuruShopRentOneActivity;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

public class AgentLuruChooseTypeActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;

    private void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setDividerVisible(View.GONE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_luru_choose_type;
    }

    @Override
    protected void initView() {
        initTitleBar();

        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        findViewById(R.id.iv_shoudongluru).setOnClickListener(this);
        findViewById(R.id.iv_zhijiemiaolu).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The stack lookup stops a second initData call from adding the same instance twice.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shoudongluru:
                startActivity(new Intent(this, AgentLuruShopRentOneActivity.class));
                break;
            case R.id.iv_zhijiemiaolu:
                startActivity(new Intent(this, AgentMiaoLuInputActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, so the stack never holds an activity that has
        // finished destroying.
        LibActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
