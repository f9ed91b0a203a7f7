/*
 * Lets the user change their nickname and save it to the server. The title bar gets a grey "save"
 * text button on its right, which calls changeNickName. That method trims the input, rejects an
 * empty name, and posts the name with the session id. When the server reports success it
 * broadcasts a LoginSuccess event with changeInfo set and closes the screen. A delete icon clears
 * the field.
 */
package com.ellazo.agent.ui.personinfo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.store.LibAppConfig;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.entity.input.ChangeInfoInput;
import com.ellazo.agent.entity.response.ChangeInfoResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换昵称
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEt;

    /**
     * Click handler for the title bar's right-hand save text; it only delegates, so saving behaves
     * the same whichever way it is triggered.
     */
    private View.OnClickListener mRightIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeNickName();
        }
    };

    private void initHeader(){
        CommonTitleBar titleBar  = (CommonTitleBar)findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_change_name));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(ChangeNameActivity.this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        titleBar.setDividerVisible(View.GONE);

        // The right module is a plain TextView built here rather than an icon, so its size, colour
        // and margin are set by hand.
        TextView view = new TextView(ChangeNameActivity.this);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(mLayoutParams);
        // The margins go onto the same params object already passed to setLayoutParams, so they
        // still reach the view even though they are set afterwards.
        mLayoutParams.setMargins(0,0, LibDensityUtils.dp2px(15),0);
        view.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        view.setTextSize(14);
        view.setText(getString(R.string.str_save));
        titleBar.setRightModule(IconModuleBuilder.getInstance()
                .setRightView(view)
                .setOnclickListener(mRightIconClickListener));
    }


    @Override
    protected void initView() {
        initHeader();
        mNameEt = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 更改昵称
     */
    private void changeNickName() {
        String name = mNameEt.getText().toString().trim();

        // Because the text is trimmed first, a name made only of spaces, such as "   ", is
        // rejected here and no request is sent.
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, getString(R.string.str_nickname_not_null));
            return;
        }

        ChangeInfoInput inputParam=new ChangeInfoInput();
        inputParam.name= name;
        inputParam.sessionId= LibAppConfig.getSessionId();

        LibHttp.getInstance().post(this, UrlConstant.getInstance().MINE_CHANGE_NICK_NAME, inputParam, new IHttpCallBack<ChangeInfoResponse>() {

            @Override
            public void onSuccess(ChangeInfoResponse changeInfoResponse) {
                // A null response is treated like a network failure and shows the same "try later"
                // message.
                if(changeInfoResponse == null) {
                    LibToast.showToast(ChangeNameActivity.this, getString(R.string.str_change_later));
                } else {
                    // Any server message is shown whether or not the change succeeded, so failures
                    // can explain themselves.
                    if(!TextUtils.isEmpty(changeInfoResponse.msg)) {
                        LibToast.showToast(ChangeNameActivity.this, changeInfoResponse.msg);
                    }

                    // Only success broadcasts the change and closes the screen; on failure the
                    // screen stays open with the typed name so the user can retry.
                    if(changeInfoResponse.success) {
                        LoginSuccess event = new LoginSuccess();
                        event.changeInfo = true;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }

            }

            @Override
            public void onFailed(String errorMessage) {
                LibToast.showToast(ChangeNameActivity.this, getString(R.string.str_change_later));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete icon only empties the field; nothing is sent until save is pressed.
            case R.id.iv_delete:
                mNameEt.setText("");
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.agent_activity_change_name;
    }
}
