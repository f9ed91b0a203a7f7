/*
 * Brand search page. Each edit of the search box queries PINGPAI_SEARCH with the keyword and
 * session id, and matches appear in the list. An empty result or a failed request swaps the list
 * for a panel with add-brand and publish options. isCurrentKey drops replies for keys that are no
 * longer the query, so a late reply cannot overwrite newer results. Adding a brand needs a
 * session, then a BRAND_CHECK request, and then opens AddPinPaiStepOneActivity with the trimmed
 * name. The page adds itself to LibActivityStack in initData and removes itself in onDestroy.
 */
package com.talteza.ui.xuanzhi;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.BaseInput;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.adapter.xuanzhi.PingPaiSearchAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SearchInput;
import com.talteza.entity.response.PingPaiSearchResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

public class FilterPinPaiActivity extends BaseActivity {

    private View mStatusBar;
    private CommonTitleBar mTitleBar;
    private EditText mSarchEt;
    private RecyclerView mRecyclerView;
    private PingPaiSearchAdapter mSearchAdapter;
    private TextView mChooseTipsTv;
    private TextView mShowOtherTipsTv;
    private RelativeLayout mAddPinPaiRl;
    private RelativeLayout mPublishXuQiuRl;
    private LinearLayout mOtherChoseLl;

    /**
     * A single input object is reused, so each request overwrites keyword and sessionId before
     * sending.
     */
    private SearchInput mInput;

    @Override
    protected int setContentView() {
        // Swipe-back is set up here, before the layout id is returned, with a transparent scrim
        // behind the page.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);

        return R.layout.activity_filter_pin_pai;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);

        mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setTitle("品牌选址");

        mSarchEt = findViewById(R.id.et_filter);
        mRecyclerView = findViewById(R.id.recycler);

        mChooseTipsTv = findViewById(R.id.tv_choose_tips);
        mShowOtherTipsTv = findViewById(R.id.tv_show_other_chose);
        mOtherChoseLl = findViewById(R.id.ll_other_chose);
        mAddPinPaiRl = findViewById(R.id.rl_add_pinpai);
        mPublishXuQiuRl = findViewById(R.id.rl_add_xuanzhi);

        // Clearing the text fires afterTextChanged with an empty string, which resets the page
        // without sending a request.
        findViewById(R.id.iv_delete).setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        super.whiteStatusBar(mStatusBar);
        // These three views and the clear icon are all handled by onClick below.
        setOnclickListeners(new View[]{mAddPinPaiRl, mShowOtherTipsTv, mPublishXuQiuRl});
    }

    @Override
    protected void initData() {
        // The page is added only if it is absent, so the stack never holds it twice.
        if(LibActivityStack.getInstance().findActivity(this) == null){
            LibActivityStack.getInstance().addActivity(this);
        }
        String titleStr = getIntent().getStringExtra("title_name");
        mSarchEt.addTextChangedListener(textWatcher);
        mSearchAdapter = new PingPaiSearchAdapter(this);
        mRecyclerView.setAdapter(mSearchAdapter);
        mInput = new SearchInput();

        // A "title_name" extra starts a search without putting the text in the box; isCurrentKey
        // accepts that reply while the box stays empty.
        if(!TextUtils.isEmpty(titleStr)){
            requestCompany(titleStr);
        }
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
            // An empty box sends no request and clears the results, tips and fallback panel.
            if(TextUtils.isEmpty(key)){
                showOtherView(false);
                mSearchAdapter.setData(null);
                mChooseTipsTv.setVisibility(View.GONE);
                mShowOtherTipsTv.setVisibility(View.GONE);
            } else{
                // Every edit sends its own request; ordering is handled by isCurrentKey, not by
                // waiting.
                requestCompany(key);
            }
        }
    };

    //搜索品牌
    private void requestCompany(final String key){
        // The key is captured by the callbacks so each reply can be checked against the query
        // current at that moment.
        mInput.keyword = key;
        mInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().PINGPAI_SEARCH, mInput, new IHttpCallBack<PingPaiSearchResponse>() {
            @Override
            public void onSuccess(PingPaiSearchResponse response) {
                if(!isCurrentKey(key)) return;
                // A null reply or an empty match list shows the fallback panel instead of the
                // list.
                if(response == null || LibListUtils.isListNullorEmpty(response.list)){
                    showOtherView(true);
                    mSearchAdapter.setData(null);
                    return;
                }
                showOtherView(false);
                mSearchAdapter.setData(response.list);
                // The tips appear only when there are matches.
                mChooseTipsTv.setVisibility(View.VISIBLE);
                mShowOtherTipsTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(!isCurrentKey(key)) return;
                showOtherView(true);
            }
        });
    }

    /**
     * A reply counts only while its key is still the query: the box text, or, while the box is
     * empty, the "title_name" search.
     */
    private boolean isCurrentKey(String key){
        String box = mSarchEt.getText().toString();
        // Example: "title_name" starts a search for X, then the user types Y; when X's reply
        // arrives the box holds Y, so it is dropped. If the box is emptied again, X counts as
        // current once more.
        return key.equals(TextUtils.isEmpty(box) ? getIntent().getStringExtra("title_name") : box);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_delete:
                mSarchEt.setText("");
                break;
            case R.id.rl_add_pinpai:
                // Without a session id the user goes to login, and no brand check is sent.
                if(TextUtils.isEmpty(AppConfig.getSessionId())){//需要登录
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                veryfyBrandNum();
                break;
            case R.id.rl_add_xuanzhi:
                JumpUtils.jumpXuanZhiFindPage(this);
                break;
            case R.id.tv_show_other_chose:
                // The user can open the fallback panel even while matches are shown; this hides
                // the list and tips.
                showOtherView(true);
                break;
        }
    }

    /**
     * Needs a non-empty brand name, then asks BRAND_CHECK. A non-empty msg in the reply is shown
     * to the user and blocks the add step; a failed request shows its error.
     */
    private void veryfyBrandNum(){
        // The text is trimmed, so a name made only of spaces counts as empty.
        String key = mSarchEt.getText().toString().trim();
        if(TextUtils.isEmpty(key)) {
            LibToast.showToast(this, "请输入品牌名称");
            return;
        }
        // The check sends a BaseInput with no fields set here, so the brand name is not part of
        // this request.
        BaseInput input = new BaseInput();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().BRAND_CHECK, input, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if(response == null) return;
                if(!TextUtils.isEmpty(response.msg)){
                    LibToast.showToast(FilterPinPaiActivity.this, response.msg);
                    return;
                }

                // The name is read again after the reply because the user may have edited the box
                // while waiting; the newer text is what gets passed on.
                String name = mSarchEt.getText().toString().trim();
                if(TextUtils.isEmpty(name)) {
                    LibToast.showToast(FilterPinPaiActivity.this, "请输入品牌名称");
                    return;
                }

                Intent intent = new Intent(FilterPinPaiActivity.this, AddPinPaiStepOneActivity.class);
                intent.putExtra("name",name);
                startActivity(intent);
            }

            @Override
            public void onFailed(String errorMsg) {
                // A "not_login" error shows no toast; every other error text is shown.
                if(!"not_login".equals(errorMsg)){
                    LibToast.showToast(FilterPinPaiActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * true shows only the fallback panel and hides the tips; false shows the list but leaves the
     * tips to the caller.
     */
    private void showOtherView(boolean show){
        if(show){
            mChooseTipsTv.setVisibility(View.GONE);
            mShowOtherTipsTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mOtherChoseLl.setVisibility(View.VISIBLE);
        } else{
            mRecyclerView.setVisibility(View.VISIBLE);
            mOtherChoseLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The page is removed only if found, which matches the guarded add in initData.
        if(LibActivityStack.getInstance().findActivity(this) != null){
            LibActivityStack.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }
}
