/*
 * Runs the second form step for an office-for-rent listing, or edits an existing listing when a
 * non-zero house id arrives. It collects floor type, floor and total floor, the peitao and
 * zhuangxiu choices, a description, two photo sets and a title into one LuruHouseTwoInput, which
 * is posted on submit. initData creates that input, fills it from an optional
 * EditHouseSaleResponse and requests the picker option lists. Each tap then writes its choice into
 * both the input and the matching TextView. Description and photo screens return through
 * onActivityResult, where photos are filtered down to those with a server path.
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

public class LuruOfficeRentTwoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell the
     * description result from the two photo-list results, which use the same extra key.
     */
    private static final int HOUSE_DESC = 1001;
    private static final int HOUSE_PICS = 1002;
    private static final int HOUSE_ZHENGJIAN = 1003;

    private TextView mDescTv;
    private TextView mHousePicTv;
    private TextView mZhengjianTv;
    private CheckBox mCheckBox;
    private EditText mTitleEt;
    /**
     * Copied into mTwoInput.id and read by initTitleBar, which adds the reset action only when
     * this is zero.
     */
    private int mHouseId; //非零 是 编辑
    private View mStatusBar;
    private TextView mPeiTaoTv;
    private TextView mZhuangxiuTv;
    private TextView mBelongLayerTv;
    private TextView mLayerTypeTv;
    private TextView mDealTv;
    private AlphyScrollView mScrollView;

    /**
     * Option lists for every picker, the peitao popup and the agreement link. It stays null until
     * loadPickerData succeeds, and each user of it checks for null first.
     */
    private LuruPickerResponse mPickerResponse;
    /**
     * Each picker is built on the first tap that finds option data and is reused for later taps.
     */
    private OptionsPickerView mLayerTypePickerView;
    private OptionsPickerView mBelongLayerPickerView;
    private OptionsPickerView mZhuangXiuPickerView;
    private int mThemeColor;
    /**
     * Request body shared by every handler. initData and the reset action recreate it, keeping
     * only sessionKey and id. submit completes it with title and sessionId.
     */
    private LuruHouseTwoInput mTwoInput;
    /**
     * Handed to the photo screen as its starting selection. onActivityResult replaces it with the
     * filtered list from getUploadImageNum, and bindData seeds it from the edit data's URLs.
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>();
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();
    private Resources mResource;
    /**
     * Present only when editing. For a new listing it is null, so bindData does nothing and the
     * popup gets no preselected ids.
     */
    private EditHouseSaleResponse mEditResponse;
    private PublicHousePeiTaoPopup mPeiTaoPopupView;
    private PublicHousePeiTaoPopup.OnClickItemListener mPeiTaoPopupListener = new PublicHousePeiTaoPopup.OnClickItemListener() {
        @Override
        public void onItemClick(PickerItem item) {

        }

        // Rebuilds the shown text and the id list from every buildInstall item flagged isSelect.
        // For items A (selected), B (not) and C (selected), the text is "A,C" and peitao is [A.id,
        // C.id]. With none selected, the text is empty and peitao is an empty list.
        @Override
        public void onConfirm() {
            if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.buildInstall)) {
                return;
            }
            List<PickerItem> items = mPickerResponse.buildInstall;
            List<Integer> ids = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            for (PickerItem item : items) {
                if (item == null || !item.isSelect) {
                    continue;
                }
                builder.append(item.name).append(",");
                ids.add(item.id);
            }
            // Every appended name ends with a comma, so a non-empty text always has one trailing
            // comma to drop.
            String text = builder.toString();
            if (TextUtils.isEmpty(text)) {
                mPeiTaoTv.setText("");
            } else {
                mPeiTaoTv.setText(text.substring(0, text.length() - 1));
            }
            mTwoInput.peitao = ids;
        }

        @Override
        public List<Integer> onInitGetSelected() {
            return mEditResponse == null ? null : mEditResponse.peitao;
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_two_office_rent;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        this.whiteStatusBar(mStatusBar);

        mScrollView = findViewById(R.id.scrollView);

        mTitleEt = findViewById(R.id.et_title);
        mDescTv = findViewById(R.id.tv_house_desc);
        mHousePicTv = findViewById(R.id.tv_house_pic);
        mZhengjianTv = findViewById(R.id.tv_zhengjian);
        mZhuangxiuTv = findViewById(R.id.tv_zhuangxiu);
        mCheckBox = findViewById(R.id.checkbox);
        mPeiTaoTv = findViewById(R.id.tv_peitao);
        mDealTv = findViewById(R.id.tv_deal);

        mLayerTypeTv = findViewById(R.id.tv_layer_type);
        mBelongLayerTv = findViewById(R.id.tv_belong_layer);

        // The whole agreement row toggles the checkbox, while the agreement text itself (tv_deal)
        // opens the agreement page instead.
        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        setOnclickListeners(mDescTv, mPeiTaoTv, mLayerTypeTv, mZhuangxiuTv, mBelongLayerTv,
                mHousePicTv, mZhengjianTv, mDealTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen, or one that returns no Intent, leaves the current values untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == HOUSE_DESC) {
                String desc = data.getStringExtra("data");
                mTwoInput.info = desc;
                mDescTv.setText(desc);
            }

            if (requestCode == HOUSE_PICS) {
                // Both photo screens return their list under "selected_image_list". The unchecked
                // cast assumes a List of PhotoEnty was put there.
                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                // Assigned first, then replaced inside getUploadImageNum by only the entries with
                // a server path, which also fill mTwoInput.file. The label shows that filtered
                // count.
                mHousePicList = list;
                int count = getUploadImageNum(list, requestCode);
                mHousePicTv.setText("已上传" + count + "张");
            }

            if (requestCode == HOUSE_ZHENGJIAN) {
                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                mZhengJianList = list;
                int count = getUploadImageNum(list, requestCode);
                mZhengjianTv.setText("已上传" + count + "张");
            }
        }
    }

    @Override
    protected void initData() {
        // Registers this screen once with the activity stack, so the stack's finishAllActivity
        // call after a successful submit reaches it too.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }

        // The input must exist before bindData, which writes the edit values into it.
        mTwoInput = new LuruHouseTwoInput();
        Intent i = getIntent();
        mTwoInput.sessionKey = i.getStringExtra("data");
        mEditResponse = (EditHouseSaleResponse) i.getSerializableExtra("data2");
        mHouseId = i.getIntExtra("house_id", 0); //非零为编辑
        mTwoInput.id = mHouseId;
        // Passes true when editing, which leaves the title bar without the reset action.
        initTitleBar(mHouseId != 0);
        mResource = getResources();
        // Colour for the picker centre text and buttons. It is set here, before any tap can build
        // a picker that reads it.
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        // bindData runs before the option data arrives, so edit mode shows the saved *Str labels
        // instead of looking names up in the option lists.
        bindData();
        loadPickerData();

        // Checks the title only when the field loses focus. A toast appears whenever
        // LibNumberUtils.isTitleCorrect returns true for the current text, and the text itself is
        // left as it is.
        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = mTitleEt.getText().toString();
                if (!hasFocus) {
                    if (LibNumberUtils.isTitleCorrect(title)) {
                        LibToast.showToast(LuruOfficeRentTwoActivity.this, "标题中请勿输入连续八位数字");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_deal_wrap:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.tv_house_desc:
                // Each branch hides the soft keyboard through mDescTv before opening another
                // screen, picker or submit.
                SystemUtils.hideSoftInput(mDescTv);
                Intent i = new Intent(this, HouseDescActivity.class);
                i.putExtra("data", mTwoInput.info);
                startActivityForResult(i, HOUSE_DESC);
                break;
            case R.id.tv_house_pic:
                SystemUtils.hideSoftInput(mDescTv);
                Intent i2 = new Intent(this, EditHousePicActivity.class);
                // The current selection is passed so the photo screen opens with it. The house
                // photo set allows up to 20 and the other set up to 5.
                i2.putExtra("selected_image_list", (Serializable) mHousePicList);
                i2.putExtra("max_image_count", 20);
                startActivityForResult(i2, HOUSE_PICS);
                break;
            case R.id.tv_zhengjian:
                SystemUtils.hideSoftInput(mDescTv);
                Intent i3 = new Intent(this, EditHousePicActivity.class);
                i3.putExtra("selected_image_list", (Serializable) mZhengJianList);
                i3.putExtra("max_image_count", 5);
                startActivityForResult(i3, HOUSE_ZHENGJIAN);
                break;
            case R.id.tv_layer_type: //楼层
                SystemUtils.hideSoftInput(mDescTv);
                // When the option data is missing, the build returns false and this tap does
                // nothing; a later tap tries again.
                if (mLayerTypePickerView == null) {
                    boolean result = initLayerTypePickerView();
                    if (!result) {
                        return;
                    }
                }
                mLayerTypePickerView.show();
                break;
            case R.id.tv_belong_layer://所在楼
                SystemUtils.hideSoftInput(mDescTv);
                if (mBelongLayerPickerView == null) {
                    boolean result = initBelongLayerPickerView();
                    if (!result) {
                        return;
                    }
                }
                mBelongLayerPickerView.show();
                break;
            case R.id.tv_zhuangxiu:
                SystemUtils.hideSoftInput(mDescTv);
                if (mZhuangXiuPickerView == null) {
                    boolean result = initZhuangXiuPickerView();
                    if (!result) {
                        return;
                    }
                }
                mZhuangXiuPickerView.show();
                break;
            // The click event is sent before submit validates, so it is recorded even when
            // validation stops the submit.
            case R.id.tv_next:
                SystemUtils.hideSoftInput(mDescTv);
                Map<String, String> map = TaClickUtils.getClearTaMap();
                map.put("页面来源", "出租写字楼");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a52), "发布房源-发布点击", map);
                submit();
                break;
            case R.id.tv_peitao://配套
                if (mPeiTaoPopupView == null) {
                    mPeiTaoPopupView = new PublicHousePeiTaoPopup(LuruOfficeRentTwoActivity.this);
                    mPeiTaoPopupView.setOnclickListener(mPeiTaoPopupListener);
                }
                // The popup is created and gets its listener on the first tap even if this check
                // then returns. Its data is set again on each opening.
                if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.buildInstall)) {
                    return;
                }
                mPeiTaoPopupView.setData(mPickerResponse.buildInstall);
                mPeiTaoPopupView.show(mDescTv);
                break;
            case R.id.tv_deal:
                // Opens the agreement page only when the loaded options carry a non-empty
                // agreementUrl.
                if (mPickerResponse != null && !TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    JumpUtils.jumpX5H5Activity(LuruOfficeRentTwoActivity.this, mPickerResponse.agreementUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates in this order and stops at the first failure with a toast: floor type, floor,
     * floor against total floor, agreement checkbox, at least 3 house photos, then a trimmed title
     * of 10 to 30 characters. zhuangxiu, peitao, description and the second photo set are not
     * checked. It then adds the session id and posts mTwoInput.
     */
    private void submit() {
        // A value of 0 is treated as not chosen; only a picker or bindData sets a non-zero value.
        if (mTwoInput.floorType == 0) {
            LibToast.showToast(this, "请选择楼层类型");
            return;
        }
        if (mTwoInput.floor == 0) {
            LibToast.showToast(this, "请选择所在楼层");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (!validateFloor()) {
            return;
        }
        if (mCheckBox.isChecked() == false) {
            LibToast.showToast(this, "请阅读并勾选房屋委托协议");
            return;
        }
        String title = mTitleEt.getText().toString().trim();
        // mTwoInput.file holds only server paths, set by getUploadImageNum or copied from the edit
        // data. Photos without a server path therefore do not count toward the 3.
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            LibToast.showToast(this, "请填写标题");
            return;
        } else if (title.length() < 10 || title.length() > 30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }
        mTwoInput.title = title;

        mTwoInput.sessionId = AppConfig.getSessionId();
        // The session id is read again on each submit rather than kept from an earlier call.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP, mTwoInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(LuruOfficeRentTwoActivity.this, response.msg);
                }
                if (!response.success) {
                    return;
                }
                Intent i = new Intent(LuruOfficeRentTwoActivity.this, MyPublishHouseListActivity.class);
                startActivity(i);
                LibActivityStack.getInstance().finishAllActivity();
            }

            @Override
            public void onFailed(String errorMsg) {
                // Any failure shows the generic retry string rather than errorMsg.
                LibToast.showToast(LuruOfficeRentTwoActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Requests the options when they are missing. If the callback has not set them by the time of
     * the check below, this returns false and the tap is ignored until a later tap finds the data.
     */
    private boolean initLayerTypePickerView() {
        if (mPickerResponse == null) {
            loadPickerData();
        }
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floorType)) {
            return false;
        }
        mLayerTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes floorType, the same list given to setNPicker below, so it maps
                // straight to the chosen item.
                PickerItem item = mPickerResponse.floorType.get(options1);
                mTwoInput.floorType = item.id;
                mLayerTypeTv.setText(item.name);
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mLayerTypePickerView.setNPicker(mPickerResponse.floorType, null, null);
        // The wheel opens on the first entry, not on any saved value.
        mLayerTypePickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Builds a two-column picker whose first column is floor and second is totalFloor; both lists
     * must be non-empty.
     */
    private boolean initBelongLayerPickerView() {
        if (mPickerResponse == null) {
            loadPickerData();
        }
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.floor, mPickerResponse.totalFloor)) {
            return false;
        }
        mBelongLayerPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                // The choice is stored even when validateFloor then shows the mismatch toast.
                // submit runs the same check again and stops there.
                PickerItem item = mPickerResponse.floor.get(options1);
                PickerItem item2 = mPickerResponse.totalFloor.get(options2);
                mTwoInput.floor = item.id;
                mTwoInput.totalFloor = item2.id;
                mBelongLayerTv.setText(item.name + "," + item2.name);
                validateFloor();
                return false;
            }
        }).setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor)
                .build();

        mBelongLayerPickerView.setNPicker(mPickerResponse.floor, mPickerResponse.totalFloor, null);
        mBelongLayerPickerView.setSelectOptions(0);
        return true;
    }

    /**
     * Follows the same lazy pattern as the floor type picker, over the zhuangxiu list.
     */
    private boolean initZhuangXiuPickerView() {
        if (mPickerResponse == null) {
            loadPickerData();
        }
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.zhuangxiu)) {
            return false;
        }
        mZhuangXiuPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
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
     * Copies the edit data into the labels and into mTwoInput, so an unchanged edit still passes
     * the submit checks. zhuangxiu and info are copied only when their text is non-empty.
     */
    private void bindData() {
        if (mEditResponse == null) {
            return;
        }
        mTitleEt.setText(mEditResponse.title);

        mLayerTypeTv.setText(mEditResponse.floorTypeStr);
        mBelongLayerTv.setText(mEditResponse.floorStr);
        mTwoInput.floor = mEditResponse.floor;
        mTwoInput.totalFloor = mEditResponse.totalFloor;
        mTwoInput.floorType = mEditResponse.floorType;

        mPeiTaoTv.setText(mEditResponse.peitaoStr);
        mTwoInput.peitao = mEditResponse.peitao;

        if (!TextUtils.isEmpty(mEditResponse.zhuangxiuStr)) {
            mTwoInput.zhuangxiu = mEditResponse.zhuangxiu;
            mZhuangxiuTv.setText(mEditResponse.zhuangxiuStr);
        }
        if (!TextUtils.isEmpty(mEditResponse.info)) {
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }
        // Each non-null URL becomes a PhotoEnty whose url and imageServerPath are both that URL,
        // so getUploadImageNum keeps it if it comes back from the photo screen.
        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            mHousePicTv.setText("已上传" + mEditResponse.file.size() + "张");
            mTwoInput.file = mEditResponse.file;
            for (String url : mEditResponse.file) {
                if (url == null) {
                    continue;
                }
                PhotoEnty p = new PhotoEnty();
                p.url = url;
                p.imageServerPath = url;
                mHousePicList.add(p);
            }
        }
        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            mZhengjianTv.setText("已上传" + mEditResponse.authPic.size() + "张");
            mTwoInput.authPic = mEditResponse.authPic;
            for (String url : mEditResponse.authPic) {
                if (url == null) {
                    continue;
                }
                PhotoEnty p = new PhotoEnty();
                p.url = url;
                p.imageServerPath = url;
                mZhengJianList.add(p);
            }
        }
    }

    /**
     * A negative floor is mapped to its magnitude plus one before the comparison. Floor -2 gives
     * 3, so a total of 2 fails and 3 passes; floor 5 with a total of 10 passes. On failure it
     * shows the mismatch toast and returns false.
     */
    private boolean validateFloor() {
        int start = mTwoInput.floor < 0 ? -mTwoInput.floor + 1 : mTwoInput.floor;
        if (start > mTwoInput.totalFloor) {
            LibToast.showToast(this, "层数与总层数不匹配");
            return false;
        }

        return true;
    }

    //重置
    private void initViews() {
        // Reset keeps only sessionKey and id; every other choice held by the old input, peitao
        // included, is dropped with it.
        mTwoInput = new LuruHouseTwoInput();
        Intent i = getIntent();
        mTwoInput.sessionKey = i.getStringExtra("data");
        mTwoInput.id = mHouseId;

        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        mLayerTypeTv.setText("");
        mBelongLayerTv.setText("");
        mZhuangxiuTv.setText("");

        mPeiTaoTv.setText("");

        // The lists are cleared in place, and these same objects are what the next photo screen
        // receives.
        mHousePicList.clear();
        mZhengJianList.clear();
    }

    /**
     * Fetches all option lists in one request with no parameters. It is called from initData and
     * again by any picker init that finds no data.
     */
    private void loadPickerData() {
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                // A failed request leaves mPickerResponse null. The pickers, the amenity popup and
                // the agreement link then stay inert until a picker tap requests the data again.
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String errorMsg) {
                LibToast.showToast(LuruOfficeRentTwoActivity.this, getString(R.string.str_send_later));
            }
        });
    }

    /**
     * Replaces the stored list for the given request code with only the entries that have a server
     * path, and puts those paths into the input. The submit check for at least 3 photos reads that
     * filtered list. The returned count is the size of that filtered list.
     */
    private int getUploadImageNum(List<PhotoEnty> paths, int requestCode) {
        List<PhotoEnty> uploadedPhotos = new ArrayList<>();
        List<String> serverPaths = new ArrayList<>();
        // A null or empty result counts as 0 and clears the stored list and paths for that request
        // code.
        if (LibListUtils.isListNullorEmpty(paths)) {
            paths = new ArrayList<>();
        }
        for (PhotoEnty entity : paths) {
            if (entity == null || TextUtils.isEmpty(entity.imageServerPath)) {
                continue;
            }
            serverPaths.add(entity.imageServerPath);
            uploadedPhotos.add(entity);
        }
        // Other request codes only get the count; onActivityResult calls this only with the two
        // photo codes.
        if (requestCode == HOUSE_PICS) {
            this.mHousePicList = uploadedPhotos;
            this.mTwoInput.file = serverPaths;
        }
        if (requestCode == HOUSE_ZHENGJIAN) {
            this.mZhengJianList = uploadedPhotos;
            this.mTwoInput.authPic = serverPaths;
        }

        return serverPaths.size();
    }

    //初始化标题栏
    private void initTitleBar(boolean editCase) {
        // Sets the bar title and back arrow, and adds a right-side reset text only when editCase
        // is false.
        CommonTitleBar ctb = findViewById(R.id.ctb_titlebar);
        ctb.setTitle("更多资料");
        ctb.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        ctb.setBackgroundColor(getResources().getColor(R.color.white));
        if (!editCase) {
            TextView rightTv = new TextView(this);
            rightTv.setText("重置");
            rightTv.setTextSize(16);
            // The text is as wide as its content and fills the bar's height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 15 dp is converted to pixels for the current screen density.
            params.rightMargin = LibDensityUtils.dp2px(15);
            rightTv.setGravity(Gravity.CENTER_VERTICAL);
            rightTv.setLayoutParams(params);
            rightTv.setTextColor(getResources().getColor(R.color.color_444444));
            ctb.setRightModule(IconModuleBuilder.getInstance().setRightView(rightTv));
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                }
            });
        }
    }

}
