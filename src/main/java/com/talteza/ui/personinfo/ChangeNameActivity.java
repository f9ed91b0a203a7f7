/*
 * Lets the user change their nickname. initHeader adds a grey save label on the right of the title
 * bar, and tapping it runs changeNickName. A delete icon next to the field clears it.
 * changeNickName trims the field, refuses an empty name and posts the nickname with the session
 * id. When the server reports success, it sends a LoginSuccess event marked changeInfo on the
 * default EventBus and closes the page. Otherwise the page stays open and shows the server message
 * or a try-later toast.
 */
package com.talteza.ui.personinfo;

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
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ChangeInfoInput;
import com.talteza.entity.response.ChangeInfoResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener{

    private View mStatusBar;
    private EditText mNameEt;

    /*
    页面title
     */
    private void initHeader() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        setStatusBarColorAndTextColor(mStatusBar, getResources().getColor(R.color.color_f5f5f5), true);
        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_change_name));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        mTitleBar.setDividerVisible(View.GONE);

        // The save action is a plain TextView built in code. It has wrap width and full title-bar
        // height, centred text, a 15 dp right margin converted by LibDensityUtils, and 14 sp grey
        // text.
        TextView mRightTv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setLayoutParams(params);
        params.setMargins(0, 0, LibDensityUtils.dp2px(15), 0);
        mRightTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        mRightTv.setTextSize(14.0f);
        mRightTv.setText(getString(R.string.str_save));
        // mRightIconClickListener is a field initialiser, so it is already assigned when
        // initHeader runs after construction.
        mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(mRightTv).setOnclickListener(mRightIconClickListener));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initView() {
        PAGE_NAME = "更改昵称";
        initHeader();
        mNameEt = (EditText) findViewById(R.id.et_name);
        View mIvDelete = findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private View.OnClickListener mRightIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            changeNickName();
        }
    };

    private void changeNickName() {

        // Because the text is trimmed, a name made only of spaces counts as empty and is rejected
        // before any request is sent.
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            LibToast.showToast(this, getString(R.string.str_nickname_not_null));
            return;
        }

        ChangeInfoInput input = new ChangeInfoInput();
        input.nickname = name;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this,
                UrlConstant.getInstance().MINE_CHANGE_NICK_NAME,
                input, new IHttpCallBack<ChangeInfoResponse>() {
            @Override
            public void onSuccess(ChangeInfoResponse changeInfoResponse) {

                // A null body is treated the same as a failed call.
                if (changeInfoResponse == null) {

                    LibToast.showToast(ChangeNameActivity.this, getString(R.string.str_change_later));
                    return;
                }
                // The server message is shown whether or not the change succeeded, so a rejected
                // name still shows the server's reason.
                if (!TextUtils.isEmpty(changeInfoResponse.msg)) {
                    LibToast.showToast(ChangeNameActivity.this, changeInfoResponse.msg);
                }
                // The event is posted before finish() so that subscribers hear about the changed
                // profile. When success is false, the page stays open for another try.
                if (changeInfoResponse.success) {
                    LoginSuccess event = new LoginSuccess();
                    event.changeInfo = true;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFailed(String result) {

                LibToast.showToast(ChangeNameActivity.this, getString(R.string.str_change_later));
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the delete icon is registered with this listener. It empties the field without
        // sending anything.
        switch (v.getId()) {
            case R.id.iv_delete:
                mNameEt.setText("");
                break;
        }
    }
}
