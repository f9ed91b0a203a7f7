/*
 * Lets an agent paste a listing link and start a quick entry (秒录) from it. A click on the start
 * button checks the text, URL-encodes it and sends it to the MIAO_LU endpoint; when the reply
 * carries task ids, the first one is passed as "task_id" to AgentMiaoLuResultActivity. getUserInfo
 * runs in parallel when the screen starts and fills mMiaoLuTipUrl, which the title bar's help text
 * opens. The activity puts itself on the shared LibActivityStack, and the result screen clears
 * that stack after a successful entry.
 */
package com.ellazo.agent.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.entity.input.MiaoluInput;
import com.ellazo.agent.entity.input.UserInfoInput;
import com.ellazo.agent.entity.response.MiaoLuResponse;
import com.ellazo.agent.entity.response.UserInfoResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.net.URLEncoder;

/**
 *  经纪人 - 秒录 - 输入连接
 */

public class AgentMiaoLuInputActivity extends BaseActivity implements View.OnClickListener{
    private EditText mUrlEt;
    private View mStatusBar;

    /**
     * Help page address taken from the agent info reply; it stays null until that request
     * succeeds.
     */
    private String mMiaoLuTipUrl;
    private void initTitleBar() {
        CommonTitleBar commonTitleBar = findViewById(R.id.ctb_titlebar);
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        commonTitleBar.setDividerVisible(View.GONE);

        TextView textView = new TextView(this);
        textView.setText("查看使用帮助");
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0,0, LibDensityUtils.dp2px(15),0);
        textView.setTextColor(getResources().getColor(R.color.color_14A8FF));
        textView.setTextSize(15);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before getUserInfo has replied, or when the reply had no tips link, tapping the
                // help text does nothing.
                if(!TextUtils.isEmpty(mMiaoLuTipUrl)){
                    JumpUtils.jumpX5H5Activity(AgentMiaoLuInputActivity.this,mMiaoLuTipUrl);
                }
            }
        });
        commonTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
    }
    @Override
    protected void initView() {
        initTitleBar();
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mUrlEt = findViewById(R.id.et_url);
        findViewById(R.id.tv_miaolu).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getUserInfo();
        // Added only when absent, so a repeated initData cannot put the activity on the stack
        // twice; onDestroy removes it.
        if(LibActivityStack.getInstance().findActivity(this) == null){
            LibActivityStack.getInstance().addActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_miaolu){
            // Surrounding spaces from pasting are trimmed before the checks.
            String url = mUrlEt.getText().toString().trim();
            if(TextUtils.isEmpty(url)){
                LibToast.showToast(this,"请粘贴秒录地址");
                return;
            }
            if(!url.startsWith("http")){
                LibToast.showToast(this,"请输入正确的地址");
                return;
            }
            miaolu(url);
        }
    }
    // 开始 秒录
    private void miaolu(String url){
        MiaoluInput miaoluInput = new MiaoluInput();
        try {
            url = URLEncoder.encode(url,"UTF-8");
            miaoluInput.url = url;
        } catch (Exception e) {
            LibToast.showToast(this,"秒录失败，请检查链接是否正确");
            return;
        }
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MIAO_LU, miaoluInput, new IHttpCallBack<MiaoLuResponse>() {
            @Override
            public void onSuccess(MiaoLuResponse response) {
                if(response == null){
                    return;
                }
                // A server message is shown whether or not the request produced a task.
                if(!TextUtils.isEmpty(response.msg)){
                    LibToast.showToast(AgentMiaoLuInputActivity.this,response.msg);
                }
                // Without task ids the user stays on this screen; otherwise only the first id is
                // forwarded, even when the list holds several.
                if(LibListUtils.isListNullorEmpty(response.taskIds)){
                    return;
                }
                Intent intent = new Intent(AgentMiaoLuInputActivity.this,AgentMiaoLuResultActivity.class);
                intent.putExtra("task_id",response.taskIds.get(0));
                startActivity(intent);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }
    // 获取秒录引导页
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        // The agent info request is keyed by the current session id; its reply supplies the help
        // link for the title bar.
        input.sessionId = LibAppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_AGENT_INFO, input, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response == null) {
                    return;
                }
                // A null reply leaves the previous link in place; a reply without mlTips sets it
                // to empty, which keeps the help text inert.
                mMiaoLuTipUrl = response.mlTips;
            }
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Taken off the shared stack so it is not held after destruction.
        LibActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_miaolu_input;
    }
}
