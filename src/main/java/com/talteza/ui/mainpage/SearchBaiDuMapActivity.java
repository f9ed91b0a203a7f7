/*
 * Lets the user search for an address and hand one back to the calling screen. Each text change
 * goes through the text watcher: mohuSearch switches back to the history panel when the field is
 * empty, and getSuggestion sends the text to the suggestion endpoint and fills the result list
 * with the reply. Tapping a suggestion saves it to history first, but tapping a history entry does
 * not. In both cases the chosen ItemLocSuggestion comes back under the "data" extra with
 * RESULT_OK, and the screen closes. initData must create mSuggestionInput before it pre-fills the
 * field, because setText already fires the watcher.
 */
package com.talteza.ui.mainpage;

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
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.adapter.homepage.SearchBaiduMapResultAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetSuggestionInput;
import com.talteza.entity.response.GetSukggestionResponse;
import com.talteza.entity.response.ItemLocSuggestion;
import com.talteza.ui.R;
import com.talteza.view.homepage.search.BaiduMapHistoryRecordView;

public class SearchBaiDuMapActivity extends BaseActivity implements View.OnClickListener{

    private PageStatusView mPageStatusView;
    protected EditText mSarchEt;
    private View mStatusBar;
    private CommonTitleBar mCommonTitleBar;
    protected BaiduMapHistoryRecordView mHistoryView;
    private RecyclerView mResultRv;
    private SearchBaiduMapResultAdapter mResultAdapter;
    /**
     * Reused for every suggestion request, with only its query changed. It is created once in
     * initData and must exist before the first text change reaches getSuggestion.
     */
    private GetSuggestionInput mSuggestionInput;


    /**
     * Runs when a suggestion row is tapped. The item is saved to history before the result is set
     * so that it appears there next time; finish then returns it to the caller.
     */
    private SearchBaiduMapResultAdapter.OnClickListener mAdapterListener = new SearchBaiduMapResultAdapter.OnClickListener(){

        @Override
        public void onClickItem(ItemLocSuggestion item) {
            mHistoryView.saveNewHistory(item);
            Intent intent = new Intent();
            intent.putExtra("data",item);
            setResult(RESULT_OK,intent);
            finish();
        }
    };


    /**
     * On the keyboard's search key this only hides the soft keyboard and returns true, which
     * consumes the action. Results here come from typing, not from this key. Any other action
     * returns false and is handled as usual.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = v.getText().toString().trim();
                ((InputMethodManager) mSarchEt.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        }
    };

    /**
     * A history entry is already stored, so unlike mAdapterListener this returns it without
     * calling saveNewHistory.
     */
    private BaiduMapHistoryRecordView.OnHistoryItemClickListener mHistoryItemClickListener = new BaiduMapHistoryRecordView.OnHistoryItemClickListener() {
        @Override
        public void onItemClick(ItemLocSuggestion item) {
            Intent intent = new Intent();
            intent.putExtra("data",item);
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw, untrimmed text goes to both calls. mohuSearch handles an empty field, and
            // getSuggestion skips it.
            String key = s.toString();
            mohuSearch(key);
            getSuggestion(key);
        }
    };
    /**
     * Looks up the views and wires the list, cancel button, keyboard action, text watcher and
     * history clicks. It then focuses the field and opens the keyboard so the user can type at
     * once.
     */
    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        mCommonTitleBar = findViewById(R.id.title_bar);
        mCommonTitleBar.setTitle("选择地址");
        mCommonTitleBar.setDividerVisible(View.GONE);
        super.whiteStatusBar(mStatusBar);
        mHistoryView = findViewById(R.id.history_record_view);
        mResultRv = findViewById(R.id.rv_search_result);
        mSarchEt = findViewById(R.id.et_search);
        mPageStatusView = findViewById(R.id.page_status_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRv.setLayoutManager(manager);
        mResultAdapter = new SearchBaiduMapResultAdapter(this);
        mResultAdapter.setOnClickListener(mAdapterListener);
        mResultRv.setAdapter(mResultAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSarchEt.setOnEditorActionListener(mEditorActionListener);
        mSarchEt.addTextChangedListener(textWatcher);
        mHistoryView.setOnHistoryItemClickListener(mHistoryItemClickListener);

        mSarchEt.setFocusable(true);
        mSarchEt.setFocusableInTouchMode(true);
        mSarchEt.requestFocus();
        SystemUtils.showSoftInput(mSarchEt);
    }

    @Override
    protected void initData() {
        // Optional keyword from the caller; when present it is put into the field below.
        String beforeSearch = getIntent().getStringExtra("before_search_keyword");

        mPageStatusView.setInfo(R.drawable.no_message,R.string.str_search_no_result);
        mSuggestionInput = new GetSuggestionInput();
        // Starts on the history panel with the result list hidden; showSearchResult switches
        // between them once replies arrive.
        mHistoryView.show();
        mResultRv.setVisibility(View.GONE);
        // setText fires the text watcher, so a pre-filled keyword sends a suggestion request right
        // away. The cursor is then placed after the last character.
        if (!TextUtils.isEmpty(beforeSearch)){
            mSarchEt.setText(beforeSearch);
            mSarchEt.setSelection(beforeSearch.length());
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel){
            finish();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_baidu_map_sdk_search;
    }


    /**
     * Empty text returns without a request and leaves the panels to mohuSearch. The callback drops
     * a reply unless key still equals the field's text. For example, typing "ab" then "abc" sends
     * two requests; if the "ab" reply arrives last, it is ignored because "ab" no longer equals
     * "abc".
     */
    private void getSuggestion(final String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        mSuggestionInput.query = key;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_SUGGESTION, mSuggestionInput, new IHttpCallBack<GetSukggestionResponse>() {

            @Override
            public void onSuccess(GetSukggestionResponse response) {
                if (!key.equals(mSarchEt.getText().toString())){
                    return;
                }
                // A non-empty list shows the result panel and replaces the adapter's rows. A null
                // reply or an empty list leaves the panels as they are and shows a toast. A failed
                // request is ignored.
                if (null != response && !LibListUtils.isListNullorEmpty(response.list)){
                    showSearchResult(true);
                    mResultAdapter.setData(response.list);
                }else {
                    LibToast.showToast(SearchBaiDuMapActivity.this,"为检索到结果");
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Only the empty case does anything here: it hides the result list and shows history again.
     * Non-empty text is left to getSuggestion.
     */
    private void mohuSearch(String key){
        if (TextUtils.isEmpty(key)){
            showSearchResult(false);
            return;
        }
    }


    /**
     * true shows the result list and hides history, and false does the reverse. The page status
     * view is hidden in both cases.
     */
    private void showSearchResult(boolean show){
        mResultRv.setVisibility(show?View.VISIBLE:View.GONE);
        mHistoryView.setVisibility(show?View.GONE:View.VISIBLE);
        mPageStatusView.setVisibility(View.GONE);
    }
}
