/*
 * Search page that turns a chosen keyword into a jump to the filter page for the current house
 * type. There are two paths, tapping a result row and pressing the keyboard's search action, and
 * both end in clickEvent. Only the keyboard path also saves the text to history and hides the soft
 * keyboard. The listeners are attached in initView after super.initView() has set up the inherited
 * views and adapter.
 */
package com.talteza.ui.mainpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talteza.adapter.homepage.SearchResultAdapter;
import com.talteza.entity.response.SearchResultItem;
import com.talteza.utils.JumpUtils;

public class HomeSearchActivity extends SearchBaseActivity {

    private SearchResultAdapter.OnClickListener mResultClickListener = new SearchResultAdapter.OnClickListener() {
        @Override
        public void onClickItem(SearchResultItem item) {
            if (null == item) {
                return;
            }
            clickEvent(item.title);
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns false for other actions or blank input, so the editor keeps its default
            // handling. Returning true marks the search action as consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = v.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
                mHistoryView.saveNewHistory(text);
                InputMethodManager imm = (InputMethodManager) mSarchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                clickEvent(text);
                return true;
            }
            return false;
        }
    };

    @Override
    protected void initView() {
        super.initView();
        mResultAdapter.setOnClickListener(mResultClickListener);
        mSarchEt.setOnEditorActionListener(mEditorActionListener);
    }

    private void clickEvent(String searchText) {
        // Only house types 60 through 73 inclusive lead anywhere. A type of 59 or 74, for example,
        // makes the search do nothing.
        if (mHouseType < 60 || mHouseType > 73) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("search_keyword", searchText);
        JumpUtils.JumpFilterPage(this, intent, mHouseType);
    }
}
