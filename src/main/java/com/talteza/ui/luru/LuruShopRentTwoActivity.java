/*
 * Runs the second step of a shop-rental listing form: it collects dimensions, a title, a
 * description, house photos and certificate photos, checks them, and posts them to the server. The
 * intent carries the session key ("data"), optional prefill data for editing ("data2") and the
 * house id ("house_id"). Child screens send back the description and photo lists through
 * onActivityResult, and getUploadImageNum turns each photo list into server paths stored on
 * mTwoInput. submit validates the form and posts mTwoInput; on success it opens the
 * published-house list and finishes every activity registered in LibActivityStack.
 */
package com.talteza.ui.luru;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
 * Every user input ends up on mTwoInput, which is the one request body sent by submit; the view
 * fields only mirror it for display.
 */
public class LuruShopRentTwoActivity extends BaseActivity {

    //描述
    private static final int HOUSE_DESC = 1001;

    //房源照片
    private static final int HOUSE_PICS = 1002;


    /**
     * Request code for certificate photos; onClick caps this picker at 5 images, against 20 for
     * house photos.
     */
    private static final int HOUSE_ZHENGJIAN = 1003;
    private Resources mResource;
    private int mThemeColor;
    private TextView mDescTv;
    private TextView mHousePicTv;
    private TextView mZhengjianTv;
    /**
     * Passed to the photo picker so earlier picks are shown again; after a pick result it holds
     * only entries with a server path.
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>();
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();
    private AlphyScrollView mScrollView;
    private EditText mWidthEt;
    private EditText mHeightEt;
    private EditText mDeepEd;
    private EditText mTitleEt;
    private CheckBox mCheckBox;
    private TextView mDealTv;
    /**
     * Request body; its file and authPic lists are set either from prefill in bindData or from
     * pick results in getUploadImageNum.
     */
    private LuruHouseTwoInput mTwoInput;
    /**
     * Zero means a new listing, which also adds the reset button to the title bar.
     */
    private int mHouseId;
    private EditHouseSaleResponse mEditResponse;
    /**
     * Stays null until loadPickerData succeeds; until then the agreement link does nothing.
     */
    private LuruPickerResponse mPickerResponse;
    private View mStatusBar;

    @Override
    protected int setContentView() {
        // Swipe-back closes the screen, and the transparent scrim keeps the previous screen from
        // being dimmed.
        setSwipeBackEnable(true);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_luru_two_shop_rent;
    }


    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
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
        // The whole row toggles the agreement checkbox, not only the box itself.
        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // The switch in onClick handles these ids as well.
        setOnclickListeners(mDescTv, mHousePicTv, mZhengjianTv, mDealTv);
    }

    @Override
    protected void initData() {
        // Registered once so that finishAllActivity after a successful submit also closes this
        // screen.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mTwoInput = new LuruHouseTwoInput();
        Intent intent = getIntent();
        // The reset in initViews reads this same extra again to rebuild mTwoInput.
        mTwoInput.sessionKey = intent.getStringExtra("data");
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");
        // A missing extra gives 0, which puts the screen in new-listing mode.
        mHouseId = intent.getIntExtra("house_id", 0);
        mTwoInput.id = mHouseId;
        initTitleBar(mHouseId != 0);
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // Must run after mTwoInput is created, because bindData writes info, file and authPic into
        // it.
        bindData();
        loadPickerData();
        // The check runs only when the title loses focus and shows a warning; it does not block
        // submit.
        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = mTitleEt.getText().toString();
                if (!hasFocus) {
                    if (LibNumberUtils.isTitleCorrect(content)) {
                        LibToast.showToast(LuruShopRentTwoActivity.this, "标题中请勿输入连续八位数字");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves the current state unchanged.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == HOUSE_DESC) {
                String desc = data.getStringExtra("data");
                mTwoInput.info = desc;
                mDescTv.setText(desc);
            }
            if (requestCode == HOUSE_PICS) {
                // A missing extra yields null, so the list field can become null here.
                // getUploadImageNum then treats it as empty and clears the submitted path list.
                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                mHousePicList = list;
                int imageCount = getUploadImageNum(mHousePicList, HOUSE_PICS);
                mHousePicTv.setText("已上传" + imageCount + "张");
            }

            if (requestCode == HOUSE_ZHENGJIAN) {
                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                // A null list is handled the same way as for house photos: getUploadImageNum
                // treats it as empty.
                mZhengJianList = list;
                int imageCount = getUploadImageNum(mZhengJianList, HOUSE_ZHENGJIAN);
                mZhengjianTv.setText("已上传" + imageCount + "张");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_deal_wrap:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.tv_deal:
                // Before the picker data arrives, or when it has no agreement URL, the tap is
                // ignored.
                if (mPickerResponse == null || TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(this, mPickerResponse.agreementUrl);
                break;
            case R.id.tv_house_desc:
                // Hides the keyboard before leaving for another screen so it does not stay open
                // over it.
                SystemUtils.hideSoftInput(mDescTv);
                intent = new Intent(this, HouseDescActivity.class);
                intent.putExtra("data", mTwoInput.info);
                startActivityForResult(intent, HOUSE_DESC);
                break;
            case R.id.tv_house_pic:
                SystemUtils.hideSoftInput(mDescTv);
                intent = new Intent(this, EditHousePicActivity.class);
                // The current list goes to the picker so it can show what is already selected.
                intent.putExtra("selected_image_list", (Serializable) mHousePicList);
                intent.putExtra("max_image_count", 20);
                startActivityForResult(intent, HOUSE_PICS);
                break;
            case R.id.tv_zhengjian:
                SystemUtils.hideSoftInput(mDescTv);
                intent = new Intent(this, EditHousePicActivity.class);
                intent.putExtra("selected_image_list", (Serializable) mZhengJianList);
                intent.putExtra("max_image_count", 5);
                startActivityForResult(intent, HOUSE_ZHENGJIAN);
                break;
            case R.id.tv_next:
                SystemUtils.hideSoftInput(mDescTv);
                // The analytics click event is sent before validation, so rejected submits are
                // counted too.
                Map<String, String> maps = TaClickUtils.getClearTaMap();
                maps.put("页面来源", "出租商铺");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a52), "发布房源-发布点击", maps);
                submit();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure: agreement ticked, at least 3 house
     * photo paths, title not empty, title length 10 to 30. Width, height, depth, description and
     * certificate photos are optional.
     */
    private void submit() {
        if (!mCheckBox.isChecked()) {
            LibToast.showToast(this, "请阅读并勾选房屋委托协议");
            return;
        }

        String width = mWidthEt.getText().toString().trim();
        String height = mHeightEt.getText().toString().trim();
        String depth = mDeepEd.getText().toString().trim();
        String title = mTitleEt.getText().toString().trim();
        // Counts server paths, not picked entries. For example, 4 photos picked with 2 lacking a
        // server path leave 2 paths, so the form is rejected and scrolled back to the top.
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(title)){
            LibToast.showToast(this, "请填写标题");
            return;
        }
        // Length is counted in Java chars, so a 9-character title is rejected and 10 through 30
        // pass.
        if (title.length() < 10 || title.length() > 30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }

        mTwoInput.width = width;
        mTwoInput.floorHeight = height;
        mTwoInput.depth = depth;
        mTwoInput.title = title;
        // The session id is read when submitting, not when the screen opens.
        mTwoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP, mTwoInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                if (response == null) return;
                // The server message is shown even when success is false.
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(LuruShopRentTwoActivity.this, response.msg);
                }
                if (!response.success) return;
                Intent intent = new Intent(LuruShopRentTwoActivity.this, MyPublishHouseListActivity.class);
                startActivity(intent);
                // The list screen is started first, then every stacked activity, this one
                // included, is finished.
                LibActivityStack.getInstance().finishAllActivity();
            }

            @Override
            public void onFailed(String text) {
                // Any failure shows the same generic string resource and ignores the text passed
                // in.
                LibToast.showToast(LuruShopRentTwoActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    private void bindData() {
        // With no prefill data, a new listing starts with all fields empty.
        if (mEditResponse == null) return;
        mTitleEt.setText(mEditResponse.title);
        // A zero dimension counts as unset and shows an empty field instead of "0".
        mWidthEt.setText(mEditResponse.width == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.width));
        mHeightEt.setText(mEditResponse.floorHeight == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.floorHeight));
        mDeepEd.setText(mEditResponse.depth == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.depth));
        if (!TextUtils.isEmpty(mEditResponse.info)) {
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            int count = mEditResponse.file.size();
            mHousePicTv.setText("已上传" + count + "张");
            // mTwoInput.file refers to the same list as the response, and the label count includes
            // any null entries.
            mTwoInput.file = mEditResponse.file;
            for (String houseUrl : mEditResponse.file) {
                // The URL is used as both display URL and server path, so getUploadImageNum keeps
                // these entries after a later pick.
                if (houseUrl == null) continue;
                PhotoEnty entity = new PhotoEnty();
                entity.url = houseUrl;
                entity.imageServerPath = houseUrl;
                mHousePicList.add(entity);
            }
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            int count = mEditResponse.authPic.size();
            mZhengjianTv.setText("已上传" + count + "张");
            mTwoInput.authPic = mEditResponse.authPic;
            for (String houseUrl : mEditResponse.authPic) {
                if (houseUrl == null) continue;
                PhotoEnty entity = new PhotoEnty();
                entity.url = houseUrl;
                entity.imageServerPath = houseUrl;
                mZhengJianList.add(entity);
            }
        }
    }


    /**
     * Resets a new listing: mTwoInput is rebuilt with only the session key and id, and every field
     * and photo list is cleared. The agreement checkbox keeps its state.
     */
    private void initViews() {
        mTwoInput = new LuruHouseTwoInput();
        mTwoInput.sessionKey = getIntent().getStringExtra("data");
        mTwoInput.id = mHouseId;
        mWidthEt.setText("");
        mHeightEt.setText("");
        mDeepEd.setText("");
        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        // Cleared in place, because the lists may still be the same objects that were passed to
        // the picker earlier.
        mHousePicList.clear();
        mZhengJianList.clear();
    }

    private void loadPickerData() {
        // No parameters are sent; a failed request is ignored, so mPickerResponse stays null and
        // the agreement link stays inactive.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String text) {

            }
        });
    }

    /**
     * Keeps only entries that have a server path. Those entries become the new picker list and
     * their paths the submitted list for selectType. The returned count is the number of paths
     * submitted. For example, 5 returned photos with 2 lacking a server path display "3" and
     * submit 3 paths.
     */
    private int getUploadImageNum(List<PhotoEnty> photos, int selectType) {
        // New lists are built here instead of filtering in place, so the list returned by the
        // picker is never changed.
        List<PhotoEnty> entities = new ArrayList<>();
        List<String> serverPaths = new ArrayList<>();
        // A null list is treated as empty, so the picker list and submitted paths are cleared.
        if (photos == null) photos = new ArrayList<>();
        for (PhotoEnty photoEnty : photos) {
            if (photoEnty == null || TextUtils.isEmpty(photoEnty.imageServerPath)) continue;
            serverPaths.add(photoEnty.imageServerPath);
            entities.add(photoEnty);
        }
        // Any selectType other than the two photo codes only returns the count and stores nothing.
        if (selectType == HOUSE_PICS) {
            mHousePicList = entities;
            mTwoInput.file = serverPaths;
        }
        if (selectType == HOUSE_ZHENGJIAN) {
            mZhengJianList = entities;
            mTwoInput.authPic = serverPaths;
        }
        return serverPaths.size();
    }


    /**
     * The reset button is added only for new listings; in edit mode only the back arrow and title
     * are shown.
     */
    private void initTitleBar(boolean isEdit) {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("更多资料");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if (!isEdit) {
            TextView rightText = new TextView(this);
            rightText.setText("重置");
            rightText.setTextSize(16);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // dp2px turns 15 dp into pixels so the margin looks the same at any screen density.
            layoutParams.rightMargin = LibDensityUtils.dp2px(15);
            rightText.setGravity(Gravity.CENTER_VERTICAL);
            rightText.setLayoutParams(layoutParams);
            rightText.setTextColor(getResources().getColor(R.color.color_444444));
            titleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(rightText));
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the form without leaving the screen.
                    LuruShopRentTwoActivity.this.initViews();
                }
            });
        }
    }

}
