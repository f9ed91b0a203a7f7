/*
 * Hosts QAFragment in fragment_content_fl with the status bar hidden, passing from_activity set to
 * true in its arguments.
 */
package com.talteza.ui.mainpage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talteza.common.BaseActivity;
import com.talteza.fragment.homepage.QAFragment;
import com.talteza.ui.R;

/**
 * 常见问题*/
public class QAActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.hideStatusBar();
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_activity",true);
        Fragment fragment = new QAFragment();
        fragment.setArguments(bundle);
        // Adds the fragment only when the container is empty, so a fragment the manager restored
        // after recreation is not duplicated. commitNow applies it immediately rather than on a
        // later pass.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_fl, fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_qa;
    }
}
