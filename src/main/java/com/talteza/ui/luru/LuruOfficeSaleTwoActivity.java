/*
 * Second step of a sale-listing form for an office. It gathers the manager option, floor height,
 * title, description, house photos and credential photos into one LuruHouseTwoInput and posts it.
 * initData reads the intent extras, builds the input, prefills it from edit data and requests
 * picker data in the background. onClick opens the picker or child screens, and onActivityResult
 * writes their results into both the display lists and the input. submit checks the agreement,
 * photos and title before posting. On success it opens the published-house list and finishes every
 * stacked activity.
 */
package com.talteza.ui.luru;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuruOfficeSaleTwoActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which child screen is returning: description, house
     * photos or credential photos.
     */
    private static final int HOUSE_DESC = 1001;

    private View mStatusBar;
    private AlphyScrollView mScrollView;
    private TextView mUnitManagerTv;
    private int mThemeColor;

    /**
     * Photo lists sent to and received from EditHousePicActivity. getUploadImageNum replaces each
     * one and keeps mTwoInput.file or mTwoInput.authPic in step with it.
     */
    private List<PhotoEnty> mHousePicList = new ArrayList<>();
    private List<PhotoEnty> mZhengJianList = new ArrayList<>();

    /**
     * Existing listing passed under "data2". It is null when a new listing is being created, and
     * bindData then does nothing.
     */
    private EditHouseSaleResponse mEditResponse;
    /**
     * A non-zero id means edit mode, which hides the reset button in the title bar.
     */
    private int mHouseId;
    private Resources mResource;

    /**
     * Request body built up across the screen's interactions. initViews replaces it with a fresh
     * instance when the user resets the form.
     */
    private LuruHouseTwoInput mTwoInput;
    private static final int HOUSE_PICS = 1002;
    private static final int HOUSE_ZHENGJIAN = 1003;
    private EditText mHeightEt;
    private EditText mTitleEt;
    private TextView mDescTv,mHousePicTv,mZhengjianTv,mDealTv;
    private CheckBox mCheckBox;

    @Override
    public void onClick(View v) {
        // Each case first hides the soft keyboard where needed, so a child screen or picker does
        // not open under the keyboard.
        switch (v.getId()) {
            case R.id.tv_unit_manager:
                SystemUtils.hideSoftInput(mTitleEt);
                // The picker is built lazily because its options come from loadPickerData. Until
                // that response arrives, initManagerPickerView returns false and the tap does
                // nothing. A later tap tries again.
                if (mManagerPickerView == null) {
                    if(!initManagerPickerView()){
                        if (mPickerResponse == null) {
                            loadPickerData();
                        }
                        return;
                    }
                }
                mManagerPickerView.show();
                break;
            case R.id.tv_house_desc: //房屋描述
                SystemUtils.hideSoftInput(mDescTv);
                // The current description is passed under "data" so the child screen can prefill
                // it. The edited text comes back in onActivityResult under HOUSE_DESC.
                Intent intent = new Intent(this,HouseDescActivity.class);
                intent.putExtra("data",mTwoInput.info);
                startActivityForResult(intent,HOUSE_DESC);
                break;
            case R.id.tv_house_pic://房屋照片
                SystemUtils.hideSoftInput(mDescTv);
                Intent intentPic = new Intent(this,EditHousePicActivity.class);
                // The same list comes back from the child screen under the same key.
                // onActivityResult filters it and stores it as the new selection.
                intentPic.putExtra("selected_image_list", (Serializable) mHousePicList);//将已选择的图片地址集合传递下去
                intentPic.putExtra("max_image_count", 20);   //最大图片数
                startActivityForResult(intentPic,HOUSE_PICS);
                break;
            case R.id.tv_zhengjian://图片证件
                SystemUtils.hideSoftInput(mDescTv);
                Intent zhengjianIntent = new Intent(this,EditHousePicActivity.class);
                zhengjianIntent.putExtra("selected_image_list", (Serializable) mZhengJianList);//将已选择的图片地址集合传递下去
                zhengjianIntent.putExtra("max_image_count", 5);   //最大图片数
                startActivityForResult(zhengjianIntent,HOUSE_ZHENGJIAN);
                break;
            case R.id.ll_deal_wrap://同意协议
                // Tapping anywhere in the wrapper row flips the checkbox, so the user does not
                // have to hit the small box itself.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.tv_deal://跳转 协议
                // The agreement URL comes from the picker response. If that response has not
                // arrived yet, it is requested again so a later tap can open the page. If the
                // response exists but the URL is empty, the tap does nothing.
                if(mPickerResponse!=null&&!TextUtils.isEmpty(mPickerResponse.agreementUrl)){
                    JumpUtils.jumpX5H5Activity(LuruOfficeSaleTwoActivity.this,mPickerResponse.agreementUrl);
                }else if(mPickerResponse==null){
                    loadPickerData();
                }
                break;
            case R.id.tv_next: //发布
                SystemUtils.hideSoftInput(mDescTv);
                // The analytics click is recorded before validation, so it is logged even when
                // submit rejects the form.
                Map<String, String> ta_map = TaClickUtils.getClearTaMap();
                ta_map.put("页面来源", "出售写字楼");
                TaClickUtils.ClickTa(this, getString(R.string.ta_id_a52),
                        "发布房源-发布点击", ta_map);
                submit();
                break;
        }
    }

    /**
     * 发布提交
     */
    private void submit() {
        // Checks run in order: agreement, at least 3 house photos, non-empty title, then a title
        // length of 10 to 30 characters. The first failure shows a toast and stops. For example, a
        // 9-character title is rejected and a 30-character one passes.
        if(!mCheckBox.isChecked()){
            LibToast.showToast(this,"请阅读并勾选房屋委托协议");
            return;
        }
        // Floor height is not validated. A blank field is sent as an empty string.
        String height=mHeightEt.getText().toString().trim();
        String title=mTitleEt.getText().toString().trim();
        // The photo count uses mTwoInput.file, not the display list. That field is filled by
        // bindData or by getUploadImageNum, which keeps only photos that have a server path.
        if(LibListUtils.isListNullorEmpty(mTwoInput.file)||mTwoInput.file.size()<3){
            LibToast.showToast(this,"房屋照片最少3张");
            mScrollView.smoothScrollTo(0,0);
            return;
        }else if(TextUtils.isEmpty(title)){
            LibToast.showToast(this,"请填写标题");
            return;
        }else if(title.length()<10||title.length()>30){
            LibToast.showToast(this,"请输入10-30字之间标题");
            return;
        }
        mTwoInput.floorHeight =height;
        mTwoInput.title = title;

        // The session id is read at send time rather than when the screen opens.
        mTwoInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().LURU_SALE_TWO_STEP, mTwoInput,
                new IHttpCallBack<LuruOneResponse>() {
                    @Override
                    public void onSuccess(LuruOneResponse luruOneBean) {
                        // A null response is ignored without feedback. Any server message is shown
                        // whether or not the request succeeded.
                        if (luruOneBean == null) return;

                        if (!TextUtils.isEmpty(luruOneBean.msg)) {
                            LibToast.showToast(LuruOfficeSaleTwoActivity.this, luruOneBean.msg);
                        }
                        if (!luruOneBean.success) {
                            return;
                        }
                        // The list screen is started before the stack is cleared, so the app still
                        // has a screen once the form screens close. This screen takes part in the
                        // clearing because initData added it to the stack.
                        Intent intent = new Intent(LuruOfficeSaleTwoActivity.this, MyPublishHouseListActivity.class);
                        startActivity(intent);
                        LibActivityStack.getInstance().finishAllActivity();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure a generic try-later message is shown. The input stays intact,
                        // so tapping publish again resends the same data.
                        LibToast.showToast(LuruOfficeSaleTwoActivity.this, getString(R.string.str_send_later));
                    }
                }
        );
    }

    /**
     * Prefills the form in edit mode. A floor height of 0 is shown as an empty field, not as "0".
     */
    private void bindData() {
        if(mEditResponse==null){
            return;
        }
        mUnitManagerTv.setText(mEditResponse.isManagerStr);
        mTitleEt.setText(mEditResponse.title);
        mHeightEt.setText(mEditResponse.floorHeight==0?"":LibNumberUtils.trimZero(mEditResponse.floorHeight));

        mTwoInput.isManager=mEditResponse.isManager;
        if(!TextUtils.isEmpty(mEditResponse.info)){
            mTwoInput.info=mEditResponse.info;
            mDescTv.setText(mEditResponse.info);
        }
        if(!LibListUtils.isListNullorEmpty(mEditResponse.file)){
            mHousePicTv.setText("已上传"+mEditResponse.file.size()+"张");
            // The input shares the response's URL list. Each non-null URL becomes a PhotoEnty
            // whose url and imageServerPath are both that URL, so getUploadImageNum counts these
            // as already uploaded.
            mTwoInput.file=mEditResponse.file;
            for(String s:mEditResponse.file){
                if(s==null)continue;
                PhotoEnty photoEnty=new PhotoEnty();
                photoEnty.url=s;
                photoEnty.imageServerPath=s;
                mHousePicList.add(photoEnty);
            }
        }
        if(!LibListUtils.isListNullorEmpty(mEditResponse.authPic)){
            mZhengjianTv.setText("已上传"+mEditResponse.authPic.size()+"张");
            mTwoInput.authPic=mEditResponse.authPic;
            for(String s:mEditResponse.authPic){
                if(s==null)continue;
                PhotoEnty photoEnty=new PhotoEnty();
                photoEnty.url=s;
                photoEnty.imageServerPath=s;
                mZhengJianList.add(photoEnty);
            }
        }

    }
    /**
     * Reset action for the create flow. A new input keeps only the session key and house id,
     * dropping the manager choice, description and photo lists. The checkbox and any picker
     * already built are not touched.
     */
    private void initViews() {
        mTwoInput= new LuruHouseTwoInput();
        mTwoInput.sessionKey = getIntent().getStringExtra("data");
        mTwoInput.id = mHouseId;
        mUnitManagerTv.setText("");
        mHeightEt.setText("");
        mTitleEt.setText("");
        mDescTv.setText("");
        mHousePicTv.setText("");
        mZhengjianTv.setText("");
        mHousePicList.clear();
        mZhengJianList.clear();
    }
    private OptionsPickerView mManagerPickerView;
    private LuruPickerResponse mPickerResponse;

    /**
     * Returns false when picker data has not arrived or has no manager options, so the caller can
     * retry later. Otherwise it builds a single-column picker and preselects the first option.
     */
    private boolean initManagerPickerView() {
        if (mPickerResponse == null || LibListUtils.isListNullorEmpty(mPickerResponse.isManager)) {
            return false;
        }
        //条件选择器
        mManagerPickerView = new OptionsPickerBuilder(LuruOfficeSaleTwoActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public boolean onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes the same isManager list given to setNPicker. The item's
                        // id goes into the request and its name is shown in the field.
                        PickerItem item = mPickerResponse.isManager.get(options1);
                        mTwoInput.isManager = item.id;
                        mUnitManagerTv.setText(item.name);
                        return false;
                    }
                })
                .setTextColorCenter(mThemeColor) //设置选中项文字颜色
                .setSubmitColor(mThemeColor) //确定按钮文字颜色:
                .setCancelColor(mThemeColor)
                .build();
        mManagerPickerView.setNPicker(mPickerResponse.isManager, null, null);
        mManagerPickerView.setSelectOptions(0);
        return true;
    }
    /**
     * editType is true when a house id was passed. The "重置" reset button is added only when a new
     * listing is being created.
     */
    private void initTitleBar(boolean editType) {
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("更多资料");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        if(!editType){
            TextView textView=new TextView(LuruOfficeSaleTwoActivity.this);
            textView.setText("重置");
            textView.setTextSize(16);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin= LibDensityUtils.dp2px(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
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



    @Override
    protected int setContentView() {
        return R.layout.activity_luru_two_office_sale;
    }

    @Override
    protected void initView() {
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mScrollView = (AlphyScrollView) findViewById(R.id.scrollView);
        mUnitManagerTv = (TextView) findViewById(R.id.tv_unit_manager);
        mHeightEt= (EditText) findViewById(R.id.et_area_height);
        mTitleEt= (EditText) findViewById(R.id.et_title);
        mDescTv= (TextView) findViewById(R.id.tv_house_desc);
        mHousePicTv= (TextView) findViewById(R.id.tv_house_pic);
        mZhengjianTv= (TextView) findViewById(R.id.tv_zhengjian);
        mCheckBox= (CheckBox) findViewById(R.id.checkbox);
        mDealTv= (TextView) findViewById(R.id.tv_deal);
        findViewById(R.id.ll_deal_wrap).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // These views, and the two registered above, all route to this class's onClick.
        setOnclickListeners(mDescTv,mUnitManagerTv,mHousePicTv,mZhengjianTv,mDealTv);

    }


    @Override
    protected void initData() {
        // The activity is added only once, so finishAllActivity in submit also closes this screen.
        if (LibActivityStack.getInstance().findActivity(this) == null) {
            LibActivityStack.getInstance().addActivity(this);
        }
        mTwoInput= new LuruHouseTwoInput();
        Intent intent=getIntent();
        mTwoInput.sessionKey =intent.getStringExtra("data");
        // The "data" extra holds the session key and "data2" holds the listing being edited.
        // "data2" may be absent.
        mEditResponse = (EditHouseSaleResponse) intent.getSerializableExtra("data2");
        mHouseId =intent.getIntExtra("house_id", 0);

        mTwoInput.id=mHouseId;

        initTitleBar(mHouseId!=0);

        mResource = getResources();
        // The theme colour must be set before the picker is built, because initManagerPickerView
        // uses it for the selected text and buttons.
        mThemeColor = mResource.getColor(R.color.color_FF7500);

        // bindData runs at once, but the picker data arrives asynchronously. Until it does, the
        // manager picker and agreement link retry the request on tap.
        bindData();
        loadPickerData();

        mTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s=mTitleEt.getText().toString();
                if(!hasFocus){
                    // When the title loses focus, a warning appears if LibNumberUtils flags the
                    // text. It only warns: submit does not repeat this check.
                    if(LibNumberUtils.isTitleCorrect(s)){
                        LibToast.showToast(LuruOfficeSaleTwoActivity.this,"标题中请勿输入连续八位数字");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves the current values unchanged.
        if(resultCode==RESULT_OK&&data!=null){
            if(requestCode==HOUSE_DESC){
                String desc=data.getStringExtra("data");
                mTwoInput.info=desc;
                mDescTv.setText(desc);
            }else if(requestCode==HOUSE_PICS){
                // The returned list replaces the old one and is then filtered. The label shows
                // only the count of photos that have a server path.
                mHousePicList= (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                int pics_l=getUploadImageNum(mHousePicList,HOUSE_PICS);
                mHousePicTv.setText("已上传"+pics_l+"张");
            }else if(requestCode==HOUSE_ZHENGJIAN){
                mZhengJianList= (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
                int zhengjian_l=getUploadImageNum(mZhengJianList,HOUSE_ZHENGJIAN);
                mZhengjianTv.setText("已上传"+zhengjian_l+"张");
            }
        }
    }

    /**
     * Keeps only non-null photos with a non-empty imageServerPath, then stores the filtered list
     * and its paths for the given request code. Example: four entries, one null and one with an
     * empty path, give two URLs and a return value of 2. A null or empty input list yields 0 and
     * sets the request field to an empty list.
     */
    private int getUploadImageNum(List<PhotoEnty> selected_image_list,int requestCode) {
        List<PhotoEnty> list=new ArrayList<>();
        List<String> urls=new ArrayList<>();
        if(LibListUtils.isListNullorEmpty(selected_image_list))selected_image_list=new ArrayList<>();
        for(PhotoEnty photoEnty:selected_image_list){
            if(photoEnty==null||TextUtils.isEmpty(photoEnty.imageServerPath))continue;
            urls.add(photoEnty.imageServerPath);
            list.add(photoEnty);
        }

        if(requestCode==HOUSE_PICS){
            mHousePicList=list;
            mTwoInput.file=urls;
        }
        if(requestCode==HOUSE_ZHENGJIAN){
            mZhengJianList=list;
            mTwoInput.authPic=urls;
        }
        return list.size();
    }

    /**
     * 加载selectData
     */
    private void loadPickerData() {
        // On success the response is stored for the picker and the agreement link, even if it is
        // null. On failure nothing changes, so mPickerResponse stays null and onClick requests the
        // data again on the next relevant tap.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_PICK_DATA, null,
                new IHttpCallBack<LuruPickerResponse>() {
                    @Override
                    public void onSuccess(LuruPickerResponse pickerBean) {
                        mPickerResponse = pickerBean;
                    }
                    @Override
                    public void onFailed(String error) {
                    }
                });
    }
}
