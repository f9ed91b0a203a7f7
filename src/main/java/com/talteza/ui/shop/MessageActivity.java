/*
 * Hosts a MessageFragment in the fl_content container, passes show_back_arrow as true in its
 * arguments, and hides the status bar.
 */
package com.talteza.ui.shop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talteza.common.BaseActivity;
import com.talteza.fragment.homepage.MessageFragment;
import com.talteza.ui.R;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    private Fragment mMessageFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        hideStatusBar();
        mMessageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back_arrow",true);
        mMessageFragment.setArguments(bundle);
        // After the activity is recreated, the fragment manager already holds the earlier fragment
        // in fl_content. Reusing it and returning here avoids adding a second copy on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (restored != null) {
            mMessageFragment = restored;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content,mMessageFragment);
        transaction.commit();
    }
}
