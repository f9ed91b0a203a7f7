/*
 * Collects the second step of a shop-for-sale listing (width, floor height, depth, title, a text
 * description, property photos and document photos) and posts it with the session key passed in
 * from the previous step. initData reads the intent extras into a LuruHouseTwoInput, fills the
 * form from edit data when present, and starts fetching picker data that carries the agreement
 * link. The description and photo screens are opened for result, and onActivityResult writes what
 * they return into both the labels and the input object through getUploadImageNum. submit
 * validates the form and posts it; on success it opens the published-listing screen and finishes
 * the activities held in the shared stack.
 */
package com.talteza.ui.luru;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.LuruHouseTwoInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.EditHouseSaleResponse;
import com.talteza.entity.response.LuruOneResponse;
import com.talteza.entity.response.LuruPickerResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 商铺出售(出售面积/图片/标题/更多资料)
 */
public class LuruShopSaleTwoActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult and getUploadImageNum tell
     * returned data apart by these values, so they must stay distinct.
     */
    private static final int HOUSE_DESC = 1001;//房屋描述
    private static final int HOUSE_PICS = 1002;//房屋图片
    private static final int HOUSE_ZHENGJIAN = 1003;//照片证件
    private View mStatusBar;

    private int mThemeColor;
    private Resources mResource;

    private TextView mDescTv;
    private TextView mHousePicTv;
    private TextView mZhengjianTv;


    /**
     * 上传的房屋图片
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>();
    /**
     * 上传的证件图片
     */
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();

    /**
     * 填写数据的类
     */
    private LuruHouseTwoInput mTwoInput;
    /**
     * 拉取的选择信息，含协议地址
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * 进入编辑传递过来房屋出售的数据
     */
    private EditHouseSaleResponse mEditResponse;
    /**
     * 进入编辑传递过来房屋的id
     */
    private int mHouseId;

    /*----------------- view field -------------------*/
    private AlphyScrollView mScrollView;
    private EditText mWidthEt;
    private EditText mHeightEt;
    private EditText mDeepEd;
    private EditText mTitleEt;
    private CheckBox mCheckBox;
    private TextView mDealTv;


    /**
     * Only looks up views and wires clicks; bindData and submit read these fields, so they must be
     * bound before initData runs.
     */
    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        //设置状态栏为白色
        super.whiteStatusBar(mStatusBar);

        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);
        mWidthEt = (EditText) findViewById(R.id.et_area_width);
        mHeightEt = (EditText) findViewById(R.id.et_area_height);
        mDeepEd = (EditText) findViewById(R.id.et_area_deep);
        mTitleEt = (EditText) findViewById(R.id.et_title);

        mDescTv = (TextView) findViewById(R.id.tv_house_desc);
        mHousePicTv = (TextView) findViewById(R.id.tv_house_pic);
        mZhengjianTv = (TextView) findViewById(R.id.tv_zhengjian);

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mDealTv = (TextView) findViewById(R.id.tv_deal);


        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);


        // These labels are routed to onClick alongside the two views wired above, and onClick
        // dispatches on the view id.
        setOnclickListeners(mDescTv, mHousePicTv, mZhengjianTv, mDealTv);


    }

    @Override
    protected void initData() {
        /**
         * 加入界面栈，发布成功后统一关闭
         */
        if (LibActivityStack.getInstance().findActivity(LuruShopSaleTwoActivity.this) == null) {
            // The lookup keeps the same instance from being pushed twice if initData runs again.
            LibActivityStack.getInstance().addActivity(LuruShopSaleTwoActivity.this);
        }

        //初始化层
        mTwoInput = new LuruHouseTwoInput();
        Intent intent = getIntent();
        //给层传值
        mTwoInput.sessionKey = intent.getStringExtra("data");
        // Edit data and a house id arrive only when an existing listing is edited; a missing
        // house_id gives 0, which the code treats as a new listing.
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");
        mHouseId = intent.getIntExtra("house_id", 0);
        mTwoInput.id = mHouseId;

        // A non-zero id suppresses the reset button, so reset, which blanks every field, is
        // offered only for new listings.
        initTitleBar(mHouseId != 0);

        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);//主题色
        //判断有无编辑信息 绑定数据
        bindData();
        //加载选择信息
        loadPickerData();
        // The warning appears when the title field loses focus and LibNumberUtils.isTitleCorrect
        // returns true; it does not block anything, and submit applies only its own length checks.
        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = mTitleEt.getText().toString();
                if (!hasFocus && LibNumberUtils.isTitleCorrect(title)) {
                    LibToast.showToast(LuruShopSaleTwoActivity.this, "标题中请勿输入连续八位数字");
                }
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_two_shop_sale;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or an empty result leaves the current description and photo lists
        // untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == HOUSE_DESC) {
            String desc = data.getStringExtra("data");
            mTwoInput.info = desc;
            mDescTv.setText(desc);
        }

        if (requestCode == HOUSE_PICS) {
            // The picker returns the whole selection, which replaces the previous list; e.g. 5
            // entries returned with one lacking imageServerPath gives the label 已上传4张 and 4
            // submitted paths.
            mHousePicList =
                    (List<PhotoEnty>) data
                            .getSerializableExtra("selected_image_list");
            int uploadImageNum = getUploadImageNum(mHousePicList,HOUSE_PICS);
            mHousePicTv.setText("已上传"+uploadImageNum+"张");
        }

        // Document photos follow the same path as house photos but fill mZhengJianList and
        // mTwoInput.authPic, with the picker capped at 5 when it is launched.
        if (requestCode == HOUSE_ZHENGJIAN) {
            mZhengJianList = (List<PhotoEnty>) data
                    .getSerializableExtra("selected_image_list");
            int uploadImageNum = getUploadImageNum(mZhengJianList,HOUSE_ZHENGJIAN);
            mZhengjianTv.setText("已上传"+uploadImageNum+"张");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //同意协议 刷新复选框
            case R.id.ll_deal_wrap:
                // Tapping anywhere in the wrapping row flips the box; submit reads only its
                // checked state.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            //跳转协议
            case R.id.tv_deal:
                // Picker data loads asynchronously in initData; until it arrives, or if it failed
                // or holds no link, the tap does nothing.
                if (mPickerResponse == null || TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(this, mPickerResponse.agreementUrl);
                break;
            case R.id.tv_house_desc:
                SystemUtils.hideSoftInput(mDescTv);
                Intent descIntent = new Intent(this, HouseDescActivity.class);
                // Passing the current text opens the description screen prefilled; its result
                // returns under HOUSE_DESC and replaces mTwoInput.info.
                descIntent.putExtra("data", mTwoInput.info);
                startActivityForResult(descIntent, HOUSE_DESC);
                break;
            case R.id.tv_house_pic:
                //获取焦点当前的view 隐藏键盘
                SystemUtils.hideSoftInput(mDescTv);
                Intent picIntent = new Intent(this, EditHousePicActivity.class);
                // The current selection goes out so the picker shows earlier choices, and at most
                // 20 house photos may be chosen.
                picIntent.putExtra("selected_image_list", (Serializable) mHousePicList);
                picIntent.putExtra("max_image_count", 20);
                startActivityForResult(picIntent, HOUSE_PICS);
                break;
            case R.id.tv_next:
                SystemUtils.hideSoftInput(mDescTv);
                // The tracking event is recorded before validation, so it fires even when submit
                // rejects the form.
                Map<String, String> taMap1 = TaClickUtils.getClearTaMap();
                taMap1.put("页面来源", "出售商铺");
                TaClickUtils.ClickTa(this, this.getString(R.string.ta_id_a52), "发布房源-发布点击", taMap1);
                submit();
                break;
            case R.id.tv_zhengjian:
                SystemUtils.hideSoftInput(mDescTv);
                Intent zhengjianIntent = new Intent(this, EditHousePicActivity.class);
                zhengjianIntent.putExtra("selected_image_list", (Serializable) mZhengJianList);
                zhengjianIntent.putExtra("max_image_count", 5);
                startActivityForResult(zhengjianIntent, HOUSE_ZHENGJIAN);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: agreement box, at
     * least 3 house photos, a non-empty title, then a title length of 10 to 30 after trimming.
     * Width, height and depth are sent as typed, empty strings included.
     */
    private void submit() {
        //判断条款的认同
        if (!mCheckBox.isChecked()){
            LibToast.showToast(this, "请阅读并勾选房屋委托协议");
            return;
        }
        String width = mWidthEt.getText().toString().trim();
        String height = mHeightEt.getText().toString().trim();
        String depth = mDeepEd.getText().toString().trim();
        String title = mTitleEt.getText().toString().trim();
        //判断房屋的照片
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            LibToast.showToast(this, "请填写标题");
            return;
        }
        // Length counts characters of the trimmed title, so 10 Chinese characters pass and 9 fail.
        if (title.length() < 10 || title.length() > 30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }
        //赋值
        mTwoInput.width = width;
        mTwoInput.floorHeight=height;
        mTwoInput.depth = depth;
        mTwoInput.title = title;


        // The session id is read at send time, not when the input was created.
        mTwoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP, mTwoInput,
                new IHttpCallBack<LuruOneResponse>() {
                    @Override
                    public void onSuccess(LuruOneResponse response) {
                        if (response == null) {
                            return;
                        }

                        // Any server message is shown whether or not success is set; only a
                        // successful response moves on.
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(LuruShopSaleTwoActivity.this, response.msg);
                        }
                        if (!response.success) {
                            return;
                        }
                        Intent intent = new Intent(LuruShopSaleTwoActivity.this, MyPublishHouseListActivity.class);
                        startActivity(intent);
                        // Finishes the activities registered in the stack, including this one,
                        // which initData registered.
                        LibActivityStack.getInstance().finishAllActivity();
                    }

                    @Override
                    public void onFailed(String error) {
                        // On failure the form keeps its contents, so the user can submit again.
                        LibToast.showToast(LuruShopSaleTwoActivity.this, getString(R.string.str_send_later));
                    }
                });
    }

    /**
     * 绑定数据 编辑回显
     */
    private void bindData() {
        // Without edit data the form stays empty, as for a new listing.
        if (mEditResponse == null) {
            return;
        }

        mTitleEt.setText(mEditResponse.title);
        //为0时不显示
        mWidthEt.setText(mEditResponse.width == 0.00f ? "" : LibNumberUtils.trimZero(mEditResponse.width));
        mHeightEt.setText(mEditResponse.floorHeight == 0.00f ? "" : LibNumberUtils.trimZero(mEditResponse.floorHeight));
        mDeepEd.setText(mEditResponse.depth == 0.00f ? "" : LibNumberUtils.trimZero(mEditResponse.depth));

        if (!TextUtils.isEmpty(mEditResponse.info)) {
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }

        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            mHousePicTv.setText("已上传" + mEditResponse.file.size() + "张");
            // The server list is used directly as the submitted paths, while each non-null URL
            // becomes a PhotoEnty with both url and imageServerPath set, so getUploadImageNum
            // keeps them if the picker returns them unchanged.
            mTwoInput.file = mEditResponse.file;
            //转成已上传的图片供预览
            for (String url : mEditResponse.file) {
                if (url == null) {
                    continue;
                }
                PhotoEnty photoEnty = new PhotoEnty();
                photoEnty.url = url;
                photoEnty.imageServerPath = url;
                mHousePicList.add(photoEnty);
            }
        }

        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            mZhengjianTv.setText("已上传" + mEditResponse.authPic.size() + "张");
            // Document URLs are handled like house photos: authPic is submitted as is, and
            // non-null URLs are added to the preview list.
            mTwoInput.authPic = mEditResponse.authPic;
            //转成已上传的图片供预览
            for (String url : mEditResponse.authPic) {
                if (url == null) {
                    continue;
                }
                PhotoEnty photoEnty = new PhotoEnty();
                photoEnty.url = url;
                photoEnty.imageServerPath = url;
                mZhengJianList.add(photoEnty);
            }
        }


    }

    /**
     * Reset for new listings: builds a fresh input keeping only the session key and id, and blanks
     * all fields and both photo lists. The agreement box and the loaded picker data are left as
     * they are.
     */
    private void initViews() {
        //初始化层
        mTwoInput = new LuruHouseTwoInput();
        //给层传值
        mTwoInput.sessionKey = getIntent().getStringExtra("data");
        mTwoInput.id = mHouseId;
        mWidthEt.setText("");
        mHeightEt.setText("");
        mDeepEd.setText("");
        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        mHousePicList.clear();
        mZhengJianList.clear();
    }

    private void loadPickerData() {
        // Failure is ignored; mPickerResponse then stays null and the agreement link does nothing.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                //保存选择信息
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String error) {

            }
        });

    }


    /**
     * 获取上传的图片数量
     */
    private int getUploadImageNum(List<PhotoEnty> list,int requestCode) {
        //顺便赋值
        List<PhotoEnty> photoEntyList = new ArrayList<>();
        // Fresh lists are built and assigned, so the old list objects are replaced rather than
        // edited.
        List<String> fileList = new ArrayList<>();
        // A null or empty result clears the preview list and submitted paths, then returns 0.
        if (LibListUtils.isListNullorEmpty(list)) {
            if (requestCode == HOUSE_PICS){
                mHousePicList = photoEntyList;
                mTwoInput.file = fileList;
            }
            if (requestCode == HOUSE_ZHENGJIAN){
                mZhengJianList = photoEntyList;
                mTwoInput.authPic = fileList;
            }
            return 0;
        } else {
            for (PhotoEnty info : list) {
                // Entries that are null or have no server path are dropped from both the preview
                // list and the submitted paths.
                if (info==null||TextUtils.isEmpty(info.imageServerPath)) {
                    continue;
                }
                fileList.add(info.imageServerPath);
                photoEntyList.add(info);
            }
            // requestCode picks which pair of fields receives the lists; any other code updates
            // nothing but still returns the count.
            if (requestCode == HOUSE_PICS){
                mHousePicList = photoEntyList;
                mTwoInput.file = fileList;
            }
            if (requestCode == HOUSE_ZHENGJIAN){
                mZhengJianList = photoEntyList;
                mTwoInput.authPic = fileList;
            }
            // The count comes from the filtered list, so the "已上传N张" label matches the paths
            // that are submitted.
            return  photoEntyList.size();
        }
    }



    /**
     * 初始化标题栏
     */
    private void initTitleBar(boolean isEdit) {

        // Title bar setup runs from initData once the edit state is known.
        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle("更多资料");
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        // Only new listings get the 重置 button, whose click calls initViews.
        if (!isEdit) {
            TextView rightTv = new TextView(this);
            rightTv.setText("重置");
            rightTv.setTextSize(16);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 15dp right margin is converted to pixels for the current screen density.
            params.rightMargin = LibDensityUtils.dp2px(15);
            rightTv.setGravity(Gravity.CENTER_VERTICAL);
            rightTv.setLayoutParams(params);
            rightTv.setTextColor(getResources().getColor(R.color.color_444444));
            mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(rightTv));

            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                }
            });
        }

    }

}
