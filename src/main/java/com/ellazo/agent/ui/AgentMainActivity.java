/*
 * Hosts the agent's three bottom tabs and swaps the fragments shown in the content area through
 * MainPageAdapter. The three MainBottmCheckBox views act as a radio group: a click maps to a page
 * index, and setChecked switches the fragment and moves the check mark. EventBus events from
 * elsewhere close the screen on logout and update the home tab's badge count. Each onResume
 * records the user type, sends the user to quick login when no session exists, and otherwise
 * replays any pending redirect intent held by the application.
 */
package com.ellazo.agent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.business.BaseApplication;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.entity.eventbus.NewMsgNumModel;
import com.ellazo.agent.adapter.MainPageAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.common.BaseFragment;
import com.talteza.ui.R;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.view.common.MainBottmCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentMainActivity extends BaseActivity implements View.OnClickListener {
    private MainBottmCheckBox mHomeCb;
    private MainBottmCheckBox mMessageCb;
    private MainBottmCheckBox mMineCb;

    private MainPageAdapter mAdapter;
    /**
     * Maximum gap in milliseconds between two back presses for the second press to exit the app.
     */
    private final long CLICK_EXIT_WAIT_TIME = 500;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mTime = 0;

    @Override
    protected int setContentView() {
        super.setSwipeBackEnable(false);
        return R.layout.agent_activity_main;
    }

    protected void initView() {
        mHomeCb = (MainBottmCheckBox) findViewById(R.id.cb1);
        mMessageCb = (MainBottmCheckBox) findViewById(R.id.cb2);
        mMineCb = (MainBottmCheckBox) findViewById(R.id.cb3);

        mHomeCb.setOnClickListener(this);
        mMessageCb.setOnClickListener(this);
        mMineCb.setOnClickListener(this);
        super.hideStatusBar();
    }

    protected void initData() {
        mAdapter = new MainPageAdapter(getSupportFragmentManager(), R.id.fragment_content_fl);
        // Registered here and unregistered in onDestroy, so the two subscriber methods get events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Left empty without calling super, so the framework stores no instance state for this
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb1:
                setChecked(0);
                break;
            case R.id.cb2:
                setChecked(1);
                break;
            case R.id.cb3:
                setChecked(2);
                break;
        }
    }

    /**
     * Does nothing when the tab is already checked, so a repeated click does not re-show its
     * fragment; otherwise it shows fragment `page` (0 home, 1 message, 2 mine), clears all three
     * boxes and checks only the chosen one.
     */
    private void setChecked(int page) {
        switch (page) {
            case 0:
                if (!mHomeCb.isChecked()) {
                    mAdapter.showFragment(page);
                    setAllUnChecked();
                    mHomeCb.setChecked(true);
                }
                break;
            case 1:
                if (!mMessageCb.isChecked()) {
                    mAdapter.showFragment(page);
                    setAllUnChecked();
                    mMessageCb.setChecked(true);
                }
                break;
            case 2:
                if (!mMineCb.isChecked()) {
                    mAdapter.showFragment(page);
                    setAllUnChecked();
                    mMineCb.setChecked(true);
                }
                break;
        }


    }

    private void setAllUnChecked() {
        mHomeCb.setChecked(false);
        mMessageCb.setChecked(false);
        mMineCb.setChecked(false);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the stored user type is reset to agent whenever this screen
        // comes back to the front.
        LibPreference.put("912_business_info", "key_user_type", StringConstant.UserType.AGENT);
        if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
            Intent intent = new Intent(this, QuickLoginActivity.class);
            intent.putExtra("user_type", StringConstant.UserType.AGENT);
            super.startActivity(intent);
        }
        // The pending redirect is always cleared: dropped unused without a session, or started
        // once and then nulled when a session exists, so it never fires twice.
        Intent intent = ((BaseApplication)getApplication()).mUmengRedictIntent;
        if (TextUtils.isEmpty(LibAppConfig.getSessionId())) {
            ((BaseApplication) getApplication()).mUmengRedictIntent = null;
        } else {
            if (intent != null) {
                startActivity(intent);
                ((BaseApplication) getApplication()).mUmengRedictIntent = null;
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the key first; if it reports the event handled, the exit logic
        // below is skipped.
        Fragment fragment = mAdapter.getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 1000 and 1300 ms differ by 300, which is not over 500, so the
            // app exits; a second press at 1600 differs by 600, so it shows the toast again and
            // moves mTime to 1600.
            if (System.currentTimeMillis() - mTime > CLICK_EXIT_WAIT_TIME) {
                LibToast.showToast(this, getString(R.string.exit_app));
                mTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccess loginSuccess) {
        // Only a logout clears the home badge and closes this screen; other LoginSuccess events
        // are ignored.
        if (loginSuccess.logoutSuccess) {
            mHomeCb.setNewMsgNum("");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MsgNotify(NewMsgNumModel newMsgNumModel) {
        if (newMsgNumModel != null) {
            // A count of 0 clears the badge with an empty string; any other count is shown as its
            // decimal text, for example 5 becomes "5".
            if (newMsgNumModel.agentDemandCount == 0) {
                mHomeCb.setNewMsgNum("");
            } else {
                mHomeCb.setNewMsgNum(String.valueOf(newMsgNumModel.agentDemandCount));
            }
        }
    }
}
