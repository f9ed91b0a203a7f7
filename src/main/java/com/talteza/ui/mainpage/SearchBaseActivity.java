/*
 * Search screen for listings of one house type. Typing runs mohuSearch: an empty field reloads the
 * hot list and shows the history and hot panels, and any other text is sent to the search endpoint
 * under mHouseType. The keyboard's search key saves the keyword to history and returns it to the
 * caller as "search_keyword" with RESULT_OK. Tapping a match opens the filter page for mHouseType,
 * while tapping a hot or history entry fills the field and searches it. mHouseType is shared by
 * every request and by the result routing, and after start-up it changes only through the type
 * popup.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.talteza.adapter.homepage.SearchResultAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetHouseTypeInput;
import com.talteza.entity.input.HotSearchInput;
import com.talteza.entity.input.SearchValueInput;
import com.talteza.entity.response.GetHouseTypeItem;
import com.talteza.entity.response.GetHouseTypeResponse;
import com.talteza.entity.response.HotSearchItem;
import com.talteza.entity.response.HotSearchResponse;
import com.talteza.entity.response.SearchResultItem;
import com.talteza.entity.response.SearchResultResponse;
import com.talteza.ui.R;
import com.talteza.ui.group.GroupFilterActivity;
import com.talteza.ui.join.JoinFilterActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.search.HistoryRecordView;
import com.talteza.view.homepage.search.HotRecommendView;
import com.talteza.view.popupwindow.search.SearchTypePopupWindow;

public class SearchBaseActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mArrowIv;
    private TextView mShowTypeTv;
    private RelativeLayout mShowSearchTypeRl;
    private PageStatusView mPageStatusView;
    protected EditText mSarchEt;
    private View mStatusBar;
    protected HistoryRecordView mHistoryView;
    /**
     * Starts as SHOP and is overwritten from the launch intent in initData. After that it changes
     * only when a type is picked in the popup.
     */
    protected int mHouseType = StringConstant.HouseType.SHOP;
    /**
     * A view from the layout rather than a separate window. onClick toggles its visibility, and it
     * reports the chosen type to mChangeHouseTypeListener.
     */
    protected SearchTypePopupWindow mPopupWindow;
    private HotRecommendView mHotView;
    private RecyclerView mResultRv;
    protected SearchResultAdapter mResultAdapter;



    /**
     * The trimmed text is saved to history, the keyboard is hidden, and the keyword is returned to
     * the caller under "search_keyword" before finish closes the screen. Other actions return
     * false.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = v.getText().toString().trim();
                mHistoryView.saveNewHistory(key);
                ((InputMethodManager) mSarchEt.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent();
                intent.putExtra("search_keyword",key);
                setResult(RESULT_OK,intent);
                finish();
                return true;
            }
            return false;
        }
    };

    /**
     * Opens a filter page with the tapped match's title as "search_keyword". SHOP, OFFICE and
     * HOUSE go through JumpUtils.JumpFilterPage along with mHouseType and an intent that names no
     * target class. JOIN and GROUP start their own activities directly, and any other type does
     * nothing. This screen stays open in every case.
     */
    private SearchResultAdapter.OnClickListener mResultClickListener = new SearchResultAdapter.OnClickListener() {
        @Override
        public void onClickItem(SearchResultItem item) {
            // house types 60-62 share the common filter page, 63 and 64 have their own
            switch (mHouseType){
                case StringConstant.HouseType.SHOP:
                case StringConstant.HouseType.OFFICE:
                case StringConstant.HouseType.HOUSE:

                    Intent intent1 = new Intent();
                    intent1.putExtra("search_keyword",item.title);
                    JumpUtils.JumpFilterPage(SearchBaseActivity.this,intent1,mHouseType);
                    break;
                case StringConstant.HouseType.JOIN:
                    Intent intent = new Intent(SearchBaseActivity.this,JoinFilterActivity.class);
                    intent.putExtra("search_keyword",item.title);
                    startActivity(intent);
                    break;
                case StringConstant.HouseType.GROUP:
                    Intent intentGroup = new Intent(SearchBaseActivity.this, GroupFilterActivity.class);
                    intentGroup.putExtra("search_keyword",item.title);
                    startActivity(intentGroup);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the history and hot panels, fills the field with the title and searches it. setText
     * itself fires the text watcher, which also requests that title, so two replies can arrive;
     * both pass the check in getSearchValue because they match the field. The cursor moves to the
     * end only after the text is set.
     */
    private HotRecommendView.OnHotItemClickListener mHotItemClickListener = new HotRecommendView.OnHotItemClickListener() {
        @Override
        public void OnHotItemClick(HotSearchItem item) {
            if (item == null)
                return;
            showSearchResult(false);
            mSarchEt.setText(item.title);
            getSearchValue(item.title);
            mSarchEt.setSelection(mSarchEt.getText().length());
        }
    };

    /**
     * Same steps as the hot-item listener, using a history keyword.
     */
    private HistoryRecordView.OnHistoryItemClickListener mHistoryItemClickListener = new HistoryRecordView.OnHistoryItemClickListener() {
        @Override
        public void onItemClick(String key) {
            showSearchResult(false);
            mSarchEt.setText(key);
            getSearchValue(key);
            mSarchEt.setSelection(mSarchEt.getText().length());
        }
    };


    /**
     * A null item is ignored. Otherwise the new type replaces mHouseType and the label, and the
     * current trimmed text is searched again so the list follows the new type. With an empty
     * field, mohuSearch reloads the hot list for that type instead.
     */
    private SearchTypePopupWindow.OnClickItemListener mChangeHouseTypeListener = new SearchTypePopupWindow.OnClickItemListener() {
        @Override
        public void onClickItem(GetHouseTypeItem item) {
            if (item == null)
                return;
            mHouseType = item.value;
            mShowTypeTv.setText(item.title);
            mohuSearch(mSarchEt.getText().toString().trim());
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
            // Only a zero-length field counts as empty in mohuSearch, so a field of spaces still
            // sends a search request.
            String key = s.toString();
            mohuSearch(key);
        }
    };
    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mShowSearchTypeRl = findViewById(R.id.rl_show_type);
        mHotView = findViewById(R.id.hot_recommend_view);
        mHistoryView = findViewById(R.id.history_record_view);
        mResultRv = findViewById(R.id.rv_search_result);
        mSarchEt = findViewById(R.id.et_search);
        mPageStatusView = findViewById(R.id.page_status_view);
        mArrowIv = findViewById(R.id.iv_arrow);
        mShowTypeTv = findViewById(R.id.tv_search_type);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultAdapter = new SearchResultAdapter(this);
        mResultAdapter.setOnClickListener(mResultClickListener);
        mResultRv.setLayoutManager(manager);
        mResultRv.setAdapter(mResultAdapter);

        mShowSearchTypeRl.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSarchEt.setOnEditorActionListener(mEditorActionListener);
        mSarchEt.addTextChangedListener(textWatcher);
        mHotView.setOnHotItemClickListener(mHotItemClickListener);
        mPopupWindow = findViewById(R.id.search_pop_window);
        mPopupWindow.setOnclickListener(mChangeHouseTypeListener);
        mHistoryView.setOnHistoryItemClickListener(mHistoryItemClickListener);

        mSarchEt.setFocusable(true);
        mSarchEt.setFocusableInTouchMode(true);
        mSarchEt.requestFocus();
        SystemUtils.showSoftInput(mSarchEt);
    }

    @Override
    protected void initData() {
        // The type must be read first: the pre-fill below fires the text watcher, and the request
        // it sends reads mHouseType.
        mHouseType = getIntent().getIntExtra("houseType", StringConstant.HouseType.SHOP);
        // When false, the arrow is hidden and the type row stops taking clicks, so the popup
        // cannot open and the type stays as passed in. The type list is not fetched in that case
        // either.
        boolean request = getIntent().getBooleanExtra("request_house_type",true);
        String beforeSearch = getIntent().getStringExtra("before_search_keyword");

        // Sets the icon and text of the no-result view, which getSearchValue reveals on an empty
        // reply.
        mPageStatusView.setInfo(R.drawable.no_message,R.string.str_search_no_result);
        mHistoryView.show();
        mResultRv.setVisibility(View.GONE);
        mArrowIv.setVisibility(request?View.VISIBLE:View.GONE);
        mShowSearchTypeRl.setClickable(request);
        if (!TextUtils.isEmpty(beforeSearch)){
            mSarchEt.setText(beforeSearch);
            mSarchEt.setSelection(beforeSearch.length());
        }
        mShowTypeTv.setText(StringConstant.getHouseTypeName(this,mHouseType));

        if (request) {
            getHouseType();
        }
        // The hot list is loaded for the starting type whether or not the type list is requested.
        getHotSearch();
    }





    /**
     * Fetches the types offered in the popup. A null reply or a failure is ignored; on success the
     * popup receives the list together with the current type.
     */
    private void getHouseType(){
        GetHouseTypeInput input = new GetHouseTypeInput();
        input.isFang = 0;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_HOUSE_TYPE, input, new IHttpCallBack<GetHouseTypeResponse>() {
            @Override
            public void onSuccess(GetHouseTypeResponse response) {
                if (response == null)
                    return;
                mPopupWindow.setData(response.list,mHouseType);
                // The label names mHouseType, the type the searches use, wherever it stands in the
                // list.
                mShowTypeTv.setText(StringConstant.getHouseTypeName(SearchBaseActivity.this,mHouseType));
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Requests hot keywords for mHouseType as it is at call time. A non-empty list shows the hot
     * panel with it, a null reply or empty list hides the panel, and a failure leaves the panel
     * untouched.
     */
    private void getHotSearch(){
        HotSearchInput input = new HotSearchInput();
        input.type = mHouseType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().SEARCH_GET_HOT, input, new IHttpCallBack<HotSearchResponse>() {
            @Override
            public void onSuccess(HotSearchResponse response) {
                if (response != null && !LibListUtils.isListNullorEmpty(response.list)){
                    mHotView.setVisibility(View.VISIBLE);
                    mHotView.setData(response.list);
                }else {
                    mHotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Searches key under the current mHouseType. Both callbacks drop the reply unless key and the
     * field match once trimmed. For example, a reply for "ab " is kept while the field reads "ab",
     * but it is dropped once the field reads "abc".
     */
    private void getSearchValue(final String key){
        SearchValueInput input = new SearchValueInput();
        input.keyword = key;
        input.type = mHouseType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().SEARCH_GET_VALUE, input, new IHttpCallBack<SearchResultResponse>() {
            @Override
            public void onSuccess(SearchResultResponse response) {
                if (!key.trim().equals(mSarchEt.getText().toString().trim())){
                    return;
                }
                // Matches fill the adapter before the list is shown. An empty reply reveals the
                // no-result view and leaves the other panels as they are.
                if (response != null && !LibListUtils.isListNullorEmpty(response.list)){
                    mResultAdapter.setData(response.list);
                    showSearchResult(true);
                }else {
                    mPageStatusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String msg) {
                // For the current key, a failure reloads the hot list and shows a try-later toast;
                // failures for older keys are ignored.
                if (!key.trim().equals(mSarchEt.getText().toString().trim())){
                    return;
                }
                getHotSearch();
                LibToast.showToast(SearchBaseActivity.this,getString(R.string.str_request_later));
            }
        });
    }

    /**
     * The type row toggles the popup and hides the keyboard. Cancel closes the screen without
     * setting a result.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_show_type){
            mPopupWindow.setVisibility(mPopupWindow.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            SystemUtils.hideSoftInput(mSarchEt);
        }else if (id == R.id.tv_cancel){
            finish();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    /**
     * Empty text reloads the hot list for the current type and returns to the history and hot
     * panels. Any other text, including spaces, is searched.
     */
    private void mohuSearch(String key){
        if (TextUtils.isEmpty(key)){
            getHotSearch();
            showSearchResult(false);
            return;
        }
        getSearchValue(key);
    }


    /**
     * true shows only the result list, and false hides it and shows the history and hot panels.
     * The no-result view is hidden either way, so it clears whenever the panels switch.
     */
    private void showSearchResult(boolean show){
        mResultRv.setVisibility(show?View.VISIBLE:View.GONE);
        mHistoryView.setVisibility(show?View.GONE:View.VISIBLE);
        mHotView.setVisibility(show?View.GONE:View.VISIBLE);
        mPageStatusView.setVisibility(View.GONE);
    }
}
