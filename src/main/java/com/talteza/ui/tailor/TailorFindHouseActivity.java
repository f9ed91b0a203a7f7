/*
 * Lets the user submit a tailored house-search request, choosing from packages loaded from the
 * server into a list adapter that also gathers the request details. On submit the adapter supplies
 * the details and the chosen package. The request then goes either to the free endpoint, which
 * opens a success screen and closes this one, or to the paid endpoint, which opens a protocol
 * screen with a temporary order number. This screen stays open during payment and closes when a
 * successful payment result arrives over EventBus; the registration made in initData is undone in
 * onDestroy.
 */
package com.talteza.ui.tailor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.EBPayResult;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.TailorFindHouseInput;
import com.talteza.entity.input.TailorFindHouseNotFreeResponse;
import com.talteza.entity.input.TailorFindHouseResponse;
import com.talteza.entity.input.TailorPackageInput;
import com.talteza.entity.response.TailorPackageGroupResponse;
import com.talteza.entity.response.TailorPackageItem;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.utils.AppConfig;
import com.talteza.view.tailor.choosepackage.ChoosePackageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TailorFindHouseActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecycler;
    private ChoosePackageAdapter mAdapter;
    private TextView mCommitTv;

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mTitleBar = (CommonTitleBar)findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_i_will_command));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tailor_find_house;
    }

    @Override
    protected void initView() {
        initTitle();
        mCommitTv = findViewById(R.id.tv_commit);
        mCommitTv.setOnClickListener(this);
        mRecycler = (RecyclerView)findViewById(R.id.recycler);
        // Any scroll of the list, in either direction, closes the soft keyboard; the title bar is
        // just the view handed to that call.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SystemUtils.hideSoftInput(mTitleBar);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(lm);
        mAdapter = new ChoosePackageAdapter(this);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Registered here so PayListener can receive payment results; onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        getPackageData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_commit){
            SystemUtils.hideSoftInput(mTitleBar);
            sendTailorFindHouse();
        }
    }

    /**
     * 获取必须做的套餐
     */
    public void getPackageData(){
        TailorPackageInput input = new TailorPackageInput();
        input.sessionId = AppConfig.getSessionId();
        // The adapter gets data only when the response holds a non-empty list; a null response, an
        // empty list or a failure leaves whatever it showed before, and failures show no message.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().TAILOR_PACKAGE_LIST,input,new IHttpCallBack<TailorPackageGroupResponse>() {
            @Override
            public void onSuccess(TailorPackageGroupResponse response) {
                if (null == response || LibListUtils.isListNullorEmpty(response.list)) {
                    return;
                }
                mAdapter.setData(response.list);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 定制找房（这里会有免费和非免费两种方式）
     */
    private void sendTailorFindHouse() {
        TailorFindHouseInput input = mAdapter.getCustomInfoInput();
        TailorPackageItem packageItem = mAdapter.validatePackageData();
        // A null input ends the submit here with no request and no message, even though the
        // package was already read above.
        if(input == null) return;
        // Reset to 0 so both free paths send a zero pay type; only the paid path overwrites it
        // with the chosen package's id.
        input.payTypeId = 0;
        // With exactly one adapter item the request goes out free without asking for a package;
        // with more items a package must have been chosen.
        if(mAdapter.getItemCount() == 1) {
            sendFreeTailor(input);
        }else {
            if(packageItem == null) {
                LibToast.showToast(this, getString(R.string.str_pls_select_package));
                return;
            }
            // Type 0 goes to the free endpoint and type 1 to the paid one; any other type sends
            // nothing.
            if (packageItem.type == 0) {
                sendFreeTailor(input);
            } else if (packageItem.type == 1) {
                input.payTypeId = packageItem.id;
                sendNotFreeTailor(input);
            }
        }
    }

    /**
     * 提交免费的定制
     */
    private void sendFreeTailor(TailorFindHouseInput input){
        LibHttp.getInstance().post(this, UrlConstant.getInstance().TAILOR_FIND_HOUSE_FREE, input, new IHttpCallBack<TailorFindHouseResponse>() {
            @Override
            public void onSuccess(TailorFindHouseResponse response) {
                // A null body gets a generic send-later toast; otherwise any server message is
                // shown first, and only a true success flag lets the flow move on.
                if (null == response) {
                    LibToast.showToast(TailorFindHouseActivity.this, getString(R.string.str_send_later));
                    return;
                }
                if(!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(TailorFindHouseActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }
                // Success replaces this screen with the shared success page, passing the same text
                // as both its title extra and its description extra.
                Intent intent = new Intent(TailorFindHouseActivity.this, PublishHouseSuccessActivity.class);
                intent.putExtra("success_title_name","发令成功");
                intent.putExtra("success_desc_content","发令成功");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                if(TextUtils.isEmpty(msg)) return;
                LibToast.showToast(TailorFindHouseActivity.this, msg);
            }
        });
    }

    /**
     * 非免费定制
     */
    private void sendNotFreeTailor(TailorFindHouseInput input){
        LibHttp.getInstance().post(this, UrlConstant.getInstance().TAILOR_FIND_HOUSE_NOT_FREE, input, new IHttpCallBack<TailorFindHouseNotFreeResponse>() {
            @Override
            public void onSuccess(TailorFindHouseNotFreeResponse response) {
                if (null == response) {
                    LibToast.showToast(TailorFindHouseActivity.this, getString(R.string.str_send_later));
                    return;
                }
                if(!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(TailorFindHouseActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }
                // Unlike the free path, this screen is not finished here, so it can still receive
                // the payment result later.
                Intent intent = new Intent(TailorFindHouseActivity.this, TailorProtocolActivity.class);
                intent.putExtra("temp_order_num", response.temOrderNo);
                startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                // An empty message means not logged in: the login screen is already open.
                if (!TextUtils.isEmpty(msg)) {
                    LibToast.showToast(TailorFindHouseActivity.this, msg);
                }
            }
        });
    }

    /**
     * 支付成功之后关闭此页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayListener(EBPayResult result) {
        // A failed payment result leaves this screen open.
        if (result.paySuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
