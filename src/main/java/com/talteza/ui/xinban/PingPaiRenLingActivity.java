/*
 * Drives a brand-claim form that gathers a name, a mobile number, an optional SMS verification
 * code, the responsible areas and one uploaded image into mRengLingInput, then posts it to the
 * brand-claim endpoint. initData creates that input, the camera dialog, the area popup and the
 * countdown handler. When the intent has no positive "id", it finishes the screen instead. The
 * three text watchers, the area-popup confirm and the upload callback each write one field of the
 * shared input and then call showConfirmEnable, which decides whether submit is allowed. The code
 * field counts only while it is visible, and getUserInfo and the phone watcher toggle it by
 * comparing the typed number with the account's mobile. A successful claim posts a RenLingModel
 * through EventBus and closes the screen.
 */
package com.talteza.ui.xinban;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.ellazo.agent.entity.eventbus.RenLingModel;
import com.ellazo.agent.view.popupwindow.ChooseAreaPopup;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PingPaiRengLingInput;
import com.talteza.entity.input.SendSmsInput;
import com.talteza.entity.input.TypeInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.HelpFindHouseAreaResponse;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.logic.album.AlbumLogic;
import com.talteza.ui.R;
import com.talteza.ui.common.AlbumActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.DialogUtils.CameraDialog;
import com.talteza.view.popupwindow.search.MingPianTipsPopupWindow;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 品牌认领
 */

public class PingPaiRenLingActivity extends BaseActivity implements View.OnClickListener {

    public static final int MAX_IMAGE = 6;

    /**
     * Request code that onActivityResult matches to treat the result as a camera capture read from
     * mCameraPath.
     */
    public static final int CAMERA_RESULT = 1001;
    /**
     * Request code that onActivityResult matches to treat the result as an AlbumActivity
     * selection.
     */
    public static final int PIC_RESULT = 1002;
    private CameraDialog mDialog;
    /**
     * Absolute path of the file the camera app is asked to write. It is kept in the saved instance
     * state so the path survives recreation while the camera is open.
     */
    public String mCameraPath = "";
    private ChooseAreaPopup mAreaPopup;
    private CheckBox mGetCodeCb;
    private CheckBox mSubmitCb;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mGetAreaTv;
    private TextView mSendImageTv;
    private TextView mTipsView;
    private CountHandler mCounthandler;
    /**
     * Seconds left before another SMS code can be requested. runnable counts it down and puts it
     * back to 60 after it reaches 0.
     */
    private int mCountNum = 60;
    /**
     * True from the moment an SMS is requested until the countdown resets. phoneWatcher reads it
     * to keep the get-code button disabled during the wait.
     */
    private boolean mCounting = false;
    private PingPaiRengLingInput mRengLingInput;
    private MingPianTipsPopupWindow mTipsPop;
    /**
     * Mobile number of the logged-in account, set by getUserInfo and null until that reply
     * arrives. The phone watcher hides the code views while the typed number equals it.
     */
    private String mPhoneNumOrigin;
    private final long CLICK_EXIT_WAIT_TIME = 500;
    private long mTime = 0;

    @Override
    protected void initView() {
        View statusBar = findViewById(R.id.tv_status_bar);
        super.hideStatusBar();
        // An alpha of 0 makes the status-bar tint fully transparent, so the RGB part has no
        // visible effect.
        super.setStatusBarColor(statusBar, Color.argb(0, 0xF5, 0xF5, 0xF5));
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mGetCodeCb = findViewById(R.id.cb_getcode);
        mGetAreaTv = findViewById(R.id.et_area);
        mSendImageTv = findViewById(R.id.cb_send_images);
        mSubmitCb = findViewById(R.id.cb_submit);
        mTipsView = findViewById(R.id.tv_tips);
        mPhoneEt.addTextChangedListener(phoneWatcher);
        mNameEt.addTextChangedListener(nameWatcher);
        mCodeEt.addTextChangedListener(verCodeWatcher);
        mGetCodeCb.setOnClickListener(this);
        mGetAreaTv.setOnClickListener(this);
        mSubmitCb.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTipsView.setOnClickListener(this);
        mSendImageTv.setOnClickListener(this);
    }

    /**
     * Shows or hides the code field and its button together. showConfirmEnable reads mCodeEt's
     * visibility to decide whether verCode is required.
     */
    private void showCodeViews(int visibility) {
        mCodeEt.setVisibility(visibility);
        mGetCodeCb.setVisibility(visibility);
    }

    @Override
    protected void initData() {
        // Only a positive brand id sets up the claim input, the dialogs, the area popup and the
        // countdown handler. Without one, the screen closes.
        int brandId = getIntent().getIntExtra("id", 0);
        if (brandId <= 0) {
            finish();
            return;
        }
        mRengLingInput = new PingPaiRengLingInput();
        mRengLingInput.brandId = brandId;
        mDialog = new CameraDialog(this);
        mAreaPopup = new ChooseAreaPopup(this);
        mCounthandler = new CountHandler(this);
        mDialog.setCameraDialogListener(mCameraListener);
        //填充个人信息
        getUserInfo();
        requestAreaData();
        mAreaPopup.setOnclickListener(new ChooseAreaPopup.OnClickItemListener() {
            @Override
            public void onConfirm() {
                ChooseAreaPopup.AreaSecletedModel selectedModel = mAreaPopup.getSelectedAreaList();
                // An empty confirmation clears the stored areas, so the area check in
                // showConfirmEnable fails and submit is disabled again.
                if (selectedModel == null || LibListUtils.isListNullorEmpty(selectedModel.list)) {
                    mRengLingInput.area = null;
                    mGetAreaTv.setText("负责区域（请选择负责区域）");
                    showConfirmEnable();
                    return;
                }
                mRengLingInput.area = selectedModel.list;
                mGetAreaTv.setText(selectedModel.names);
                showConfirmEnable();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_area:
                // The popup is anchored to the phone field.
                mAreaPopup.show(mPhoneEt);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_getcode:
                sendSmsCode();
                break;
            case R.id.cb_send_images:
                mDialog.show();
                break;
            case R.id.cb_submit:
                // Clicking a CheckBox toggles it, so it is set back to checked before the claim is
                // sent.
                mSubmitCb.setChecked(true);
                postData();
                break;
            case R.id.tv_tips:
                if (mTipsPop == null) {
                    mTipsPop = new MingPianTipsPopupWindow(this);
                }
                mTipsPop.show(mTipsView);
                break;
        }
    }

    private void sendSmsCode() {
        String phoneNum = mPhoneEt.getText().toString();
        // Both checks stop here with a toast and no request. A number one digit short of
        // StringConstant.PHONE_LENGTH gets the phone-error toast, and the countdown does not
        // start.
        if (TextUtils.isEmpty(phoneNum)) {
            LibToast.showToast(this, getString(R.string.str_pls_input_phone_num));
            return;
        }
        if (phoneNum.length() != StringConstant.PHONE_LENGTH) {
            LibToast.showToast(this, getString(R.string.str_phone_num_error));
            return;
        }
        // The button is locked and the countdown starts before the reply arrives. onFailed does
        // not stop it, so another request must wait for the countdown to run out.
        mGetCodeCb.setEnabled(false);
        mCounting = true;
        mCounthandler.postDelayed(runnable, 1000);
        SendSmsInput sendSmsInput = new SendSmsInput();
        sendSmsInput.mobile = phoneNum;
        sendSmsInput.type = SendSmsInput.SERVICE;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_SMS_CODE, sendSmsInput, new IHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                LibToast.showToast(PingPaiRenLingActivity.this, getString(R.string.str_code_send));
            }

            @Override
            public void onFailed(String msg) {
                LibToast.showToast(PingPaiRenLingActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The handler is null when initData finished early for a missing brand id. Removing the
        // pending runnable stops the countdown from touching views after destroy.
        if (mCounthandler != null) {
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * This reschedules itself every second while mCountNum is above 0. It stops by taking the
     * reset branch, or when onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum <= 0) {
                mCountNum = 60;
                mCounting = false;
                mGetCodeCb.setText(getString(R.string.str_get_verify_code_again));
                mGetCodeCb.setEnabled(true);
            } else {
                // Starting from 60, the first tick one second later shows 59. The tick that
                // reaches 0 still reschedules, so the reset branch runs about 61 seconds after the
                // request.
                mCountNum--;
                mGetCodeCb.setText(getString(R.string.str_send_sms_again, String.valueOf(mCountNum)));
                mCounthandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Serves as the Handler on which sendSmsCode and runnable schedule the countdown with
     * postDelayed.
     */
    private static class CountHandler extends MHandler<PingPaiRenLingActivity> {
        public CountHandler(PingPaiRenLingActivity activity) {
            super(activity);
        }

        @Override
        public void handle(PingPaiRenLingActivity mainActivity, Message message) {
            if (mainActivity != null && !mainActivity.isFinishing()) {

            }
        }
    }

    /**
     * The submit box is either checked and enabled, or cleared and disabled, as a pair. While
     * mCodeEt is visible, verCode is checked together with mobile, username, image and the area
     * list. While it is hidden, verCode is ignored, so an account whose stored number is kept can
     * submit without a code.
     */
    private void showConfirmEnable() {
        if (mCodeEt.getVisibility() == View.VISIBLE) {
            if (LibStringUtils.isStrEmpty(mRengLingInput.mobile, mRengLingInput.verCode, mRengLingInput.username, mRengLingInput.image) || LibListUtils.isListNullorEmpty(mRengLingInput.area)) {
                mSubmitCb.setChecked(false);
                mSubmitCb.setEnabled(false);
            } else {
                mSubmitCb.setChecked(true);
                mSubmitCb.setEnabled(true);
            }
        } else {
            if (LibStringUtils.isStrEmpty(mRengLingInput.mobile, mRengLingInput.username, mRengLingInput.image) || LibListUtils.isListNullorEmpty(mRengLingInput.area)) {
                mSubmitCb.setChecked(false);
                mSubmitCb.setEnabled(false);
            } else {
                mSubmitCb.setChecked(true);
                mSubmitCb.setEnabled(true);
            }
        }

    }

    /**
     * 上传一张图片
     *
     * @param path
     */
    private void upLoadImage(String path) {
        // On success the server's originUrl becomes the claim image, which replaces any earlier
        // upload, and submit is re-evaluated. A null response leaves the previous image in place.
        LibHttp.getInstance().upLoadImage(UrlConstant.getInstance().GET_UPLOAD_IMAGE, path, new IHttpCallBack<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse uploadImageResponse) {
                if (uploadImageResponse == null) {
                    return;
                }
                // Submit stays disabled until a non-empty originUrl has been stored here.
                mRengLingInput.image = uploadImageResponse.originUrl;
                showConfirmEnable();
                if (!TextUtils.isEmpty(uploadImageResponse.msg)) {
                    LibToast.showToast(PingPaiRenLingActivity.this, uploadImageResponse.msg);
                }
                if (!uploadImageResponse.success) {

                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void requestAreaData() {
        TypeInput typeInput = new TypeInput();
        // A type of 1 is sent to the area endpoint. The popup keeps no data until the reply
        // arrives, and a null reply leaves it empty.
        typeInput.type = 1;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HELP_FIND_HOUSE_AREA, typeInput, new IHttpCallBack<HelpFindHouseAreaResponse>() {
            @Override
            public void onSuccess(HelpFindHouseAreaResponse areaResponse) {
                if (areaResponse == null) {
                    return;
                }
                mAreaPopup.setData(areaResponse.list);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取当前用户登陆信息,自动填充手机名字
     */
    private void getUserInfo() {
        UserInfoInput userInfoInput = new UserInfoInput();
        userInfoInput.sessionId = AppConfig.getSessionId();
        // The reply prefills the form. Setting each field's text fires its watcher, which copies
        // the value into mRengLingInput and re-evaluates submit.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, userInfoInput, true, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                if (userInfoResponse == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userInfoResponse.nickname)) {
                    mNameEt.setText(userInfoResponse.nickname);
                }
                if (!TextUtils.isEmpty(userInfoResponse.mobile)) {
                    // mPhoneNumOrigin is assigned before setText so that the phone watcher, which
                    // fires during setText, already sees the typed number matching the account
                    // number and hides the code views.
                    mPhoneNumOrigin = userInfoResponse.mobile;
                    mPhoneEt.setText(userInfoResponse.mobile);
                    showCodeViews(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 手机号码输入框监听
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            // The mobile is stored only at exactly 11 characters. Deleting digits clears the
            // stored number and disables the get-code button.
            if (content.length() == StringConstant.PHONE_LENGTH) {
                mGetCodeCb.setChecked(true);
                // A valid number still leaves the button disabled while a countdown runs, so
                // retyping the number cannot trigger a second request early.
                mGetCodeCb.setEnabled(!mCounting);
                mRengLingInput.mobile = content;
            } else {
                mGetCodeCb.setChecked(false);
                mGetCodeCb.setEnabled(false);
                // Any length other than PHONE_LENGTH clears the stored mobile, which blocks submit
                // until a full number is entered again.
                mRengLingInput.mobile = null;
            }
            // Without an account number the visibility is left unchanged. With one, changing a
            // single digit shows the code field and makes verCode required, and typing the
            // original back hides it again.
            if (!TextUtils.isEmpty(mPhoneNumOrigin)) {
                if (mPhoneNumOrigin.equals(content)) {
                    showCodeViews(View.GONE);
                } else {
                    showCodeViews(View.VISIBLE);
                }
            }
            // Name, code and phone edits, area confirmation and image uploads all re-evaluate
            // the submit button.
            showConfirmEnable();
        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace is trimmed, so a name of only spaces counts as empty.
            mRengLingInput.username = s.toString().trim();
            showConfirmEnable();
        }
    };

    private TextWatcher verCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code is trimmed before storage. showConfirmEnable checks it only while the code
            // field is visible.
            mRengLingInput.verCode = s.toString().trim();
            showConfirmEnable();
        }
    };

    /**
     * The camera path asks for camera and storage permissions, and the album path asks only for
     * the storage pair.
     */
    private CameraDialog.CameraDialogListener mCameraListener = new CameraDialog.CameraDialogListener() {
        @Override
        public void onCameraClickListener() {
            getCameraPermission();
        }

        @Override
        public void onAlbumClickListener() {
            getWriteAndReadPermission();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", mCameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // An empty string stands in when no path was saved, so mCameraPath is never null after
        // restore.
        mCameraPath = savedInstanceState.getString("camera_path", "");
    }

    /**
     * 获取相机权限
     */
    private void getCameraPermission() {
        LibPermissionUtil.requestPermissions(this, 106,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The current time in milliseconds gives each capture a distinct file
                        // name.
                        String fileName = System.currentTimeMillis() + "912.jpg";
                        File file = new File(StringConstant.path);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, and its result is not
                            // checked.
                            file.mkdir();
                        }
                        File imgFile = new File(StringConstant.path, fileName);
                        // This is the path that onActivityResult reopens to fetch the captured
                        // image.
                        mCameraPath = StringConstant.path + fileName;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        startActivityForResult(intent, CAMERA_RESULT);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    /**
     * 获取读取权限
     */
    private void getWriteAndReadPermission() {
        LibPermissionUtil.requestPermissions(this, 104,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(PingPaiRenLingActivity.this, AlbumActivity.class);
                        // The album picker is limited to one photo, matching the single image
                        // field of the claim.
                        intent.putExtra("photo_max_num", 1);
                        startActivityForResult(intent, PIC_RESULT);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either request are dropped, and the current image
        // stays.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_RESULT) {
            // 拍照
            File file = new File(mCameraPath);
            // The string that AlbumLogic.insertImage returns becomes the path handed to the
            // upload.
            String newPictureUrl = AlbumLogic.insertImage(this, this.getContentResolver(), file, true);
            PhotoEnty photoEnty = new PhotoEnty();
            photoEnty.url = newPictureUrl;
            addPic(photoEnty);
        } else if (requestCode == PIC_RESULT) {
            if (data == null) {
                return;
            }
            //相册选择
            List<PhotoEnty> photoEntyList = (List<PhotoEnty>) data.getSerializableExtra("album_selected_photos");
            if (LibListUtils.isListNullorEmpty(photoEntyList)) {
                return;
            }
            addPic(photoEntyList.get(0));
        }
    }

    /**
     * A null photo is ignored. Otherwise its url is passed on to the upload as a file path.
     */
    public void addPic(PhotoEnty photoEnty) {
        if (photoEnty == null) {
            return;
        }
        upLoadImage(photoEnty.url);
    }

    public void postData() {
        // Sends mRengLingInput exactly as the form left it. Any server message is shown as a
        // toast. Only success posts the event and closes the screen, so after a refusal or a
        // failure the user stays and can retry.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_BRAND_CLAIM, mRengLingInput, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                if (commonResponse == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonResponse.msg)) {
                    LibToast.showToast(PingPaiRenLingActivity.this, commonResponse.msg);
                }
                if (commonResponse.success) {
                    EventBus.getDefault().post(new RenLingModel(commonResponse.success));
                    finish();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    LibToast.showToast(PingPaiRenLingActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_ping_pai_renling;
    }

}
