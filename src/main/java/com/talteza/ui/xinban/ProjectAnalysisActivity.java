/*
 * Opens a white-titled screen that hosts ProjectAnalysisFragment and hands it the latitude,
 * longitude, circle width and type from the launching intent. These extras are read as numbers or,
 * failing that, parsed from strings.
 */
package com.talteza.ui.xinban;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.fragment.shangye.ProjectAnalysisFragment;
import com.talteza.ui.R;

public class ProjectAnalysisActivity extends BaseActivity {
    private View mStatusBar;

    @Override
    protected void initView() {
        // The status-bar view is kept in mStatusBar while being given the white style.
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        CommonTitleBar ctb_titlebar = findViewById(R.id.ctb_titlebar);
        ctb_titlebar.setTitle("周边项目分析");
        ctb_titlebar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        ctb_titlebar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_project_analysis;
    }

    @Override
    protected void initData() {
        double latitude = getIntent().getDoubleExtra("map_latitude",0d);
        double longitude = getIntent().getDoubleExtra("map_longitude",0d);
        int circle_width = getIntent().getIntExtra("circle_width",0);
        int distance_type = getIntent().getIntExtra("type",0);
        // Android returns the default when an extra holds another type, so a latitude sent as a
        // String reads as 0 here. All four values are then parsed from string extras instead.
        if (latitude==0){
            latitude = LibNumberUtils.toDouble(getIntent().getStringExtra("map_latitude"));
            longitude = LibNumberUtils.toDouble(getIntent().getStringExtra("map_longitude"));
            circle_width = LibNumberUtils.toInt(getIntent().getStringExtra("circle_width"));
            distance_type = LibNumberUtils.toInt(getIntent().getStringExtra("type"));
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("map_latitude",latitude);
        bundle.putDouble("map_longitude",longitude);
        bundle.putInt("circle_width",circle_width);
        bundle.putInt("type",distance_type);
        Fragment fragment = new ProjectAnalysisFragment();
        fragment.setArguments(bundle);
        // After recreation the fragment manager has already restored the fragment into this
        // container, so a second copy is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_fl,fragment).commit();
        }
    }
}
