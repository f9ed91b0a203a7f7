/*
 * Adds a result-click handler to SearchBaseActivity, attaching it to mResultAdapter only after
 * super.initView has run.
 */
package com.talteza.ui.shop;

import android.content.Intent;

import com.talteza.adapter.homepage.SearchResultAdapter;
import com.talteza.entity.response.SearchResultItem;
import com.talteza.ui.mainpage.SearchBaseActivity;

/**
 * 商铺搜索：点击搜索结果后把关键字返回给上一页
 */
public class ShopSearchActivity extends SearchBaseActivity {

    @Override
    protected void initView() {
        super.initView();
        mResultAdapter.setOnClickListener(mResultClickListener);
    }

    private SearchResultAdapter.OnClickListener mResultClickListener = new SearchResultAdapter.OnClickListener() {
        @Override
        public void onClickItem(SearchResultItem resultItem) {
            Intent intent = new Intent();
            intent.putExtra("search_keyword", resultItem.title);
            // The caller gets the tapped item's title under the "search_keyword" extra, together
            // with RESULT_OK.
            setResult(RESULT_OK,intent);
            ShopSearchActivity.this.finish();
        }
    };
}
