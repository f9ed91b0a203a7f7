/*
 * Collects the second step of a house-for-sale listing: layout, floor and total floors, title,
 * description, house photos and certificate photos, then posts them. initData reads the session
 * key, any existing listing data and the house id from the intent, fills the page from that data
 * and starts loading picker options in the background. Taps on the fields either open a picker or
 * start a child activity, and their results are written into mTwoInput, which is the single
 * request object every handler shares. submit validates mTwoInput and posts it. On success it
 * opens the published-house list and finishes every activity registered in LibActivityStack.
 */
package com.talteza.ui.luru;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import com.dradebex.library.LibUtils.common.LibLog;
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
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.FourOptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.FourOptionsPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 出售住宅 - 第二步
 */

public class LuruHouseSaleTwoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each value
     * is distinct, so a returning result updates only its own text view, photo list and request
     * field.
     */
    private static final int HOUSE_DESC = 1001;
    private static final int HOUSE_PICS = 1002;
    private static final int HOUSE_ZHENGJIAN = 1003;

    /**
     * Read from resources in initData and applied to the centre, submit and cancel text of both
     * pickers, which are only built later on a tap.
     */
    private int mThemeColor;
    private AlphyScrollView mScrollView;

    private TextView mHuXingTv;
    private TextView mFloorTv;
    private EditText mTitleEt;
    private TextView mDescTv;
    private TextView mHousePicTv;
    private TextView mZhengjianTv;
    private CheckBox mCheckBox;
    private TextView mDealTv;

    private LuruPickerResponse mPickerResponse; //下拉选择器数据
    private FourOptionsPickerView mHuXingPickerView; //户型选择器
    private FourOptionsPickerView mFloorPickerView; //楼层选择器

    /**
     * Request body filled in piece by piece by bindData, the pickers, onActivityResult and submit,
     * and replaced by the reset button; submit posts this object as it stands.
     */
    private LuruHouseTwoInput mTwoInput;
    /**
     * Kept so the current selection can be handed back to the photo editor; getUploadImageNum
     * replaces these lists rather than appending to them.
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>(); //房屋照片
    private List<PhotoEnty> mZhengJianList = new ArrayList<>(); //证件

    private Resources mResource;
    private View mStatusBar;

    /**
     * Existing listing passed in under "data2"; null for a new listing, in which case bindData
     * does nothing.
     */
    private EditHouseSaleResponse mEditResponse;
    /**
     * Zero when the intent carries no "house_id"; initTitleBar treats a non-zero id as editing and
     * then hides the reset button.
     */
    private int mHouseId;

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_two_house_sale;
    }

    @Override
    protected void initView() {
        // Views are looked up once here; the deal row, the next button and the five tappable
        // fields all route their clicks to onClick(View) in this activity.
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);
        mHuXingTv = (TextView) findViewById(R.id.tv_huxing);
        mFloorTv = (TextView) findViewById(R.id.tv_floor);
        mTitleEt = (EditText) findViewById(R.id.et_title);
        mDescTv = (TextView) findViewById(R.id.tv_house_desc);
        mHousePicTv = (TextView) findViewById(R.id.tv_house_pic);
        mZhengjianTv = (TextView) findViewById(R.id.tv_zhengjian);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mDealTv = (TextView) findViewById(R.id.tv_deal);

        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        setOnclickListeners(mHuXingTv, mFloorTv, mDescTv, mHousePicTv, mZhengjianTv, mDealTv);
    }

    @Override
    protected void initData() {
        // Registering only when absent avoids a duplicate entry; being on the stack is what lets
        // finishAllActivity close this page after a successful submit.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        // mTwoInput must exist before bindData and the pickers write into it; the session key
        // comes from "data" and the id is 0 for a new listing.
        mTwoInput = new LuruHouseTwoInput();
        Intent intent = getIntent();
        mTwoInput.sessionKey = intent.getStringExtra("data");
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");
        mHouseId = intent.getIntExtra("house_id", 0);
        mTwoInput.id = mHouseId;

        //标题头
        initTitleBar(mHouseId != 0);

        // The theme colour has to be set before any picker is built; pickers are only built on a
        // tap, after this method has run.
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        //初始化页面
        bindData();

        //初始化下拉选择器数据
        loadPickerData();

        //标题输入框处理
        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = mTitleEt.getText().toString();
                // The check runs only when focus leaves the title box and only warns; submit does
                // not repeat it. The toast appears when isTitleCorrect returns true for the text.
                if (!hasFocus) {
                    if (LibNumberUtils.isTitleCorrect(s)) {
                        LibToast.showToast(LuruHouseSaleTwoActivity.this, "标题中请勿输入连续八位数字");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor or a missing intent leaves the previous description and photos
        // untouched; count is shared by both photo branches.
        if (resultCode == Activity.RESULT_OK && data != null) {
            int count;
            if (requestCode == HOUSE_DESC) {
                // The description editor returns its text under "data"; it is stored in info so
                // the next open of the editor starts from it.
                String desc = data.getStringExtra("data");
                mTwoInput.info = desc;
                mDescTv.setText(desc);
            }
            if (requestCode == HOUSE_PICS) {
                // The returned list replaces the current one; getUploadImageNum then keeps only
                // uploaded photos and writes their server paths into file, so the label shows the
                // uploaded count.
                mHousePicList = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                count = getUploadImageNum(mHousePicList, HOUSE_PICS);
                mHousePicTv.setText("已上传" + count + "张");
            }
            if (requestCode == HOUSE_ZHENGJIAN) {
                mZhengJianList = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                count = getUploadImageNum(mZhengJianList, HOUSE_ZHENGJIAN);
                mZhengjianTv.setText("已上传" + count + "张");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every field tap first hides the soft keyboard so a picker or a new screen is not covered
        // by it.
        switch (v.getId()) {

            case R.id.tv_huxing:
                SystemUtils.hideSoftInput(mDescTv);
                // The picker is built on the first tap. If the picker data has not loaded yet, the
                // tap requests it again and the next tap tries again, because the view is still null.
                if (mHuXingPickerView == null) {
                    if (!initHuXingPickerView()) {
                        if (mPickerResponse == null) {
                            loadPickerData();
                        }
                        return;
                    }
                }
                mHuXingPickerView.show();
                break;

            case R.id.tv_floor:
                SystemUtils.hideSoftInput(mDescTv);
                if (mFloorPickerView == null) {
                    if (!initFloorPickerView()) {
                        if (mPickerResponse == null) {
                            loadPickerData();
                        }
                        return;
                    }
                }
                mFloorPickerView.show();
                break;

            case R.id.tv_house_desc:
                SystemUtils.hideSoftInput(mDescTv);
                // The current description is passed in so the editor opens with what was already
                // written.
                Intent desc = new Intent(this, HouseDescActivity.class);
                desc.putExtra("data", mTwoInput.info);
                startActivityForResult(desc, HOUSE_DESC);
                break;

            case R.id.tv_house_pic:
                SystemUtils.hideSoftInput(mDescTv);
                Intent pics = new Intent(this, EditHousePicActivity.class);
                pics.putExtra("selected_image_list", (Serializable) mHousePicList);
                // House photos allow up to 20 images and certificates up to 5; the current list is
                // passed so earlier choices show up in the editor.
                pics.putExtra("max_image_count", 20);
                startActivityForResult(pics, HOUSE_PICS);
                break;

            case R.id.tv_zhengjian:
                SystemUtils.hideSoftInput(mDescTv);
                Intent zhengjian = new Intent(this, EditHousePicActivity.class);
                zhengjian.putExtra("selected_image_list", (Serializable) mZhengJianList);
                zhengjian.putExtra("max_image_count", 5);
                startActivityForResult(zhengjian, HOUSE_ZHENGJIAN);
                break;

            case R.id.ll_deal_wrap: //勾选协议
                // Tapping anywhere in the row flips the checkbox, so the whole row acts as its
                // toggle.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;

            case R.id.tv_deal://协议
                // The agreement link exists only once picker data has loaded with a non-empty
                // agreementUrl; before that the tap does nothing.
                if (mPickerResponse == null || TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    return;
                }
                //连接跳转
                JumpUtils.jumpX5H5Activity(this, mPickerResponse.agreementUrl);
                break;

            case R.id.tv_next:
                SystemUtils.hideSoftInput(mDescTv);
                //TA统计
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", "出售住宅");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a52), "发布房源-发布点击", map);
                submit();
                break;

        }
    }

    /**
     * 发布房源
     */
    private void submit() {

        // Checks run in a fixed order: agreement, layout, photos, title presence, title length,
        // floor. The first failure shows one toast and stops, and failures on fields near the top
        // also scroll the page back up.
        if (!mCheckBox.isChecked()) {
            LibToast.showToast(this, "请阅读并勾选房屋委托协议");
            return;
        }
        String title = mTitleEt.getText().toString();

        // room stays 0 until the layout picker or bindData sets it, so 0 means no layout chosen.
        if (mTwoInput.room == 0) {
            LibToast.showToast(this, "请选择户型");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        // file is only filled by getUploadImageNum or bindData, so it counts uploaded photos; 2
        // photos fail here, 3 pass.
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            LibToast.showToast(this, "请填写标题");
            return;
        }
        // Length is counted in Java chars: 9 is rejected, 10 and 30 pass, 31 is rejected.
        if (title.length() < 10 || title.length() > 30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }
        if (!validateFloor()) {
            return;
        }
        // The title is copied into the request only after every check passes.
        mTwoInput.title = title;

        // The session id is read fresh on each submit rather than stored when the page opens.
        mTwoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP,
                mTwoInput, new IHttpCallBack<LuruOneResponse>() {

                    @Override
                    public void onSuccess(LuruOneResponse response) {
                        // A null response is ignored. Any server message is shown whether or not
                        // the post succeeded, and only success leaves the page.
                        if (response == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response.msg)) {
                            LibToast.showToast(LuruHouseSaleTwoActivity.this, response.msg);
                        }
                        if (!response.success) {
                            return;
                        }
                        //跳入我的发布页面
                        Intent intent = new Intent(LuruHouseSaleTwoActivity.this, MyPublishHouseListActivity.class);
                        startActivity(intent);
                        // This closes all activities registered in LibActivityStack, including
                        // this page, leaving the newly started list screen.
                        LibActivityStack.getInstance().finishAllActivity();
                    }

                    @Override
                    public void onFailed(String reason) {
                        // On failure the input stays as it is, so the user can tap next again to
                        // retry.
                        LibToast.showToast(LuruHouseSaleTwoActivity.this, getString(R.string.str_send_later));
                    }
                });
    }

    /**
     * 编辑房屋普通信息
     */
    private void bindData() {
        // Copies an existing listing into both the views and mTwoInput. The floor is copied only
        // when floorStr is non-empty, and file and authPic take the response lists themselves.
        if (null == mEditResponse) {
            return;
        }
        mTitleEt.setText(mEditResponse.title);
        mHuXingTv.setText(mEditResponse.layout);
        mTwoInput.room = mEditResponse.room;
        mTwoInput.ting = mEditResponse.ting;
        mTwoInput.chu = mEditResponse.chu;
        mTwoInput.wei = mEditResponse.wei;
        if (!TextUtils.isEmpty(mEditResponse.floorStr)) {
            mFloorTv.setText(mEditResponse.floorStr);
            mTwoInput.floor = mEditResponse.floor;
            mTwoInput.totalFloor = mEditResponse.totalFloor;
        }
        if (!TextUtils.isEmpty(mEditResponse.info)) {
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            mHousePicTv.setText("已上传" + mEditResponse.file.size() + "张");
            mTwoInput.file = mEditResponse.file;
            for (String url : mEditResponse.file) {
                if (url == null) {
                    continue;
                }
                // url and imageServerPath are both set, so getUploadImageNum counts these photos
                // as uploaded when the editor returns them unchanged.
                PhotoEnty photoEnty = new PhotoEnty();
                photoEnty.url = url;
                photoEnty.imageServerPath = url;
                mHousePicList.add(photoEnty);
            }
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            mZhengjianTv.setText("已上传" + mEditResponse.authPic.size() + "张");
            mTwoInput.authPic = mEditResponse.authPic;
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
     * Returns false when data has not loaded or any of the four lists is empty; onClick then
     * reloads data if needed and the view stays null so the next tap retries.
     */
    private boolean initHuXingPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(
                mPickerResponse.room, mPickerResponse.ting, mPickerResponse.chu, mPickerResponse.wei)) {
            return false;
        }

        mHuXingPickerView = new FourOptionsPickerBuilder(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                LibLog.e(options1 + " " + options2 + " " + options3 + " " + options4);

                // Each selected index is read back from the same list that fed that column below;
                // for example indices 2,0,1,1 take room.get(2), ting.get(0), chu.get(1) and
                // wei.get(1).
                PickerItem mRoom = mPickerResponse.room.get(options1);
                PickerItem mTing = mPickerResponse.ting.get(options2);
                PickerItem mChu = mPickerResponse.chu.get(options3);
                PickerItem mWei = mPickerResponse.wei.get(options4);

                // The label joins the four names directly, while the request stores their ids.
                mHuXingTv.setText(mRoom.name + mTing.name + mChu.name + mWei.name);

                mTwoInput.room = mRoom.id;
                mTwoInput.ting = mTing.id;
                mTwoInput.chu = mChu.id;
                mTwoInput.wei = mWei.id;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        // The column order here must match the order the listener reads the lists, or the ids
        // stored would come from the wrong list. Selection starts at the first entry.
        mHuXingPickerView.setNPicker(mPickerResponse.room, mPickerResponse.ting, mPickerResponse.chu, mPickerResponse.wei);
        mHuXingPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Returns false when either floor list is missing or empty, so the caller can retry later.
     */
    private boolean initFloorPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(
                mPickerResponse.floor, mPickerResponse.totalFloor)) {
            return false;
        }

        mFloorPickerView = new FourOptionsPickerBuilder(this, new OnFourOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {

                PickerItem mFloor = mPickerResponse.floor.get(options1);
                PickerItem mTotalFloor = mPickerResponse.totalFloor.get(options2);

                // The label shows the two names separated by a comma, while the request stores
                // their ids.
                mFloorTv.setText(mFloor.name + "," + mTotalFloor.name);

                mTwoInput.floor = mFloor.id;
                mTwoInput.totalFloor = mTotalFloor.id;

                // Validating right after selection warns at once; the chosen values are kept even
                // when they do not match.
                validateFloor();
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        // Only two columns are used, so the third and fourth are passed as null.
        mFloorPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null, null);
        mFloorPickerView.setSelectOptions(0);
        return true;
    }

    private boolean validateFloor() {
        // A negative floor is mapped to its magnitude plus one before comparing. For example floor
        // -2 becomes 3 and fails against total 2, floor 5 with total 6 passes, and with nothing
        // chosen both are 0 and it passes.
        int cur = mTwoInput.floor < 0 ? -mTwoInput.floor + 1 : mTwoInput.floor;
        if (cur > mTwoInput.totalFloor) {
            LibToast.showToast(this, "层数与总层数不匹配");
            return false;
        }
        return true;
    }

    /**
     * Reset for a new listing: it keeps only the session key and id and drops every other field.
     * The checkbox and any pickers already built are left as they are.
     */
    private void initViews() {
        String sessionKey = mTwoInput.sessionKey;
        mTwoInput = new LuruHouseTwoInput();
        mTwoInput.sessionKey = sessionKey;
        mTwoInput.id = mHouseId;
        mHuXingTv.setText("");
        mFloorTv.setText("");
        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        mHousePicList.clear();
        mZhengJianList.clear();
    }

    /**
     * 加载下拉选择器数据
     */
    private void loadPickerData() {
        // The GET is sent without parameters and runs asynchronously. Success stores whatever
        // arrives, even null, and there is no retry here; onClick asks again on the next tap when
        // the data is still null.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA,
                null, new IHttpCallBack<LuruPickerResponse>() {

                    @Override
                    public void onSuccess(LuruPickerResponse response) {
                        mPickerResponse = response;
                    }

                    @Override
                    public void onFailed(String reason) {
                        LibToast.showToast(LuruHouseSaleTwoActivity.this, getString(R.string.str_send_later));
                    }
                });
    }

    /**
     * This keeps only photos with a server path, both in the photo list and in the URL list that
     * is sent. The number returned is the count after that filtering. For example, 4 returned
     * photos with 3 uploaded show "3" while file holds 3 URLs.
     */
    private int getUploadImageNum(List<PhotoEnty> photoEntyList, int type) {
        // Fresh lists are built and then assigned, so the caller's list is never modified.
        List<PhotoEnty> photoLocals = new ArrayList<>();
        List<String> uploadImages = new ArrayList<>();
        // A null or empty list is treated as empty, so the stored lists are cleared.
        if (LibListUtils.isListNullorEmpty(photoEntyList)) {
            photoEntyList = new ArrayList<>();
        }
        for (PhotoEnty phots : photoEntyList) {
            if (phots != null && !TextUtils.isEmpty(phots.imageServerPath)) {
                uploadImages.add(phots.imageServerPath);
                photoLocals.add(phots);
            }
        }
        // type decides which photo list and request field receive the result; any other code
        // updates neither, but the count is still returned.
        if (type == HOUSE_PICS) {
            mHousePicList = photoLocals;
            mTwoInput.file = uploadImages;
        }
        if (type == HOUSE_ZHENGJIAN) {
            mZhengJianList = photoLocals;
            mTwoInput.authPic = uploadImages;
        }
        return uploadImages.size();
    }

    /**
     * The reset button is added only when isEdit is false, so an existing listing cannot be wiped
     * by mistake.
     */
    private void initTitleBar(boolean isEdit) {
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("更多资料");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if (!isEdit) {
            TextView textView = new TextView(this);
            textView.setText("重置");
            textView.setTextSize(16);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The right margin is 15dp converted to pixels, so the spacing looks the same on every
            // screen density.
            params.rightMargin = LibDensityUtils.dp2px(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.color_444444));
            commonTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                }
            });
        }
    }
}
