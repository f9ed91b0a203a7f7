/*
 * Lets a debug build choose the server environment. The radio group checks the index stored in
 * LibPreference. Confirming stores the checked index, calls BaseApiConfig.setUrlEnvirment(false)
 * and clears UrlConstant's shared instance. In release builds, initData only shows a toast and
 * does not preselect a button.
 */
package com.talteza.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.BaseApiConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;

public class DebugConfigActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private RadioGroup mRadioGroup;

    @Override
    protected int setContentView() {
        return R.layout.activity_debug_configs;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.config_title));
        mRadioGroup = findViewById(R.id.rg_environment);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (!MyApplication.isDebug) {
            LibToast.showToast(this, "release 版本不支持本页面功能");
            return;
        }
        // The stored value is a radio button index; 3 or more falls back to 0, so a stored 5
        // checks the first button.
        int envirment = (int) LibPreference.get("912_common_data", "envirment_config", 0);
        if (envirment >= 3) {
            envirment = 0;
        }
        ((RadioButton) (mRadioGroup.getChildAt(envirment))).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // The first checked button wins; if none is checked, nothing is saved, but the screen
            // still closes.
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                if (((RadioButton) (mRadioGroup.getChildAt(i))).isChecked()) {
                    LibPreference.put("912_common_data", "envirment_config", i);
                    BaseApiConfig.setUrlEnvirment(false);
                    UrlConstant.clearInstance();
                    break;
                }
            }
            finish();
        }
    }
}
