/*
 * Reuses the shared search screen for the map home page: tapping a result returns its title as
 * "search_keyword" with RESULT_OK to the caller and closes this screen.
 */
package com.talteza.ui.map;

import android.app.Activity;
import android.content.Intent;

import com.talteza.adapter.homepage.SearchResultAdapter;
import com.talteza.entity.response.SearchResultItem;
import com.talteza.ui.mainpage.SearchBaseActivity;

/**
 * 地图首页搜索结果
 */
public class MapSearchActivity extends SearchBaseActivity {
    @Override
    protected void initView() {
        super.initView();
        // Registered after super.initView, replacing the adapter's click handling with the
        // result-returning listener.
        mResultAdapter.setOnClickListener(mResultClickListener);
    }


    private SearchResultAdapter.OnClickListener mResultClickListener = new SearchResultAdapter.OnClickListener() {
        @Override
        public void onClickItem(SearchResultItem item) {
            Intent intent = new Intent();
            intent.putExtra("search_keyword",item.title);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };
}
