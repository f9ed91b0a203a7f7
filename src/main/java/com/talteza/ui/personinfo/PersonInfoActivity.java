/*
 * Lets the signed-in user view their profile and replace the avatar. On start it registers for
 * EventBus events and loads the nickname and avatar URL from the user-info endpoint. A new avatar
 * passes through a chain: the camera dialog hands a TakePhoto helper to ChooseHeadIconListener. A
 * camera shot arrives in takeSuccess and an album pick in onActivityResult, and both post the
 * image path to ShowHeadIconHandler, which opens a square crop. The cropped file comes back as a
 * CropHeadImageSuccess event and is uploaded, and the returned URL is saved as the avatar before
 * the new image is shown. The name, phone and password rows each open their own screen.
 */
package com.talteza.ui.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.eventbus.UploadHeadIconSuccess;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.githang.clipimage.ClipImageActivity;
import com.githang.clipimage.CropHeadImageSuccess;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.UploadHeadIconInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.interf.ChooseHeadIconListener;
import com.talteza.ui.R;
import com.talteza.ui.login.FindPwdActivity;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private TextView mPhoneTv;
    private RelativeLayout mChangePwdRl;
    /**
     * Created on the first avatar click and reused for later clicks.
     */
    private CameraDialog cameraDialog;
    /**
     * Built lazily by getTakePhoto; onCreate, onSaveInstanceState and onActivityResult all forward
     * to it through that getter, so whichever runs first creates it.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that is waiting for a runtime permission answer; set in invoke and
     * handed back in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private ImageView ivHeadIcon;
    /**
     * Receives the chosen image path from both the camera and album routes and starts the crop.
     */
    private Handler handler = new ShowHeadIconHandler(this);
    private View viewBack;
    /**
     * Request code given to the crop screen when it is started.
     */
    private int requestCropCode = 4369;
    private View mStatusBar;
    private TextView tvNickname;

    @Override
    protected int setContentView() {
        return R.layout.activity_person_info;
    }

    /**
     * Tints the status bar placeholder and title bar with the same light grey, hides the divider
     * and puts a back arrow on the left.
     */
    private void initHeader(){
        mStatusBar = findViewById(R.id.tv_status_bar);
        setStatusBarColorAndTextColor(mStatusBar, getResources().getColor(R.color.color_f5f5f5),true);
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_person_info));
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        titleBar.setDividerVisible(View.GONE);
    }


    @Override
    protected void initView() {
        PAGE_NAME = "个人中心编辑页";
        initHeader();

        findViewById(R.id.rl_change_name).setOnClickListener(this);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        mChangePwdRl = findViewById(R.id.rl_change_pwd);
        mChangePwdRl.setOnClickListener(this);
        mPhoneTv = findViewById(R.id.tv_phone);
        findViewById(R.id.rl_change_head_icon).setOnClickListener(this);
        ivHeadIcon = (ImageView) findViewById(R.id.iv_head_icon);
        viewBack = findViewById(R.id.view);
        tvNickname= findViewById(R.id.tv_nickname);

    }

    /**
     * Inner class so handle can reach the activity's package name and requestCropCode; msg.obj
     * must carry the source image path as a String, which both senders put there.
     */
    private class ShowHeadIconHandler extends MHandler<PersonInfoActivity> {

        public ShowHeadIconHandler(PersonInfoActivity personInfoActivity) {
            super(personInfoActivity);
        }

        @Override
        public void handle(PersonInfoActivity personInfoActivity, Message msg) {
            String camerapath = (String) msg.obj;
            Log.e("camera_path",camerapath);
            // Each crop gets a fresh output file named by the current time in milliseconds, inside
            // a folder named after the package under the public Pictures directory, so earlier
            // crops are not overwritten.
            File outpath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "/" + PersonInfoActivity.this.getPackageName() + "/" + System.currentTimeMillis() + ".jpg");
            // mkdirs creates that folder on first use; later calls find it already present.
            if (!outpath.getParentFile().exists()) {
                outpath.getParentFile().mkdirs();
            }
            // A 3 by 3 ratio gives a square crop. onActivityResult has no branch for
            // requestCropCode; the cropped path arrives instead through the CropHeadImageSuccess
            // event handled in cropImageSuccess.
            ClipImageActivity.prepare().aspectX(3).aspectY(3).inputPath(camerapath).outputPath(outpath.getAbsolutePath()).startForResult(PersonInfoActivity.this, requestCropCode);
        }
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so crop events are only received while
        // this screen exists.
        EventBus.getDefault().register(this);
        String phone = getString(R.string.str_change_phone);
        mPhoneTv.setText(phone);
        getUserInfo();
    }

    /**
     * Runs on the main thread because the upload callbacks touch views; a null crop path uploads
     * nothing and the avatar stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropImageSuccess(CropHeadImageSuccess cropHeadImageSuccess){
        if(null != cropHeadImageSuccess.cropImagePath) {
            uploadImage(cropHeadImageSuccess.cropImagePath);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_change_head_icon:
                if (cameraDialog == null) {
                    cameraDialog = new CameraDialog(this);
                }
                // The dialog is reused, but a new listener is built on each click around the
                // current TakePhoto instance.
                ChooseHeadIconListener listener = new ChooseHeadIconListener(this, getTakePhoto());
                cameraDialog.setCameraDialogListener(listener.getListener());
                cameraDialog.show();
                break;
            case R.id.rl_change_name:
                intent.setClass(PersonInfoActivity.this, ChangeNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_change_phone:
                intent.setClass(PersonInfoActivity.this, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            // Changing the password reuses the find-password screen, passing the change-password
            // title as the find_pwd_name extra.
            case R.id.rl_change_pwd:
                intent.setClass(PersonInfoActivity.this, FindPwdActivity.class);
                intent.putExtra("find_pwd_name",getString(R.string.str_change_pwd));
                startActivity(intent);
                break;
        }

    }
    /**
     * Fills the nickname and round avatar from the server. A null response or a failure leaves the
     * layout as it is, and an empty logoImg keeps whatever image the layout already shows.
     */
    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                if (null== userInfoResponse){
                    return;
                }
                tvNickname.setText(userInfoResponse.nickname);
                if(!TextUtils.isEmpty(userInfoResponse.logoImg)) {
                    LibImage.getInstance().loadCircleView(PersonInfoActivity.this, ivHeadIcon, userInfoResponse.logoImg);
                }
            }
            @Override
            public void onFailed(String s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives the saved state before super.onCreate runs the base class setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results reach takeSuccess through the helper; the album pick (13107) is handed on here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Only the first selected image is used; a cancelled pick or missing data sends nothing to
        // the handler.
        if (requestCode == 13107 && resultCode == RESULT_OK && data != null) {
            handler.sendMessage(handler.obtainMessage(1, data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES).get(0)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant results and resumes invokeParam, the call that invoke stored while it
        // waited.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults), invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler with this activity as the InvokeListener
            // makes the helper's permission checks go through invoke.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The original, uncropped camera path is sent with what 1, the same form the album route
        // uses.
        Message msg = new Message();
        msg.obj = result.getImage().getOriginalPath();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * A failed or cancelled capture leaves the current avatar unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is still pending, so the call is kept for
        // onRequestPermissionsResult to resume; other results are returned without storing
        // anything.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
    /**
     * Second upload step: saves originUrl, the server address from uploadImage, as the user's
     * avatar. circleUri is the local cropped file, shown directly on success so the picture
     * updates without downloading it, while other listeners get the server URL through
     * UploadHeadIconSuccess.
     */
    void editAvatarSuccess(final String originUrl, final String circleUri) {
        UploadHeadIconInput input = new UploadHeadIconInput();
        input.avatarUrl = originUrl;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().CHANGE_USER_HEAD, input, new IHttpCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                LibImage.getInstance().loadCircleView(PersonInfoActivity.this, ivHeadIcon, new File(circleUri));
                EventBus.getDefault().post(new UploadHeadIconSuccess(originUrl));
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(PersonInfoActivity.this, message);
            }
        });
    }

    /**
     * First upload step: sends the cropped file at path. Only a reply with success set goes on to
     * editAvatarSuccess, which gets the same path for display; a request failure shows the server
     * message.
     */
    void uploadImage(final String path) {
        LibHttp.getInstance().upLoadImage(UrlConstant.getInstance().GET_UPLOAD_IMAGE, path, new IHttpCallBack<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse response) {
                if (response.success) {
                    String originUrl = response.originUrl;
                    editAvatarSuccess(originUrl, path);
                }
            }

            @Override
            public void onFailed(String message) {
                LibToast.showToast(PersonInfoActivity.this, message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
