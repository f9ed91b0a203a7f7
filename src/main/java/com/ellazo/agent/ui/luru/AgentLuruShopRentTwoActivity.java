/*
 * Second step of listing a shop for rent: it collects rental terms, dimensions, business-type
 * tags, a title, a description and two photo sets, then posts them as a LuruHouseTwoInput.
 * initData builds that input from the intent's session key and house id. When an
 * EditHouseSaleResponse is passed, it fills the form from it, and it fetches the picker data that
 * the tag popup and agreement link depend on. Child screens return the description and photo lists
 * through onActivityResult, which writes them into the shared input. submit validates the form,
 * copies the remaining fields and posts; on success it opens the published-listing list and
 * finishes every activity in LibActivityStack, this one included.
 */
package com.ellazo.agent.ui.luru;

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
import com.ellazo.agent.ui.AgentMyPublishHouseListActivity;
import com.talteza.utils.AppConfig;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.LuruHouseTwoInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.EditHouseSaleResponse;
import com.talteza.entity.response.LuruOneResponse;
import com.talteza.entity.response.LuruPickerResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.ui.luru.EditHousePicActivity;
import com.talteza.ui.luru.HouseDescActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.popupwindow.bottom.PublicHousePeiTaoPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description： 商铺出租 第二步：更多资料
 */


public class AgentLuruShopRentTwoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; 1002 and
     * 1003 also select which list getUploadImageNum updates.
     */
    private static final int HOUSE_DESC = 1001;       // 房源描述(文字描述)
    private static final int HOUSE_PICS = 1002;       // 房源图片
    private static final int HOUSE_ZHENGJIAN = 1003;  // 产权证

    /**
     * Photo lists handed to EditHousePicActivity so it opens with the current selection.
     * getUploadImageNum replaces them with only the entries carrying a server path, and bindData
     * seeds them from the edited listing's URLs.
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>();   // 返1002后需要传入的上传图片数据
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();  // 返1003后需要传入的上传图片数据

    private View mStatusBar;

    private AlphyScrollView mScrollView;

    private TextView mYeTaiTv;          // 业态
    private TextView mDescTv;           // 描述
    private TextView mHousePicTv;       // 房源图片
    private TextView mZhengjianTv;      // 产权证

    private EditText mQiZuEt;           // 起租期
    private EditText mDeepEd;           //深度
    private EditText mMianZuEt;         //免租期
    private EditText mYaEt;             // 押
    private EditText mFuEt;             // 付
    private EditText mWuYeEt;           // 物业费
    private EditText mDianFeeEt;        // 电费
    private EditText mWaterFeeEt;       // 水费
    private EditText mWidthEt;          // 面宽
    private EditText mHeightEt;         // 层高
    private EditText mTitleEt;

    private CheckBox mCheckBox;
    private TextView mDealTv;

    private PublicHousePeiTaoPopup mYeTaiPopupView;

    private Resources mResource;
    private int mThemeColor;

    /**
     * Request body shared by the whole screen. initData creates it; bindData, onActivityResult,
     * the tag popup and getUploadImageNum write into it; submit fills the text fields just before
     * posting. initViews replaces it with a fresh instance.
     */
    private LuruHouseTwoInput mTwoInput;
    private EditHouseSaleResponse mEditResponse;  // 不为空意味着是编辑
    private int mHouseId;                         // 主键ID
    /**
     * Stays null until loadPickerData's request succeeds; until then the tag popup and the
     * agreement link do nothing when tapped.
     */
    private LuruPickerResponse mPickerResponse;

    @Override
    protected int setContentView() {
        return R.layout.activity_agent_luru_two_shop_rent;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);

        mScrollView = findViewById(com.jaren.lib.R.id.scrollView);

        mYeTaiTv = findViewById(R.id.tv_choose_yetai);      // 业态
        mQiZuEt = findViewById(R.id.et_qizuqi);             // 起租期
        mMianZuEt = findViewById(R.id.et_mianzuqi);         // 免租期
        mYaEt = findViewById(R.id.et_ya);                   // 押
        mFuEt = findViewById(R.id.et_fu);                   // 付
        mWuYeEt = findViewById(R.id.et_wuye_fee);           // 物业费
        mDianFeeEt = findViewById(R.id.et_electricity_fee); // 电费
        mWaterFeeEt = findViewById(R.id.et_water_fee);      // 水费

        mWidthEt = findViewById(R.id.et_area_width);
        mHeightEt = findViewById(R.id.et_area_height);
        mDeepEd = findViewById(R.id.et_area_deep);

        mTitleEt = findViewById(R.id.et_title);

        mDescTv = findViewById(R.id.tv_house_desc);
        mHousePicTv = findViewById(R.id.tv_house_pic);
        mZhengjianTv = findViewById(R.id.tv_zhengjian);

        mCheckBox = findViewById(com.jaren.lib.R.id.checkbox);
        mDealTv = findViewById(R.id.tv_deal);

        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        setOnclickListeners(mYeTaiTv, mDescTv, mHousePicTv, mZhengjianTv, mDealTv);
    }

    @Override
    protected void initData() {
        // Registering with LibActivityStack lets finishAllActivity close this screen after a
        // successful submit; the lookup avoids adding a duplicate entry.
        LibActivityStack instance = LibActivityStack.getInstance();
        if (instance.findActivity(this) == null) {
            instance.addActivity(this);
        }
        // Must exist before bindData runs, because bindData copies edited values into it.
        mTwoInput = new LuruHouseTwoInput();

        // 接受数据
        Intent intent = getIntent();

        mTwoInput.sessionKey = intent.getStringExtra("data");
        // Serializable edit payload; when absent the form starts empty and no tags are
        // preselected.
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");

        // 主键ID 存在即为编辑
        mHouseId = intent.getIntExtra("house_id", 0);
        // A missing house_id extra yields 0, which is sent as the input id and which initTitleBar
        // reads as a new listing, so the reset button appears.
        mTwoInput.id = mHouseId;

        initTitleBar(mHouseId != 0);

        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        // 如果是编辑 填充数据
        bindData();

        // 加载下拉选择数据
        loadPickerData();

        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = mTitleEt.getText().toString();

                // Runs when focus leaves the title. If LibNumberUtils.isTitleCorrect returns true
                // for the untrimmed text, a toast asks not to enter eight consecutive digits. It
                // only warns, and submit does not repeat this check.
                if (!hasFocus && LibNumberUtils.isTitleCorrect(title)) {
                    LibToast.showToast(AgentLuruShopRentTwoActivity.this, "标题中请勿输入连续八位数字");
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or data-less results leave the form unchanged. The three request codes are
        // tested independently, each updating both the visible text and the shared input.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == HOUSE_DESC) {  // 返回的房源描述

                String desc = data.getStringExtra("data");
                mTwoInput.info = desc;
                mDescTv.setText(desc);
            }
            if (requestCode == HOUSE_PICS) {  // 房源图片
                // The extra is cast to a List of PhotoEnty. The assignment below is superseded by
                // getUploadImageNum, which stores the filtered list and puts the server paths in
                // mTwoInput.file.
                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                mHousePicList = list;
                int len = getUploadImageNum(list, HOUSE_PICS);
                // The number shown is the size of the returned list, so entries without a server
                // path are counted here even though they are left out of mTwoInput.file.
                mHousePicTv.setText("已上传" + len + "张");
            }

            if (requestCode == HOUSE_ZHENGJIAN) {   // 产权证

                List<PhotoEnty> list = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                mZhengJianList = list;
                int len = getUploadImageNum(list, HOUSE_ZHENGJIAN);
                mZhengjianTv.setText("已上传" + len + "张");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_yetai:  // 业态标签选择
                // The popup is built on first use and reused on later taps.
                if (mYeTaiPopupView == null) {
                    mYeTaiPopupView = new PublicHousePeiTaoPopup(this);
                    mYeTaiPopupView.setOnclickListener(mPeiTaoPopupListener);
                }

                // Shown only after picker data with at least one tag has loaded; otherwise the tap
                // is ignored.
                if (mPickerResponse != null && !LibListUtils.isListNullorEmpty(mPickerResponse.invitation)) {
                    mYeTaiPopupView.setData(mPickerResponse.invitation);
                    mYeTaiPopupView.show(mYeTaiTv);
                }
                break;

            case R.id.tv_house_desc:  // 房源描述

                SystemUtils.hideSoftInput(mDescTv);
                Intent intent1 = new Intent(this, HouseDescActivity.class);
                // The current description is passed in so the editor starts from it; the edited
                // text comes back under HOUSE_DESC.
                intent1.putExtra("data", mTwoInput.info);
                startActivityForResult(intent1, HOUSE_DESC);
                break;

            case R.id.tv_house_pic:  // 房源图片

                SystemUtils.hideSoftInput(mDescTv);
                Intent intent2 = new Intent(this, EditHousePicActivity.class);
                intent2.putExtra("selected_image_list", (Serializable) mHousePicList);
                // Allows up to 20 listing photos, against 5 for the title deed below. Both open
                // EditHousePicActivity and differ only in list, limit and request code.
                intent2.putExtra("max_image_count", 20);
                startActivityForResult(intent2, HOUSE_PICS);
                break;

            case R.id.tv_zhengjian:  // 产权证

                SystemUtils.hideSoftInput(mDescTv);
                Intent intent3 = new Intent(this, EditHousePicActivity.class);
                intent3.putExtra("selected_image_list", (Serializable) mZhengJianList);
                intent3.putExtra("max_image_count", 5);
                startActivityForResult(intent3, HOUSE_ZHENGJIAN);

                break;

            case R.id.ll_deal_wrap:  // 切换协议勾选状态
                // Tapping anywhere in the wrapper toggles the checkbox, which submit requires to
                // be checked.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;

            case R.id.tv_deal:  // 房屋委托协议
                if (mPickerResponse != null && !TextUtils.isEmpty(mPickerResponse.agreementUrl)) {
                    JumpUtils.jumpX5H5Activity(this, mPickerResponse.agreementUrl);
                }
                break;

            case R.id.tv_next:  // 确认提交
                SystemUtils.hideSoftInput(mDescTv);

                // 埋点
                Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                // The analytics event is recorded on every tap, before validation, so rejected
                // submissions are counted too.
                clearTaMap.put("页面来源", "出租商铺");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a52), "发布房源-发布点击", clearTaMap);

                submit();
                break;
            default:
                break;
        }
    }


    private void submit() {

        // Checks run in order and stop at the first failure: agreement, deposit and payment
        // months, at least 3 photos, a non-empty title, then title length. Only the payment and
        // photo failures scroll back to the top.
        if (!mCheckBox.isChecked()) {  // 未勾选协议
            LibToast.showToast(AgentLuruShopRentTwoActivity.this, "请阅读并勾选房屋委托协议");
            return;
        }

        String ya = mYaEt.getText().toString().trim();
        String fu = mFuEt.getText().toString().trim();

        String width = mWidthEt.getText().toString().trim();
        String height = mHeightEt.getText().toString().trim();
        String deep = mDeepEd.getText().toString().trim();
        String title = mTitleEt.getText().toString().trim();

        if (TextUtils.isEmpty(ya) || TextUtils.isEmpty(fu)) {  // 押付
            LibToast.showToast(this, "请填写付款方式");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }

        // Counts mTwoInput.file, the stored server paths, not the number on screen. For example, 2
        // uploaded photos are rejected, and so are 3 where one lacks a server path.
        if (LibListUtils.isListNullorEmpty(mTwoInput.file) || mTwoInput.file.size() < 3) {
            LibToast.showToast(this, "房屋照片最少3张");
            mScrollView.smoothScrollTo(0, 0);
            return;
        }

        if (TextUtils.isEmpty(title)) {
            LibToast.showToast(this, "请填写标题");
            return;
        }

        // Length is checked on the trimmed title: 9 characters fails, 10 through 30 pass, 31
        // fails.
        if (title.length() < 10 || title.length() > 30) {
            LibToast.showToast(this, "请输入10-30字之间标题");
            return;
        }

        // Fields without validation are copied as typed, so they may be sent as empty strings.
        mTwoInput.startRent = mQiZuEt.getText().toString().trim();
        mTwoInput.freeRent = mMianZuEt.getText().toString().trim();

        mTwoInput.ya = ya;
        mTwoInput.fu = fu;

        mTwoInput.wuyefei = mWuYeEt.getText().toString().trim();
        mTwoInput.electricFee = mDianFeeEt.getText().toString().trim();
        mTwoInput.waterFee = mWaterFeeEt.getText().toString().trim();

        mTwoInput.width = width;
        mTwoInput.floorHeight = height;
        mTwoInput.depth = deep;

        mTwoInput.title = title;
        // The session id is read at send time, not when the screen opened.
        mTwoInput.sessionId = AppConfig.getSessionId();

        // Posts the shared input to the two-step endpoint; its id field carries mHouseId, which is
        // 0 for a new listing.
        LibHttp.getInstance().post(this, UrlConstant.getInstance().AGENT_LURU_SALE_TWO_STEP, mTwoInput, new IHttpCallBack<LuruOneResponse>() {
            @Override
            public void onSuccess(LuruOneResponse response) {
                // A null response does nothing. Any message is shown whether or not the request
                // succeeded, and only a successful response navigates away.
                if (response == null) {
                    return;
                }

                if (!TextUtils.isEmpty(response.msg)) {
                    LibToast.showToast(AgentLuruShopRentTwoActivity.this, response.msg);
                }

                if (!response.success) {
                    return;
                }

                Intent intent = new Intent(AgentLuruShopRentTwoActivity.this, AgentMyPublishHouseListActivity.class);
                startActivity(intent);
                // Runs after startActivity and closes every activity registered in
                // LibActivityStack, including this one, which initData registered.
                LibActivityStack.getInstance().finishAllActivity(); // 关闭其他页面
            }

            @Override
            public void onFailed(String errMsg) {
                // Failures show a generic retry-later string; errMsg is not displayed and the form
                // keeps its values.
                LibToast.showToast(AgentLuruShopRentTwoActivity.this, getString(R.string.str_send_later));
            }
        });
    }


    /* 业态标签选择回调 */
    private PublicHousePeiTaoPopup.OnClickItemListener mPeiTaoPopupListener = new PublicHousePeiTaoPopup.OnClickItemListener() {
        // Gives the popup the tag ids to preselect: the edited listing's ids, or null for a new
        // one. It does not reflect choices confirmed later on this screen.
        @Override
        public List<Integer> onInitGetSelected() {
            if (mEditResponse == null) {
                return null;
            }
            return mEditResponse.invitation;
        }

        @Override
        public void onItemClick(PickerItem item) {
        }

        // Rebuilds the tag selection from the isSelect flags on the picker items and replaces
        // mTwoInput.invitation entirely.
        @Override
        public void onConfirm() {

            // 业态标签
            if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.invitation)) {
                return;
            }

            List<PickerItem> pickerItems = mPickerResponse.invitation;

            List<Integer> selectedList = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (PickerItem item : pickerItems) {
                if (item != null && item.isSelect) {
                    sb.append(item.name).append(",");
                    selectedList.add(item.id);
                }
            }

            String propertyStr = sb.toString();
            if (TextUtils.isEmpty(propertyStr)) {
                mYeTaiTv.setText("");
            } else {
                // Drops the trailing comma from the joined names. For example, selecting A and B
                // gives "A,B," and the label shows "A,B". With nothing selected the label is
                // cleared and an empty id list is sent.
                mYeTaiTv.setText(propertyStr.substring(0, propertyStr.length() - 1));
            }

            mTwoInput.invitation = selectedList;
        }
    };

    // 设置编辑值如果是编辑
    private void bindData() {
        // Runs only in edit mode. Numeric fields equal to 0 are shown blank; other values are
        // formatted by LibNumberUtils.trimZero.
        if (mEditResponse == null) {
            return;
        }

        mQiZuEt.setText(mEditResponse.startRent == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.startRent));
        mMianZuEt.setText(mEditResponse.freeRent == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.freeRent));

        mYaEt.setText(mEditResponse.ya == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.ya));
        mFuEt.setText(mEditResponse.fu == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.fu));

        mWuYeEt.setText(mEditResponse.wuyefei == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.wuyefei));
        mDianFeeEt.setText(mEditResponse.electricFee == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.electricFee));
        mWaterFeeEt.setText(mEditResponse.waterFee == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.waterFee));

        mYeTaiTv.setText(mEditResponse.invitationStr);
        // The tag label and ids come straight from the edit payload, and the ids stay in the input
        // until the popup is confirmed.
        mTwoInput.invitation = mEditResponse.invitation;

        mTitleEt.setText(mEditResponse.title);

        mWidthEt.setText(mEditResponse.width == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.width));
        mHeightEt.setText(mEditResponse.floorHeight == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.floorHeight));
        mDeepEd.setText(mEditResponse.depth == 0 ? "" : LibNumberUtils.trimZero(mEditResponse.depth));

        if (!TextUtils.isEmpty(mEditResponse.info)) {
            mTwoInput.info = mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }

        // Existing photo URLs serve as both url and imageServerPath, so getUploadImageNum keeps
        // them when the picker returns. Null entries are skipped in the list but still counted in
        // the label and kept in mTwoInput.file.
        if (!LibListUtils.isListNullorEmpty(mEditResponse.file)) {
            mHousePicTv.setText("已上传" + mEditResponse.file.size() + "张");
            mTwoInput.file = mEditResponse.file;
            for (String path : mEditResponse.file) {
                if (path == null) continue;
                PhotoEnty en = new PhotoEnty();
                en.url = path;
                en.imageServerPath = path;
                mHousePicList.add(en);
            }
        }

        if (!LibListUtils.isListNullorEmpty(mEditResponse.authPic)) {
            mZhengjianTv.setText("已上传" + mEditResponse.authPic.size() + "张");
            mTwoInput.authPic = mEditResponse.authPic;
            for (String path : mEditResponse.authPic) {
                if (path == null) continue;
                PhotoEnty en = new PhotoEnty();
                en.url = path;
                en.imageServerPath = path;
                mZhengJianList.add(en);
            }
        }
    }

    /**
     * Reset action from the title bar. It replaces the input with one holding only the session key
     * and id, so tags, description and photo paths are dropped, and it blanks every field. The
     * agreement checkbox and the isSelect flags in mPickerResponse are not touched.
     */
    private void initViews() {
        mTwoInput = new LuruHouseTwoInput();

        // 接受数据
        mTwoInput.sessionKey = getIntent().getStringExtra("data");
        mTwoInput.id = mHouseId;

        mWidthEt.setText("");
        mHeightEt.setText("");
        mDeepEd.setText("");
        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");

        // The photo lists are cleared in place, so the next picker opens with no selection.
        mHousePicList.clear();
        mZhengJianList.clear();

        // 设置显示
        mYeTaiTv.setText("");
        mQiZuEt.setText("");
        mMianZuEt.setText("");
        mYaEt.setText("");
        mFuEt.setText("");
        mWuYeEt.setText("");
        mDianFeeEt.setText("");
        mWaterFeeEt.setText("");
    }

    // 加载数据
    private void loadPickerData() {
        // Fetched once, from initData. On failure nothing is retried and mPickerResponse stays
        // null.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null, new IHttpCallBack<LuruPickerResponse>() {
            @Override
            public void onSuccess(LuruPickerResponse response) {
                mPickerResponse = response;
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }


    // 返回所有图片
    private int getUploadImageNum(List<PhotoEnty> list, int flat) {

        // Keeps only entries with a non-empty imageServerPath: resultList holds those entries and
        // array holds their paths.
        List<PhotoEnty> resultList = new ArrayList<PhotoEnty>();
        List<String> array = new ArrayList<String>();

        // An empty or null list counts as no photos, so the stored lists are cleared and 0 is returned.
        if (LibListUtils.isListNullorEmpty(list)) {
            list = new ArrayList<PhotoEnty>();
        }

        for (PhotoEnty photoEnty : list) {
            if (photoEnty != null && !TextUtils.isEmpty(photoEnty.imageServerPath)) {
                array.add(photoEnty.imageServerPath);
                resultList.add(photoEnty);
            }
        }

        // 房屋照片
        if (flat == HOUSE_PICS) {
            mHousePicList = resultList;
            mTwoInput.file = array;
        }

        // 产权证
        if (flat == HOUSE_ZHENGJIAN) {
            mZhengJianList = resultList;
            mTwoInput.authPic = array;
        }
        // Returns the size of the incoming list, not the filtered one. For example, 4 photos with
        // 1 lacking a server path return 4 while only 3 paths are stored.
        return list.size();
    }

    /**
     * 初始化toolbar
     *
     * @param isEdit 编辑状态不显示重置按钮
     */
    private void initTitleBar(boolean isEdit) {
        CommonTitleBar titlebar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        // 设置属性
        titlebar.setTitle("更多资料");
        titlebar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titlebar.setBackgroundColor(getResources().getColor(R.color.white));
        // Only new listings get the reset text on the right; edit mode shows just the back arrow.
        if (!isEdit) {
            TextView textView = new TextView(this);
            textView.setText("重置");
            textView.setTextSize(16F);
            // The text is as wide as its content and as tall as the bar, centred vertically.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = LibDensityUtils.dp2px(15F);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(getResources().getColor(R.color.color_444444));
            titlebar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                }
            });
        }
    }


}
