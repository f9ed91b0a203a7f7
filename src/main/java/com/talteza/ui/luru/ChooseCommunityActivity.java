/*
 * Lets the user search for a community by name and returns the tapped result to the calling
 * screen. Every text change in the search box fills mInput.name and requests a search. The
 * callback discards replies whose text no longer matches the box. setTipVisible toggles between
 * the tips text and the result list. Selecting an item sets RESULT_OK with the item under "data"
 * and finishes.
 */
package com.talteza.ui.luru;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.luru.CommunitySearchAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SearchInput;
import com.talteza.entity.response.CommunityItem;
import com.talteza.entity.response.CommunitySearchResponse;
import com.talteza.ui.R;

public class ChooseCommunityActivity extends BaseActivity {

    private EditText mSarchEt;
    private RecyclerView mRecyclerView;
    private TextView mTipsTv;
    /**
     * One query object is shared by all requests. Only name is set here, and each new keystroke
     * overwrites it.
     */
    private SearchInput mInput;
    private CommunitySearchAdapter mAdapter;
    private View mStatusBar;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // For empty text, the list stays visible with its data cleared, the tips text is
            // hidden, and no request goes out.
            if (TextUtils.isEmpty(keyword)) {
                setTipVisible(false);
                mAdapter.setData(null);
            } else {
                // Each non-empty edit sends its own request with no delay. Typing "xy" sends "x"
                // and then "xy".
                requestCompany(keyword);
            }
        }
    };

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("选择小区");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        initTitleBar();

        mSarchEt = (EditText) findViewById(R.id.et_input);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String keyword = intent.getStringExtra("search_keyword");
        mInput = new SearchInput();
        // The watcher is attached here, but no text is set until mAdapter exists below, so
        // afterTextChanged never sees a null adapter.
        mSarchEt.addTextChangedListener(textWatcher);
        mAdapter = new CommunitySearchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCommunityAdapterListener(mAdapterListener);
        if (!TextUtils.isEmpty(keyword)) {
            // Setting the prefill runs the watcher, so the search starts as soon as the screen
            // opens.
            mSarchEt.setText(keyword);
            // The cursor goes after the last character: length 4 gives selection 4.
            mSarchEt.setSelection(keyword.length());
            SystemUtils.showSoftInput(mSarchEt);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_choose_community;
    }

    /**
     * name is kept final so the callbacks can compare it with the current box text.
     */
    private void requestCompany(final String name) {
        mInput.name = name;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().COMMUNITY_SEARCH, mInput, new IHttpCallBack<CommunitySearchResponse>() {
            @Override
            public void onSuccess(CommunitySearchResponse data) {
                // This ignores late replies. A response for "x" arriving after the box says "xy"
                // returns without touching the list.
                if (!TextUtils.equals(name, mSarchEt.getText().toString())) {
                    return;
                }

                // Only a non-null response with at least one item replaces the adapter data.
                if (data != null && !LibListUtils.isListNullorEmpty(data.list)) {
                    mAdapter.setData(data.list);
                    setTipVisible(false);
                } else {
                    // Old rows stay in the adapter, but the list is hidden and the tips text
                    // shows.
                    setTipVisible(true);
                }

            }

            @Override
            public void onFailed(String errorCode) {
                // A failure only shows the tips text if its keyword is still the one in the box.
                if (TextUtils.equals(name, mSarchEt.getText().toString())) {
                    setTipVisible(true);
                }
            }
        });
    }

    private void setTipVisible(boolean status) {
        // The tips text and the list are kept mutually exclusive: one is VISIBLE and the other
        // GONE.
        mTipsTv.setVisibility(status ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    private CommunitySearchAdapter.OnCommunityAdapterListener mAdapterListener = new CommunitySearchAdapter.OnCommunityAdapterListener() {
        @Override
        public void onItemClick(CommunityItem entity) {
            Intent intent = new Intent();
            intent.putExtra("data", entity);
            // The parent activity reads the chosen CommunityItem from the "data" extra.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
