/*
 * Question search screen with history and live suggestions. Every edit of the search box goes
 * through mohuSearch. An empty box shows the history; any other text requests matching questions
 * from QUESTION_SEARCH_GET_VALUE and lists them, or shows the no-result view when none come back.
 * Picking a history entry fills the box and searches it, and pressing the keyboard's search action
 * saves the keyword and opens SearchWenDaListActivity with it. The result list, history view and
 * no-result view share the screen, and showSearchResult switches between the first two while
 * hiding the third.
 */
package com.talteza.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.talteza.adapter.wenda.SearchWenDaResultAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SearchValueInput;
import com.talteza.entity.response.QAListResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.homepage.search.HistoryRecordView;

public class SearchWenDaActivity extends BaseActivity implements View.OnClickListener {
    private View mStatusBar;
    protected HistoryRecordView mHistoryView;
    private RecyclerView mResultRv;
    protected EditText mSarchEt;
    protected SearchWenDaResultAdapter mResultAdapter;
    private PageStatusView mPageStatusView;

    @Override
    protected int setContentView() {
        return R.layout.activity_search_wenda;
    }

    @Override
    protected void initView() {

        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mHistoryView = (HistoryRecordView) findViewById(R.id.history_record_view);
        mResultRv = (RecyclerView) findViewById(R.id.rv_search_result);
        mSarchEt = (EditText) findViewById(R.id.et_search);
        mPageStatusView = (PageStatusView) findViewById(R.id.page_status_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultAdapter = new SearchWenDaResultAdapter(this);
        mResultRv.setLayoutManager(linearLayoutManager);
        mResultRv.setAdapter(mResultAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSarchEt.setOnEditorActionListener(mEditorActionListener);
        mSarchEt.addTextChangedListener(textWatcher);
        mHistoryView.setOnHistoryItemClickListener(mHistoryItemClickListener);
        // Focus is requested and the keyboard shown at once so the user can type as soon as the
        // screen opens.
        mSarchEt.setFocusable(true);
        mSarchEt.setFocusableInTouchMode(true);
        mSarchEt.requestFocus();
        SystemUtils.showSoftInput(mSarchEt);
    }

    @Override
    protected void initData() {
        mPageStatusView.setInfo(R.drawable.order_empty, R.string.str_search_no_result2)
                .setButtonClickEvent("去提问", getResources().getColor(R.color.white), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ask screen opens only when AppConfig.isLogin returns true.
                        if (!AppConfig.isLogin(SearchWenDaActivity.this, "")) return;
                        Intent intent = new Intent(SearchWenDaActivity.this, AskQuestionActivity.class);
                        startActivity(intent);
                    }
                });
        // Starts in history mode; the result list stays hidden until a suggestion request returns
        // items.
        mHistoryView.show();
        mResultRv.setVisibility(View.GONE);
    }

    private HistoryRecordView.OnHistoryItemClickListener mHistoryItemClickListener = new HistoryRecordView.OnHistoryItemClickListener() {
        @Override
        public void onItemClick(String key) {
            // Switches back to history and clears any no-result view before the new search.
            showSearchResult(false);
            // 点击历史后，等于手动搜索
            mSarchEt.setText(key);
            // The setText above also fires the text watcher, so mohuSearch runs for key as well as
            // this direct request; a response passes the stale check only while the box still
            // reads key.
            getSearchValue(key);
            // Moves the cursor to the end of the filled-in keyword.
            mSarchEt.setSelection(mSarchEt.getText().length());
            SystemUtils.hideSoftInput(mSarchEt);
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int key, KeyEvent event) {
            if (key == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                // The trimmed keyword is saved to history first, so it is recorded even when no
                // list screen follows.
                mHistoryView.saveNewHistory(keyword);
                InputMethodManager imm = (InputMethodManager) mSarchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // While the no-result view is showing, no list screen is opened; returning false
                // leaves the action to the default editor handling.
                if (mPageStatusView.getVisibility() == View.VISIBLE) return false;
                Intent intent = new Intent(SearchWenDaActivity.this, SearchWenDaListActivity.class);
                intent.putExtra("search_keyword", keyword);
                startActivity(intent);
                return true;
            }
            return false;
        }
    };
    private void getSearchValue(String key) {
        SearchValueInput input = new SearchValueInput();
        input.keyword = key;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().QUESTION_SEARCH_GET_VALUE, input, new IHttpCallBack<QAListResponse>() {
            @Override
            public void onSuccess(QAListResponse response) {
                // Drops stale responses: if the user typed "ab" then "abc", the reply for "ab" no
                // longer matches the box and is ignored. The comparison uses the untrimmed box
                // text.
                if (!key.equals(mSarchEt.getText().toString())) return;
                // A null response or empty list only reveals the no-result view; the history and
                // result list keep whatever visibility they had.
                if (null == response || LibListUtils.isListNullorEmpty(response.list)) {
                    mPageStatusView.setVisibility(View.VISIBLE);
                    return;
                }
                mResultAdapter.setData(key, response.list);
                showSearchResult(true);
            }

            @Override
            public void onFailed(String errStr) {
                LibToast.showToast(SearchWenDaActivity.this, getString(R.string.str_request_later));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    // 模糊搜索
    private void mohuSearch(String key) {
        // Only a truly empty string counts here; a box holding just spaces still sends a request.
        if (TextUtils.isEmpty(key)) {
            //隐藏搜索联想布局
            showSearchResult(false);
            return;
        }
        getSearchValue(key);
    }

    private void showSearchResult(boolean show) {
        // Results and history are shown alternately, and the no-result view is always hidden, so
        // callers that need it must make it visible afterwards.
        mResultRv.setVisibility(show ? View.VISIBLE : View.GONE);
        mHistoryView.setVisibility(show ? View.GONE : View.VISIBLE);
        mPageStatusView.setVisibility(View.GONE);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString();
            //模糊搜索
            mohuSearch(key);
        }
    };
}
