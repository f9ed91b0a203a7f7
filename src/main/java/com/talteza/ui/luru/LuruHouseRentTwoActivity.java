/*
 * Collects the second page of a rental-house listing (orientation, decoration, title, description,
 * facilities, house photos and certificate photos) into a LuruHouseTwoInput and posts it to the
 * server. initData reads the session key, optional edit data and house id from the Intent,
 * prefills fields through bindData, and starts an asynchronous load of picker options into
 * mPickerResponse. The orientation, decoration and facility choosers and the agreement link do
 * nothing until that load has succeeded. Description and photo pages are opened for result, and
 * onActivityResult writes their replies back into the input. submit validates the form, posts it,
 * and on success opens the published-house list and calls finishAllActivity on LibActivityStack.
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
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;
import com.talteza.view.popupwindow.bottom.PublicHousePeiTaoPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第二部录入房源，出租房源
 */
public class LuruHouseRentTwoActivity extends BaseActivity {
    //房源描述页请求码
    private static final int HOUSE_DESC = 1001;
    //房源图片页请求码
    private static final int HOUSE_PICS = 1002;
    /**
     * Request code for the certificate-photo page. It opens the same EditHousePicActivity as
     * HOUSE_PICS, so onActivityResult tells the two replies apart only by this code.
     */
    private static final int HOUSE_ZHENGJIAN = 1003;
    private AlphyScrollView mScrollView;
    private TextView mChaoXiangTv; //朝向
    private TextView mZhuangxiuTv;//装修
    private EditText mTitleEt;//标题
    private TextView mDescTv;//房源描述
    private TextView mPeiTaoTv;//房源配套
    private TextView mHousePicTv;//房屋照片
    private TextView mZhengjianTv;//证件照片
    private CheckBox mCheckBox; //是否同意发布房源
    private TextView mDealTv;//房屋委托协议
    /**
     * Built lazily on the first tap, because its options come from mPickerResponse, which may not
     * have arrived yet.
     */
    private OptionsPickerView mChaoXiangPickerView;
    private OptionsPickerView mZhuangXiuPickerView;
    //下一步提交的信息
    private LuruHouseTwoInput mTwoInput;
    /**
     * Set only by the success callback of loadPickerData and null until then or after a failed
     * request, so every chooser checks it before use.
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * Created on the first facilities tap and reused afterwards, so its listener is attached once.
     */
    private PublicHousePeiTaoPopup mPeiTaoPopupView;
    /**
     * 0 means a new listing; any other value means editing an existing one, which also hides the
     * reset action in the title bar.
     */
    private int mHouseId;
    //图片信息
    private List<PhotoEnty> mHousePicList = new ArrayList<>();
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();
    private Resources mResource;
    private int mThemeColor;
    /**
     * Present only when editing; bindData prefills the form from it and the facility popup takes
     * its initial selection from it.
     */
    private EditHouseSaleResponse mEditResponse;
    private View mStatusBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_two_house_rent;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mScrollView = findViewById(R.id.scrollView);
        mChaoXiangTv = findViewById(R.id.tv_chaoxiang);
        mZhuangxiuTv = findViewById(R.id.tv_zhuangxiu);
        mTitleEt = findViewById(R.id.et_title);
        mDescTv = findViewById(R.id.tv_house_desc);
        mPeiTaoTv = findViewById(R.id.tv_peitao);
        mHousePicTv = findViewById(R.id.tv_house_pic);
        mZhengjianTv = findViewById(R.id.tv_zhengjian);
        mCheckBox = findViewById(R.id.checkbox);
        mDealTv = findViewById(R.id.tv_deal);
        // Tapping anywhere on the agreement row toggles the checkbox, while tv_deal inside it
        // opens the agreement page instead.
        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        setOnclickListeners(mPeiTaoTv, mDescTv, mHousePicTv, mChaoXiangTv, mZhuangxiuTv, mZhengjianTv, mDealTv);

    }

    @Override
    protected void initData() {
        // Registers this activity once so that the finishAllActivity call after a successful
        // submit also closes it; the lookup keeps it from being added twice.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mTwoInput = new LuruHouseTwoInput();
        Intent intent = getIntent();
        // The session key arrives under the "data" extra and is the one value, with the id, that
        // the reset in initViews carries over.
        mTwoInput.sessionKey = intent.getStringExtra("data");
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");
        // A missing extra gives 0, which initTitleBar treats as a new listing.
        mHouseId = intent.getIntExtra("house_id", 0);
        mTwoInput.id = mHouseId;
        initTitleBar(mHouseId != 0);
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // bindData writes edit values into mTwoInput, so it must run after the input object is
        // created above.
        bindData();
        // The request is asynchronous; choosers tapped before it returns are silently ignored.
        loadPickerData();
        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = mTitleEt.getText().toString();
                // Runs only when the title loses focus and only warns; submit does its own length
                // check and does not repeat this one.
                if (!hasFocus) {
                    if (LibNumberUtils.isTitleCorrect(title)) {
                        LibToast.showToast(LuruHouseRentTwoActivity.this, "标题中请勿输入连续八位数字");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled page or a null reply leaves the current description and photos untouched.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == HOUSE_DESC) {
                    String desc = data.getStringExtra("data");
                    mTwoInput.info = desc;
                    mDescTv.setText(desc);
                }
                if (requestCode == HOUSE_PICS) {
                    // The photo page returns its list under the same key this activity sent it,
                    // and getUploadImageNum then keeps only uploaded entries.
                    List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                    mHousePicList = list;
                    int i = getUploadImageNum(list, HOUSE_PICS);
                    String picCount = "已上传" + i + "张";
                    mHousePicTv.setText(picCount);
                }
                if (requestCode == HOUSE_ZHENGJIAN) {
                    List<PhotoEnty> zhengjianlist = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                    mZhengJianList = zhengjianlist;
                    int i = getUploadImageNum(zhengjianlist, HOUSE_ZHENGJIAN);
                    String zhengjian = "已上传" + i + "张";
                    mZhengjianTv.setText(zhengjian);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                SystemUtils.hideSoftInput(mDescTv);
                // The analytics event is sent before validation, so it is recorded even when
                // submit rejects the form.
                Map<String, String> mapTa = TaClickUtils.getClearTaMap();
                mapTa.put("页面来源", "出租住宅");
                TaClickUtils.ClickTa(LuruHouseRentTwoActivity.this, getString(R.string.ta_id_a52),  "发布房源-发布点击",mapTa);
                submit();
                break;
            case R.id.tv_chaoxiang:
                SystemUtils.hideSoftInput(mDescTv);
                // If the options have not loaded, building fails and the tap does nothing; a later
                // tap tries to build again.
                if (mChaoXiangPickerView == null) {
                    if (!initChaoxiangPickerView()) {
                        return;
                    }
                }
                mChaoXiangPickerView.show();
                break;
            case R.id.tv_zhuangxiu:
                SystemUtils.hideSoftInput(mDescTv);
                if (mZhuangXiuPickerView == null) {
                    if (!initZhuangXiuPickerView()) {
                        return;
                    }
                }
                mZhuangXiuPickerView.show();
                break;
            case R.id.tv_house_desc:
                SystemUtils.hideSoftInput(mDescTv);
                Intent intent = new Intent(this, HouseDescActivity.class);
                intent.putExtra("data", mTwoInput.info);
                startActivityForResult(intent, HOUSE_DESC);
                break;
            case R.id.tv_peitao:
                if (mPeiTaoPopupView == null) {
                    mPeiTaoPopupView = new PublicHousePeiTaoPopup(this);
                    mPeiTaoPopupView.setOnclickListener(mPeiTaoPopupListener);
                }
                // The popup may be created without data, but it is shown only when there is a
                // non-empty facility list.
                if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.houseInstall)) {
                    return;
                }
                // Passing the list on every show lets the popup mark items whose isSelect flags
                // onConfirm later reads back.
                mPeiTaoPopupView.setData(mPickerResponse.houseInstall);
                mPeiTaoPopupView.show(mDescTv);
                break;
            case R.id.tv_house_pic:
                SystemUtils.hideSoftInput(mDescTv);
                Intent picIntent = new Intent(this, EditHousePicActivity.class);
                picIntent.putExtra("selected_image_list", (Serializable) mHousePicList);
                // House photos are capped at 20, while certificate photos below are capped at 5.
                picIntent.putExtra("max_image_count", 20);
                startActivityForResult(picIntent, HOUSE_PICS);
                break;
            case R.id.tv_zhengjian:
                SystemUtils.hideSoftInput(mDescTv);
                Intent zhengjianintent = new Intent(this, EditHousePicActivity.class);
                zhengjianintent.putExtra("selected_image_list", (Serializable) mZhengJianList);
                zhengjianintent.putExtra("max_image_count", 5);
                startActivityForResult(zhengjianintent, HOUSE_ZHENGJIAN);
                break;
            case R.id.tv_deal:
                // The agreement address comes from the picker data, so this link works only after
                // loadPickerData has succeeded.
                if (mPickerResponse == null || TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(this, mPickerResponse.agreementUrl);
                break;
            case R.id.ll_deal_wrap:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
        }
    }

    private void submit() {
        // Checks run in order: agreement, photo count, empty title, title length; the first
        // failure shows a toast and stops the submit.
        if (!mCheckBox.isChecked()) {
            LibToast.showToast(this, "请阅读并勾选房屋委托协议");
            return;
        }
        String title = mTitleEt.getText().toString();
        // Counts mTwoInput.file, the filtered server paths, not the displayed list; for example 4
        // chosen photos with one not uploaded gives 3 and passes.
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            LibToast.showToast(this, "请填写标题");
            return;
        }
        // Counts characters: a 9-character title fails, 10 and 30 pass, 31 fails.
        if (title.length()<10 || title.length()>30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }

        mTwoInput.title = title;

        // The session id is read at submit time, separately from the session key taken from the
        // Intent.
        mTwoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP,
                mTwoInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse data) {
                // A null response neither shows a message nor navigates.
                if (data == null) return;
                if (!TextUtils.isEmpty(data.msg)) {
                    LibToast.showToast(LuruHouseRentTwoActivity.this, data.msg);
                }
                // On success the list page is started first and then every activity in
                // LibActivityStack is finished, this one included.
                if (data.success) {
                    Intent intent = new Intent(LuruHouseRentTwoActivity.this, MyPublishHouseListActivity.class);
                    startActivity(intent);
                    LibActivityStack.getInstance().finishAllActivity();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failures show a fixed string resource rather than the message passed in.
                LibToast.showToast(LuruHouseRentTwoActivity.this, getString(R.string.str_send_later));
            }
        });

    }

    /**
     * 初始化朝向选择器
     */
    private boolean initChaoxiangPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.chaoxiang)) {
            return false;
        }
        mChaoXiangPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the orientation list; the item's id goes into the request and
                // its name into the visible field.
                PickerItem item = mPickerResponse.chaoxiang.get(options1);
                mTwoInput.chaoxiang = item.id;
                mChaoXiangTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        // One column only, with the first option preselected on each build rather than the value
        // loaded for editing.
        mChaoXiangPickerView.setNPicker(mPickerResponse.chaoxiang, null, null);
        mChaoXiangPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 初始化装修选择器
     */
    private boolean initZhuangXiuPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.zhuangxiu)) {
            return false;
        }
        mZhuangXiuPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same pattern as orientation: the chosen index picks a decoration item whose id
                // is submitted and whose name is displayed.
                PickerItem item = mPickerResponse.zhuangxiu.get(options1);
                mTwoInput.zhuangxiu = item.id;
                mZhuangxiuTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();
        mZhuangXiuPickerView.setNPicker(mPickerResponse.zhuangxiu, null, null);
        mZhuangXiuPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * 重新编辑时绑定已有数据
     */
    private void bindData() {
        // New listings have nothing to prefill, so the form starts empty.
        if (mEditResponse == null) return;
        mTitleEt.setText(mEditResponse.title);
        mTwoInput.zhuangxiu = mEditResponse.zhuangxiu;
        mTwoInput.chaoxiang = mEditResponse.chaoxiang;
        mZhuangxiuTv.setText(mEditResponse.zhuangxiuStr);
        mChaoXiangTv.setText(mEditResponse.chaoxiangStr);
        mPeiTaoTv.setText(mEditResponse.peitaoStr);
        mTwoInput.peitao = mEditResponse.peitao;
        if(!TextUtils.isEmpty(mEditResponse.info)){
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            String fileCount = "已上传" + mEditResponse.file.size() + "张";
            mHousePicTv.setText(fileCount);
            // The server paths go straight into the request so submit's three-photo rule counts
            // them; each non-null path becomes a PhotoEnty with url and imageServerPath both set,
            // so getUploadImageNum keeps it when the photo page returns it.
            mTwoInput.file = mEditResponse.file;
            for (String item : mEditResponse.file) {
                if (item == null) continue;
                PhotoEnty photoEnty = new PhotoEnty();
                photoEnty.url = item;
                photoEnty.imageServerPath = item;
                mHousePicList.add(photoEnty);
            }
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            String zhengjian = "已上传" + mEditResponse.authPic.size() + "张";
            mZhengjianTv.setText(zhengjian);
            // Certificate photos follow the same pattern, feeding authPic and the list sent to the
            // certificate page.
            mTwoInput.authPic = mEditResponse.authPic;
            for (String item : mEditResponse.authPic) {
                if (item == null) continue;
                PhotoEnty photoEnty = new PhotoEnty();
                photoEnty.url = item;
                photoEnty.imageServerPath = item;
                mZhengJianList.add(photoEnty);
            }
        }
    }

    private void initViews() {
        // A fresh input discards every choice except the session key and house id; the checkbox
        // state and any pickers already built are left as they are.
        String sessionKey = mTwoInput.sessionKey;
        mTwoInput = new LuruHouseTwoInput();
        mTwoInput.sessionKey = sessionKey;
        mTwoInput.id = mHouseId;
        mTitleEt.setText("");
        mPeiTaoTv.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        // Clearing the photo lists means the next photo page opens with nothing selected.
        mHousePicList.clear();
        mZhengJianList.clear();
        mZhuangxiuTv.setText("");
        mChaoXiangTv.setText("");
    }

    private PublicHousePeiTaoPopup.OnClickItemListener mPeiTaoPopupListener = new PublicHousePeiTaoPopup.OnClickItemListener() {
        @Override
        public void onItemClick(PickerItem item) {

        }

        @Override
        public List<Integer> onInitGetSelected() {
            // New listings open the popup with no preselection; editing starts from the saved
            // facility ids.
            return mEditResponse == null ? null : mEditResponse.peitao;
        }

        @Override
        public void onConfirm() {
            // Without loaded facility data, confirming changes neither the text nor the request.
            if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.houseInstall)) return;
            List<PickerItem> list = mPickerResponse.houseInstall;
            List<Integer> configList = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // Each selected item contributes its name plus a comma and its id; selecting items
            // named A and C gives "A,C," for the text and their two ids for peitao.
            for (PickerItem item : list) {
                if (item == null) continue;
                if (item.isSelect) {
                    sb.append(item.name);
                    sb.append(",");
                    configList.add(item.id);
                }
            }
            String desc = sb.toString();
            // With nothing selected the field is cleared and peitao becomes an empty list;
            // otherwise the trailing comma is cut, so "A,C," shows as "A,C".
            if (TextUtils.isEmpty(desc)) {
                mPeiTaoTv.setText("");
            } else {
                mPeiTaoTv.setText(desc.substring(0, desc.length() - 1));
            }
            mTwoInput.peitao = configList;
        }
    };

    private void loadPickerData() {
        // No parameters are sent; a failure leaves mPickerResponse null, so the choosers stay
        // inert.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse data) {
                mPickerResponse = data;
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取已经上传的图片数量
     */
    private int getUploadImageNum(List<PhotoEnty> selectedImageList, int imageType) {
        // Besides counting, this replaces mHousePicList or mZhengJianList with only the entries
        // that have an imageServerPath, and sets mTwoInput.file or authPic to those paths. The
        // returned count is the number of those paths. For example, 4 entries with one path
        // empty keeps 3 entries and 3 paths, and returns 3.
        List<PhotoEnty> temp = new ArrayList<>();
        List<String> upImgs = new ArrayList<>();
        // A null or empty list is treated as empty, which clears the stored list and paths and
        // returns 0.
        if (LibListUtils.isListNullorEmpty(selectedImageList)) selectedImageList = new ArrayList<>();
        for (PhotoEnty item : selectedImageList) {
            if (item == null || TextUtils.isEmpty(item.imageServerPath)) continue;
            upImgs.add(item.imageServerPath);
            temp.add(item);
        }
        if (imageType == HOUSE_PICS) {
            mHousePicList = temp;
            mTwoInput.file = upImgs;
        }
        if (imageType == HOUSE_ZHENGJIAN) {
            mZhengJianList = temp;
            mTwoInput.authPic = upImgs;
        }
        return upImgs.size();
    }

    /**
     * The reset action is added only for new listings, so edit data cannot be wiped from the title
     * bar.
     */
    private void initTitleBar(boolean isEdit) {
        CommonTitleBar mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle("更多资料");
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if (!isEdit) {
            TextView tv = new TextView(this);
            tv.setText("重置");
            tv.setTextSize(16);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 15 dp is converted to pixels so the right margin keeps the same physical size on
            // every screen density.
            params.rightMargin = LibDensityUtils.dp2px(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(params);
            tv.setTextColor(getResources().getColor(R.color.color_444444));
            mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(tv));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets through initViews, which rebuilds mTwoInput and clears the visible
                    // fields.
                    initViews();
                }
            });
        }
    }
}
