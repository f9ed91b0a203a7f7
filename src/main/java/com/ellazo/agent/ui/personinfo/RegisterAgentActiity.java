/*
 * Runs the form for applying to become an agent and sends it to the server as one
 * RegisterAgentInput. initView binds the fields and the two four-column option grids, and initData
 * fetches the option lists, wires every listener and creates mInput. The company, shop, area and
 * street listeners write into mInput as soon as the user picks something, and registerAgent fills
 * the typed fields, validates and posts. The licence image goes from CameraDialog to a permission
 * request, then to the camera or album screen, onActivityResult and upLoadImage, which stores the
 * server path in mInput.qulification. mCameraPath is kept in the saved-instance Bundle.
 */
package com.ellazo.agent.ui.personinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.ellazo.agent.adapter.usercenter.MainBusinessAdapter;
import com.ellazo.agent.entity.input.GetAreaAndStreetInput;
import com.ellazo.agent.entity.input.RegisterAgentInput;
import com.ellazo.agent.entity.response.AreaStreetResponse;
import com.ellazo.agent.entity.response.CompanyItem;
import com.ellazo.agent.entity.response.ItemAreaStreet;
import com.ellazo.agent.entity.response.MainBusinessResponse;
import com.ellazo.agent.entity.response.MenDianItem;
import com.ellazo.agent.entity.response.RegisterAgentResponse;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.ellazo.agent.view.dialog.RegisterAgentSuccessDialog;
import com.ellazo.agent.view.personinfo.AgentChooseCompanyView;
import com.ellazo.agent.view.personinfo.WorkAreaPopup;
import com.talteza.common.BaseActivity;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.logic.album.AlbumLogic;
import com.talteza.ui.R;
import com.talteza.ui.common.AlbumActivity;
import com.talteza.utils.DialogUtils.CameraDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请成为经纪人
 */
public class RegisterAgentActiity extends BaseActivity implements View.OnClickListener {

    /**
     * Only created in initData, and every listener below writes into it, so it must exist before
     * the user can make a choice. Company, shop, org id, area and street are set as choices
     * happen, and the remaining fields are set at submit.
     */
    private RegisterAgentInput mInput;// 注册自由经济人所有条件

    private CheckBox mIndependentCb; // 独立经纪人
    private CheckBox mCompanyCb;  // 公司经纪人
    private EditText mRealNameEt; // 真实姓名
    private TextView mCompanyTv;  // 所在公司
    private EditText mMenDianEt;  // 所在门店
    private EditText mZhiZhaoCodeEt;// 执照编号
    private TextView mZhiZhaoImageTv;// 执照图片
    private TextView mChooseAreaTv;// 选择区域
    private TextView mStreetTv;// 选择街道

    private RecyclerView  mMainDirectRv; // 主营方向
    private RecyclerView mMainBusinessRv;// 主营业务

    private RelativeLayout mCompanyNeedRl; // 仅公司经纪人显示的布局
    private RelativeLayout mCompanyNeedRl2; // 仅公司经纪人显示的布局

    private AgentChooseCompanyView mChooseCompaytView;// 选择公司和门店的view

    private MainBusinessAdapter mAdapter; // 主营业务的adapter
    private MainBusinessAdapter mDirectAdapter; // 主营方向的adapter

    private AreaStreetResponse mAreaData;

    private View mStatusBar;

    private CameraDialog mDialog;

    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell
     * camera results from album results.
     */
    public final static int CAMERA_RESULT = 1001;
    public final static int PIC_RESULT = 1002;
    /**
     * Holds only the latest selection because onActivityResult clears it, and upLoadImage searches
     * it to match the server's reply to a local photo. It is also handed to the album screen as
     * its preselected photos.
     */
    private List<PhotoEnty> mUpLoadedImageList;
    /**
     * Path of the file the camera writes into. It is set before the camera starts and read only
     * when the result comes back.
     */
    public String mCameraPath = "";
    private WorkAreaPopup mAreaPopup;

    /**
     * Each callback has two overloads: the String versions come from typed input and the item
     * versions from the pick list. Both company callbacks clear shop and orgId, so a shop chosen
     * under an earlier company is not submitted with a new one.
     */
    private AgentChooseCompanyView.OnCompanyAndMendianListener mCompayeAndMenDianListener = new AgentChooseCompanyView.OnCompanyAndMendianListener() {
        @Override
        public void onCompany(String companyName) {
            // 输入框
            mMenDianEt.setFocusable(true);
            mCompanyTv.setText(companyName);
            mInput.company = companyName;

            mInput.shop = "";
            mMenDianEt.setText("");
            mInput.orgId = 0;
        }

        @Override
        public void onCompany(CompanyItem item) {
            // 选择框
            if (null == item) {
                return;
            }
            // Focusability doubles as a mode flag. onClick and registerAgent check isFocusable to
            // decide whether the shop is typed (focusable) or picked from the list (not
            // focusable).
            mMenDianEt.setFocusable(false);
            mCompanyTv.setText(item.name);
            mInput.company = item.name;

            mInput.shop = "";
            mInput.orgId = 0;

        }

        @Override
        public void onMendian(String mendianName) {
            // 输入框
            mMenDianEt.setText(mendianName);
            // A typed shop fills shop only, and a picked shop fills orgId only; registerAgent
            // accepts either one.
            mInput.shop = mendianName;

        }

        @Override
        public void onMendian(MenDianItem item) {
            // 选择框
            mMenDianEt.setText(item.name);
            mInput.orgId = item.id;

        }
    };


    /**
     * Street choices belong to an area, so picking a new area resets the popup's street selection,
     * shows the no-limit text and clears distinct.
     */
    private WorkAreaPopup.OnClickItemListener mWorkAreaPopListener = new WorkAreaPopup.OnClickItemListener() {

        @Override
        public void onAreaItem(ItemAreaStreet item) {

            mChooseAreaTv.setText(item.siteName);
            mAreaPopup.resetSelectedStreet();
            mStreetTv.setText(getString(R.string.str_no_limit));

            mInput.area = item.postSiteId;
            mInput.distinct = "";

        }

        @Override
        public void onStreetItem(ItemAreaStreet item) {
            mStreetTv.setText(item.siteName);
            mInput.distinct = item.postSiteId;

        }
    };




    @Override
    protected void initView() {

        initTitle();

        mMainDirectRv = findViewById(R.id.rv_main_driection);
        mMainBusinessRv = findViewById(R.id.rv_main_business);

        mIndependentCb = findViewById(R.id.cb_agent1);
        mCompanyCb = findViewById(R.id.cb_agent2);
        mRealNameEt = findViewById(R.id.et_real_name);
        mCompanyNeedRl = findViewById(R.id.rl_company_need);
        mCompanyNeedRl2 = findViewById(R.id.rl_company_need2);
        mCompanyTv = findViewById(R.id.et_company);
        mStreetTv = findViewById(R.id.tv_work_street);
        mMenDianEt = findViewById(R.id.et_mendian);
        mZhiZhaoCodeEt = findViewById(R.id.et_zhizhao_code);
        mZhiZhaoImageTv = findViewById(R.id.et_zhizhao_image);
        mChooseAreaTv = findViewById(R.id.tv_choose_area);
        mChooseCompaytView = findViewById(R.id.choose_company_view);


        // Four items per row with vertical scrolling turned off on the manager; the direction and
        // business grids are set up the same way.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this, 4);
        layoutManager.setCanScrollVertically(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为纵向布局
        mMainDirectRv.setLayoutManager(layoutManager);
        mDirectAdapter = new MainBusinessAdapter(this);
        mMainDirectRv.setAdapter(mDirectAdapter);



        CustomGridLayoutManager layoutManager2 = new CustomGridLayoutManager(this, 4);
        layoutManager2.setCanScrollVertically(false);
        layoutManager2.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为纵向布局
        mMainBusinessRv.setLayoutManager(layoutManager2);
        mAdapter = new MainBusinessAdapter(this);
        mMainBusinessRv.setAdapter(mAdapter);


        mZhiZhaoImageTv.setOnClickListener(this);

        /**
         * 默认把status bar隐藏掉
         */
        super.hideStatusBar();

        // Alpha 0 makes the status bar view fully transparent; the F5 colour channels have no
        // visible effect.
        super.setStatusBarColor(mStatusBar, Color.argb(0,0xF5,0xF5,0xF5));
    }



    @Override
    protected void initData() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The two GETs run independently and finish later. If the user taps the area field before
        // the area data arrives, onClick passes null to the popup.
        getMainBusiness();
        requestAreaData();


        findViewById(R.id.tv_confirm).setOnClickListener(this);

        mIndependentCb.setOnClickListener(this);
        mCompanyCb.setOnClickListener(this);
        mCompanyTv.setOnClickListener(this);

        mMenDianEt.setOnClickListener(this);
        mStreetTv.setOnClickListener(this);

        // The shop field starts in pick-list mode; it becomes typeable only after a company is
        // typed.
        mMenDianEt.setFocusable(false);

        mChooseAreaTv.setOnClickListener(this);
        mAreaPopup = new WorkAreaPopup(this);
        mAreaPopup.setOnclickListener(mWorkAreaPopListener);
        mChooseCompaytView.setOnCompanyAndMendianListener(mCompayeAndMenDianListener);

        mInput = new RegisterAgentInput();
    }



    /**
     * One response fills both grids: list goes to the business grid and mainWork to the direction
     * grid. A null response or a failure leaves both grids empty.
     */
    private void getMainBusiness() {

        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_MAIN_BUSINESS, null, new IHttpCallBack<MainBusinessResponse>() {
            @Override
            public void onSuccess(MainBusinessResponse data) {
                if (data == null) return;
                mAdapter.setData(data.list);
                mDirectAdapter.setData(data.mainWork);
            }

            @Override
            public void onFailed(String resultMsg) {

            }
        });

    }

    /**
     * Asks only for areas. The result is cached in mAreaData and handed to the popup each time the
     * area field is tapped.
     */
    private void requestAreaData() {
        GetAreaAndStreetInput input = new GetAreaAndStreetInput();
        input.type = GetAreaAndStreetInput.AREA;

        LibHttp.getInstance().get(this, UrlConstant.getInstance().HELP_FIND_HOUSE_AREA, input, new IHttpCallBack<AreaStreetResponse>() {
            @Override
            public void onSuccess(AreaStreetResponse data) {
                mAreaData = data;
            }

            @Override
            public void onFailed(String resultMsg) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two checkboxes behave as a radio pair: a click forces the clicked box on and the
        // other off, so tapping the checked box keeps it checked. Company mode shows the two
        // company-only layouts.
        if (v.getId() == R.id.cb_agent1) {
            mIndependentCb.setChecked(true);
            mCompanyCb.setChecked(false);
            mCompanyNeedRl.setVisibility(View.GONE);
            mCompanyNeedRl2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cb_agent2) {
            mCompanyCb.setChecked(true);
            mIndependentCb.setChecked(false);
            mCompanyNeedRl.setVisibility(View.VISIBLE);
            mCompanyNeedRl2.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.et_company) {
            mChooseCompaytView.setType(AgentChooseCompanyView.COMPANY).setVisable(true);
        } else if (v.getId() == R.id.et_mendian) {
            // The shop field needs a company first. Then it either opens the shop list (pick-list
            // mode) or makes the field editable and raises the keyboard (typed mode).
            if (TextUtils.isEmpty(mCompanyTv.getText().toString().trim())) {
                LibToast.showToast(this, "请先选择公司");
            } else {
                if (!mMenDianEt.isFocusable()) {
                    mChooseCompaytView.setType(AgentChooseCompanyView.MENDIAN).setVisable(true);
                } else {
                    mMenDianEt.setFocusableInTouchMode(true);
                    mMenDianEt.requestFocus();
                    SystemUtils.showSoftInput(mMenDianEt);
                }

            }
        } else if (v.getId() == R.id.tv_choose_area) {
            mAreaPopup.setData(mAreaData == null ? null : mAreaData.list);
            mAreaPopup.showArea(mMenDianEt);
        } else if (v.getId() == R.id.tv_work_street) {
            // getArea is null until an area has been picked in the popup, so streets cannot be
            // shown before that.
            if (mAreaPopup.getArea() == null) {
                LibToast.showToast(this, "请先选择工作区域");
            } else {
                mAreaPopup.showStreet(mMenDianEt);
            }
        } else if (v.getId() == R.id.tv_confirm) {
            registerAgent();
        } else if (v.getId() == R.id.et_zhizhao_image) {
            // Created on first use and reused afterwards, so the camera listener is attached only
            // once.
            if (mDialog == null) {
                mDialog = new CameraDialog(this);
                mDialog.setCameraDialogListener(mCameraListener);
            }
            mDialog.show();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. For example, in company
     * mode a picked company with picked shop id 12 passes with shop empty and orgId 12, while a
     * typed company with an empty shop field gives shop "" and orgId 0 and is rejected.
     */
    private void registerAgent() {
        String realName = mRealNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            LibToast.showToast(this, "请填写姓名");
            return;
        }
        mInput.realName = realName;

        // Anything other than the independent box being checked is treated as the company type,
        // including the case where neither box is checked.
        if (mIndependentCb.isChecked()) {
            mInput.type = RegisterAgentInput.INDEPENDENT;
        } else {
            mInput.type = RegisterAgentInput.COMPANY;

            // The typed shop text is read here at submit, because the String onMendian callback
            // fires only from the chooser view and not from typing in this field.
            if (mMenDianEt.isFocusable()) {
                mInput.shop = mMenDianEt.getText().toString().trim();
            }

            if (TextUtils.isEmpty(mInput.company) || (TextUtils.isEmpty(mInput.shop) && (mInput.orgId == 0))) {
                LibToast.showToast(this, "请选择公司和门店");
                return;
            }
        }

        // Both values come from whatever is selected in the grids at submit time; they are not
        // checked for emptiness.
        mInput.service = mAdapter.getSelectedValue(); // 主营业务
        mInput.mainWork = mDirectAdapter.getSelectedValue(); // 主营方向

        mInput.qulifiCode = mZhiZhaoCodeEt.getText().toString().trim(); // 执照编号

        // The server's message is shown whether or not it reports success, and the success dialog
        // appears only when success is true. Network failures are ignored.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().REGISTER_AGENT, mInput, new IHttpCallBack<RegisterAgentResponse>() {
            @Override
            public void onSuccess(RegisterAgentResponse data) {

                if (data == null) return;

                if (!TextUtils.isEmpty(data.msg)) {
                    LibToast.showToast(RegisterAgentActiity.this, data.msg);
                }
                if (data.success) {
                    // 显示注册成功弹窗
                    new RegisterAgentSuccessDialog(RegisterAgentActiity.this).show();
                }

            }

            @Override
            public void onFailed(String resultMsg) {

            }
        });
    }

    /**
     * 处理拍照和相册选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album screen leaves the previous photo list and upload state
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mUpLoadedImageList == null) {
            mUpLoadedImageList = new ArrayList<>();
        }

        // Cleared so that the lookup in upLoadImage can only match the photo from this result.
        mUpLoadedImageList.clear();

        if (requestCode == CAMERA_RESULT) {
            // The captured file is inserted into the media store, and the returned name serves
            // both as the photo's url and as the file to upload, so it must match the name the
            // upload reply reports.
            String fileName = AlbumLogic.insertImage(this, getContentResolver(), new File(mCameraPath), true);

            PhotoEnty entity = new PhotoEnty();
            entity.url = fileName;
            mUpLoadedImageList.add(entity);
            upLoadImage(fileName);
        } else if (data != null && requestCode == PIC_RESULT) {
            // The album screen returns its selection under this key. All selected photos are kept,
            // but only the first one is uploaded.
            List<PhotoEnty> photos = (List<PhotoEnty>) data.getSerializableExtra("album_selected_photos");
            mUpLoadedImageList.addAll(photos);
            upLoadImage(photos.get(0).url);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key as onRestoreInstanceState. Without it, a recreated activity would
        // lose the file path the camera was writing to.
        outState.putString("camera_path", mCameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraPath = savedInstanceState.getString("camera_path", "");
    }

    /**
     * Request code 106 asks for camera and storage permissions together. Once granted, it builds a
     * timestamp-prefixed file name under StringConstant.path and records it in mCameraPath before
     * the camera starts. mkdir creates only the last directory level.
     */
    private void getCameraPermission() {
        LibPermissionUtil.requestPermissions(this, 106, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        String fileNameTmp = System.currentTimeMillis() + "912.jpg";
                        File pictureDirectory = new File(StringConstant.path);
                        if (pictureDirectory.exists() == false) {
                            pictureDirectory.mkdir();
                        }

                        File file = new File(StringConstant.path, fileNameTmp);
                        mCameraPath = StringConstant.path + fileNameTmp;

                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(openCameraIntent, CAMERA_RESULT);

                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    /**
     * Request code 104. Once granted, it opens the album with the current list as preselected
     * photos and expects the result under PIC_RESULT.
     */
    private void getWriteAndReadPermission() {
        LibPermissionUtil.requestPermissions(this, 104, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(RegisterAgentActiity.this, AlbumActivity.class);
                        intent.putExtra("selected_photos", (Serializable) mUpLoadedImageList);
                        startActivityForResult(intent, PIC_RESULT);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
    }


    /**
     * Both dialog buttons only start a permission request; the camera or album screen opens only
     * after the permission is granted.
     */
    private CameraDialog.CameraDialogListener mCameraListener = new CameraDialog.CameraDialogListener() {
        @Override
        public void onCameraClickListener() {
            // 申请权限去
            getCameraPermission();

        }

        @Override
        public void onAlbumClickListener() {

            getWriteAndReadPermission();
        }

    };


    /**
     * On success, the reply's name is compared with each local photo's url. The first match gets
     * originUrl as its server path, which also becomes mInput.qulification. For example, a camera
     * photo stored as x.jpg is matched when the reply's name is x.jpg. If nothing matches, the
     * label text stays unchanged and only its colour is reset.
     */
    private void upLoadImage(String fileName) {
        LibHttp.getInstance().upLoadImage(com.dradebex.library.LibUtils.url.UrlConstant.getInstance().GET_UPLOAD_IMAGE, fileName, new IHttpCallBack<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse data) {
                mZhiZhaoImageTv.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                if (data == null) {
                    mZhiZhaoImageTv.setText("上传失败");
                } else {
                    LibToast.showToast(RegisterAgentActiity.this, data.msg);
                    if (data.success) {
                        if (LibListUtils.isListNullorEmpty(mUpLoadedImageList)) {
                            mZhiZhaoImageTv.setText("上传失败");
                            return;
                        }
                        for (PhotoEnty entity : mUpLoadedImageList) {
                            if (data.name.equals(entity.url)) {
                                entity.imageServerPath = data.originUrl;

                                mZhiZhaoImageTv.setText("已上传");
                                mInput.qulification = entity.imageServerPath;
                                break;
                            }
                        }
                    } else {
                        mZhiZhaoImageTv.setText("上传失败");
                    }
                }
            }

            @Override
            public void onFailed(String resultMsg) {
                mZhiZhaoImageTv.setText("上传失败");
                mZhiZhaoImageTv.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            }

        });
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_register_agent;
    }

    private void initTitle() {

        // PAGE_NAME is a BaseActivity field, set here to label this screen.
        PAGE_NAME = "普通用户-申请成为自由经纪人";
        mStatusBar = findViewById(R.id.tv_status_bar);

        StatusBarUtils.setStatusBarColor(this, mStatusBar, getResources().getColor(R.color.color_transparent));

        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        commonTitleBar
                .setTitle(getString(R.string.str_register_agent))
                .setTextColor(R.color.white);
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftWhiteArrow(this));
        commonTitleBar.setDividerVisible(View.GONE);
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));

        // The back arrow first closes the company and shop chooser if it is open, and leaves the
        // screen only when the chooser is already closed.
        commonTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChooseCompaytView.getVisibility()==View.VISIBLE){
                    mChooseCompaytView.setVisable(false);
                }else{
                    finish();
                }

            }
        });


    }



    /**
     * 返回键先关闭选择公司和门店的view
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same order as the title bar arrow. Returning true
        // consumes the key so the activity stays open while the chooser closes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mChooseCompaytView.getVisibility() == View.VISIBLE) {
                mChooseCompaytView.setVisable(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
