/*
 * Shows the agent's profile screen, where the name, phone, password and head icon rows each lead
 * to an edit flow. initData sets the phone row text to a fixed label and fetches the user info,
 * which is used only to load the head icon URL into a circle view. The head icon row opens a
 * CameraDialog that works with the TakePhoto helper, which this activity creates lazily and feeds
 * its lifecycle, activity results and permission results. A new picture comes back either through
 * takeSuccess or through the album result in onActivityResult; each posts the local path as
 * message 1 to ShowHeadIconHandler, which loads that file into the head icon.
 */
package com.ellazo.agent.ui.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.interf.ChooseHeadIconListener;
import com.talteza.ui.R;
import com.talteza.ui.login.FindPwdActivity;
import com.talteza.ui.personinfo.ChangePhoneActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.CameraDialog;

import java.io.File;

import com.lcw.library.imagepicker.ImagePicker;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private TextView mPhoneTv;
    private RelativeLayout mChangePwdRl;
    private CameraDialog cameraDialog;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * The handler is built as a field with this activity as its argument, before onCreate runs.
     */
    private Handler handler = new ShowHeadIconHandler(this);
    private ImageView ivHeadIcon;

    @Override
    protected int setContentView() {
        return R.layout.agent_activity_person_info;
    }

    @Override
    protected void initView() {
        initHeader();
        findViewById(R.id.rl_change_name).setOnClickListener(this);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        mChangePwdRl = findViewById(R.id.rl_change_pwd);
        mChangePwdRl.setOnClickListener(this);
        mPhoneTv = findViewById(R.id.tv_phone);
        findViewById(R.id.rl_change_head_icon).setOnClickListener(this);
        ivHeadIcon = findViewById(R.id.iv_head_icon);
    }

    private void initHeader() {
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_person_info));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));

        titleBar.setDividerVisible(View.GONE);
    }

    @Override
    protected void initData() {
        // The row shows a fixed string resource and not the number returned by the server.
        mPhoneTv.setText(getString(R.string.str_change_phone));
        getUserInfo();
    }

    private void getUserInfo(){
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();

        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_AGENT_INFO, input,false,  new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // A null response or an empty logoImg leaves the icon as it is.
                if(response == null)return;
                // 头像
                if (!TextUtils.isEmpty(response.logoImg)){
                    LibImage.getInstance().loadCircleView(PersonInfoActivity.this, ivHeadIcon, response.logoImg);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the three navigation branches; the head icon branch does not use it.
        Intent intent = new Intent();
        if (v.getId() == R.id.rl_change_name) {// 名称
            intent.setClass(this, ChangeNameActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_change_phone) {
            intent.setClass(this, ChangePhoneActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_change_pwd) {
            intent.setClass(this, FindPwdActivity.class);
            // The change-password string goes to FindPwdActivity under the key find_pwd_name.
            intent.putExtra("find_pwd_name", getString(R.string.str_change_pwd));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_change_head_icon) {
            if (cameraDialog == null) {
                cameraDialog = new CameraDialog(this);
            }
            // The dialog is reused, but each click builds a new listener around the shared
            // TakePhoto and sets it on the dialog.
            ChooseHeadIconListener listener = new ChooseHeadIconListener(this, getTakePhoto());
            cameraDialog.setCameraDialogListener(listener.getListener());
            cameraDialog.show();
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is bound through TakePhotoInvocationHandler with this activity as
            // the InvokeListener, so its permission checks reach invoke below.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is created and given the saved state before super.onCreate runs the rest of
        // the activity setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper saves its own state along with the activity's, so a capture in progress can
        // be restored by onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results reach takeSuccess through the helper; the album pick (13107) is handed on here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Only the first path in the selected-images list is used, and a cancelled or empty result
        // posts nothing.
        if (requestCode == 13107 && resultCode == RESULT_OK && data != null) {
            handler.sendMessage(handler.obtainMessage(1, data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES).get(0)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Message message = new Message();
        // The compressed copy's path is posted, not the original picture's path.
        message.obj = result.getImage().getCompressPath();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The parameters stored by invoke while it was waiting are handed back here, so the
        // pending call can go ahead or fail.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // The call is stored only while permission is still pending, for
        // onRequestPermissionsResult to resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private class ShowHeadIconHandler extends MHandler<PersonInfoActivity> {

        public ShowHeadIconHandler(PersonInfoActivity activity) {
            super(activity);
        }

        @Override
        public void handle(PersonInfoActivity activity, Message msg) {
            // A message that arrives after the activity is gone or finishing is dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final String imagePath = (String) msg.obj;
            // msg.obj must be a local file path, as posted by both picture paths with what 1.
            LibImage.getInstance().loadCircleView(PersonInfoActivity.this, ivHeadIcon, new File(imagePath));
        }
    }
}
