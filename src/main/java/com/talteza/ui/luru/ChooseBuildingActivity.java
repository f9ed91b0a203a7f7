/*
 * Lets the user search for a building by name and returns the tapped result to the calling screen.
 * Each edit to the search box sends a search request built from the shared mInput. A response is
 * only shown if the box still holds the text it was requested for. setTipVisible swaps between the
 * tips text and the result list. Tapping an item puts it in the result intent under "data" and
 * closes the screen.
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
import com.ellazo.agent.adapter.luru.BuildingSearchAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SearchInput;
import com.talteza.entity.response.BuildingItem;
import com.talteza.entity.response.BuildingSearchResponse;
import com.talteza.ui.R;

public class ChooseBuildingActivity extends BaseActivity {

    private EditText mSarchEt;
    private RecyclerView mRecyclerView;
    private TextView mTipsTv;
    /**
     * One query object is reused for every request. type is set once in initData, and name is
     * overwritten on each keystroke.
     */
    private SearchInput mInput;
    private BuildingSearchAdapter mAdapter;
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
            // When the box is empty, no request is sent. The tips text is shown and the adapter is
            // cleared.
            if (TextUtils.isEmpty(keyword)) {
                setTipVisible(true);
                mAdapter.setData(null);
            } else {
                // No debounce is applied, so typing "abc" one letter at a time sends three
                // requests: "a", "ab" and "abc".
                requestCompany(keyword);
            }
        }
    };

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("选择大厦");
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
        // If the caller passes no "rent_sale_type", the value 1 is used and sent with every
        // search.
        int type = intent.getIntExtra("rent_sale_type", 1);
        mInput = new SearchInput();
        mInput.type = type;
        // The listener is attached before the adapter exists, but it is only triggered below,
        // after mAdapter has been set.
        mSarchEt.addTextChangedListener(textWatcher);
        mAdapter = new BuildingSearchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCommunityAdapterListener(mAdapterListener);
        if (!TextUtils.isEmpty(keyword)) {
            // Because the watcher is already attached, this prefill sends a search immediately.
            mSarchEt.setText(keyword);
            // This puts the cursor at the end of the prefilled text, for example at index 3 for
            // "abc".
            mSarchEt.setSelection(keyword.length());
            SystemUtils.showSoftInput(mSarchEt);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_choose_building;
    }

    /**
     * The captured name is what lets each callback tell whether its response is still current.
     */
    private void requestCompany(final String name) {
        mInput.name = name;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().BUILDING_SEARCH, mInput, new IHttpCallBack<BuildingSearchResponse>() {
            @Override
            public void onSuccess(BuildingSearchResponse data) {
                // This drops stale replies. If "ab" returns after the user has typed "abc", 'ab'
                // does not equal 'abc' and the list is left alone.
                if (!TextUtils.equals(name, mSarchEt.getText().toString())) {
                    return;
                }
                // A null body or an empty list counts as no results.
                if (data != null && !LibListUtils.isListNullorEmpty(data.list)) {
                    mAdapter.setData(data.list);
                    setTipVisible(false);
                } else {
                    // The adapter keeps its previous rows, but the list is hidden behind the tips
                    // text.
                    setTipVisible(true);
                }
            }

            @Override
            public void onFailed(String errorCode) {
                // Failures are also ignored unless they belong to the text currently in the box.
                if (TextUtils.equals(name, mSarchEt.getText().toString())) {
                    setTipVisible(true);
                }
            }
        });
    }

    private void setTipVisible(boolean status) {
        // The two views are always opposite: when one is visible, the other is GONE.
        mTipsTv.setVisibility(status ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    private BuildingSearchAdapter.OnBuildingAdapterListener mAdapterListener = new BuildingSearchAdapter.OnBuildingAdapterListener() {
        @Override
        public void onItemClick(BuildingItem entity) {
            Intent intent = new Intent();
            intent.putExtra("data", entity);
            // The caller receives the picked item under the key "data" in its activity result.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
