/*
 * Shows a list for the house type and short type passed in the launch intent. loadData requests
 * it, sets the title from the reply, and gives the rows to the adapter and the whole reply to the
 * header view, which the adapter holds. Pull-to-refresh reruns loadData, and a floating image
 * opens the publish-demand page for the same house type.
 */
package com.talteza.ui.mainpage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.homepage.SpecialAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.SpecialInput;
import com.talteza.entity.response.SpecialResponse;
import com.talteza.listener.LingFilterScrollerListener;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.smallview.SpecialHeaderView;

import java.util.HashMap;
import java.util.Map;

public class SpecialPageActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private CommonTitleBar mTitleBar;
    private View mStatusBar;
    private ImageView mFloatLingPaiIv;
    private SpecialHeaderView mHeaderView;
    private RefreshLayout mRefreshLayout;
    private SpecialAdapter mAdapter;
    /**
     * Read from the intent by loadData, defaulting to 0, and sent by the floating image's click
     * handler.
     */
    private int mHouseType;

    /**
     * Only finds the title bar; its text comes from the reply in loadData.
     */
    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_special_page;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        initTitle();
        mRecyclerView = findViewById(R.id.rv_special);
        // The header is built in code rather than found in the layout, and it is handed to the
        // adapter before the adapter is attached.
        mHeaderView = new SpecialHeaderView(this);

        mAdapter = new SpecialAdapter(this);
        mAdapter.setViews(mHeaderView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mFloatLingPaiIv = findViewById(R.id.lingpai);
        mRecyclerView.addOnScrollListener(new LingFilterScrollerListener(this, mFloatLingPaiIv).getListener());

        mFloatLingPaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house type travels as a string under "houseType".
                Map<String, String> parms = new HashMap<>();
                parms.put("houseType", String.valueOf(mHouseType));
                JumpUtils.jumpPublishDemand(SpecialPageActivity.this, parms);
            }
        });



        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Refresh reruns loadData, which reads the same intent extras, so it repeats the same
        // query.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }


    /**
     * Both types are read from the intent on every call, defaulting to 0 when absent. The header
     * learns the house type before the request goes out.
     */
    private void loadData(){
        Intent intent = getIntent();
        mHouseType = getIntent().getIntExtra("houseType", 0);
        int shortType = intent.getIntExtra("shortType",0);
        mHeaderView.setHouseType(mHouseType);
        SpecialInput input = new SpecialInput();
        input.houseType = mHouseType;
        input.shortType = shortType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HOMEPAGE_RECOMMEND_DESC, input, new IHttpCallBack<SpecialResponse>() {
            @Override
            public void onSuccess(SpecialResponse response) {
                // finishRefresh runs first in both callbacks, so the refresh indicator stops even
                // for a null reply or a failure.
                mRefreshLayout.finishRefresh();
                if (response == null)
                    return;
                mTitleBar.setTitle(response.name);
                // The list and the isH5 flag go to the adapter together.
                mAdapter.setData(response.list, response.isH5);
                mHeaderView.setData(response);
            }

            @Override
            public void onFailed(String msg) {
                mRefreshLayout.finishRefresh();
            }
        });

    }
}
