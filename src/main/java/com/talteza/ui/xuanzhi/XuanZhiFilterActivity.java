/*
 * Shows a brand filter list by placing a PingPaiFilterListFragment in the fl_content container,
 * with a "show_back_arrow" argument set to true. initData builds the fragment and its arguments
 * first. It then checks whether the fragment manager already holds a fragment in that container,
 * and adds the new one only if the container is empty.
 */
package com.talteza.ui.xuanzhi;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talteza.common.BaseActivity;
import com.talteza.fragment.shangye.PingPaiFilterListFragment;
import com.talteza.ui.R;

/**
 * 功能描述：选址筛选界面
 */
public class XuanZhiFilterActivity extends BaseActivity implements View.OnClickListener {

    private Fragment mPingPaiFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_shangjia_xuanzhi_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        hideStatusBar();
        mPingPaiFragment = new PingPaiFilterListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back_arrow", true);

        mPingPaiFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager restores the earlier fragment on its own. Keeping that one
        // and returning here stops a second copy being stacked over it. The freshly built fragment
        // is then dropped.
        Fragment restored = fm.findFragmentById(R.id.fl_content);
        if (restored != null) {
            mPingPaiFragment = restored;
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_content, mPingPaiFragment);
        ft.commit();
    }
}
