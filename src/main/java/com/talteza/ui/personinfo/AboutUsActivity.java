/*
 * Shows the about-us page, which has a light-grey title bar with a back arrow above a vertical
 * list. initView builds the header and attaches an AboutUsAdater to the RecyclerView. initData
 * then fetches the about-us response for the current session and hands the whole response to that
 * adapter. A null response or a failed request only shows a try-later toast, and the adapter gets
 * no data.
 */
package com.talteza.ui.personinfo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.adapter.personinfo.AboutUsAdater;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.AboutUsInput;
import com.talteza.entity.response.AboutUsResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

public class AboutUsActivity extends BaseActivity {

    private View mStatusBar;
    private RecyclerView mRecyclerView;
    private AboutUsAdater mAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_about_us;
    }

    /*
    页面title
     */
    private void initHeader() {

        // The status bar view is painted color_f5f5f5, the same colour given to the title bar
        // background below, and the divider is hidden.
        mStatusBar = findViewById(R.id.tv_status_bar);
        setStatusBarColorAndTextColor(mStatusBar, getResources().getColor(R.color.color_f5f5f5), true);
        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_about_us));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        mTitleBar.setDividerVisible(View.GONE);
    }

    @Override
    protected void initView() {
        PAGE_NAME = "关于我们";

        initHeader();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data; rows can only appear after getAboutUsInfo passes a
        // response to setData.
        mAdapter = new AboutUsAdater(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

        getAboutUsInfo();
    }

    private void getAboutUsInfo() {

        // Only the session id is sent with the GET to MINE_ABOUT_US. The callback writes to
        // mAdapter, so initView must already have created it.
        AboutUsInput input = new AboutUsInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_ABOUT_US,
                input, new IHttpCallBack<AboutUsResponse>() {
            @Override
            public void onSuccess(AboutUsResponse aboutUsResponse) {

                // A null body and a failed call get the same try-later toast, so the user cannot
                // tell the two apart.
                if (aboutUsResponse == null) {
                    LibToast.showToast(AboutUsActivity.this, getString(R.string.str_send_later));
                    return;
                }
                mAdapter.setData(aboutUsResponse);
            }

            @Override
            public void onFailed(String result) {
                LibToast.showToast(AboutUsActivity.this, getString(R.string.str_send_later));
            }
        });
    }
}
