/*
 * Shows the progress of one quick entry task and polls its status until the task ends. initData
 * reads "task_id" from the intent and issues the first poll; while the server reports status 1,
 * the same request is scheduled again every 3 seconds through CountHandler and the runnable field.
 * Status 3 switches the screen to its failure look and cancels the pending poll; status 2 opens
 * the shop entry screen with the returned house id and finishes all activities on
 * LibActivityStack. mIsMiaoLuIng decides both the screen layout in switchMiaoLu and what the
 * bottom button does.
 */
package com.ellazo.agent.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.entity.input.MiaoLuLunXunInput;
import com.ellazo.agent.entity.response.MiaoLuLunXunResponse;
import com.ellazo.agent.ui.luru.AgentLuruShopRentOneActivity;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

/**
 *  经纪人 - 秒录 - 录入中
 */

public class AgentMiaoLuResultActivity extends BaseActivity implements View.OnClickListener{
    private TextView mMiaoLuTv;
    private ImageView mLoadingIv;
    private View mStatusBar;
    private TextView mTips1Tv;
    private TextView mTips2Tv;

    /**
     * Starts true so the first switchMiaoLu call shows the running state; it is set to false only
     * by a status 3 reply.
     */
    private boolean mIsMiaoLuIng = true;
    private CountHandler mHandler;
    private MiaoLuLunXunInput mLunXunInput;

    /**
     * Serves as the Handler that schedules the polling runnable; runnables posted with postDelayed
     * run their own run method rather than reaching handle.
     */
    private static class CountHandler extends MHandler<AgentMiaoLuResultActivity> {

        public CountHandler(AgentMiaoLuResultActivity activity) {
            super(activity);
        }

        @Override
        public void handle(AgentMiaoLuResultActivity activity, Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
    }
    private void initTitleBar() {
        CommonTitleBar commonTitleBar = findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("正在录入");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        commonTitleBar.setDividerVisible(View.GONE);
    }
    @Override
    protected void initView() {
        initTitleBar();
        mStatusBar = findViewById(R.id.tv_status_bar);
        mLoadingIv = findViewById(R.id.iv_loading);
        mTips1Tv = findViewById(R.id.tv_miaoluing_tips);
        mTips2Tv = findViewById(R.id.tv_miaoluing_tips2);

        super.whiteStatusBar(mStatusBar);
        mMiaoLuTv = findViewById(R.id.tv_miaolu_background);
        mMiaoLuTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String taskId = super.getIntent().getStringExtra("task_id");
        mLunXunInput = new MiaoLuLunXunInput();
        mLunXunInput.taskId = taskId;
        // Puts the screen in its running look before the first poll answers.
        switchMiaoLu();
        if(LibActivityStack.getInstance().findActivity(this) == null){
            LibActivityStack.getInstance().addActivity(this);
        }
        // Created before getResult, because the reply callback posts and removes the runnable
        // through mHandler.
        mHandler = new CountHandler(this);
        getResult();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_miaolu_background){
            // While running, the button only closes this screen; after a failure it polls the same
            // task id again and returns to the running look.
            if(mIsMiaoLuIng){
                finish();
            }else{
                getResult();
                mIsMiaoLuIng = true;
                switchMiaoLu();
            }
        }
    }
    /**
     * Each run issues one poll; a new run is scheduled only when that poll answers with status 1.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getResult();
        }
    };
    // 根据 录入的状态 初始化页面
    private void switchMiaoLu(){
        if(mIsMiaoLuIng) {
            mMiaoLuTv.setText("后台秒录");
            mTips1Tv.setText("正在努力录入中…");
            mTips2Tv.setVisibility(View.GONE);
            GlideSpecialLoad.GifLoading(this, mLoadingIv, R.drawable.miaolu_loading);
        }else{
            mMiaoLuTv.setText("重新秒录");
            mTips1Tv.setText("秒录失败");
            mTips2Tv.setVisibility(View.VISIBLE);
            LibImage.getInstance().load(this, mLoadingIv, R.drawable.miaolu_fail);
        }
    }
    // 轮询 录入结果
    private void getResult() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MIAO_LU_LUNXUN, mLunXunInput, new IHttpCallBack<MiaoLuLunXunResponse>() {
            @Override
            public void onSuccess(MiaoLuLunXunResponse response) {
                if(response == null){
                    return;
                }
                if(!TextUtils.isEmpty(response.msg)){
                    LibToast.showToast(AgentMiaoLuResultActivity.this,response.msg);
                }
                // Status 3 is failure, 1 is still running and 2 is success; any other value
                // neither reschedules nor changes the screen.
                if(response.status == 3){ // 秒录失败
                    mIsMiaoLuIng = false;
                    switchMiaoLu();
                    mHandler.removeCallbacks(runnable);
                }else if(response.status == 1){ // 正在秒录
                    // One delayed run is queued per running reply, for example replies at 0 s and
                    // 3 s lead to polls at 3 s and 6 s.
                    mHandler.postDelayed(runnable,3000);
                }
                if(response.status == 2){ // 秒录成功
                    Intent intent = new Intent(AgentMiaoLuResultActivity.this,
                            AgentLuruShopRentOneActivity.class);
                    intent.putExtra("house_id",response.houseId);
                    startActivity(intent);
                    // Runs right after starting the entry screen, closing this screen and the link
                    // input screen that put themselves on the stack.
                    LibActivityStack.getInstance().finishAllActivity();
                }
            }
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancels a queued poll so no request is started after the activity is gone.
        mHandler.removeCallbacks(runnable);
        LibActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_miaolu_result;
    }
}
