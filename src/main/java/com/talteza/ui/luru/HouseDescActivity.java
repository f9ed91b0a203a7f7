/*
 * Edits a free-text listing description: the "data" extra prefills the field, and confirming
 * returns the current text under the same "data" key with RESULT_OK before closing.
 */
package com.talteza.ui.luru;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

/**
 * 房源描述
 */

public class HouseDescActivity extends BaseActivity {

    private EditText mDescEt;
    private View mStatusBar;
    @Override
    protected int setContentView() {
        return R.layout.activity_house_desc;
    }

    @Override
    protected void initView() {
        initTitleBar();
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mDescEt = (EditText) findViewById(R.id.et_house_desc);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is returned as typed, including an empty string; no check is made
                // before finishing.
                String str = mDescEt.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("data",str);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Null when the caller sends no description.
        String str = getIntent().getStringExtra("data");
        mDescEt.setText(str);
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("铺源描述");
        titleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

    }
}
