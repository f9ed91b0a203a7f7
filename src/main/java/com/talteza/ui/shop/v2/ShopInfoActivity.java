/*
 * Shows a shop's information as a vertical list. The shop id, house type and display name come
 * from the launching intent. The name goes into the title, and one GET request fills the list
 * adapter with the response content. initData uses the title bar found in initView, so initView
 * has to run first.
 */
package com.talteza.ui.shop.v2;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.adapter.shop.v2.ShopInfoAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetShopInfoInput;
import com.talteza.entity.response.ShopInfoResponse;
import com.talteza.ui.R;

public class ShopInfoActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;
    private View mStatusBar;
    private RecyclerView mDetailRv;
    private ShopInfoAdapter mShopInfoAdapter;
    private int mHouseId = 0;
    /**
     * House type from the intent extra, defaulting to 0, sent with the id in the info request.
     */
    private int mHoustType = 0;

    private void initTitle() {
        mTitleBar = findViewById(R.id.titleBar);
    }

    @Override
    protected void initView() {
        initTitle();
        mStatusBar = findViewById(R.id.tv_status_bar);
        // Styles the status bar placeholder view found just above with the base class's white
        // status bar helper.
        super.whiteStatusBar(mStatusBar);

        mDetailRv = findViewById(R.id.rv_detail);
        mShopInfoAdapter = new ShopInfoAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDetailRv.setLayoutManager(linearLayoutManager);
        mDetailRv.setAdapter(mShopInfoAdapter);
    }

    @Override
    protected void initData() {
        mHouseId = getIntent().getIntExtra("shop_id",0);
        mHoustType = getIntent().getIntExtra("houseType",0);
        String houseName = getIntent().getStringExtra("house_name");
        // The house name from the intent is formatted into the title string resource.
        mTitleBar.setTitle(getString(R.string.str_puyuan_info,houseName));
        getShopInfo();

    }

    private void getShopInfo() {
        GetShopInfoInput getShopInfoInput = new GetShopInfoInput();
        getShopInfoInput.id = mHouseId;
        getShopInfoInput.houseType = mHoustType;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_SHOP_INFO, getShopInfoInput, new IHttpCallBack<ShopInfoResponse>() {
            @Override
            public void onSuccess(ShopInfoResponse response) {
                // A null response leaves the list as it was and shows a generic retry-later toast.
                if (response == null) {
                    LibToast.showToast(ShopInfoActivity.this, getString(R.string.str_send_later));
                } else {
                    // The adapter takes the whole content of the response as its data.
                    mShopInfoAdapter.setData(response.content);

                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // An empty error message shows nothing; otherwise the message is shown as a toast.
                if (TextUtils.isEmpty(errorMsg)){

                } else {
                    LibToast.showToast(ShopInfoActivity.this,errorMsg);
                }
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_info;
    }
}
