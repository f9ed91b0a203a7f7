/*
 * Runs the first step of publishing a brand: it collects a two-level business category, an intro
 * text, one logo, up to ten images and optional settled cities and businesses into a
 * PublishBrandStepOneInput, then posts it. A config fetched asynchronously at start supplies the
 * category picker and the city and business lists, and each tap that needs it requests it again
 * while it is missing. Images and list choices are picked in other activities started for a
 * result; onActivityResult folds the results into the input and the labels. When the save succeeds
 * and returns a session key, the config carrying that key is passed to the second step.
 */
package com.talteza.ui.xuanzhi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PublishBrandStepOneInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.FaBuBrandConfigResponse;
import com.talteza.entity.response.PickerItem;
import com.talteza.entity.response.SaveBrandResponse;
import com.talteza.ui.R;
import com.talteza.ui.luru.EditHousePicActivity;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布品牌_第一步
 */

public class AddPinPaiStepOneActivity extends BaseActivity {

    /**
     * Request codes for the four chooser screens. getUploadImageNum also uses the two image codes
     * to decide which list and input field to update.
     */
    private static final int LOGO_IMGS = 1001;
    private static final int BRAND_IMAGES = 1002;
    private static final int CITY_LIST = 1003;
    private static final int BUSINESS_LIST = 1004; //商业体列表

    private Resources mResource;
    private int mThemeColor;
    private View mStatusBar;
    private AlphyScrollView mScrollView;
    private TextView mBrandNameTv;
    private TextView mBrandYeTaiTv;
    private EditText mBrandInfoEt;
    private TextView mBrandLogoTv;
    private TextView mBrandImagesTv;
    private TextView mCityListTv;
    private TextView mSettledTv;
    /**
     * Null until loadPickerData succeeds. After a successful save, submit writes the returned
     * session key into it before passing it on.
     */
    private FaBuBrandConfigResponse mConfigResponse;
    /**
     * Parallel lists: entry i of mYeTaiType2List holds the children of entry i of mYeTaiType1List,
     * and the picker's option indexes depend on that.
     */
    private List<PickerItem> mYeTaiType1List;
    private List<List<PickerItem>> mYeTaiType2List;
    private List<PhotoEnty> mLogoList = new ArrayList<>();
    private List<PhotoEnty> mBrandImageList = new ArrayList<>();
    /**
     * Created in initData; 0 in pid or cateId means no category has been chosen yet.
     */
    private PublishBrandStepOneInput mOneInput;
    private OptionsPickerView mBrandYeTaiPickerView;


    @Override
    protected int setContentView() {
        return R.layout.activity_add_pinpai_one;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        mScrollView = findViewById(R.id.scrollView);
        CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("品牌基础信息");
        titleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mBrandNameTv = findViewById(R.id.tv_brand_name);
        mBrandYeTaiTv = findViewById(R.id.tv_pinpai_yetai);
        mBrandInfoEt = findViewById(R.id.et_pinpai_info);
        mBrandLogoTv = findViewById(R.id.tv_pinpai_logo);
        mBrandImagesTv = findViewById(R.id.tv_pinpai_img);
        mCityListTv = findViewById(R.id.tv_layer_type);
        mSettledTv = findViewById(R.id.tv_settled);
        findViewById(R.id.tv_next).setOnClickListener(this);
        setOnclickListeners(mBrandYeTaiTv, mBrandLogoTv, mBrandImagesTv,mCityListTv,mSettledTv);
    }


    @Override
    protected void initData() {
        // Added only when absent, and removed again in onDestroy, so each instance is registered
        // at most once.
        if(LibActivityStack.getInstance().findActivity(this) == null)
            LibActivityStack.getInstance().addActivity(this);
        mResource = getResources();
        mThemeColor = mResource.getColor(R.color.color_FF7500);
        // Loads asynchronously. Until it returns, mConfigResponse is null, and the category, city
        // and business taps only request it again.
        loadPickerData();
        // The brand name comes from the starting intent; it is shown read-only and also sent as
        // the title.
        String name = getIntent().getStringExtra("name");
        mBrandNameTv.setText(name);
        mOneInput = new PublishBrandStepOneInput();
        mOneInput.title = name;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_pinpai_yetai:
                SystemUtils.hideSoftInput(mBrandNameTv);
                // Built lazily on the first tap. If the config or its cateList is not ready yet,
                // a missing config is requested again and the build is retried on the next tap.
                if(mBrandYeTaiPickerView == null ){
                    boolean success = initBrandYeTaiPickerView();
                    if(!success){
                        if(mConfigResponse == null) loadPickerData();
                        return;
                    }
                }
                mBrandYeTaiPickerView.show();
                break;
            case R.id.tv_pinpai_logo:
                SystemUtils.hideSoftInput(mBrandNameTv);
                Intent intent = new Intent(this,EditHousePicActivity.class);
                // The current selection is passed in so the chooser opens with it. The cast is
                // needed because the List type does not declare Serializable.
                intent.putExtra("selected_image_list", (Serializable) mLogoList);
                // The logo screen allows a single image, and getUploadImageNum uses only the first
                // path.
                intent.putExtra("max_image_count", 1);
                intent.putExtra("show_tips", false);
                startActivityForResult(intent,LOGO_IMGS);
                break;
            case R.id.tv_pinpai_img:
                SystemUtils.hideSoftInput(mBrandNameTv);
                Intent intent1 = new Intent(this,EditHousePicActivity.class);
                intent1.putExtra("selected_image_list", (Serializable) mBrandImageList);
                // Brand images are limited to ten.
                intent1.putExtra("max_image_count", 10);
                intent1.putExtra("show_tips", false);
                startActivityForResult(intent1,BRAND_IMAGES);
                break;
            case R.id.tv_next:
                submit();
                break;
            case R.id.tv_layer_type:
                SystemUtils.hideSoftInput(mBrandNameTv);
                // 配置尚未加载完成
                if(mConfigResponse == null){
                    loadPickerData();
                    return;
                }
                Intent intent2 = new Intent(this,ChooseCityListActivity.class);
                // The city chooser gets settledCity from the config, while the business chooser
                // below gets settledBusiness.
                intent2.putExtra("data",(Serializable)mConfigResponse.settledCity);
                intent2.putExtra("title_name","选择城市");
                startActivityForResult(intent2,CITY_LIST);
                break;
            case R.id.tv_settled:
                SystemUtils.hideSoftInput(mBrandNameTv);
                // 配置尚未加载完成
                if(mConfigResponse == null){
                    loadPickerData();
                    return;
                }
                Intent intent3 = new Intent(this,ChooseCityListActivity.class);
                intent3.putExtra("title_name","选择商业体");
                intent3.putExtra("data",(Serializable) mConfigResponse.settledBusiness);
                startActivityForResult(intent3,BUSINESS_LIST);
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns. Settled cities
     * and businesses are not checked, so they may be left empty.
     */
    private void submit(){
        String info = mBrandInfoEt.getText().toString();

        // The picker sets both ids at once, so a 0 in either one means no category has been
        // picked.
        if(mOneInput.pid == 0 || mOneInput.cateId == 0){
            LibToast.showToast(this,"请选择品牌业态");
            return;
        }

        if(TextUtils.isEmpty(info)){
            LibToast.showToast(this,"请填写品牌介绍");
            return;
        }

        if(TextUtils.isEmpty(mOneInput.logo)){
            LibToast.showToast(this,"请上传logo");
            return;
        }

        if(LibListUtils.isListNullorEmpty(mOneInput.file)){
            LibToast.showToast(this,"请上传品牌图片");
            return;
        }

        // The intro text is copied into the input only after every check passes.
        mOneInput.info = info;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().BRAND_SAVE_ONE, mOneInput, new IHttpCallBack<SaveBrandResponse>() {
            @Override
            public void onSuccess(SaveBrandResponse model) {
                if(model == null) return;
                if(!TextUtils.isEmpty(model.msg)){
                    LibToast.showToast(AddPinPaiStepOneActivity.this,model.msg);
                }
                // Moving on needs both success and a session key. mConfigResponse is expected to
                // be loaded here, because a nonzero pid can only come from the picker, which is
                // built from the config.
                if(model.success && !TextUtils.isEmpty(model.sessionKey)){
                    mConfigResponse.sessionKey1 = model.sessionKey;
                    Intent intent = new Intent(AddPinPaiStepOneActivity.this,AddPinPaiStepTwoActivity.class);
                    intent.putExtra("configs",mConfigResponse);
                    startActivity(intent);
                }
            }
            @Override
            public void onFailed(String code) {
                // On failure the screen stays put so the user can submit again.
                LibToast.showToast(AddPinPaiStepOneActivity.this,getString(R.string.str_submit_later));
            }
        });
    }
    /**
     * Sends no parameters and ignores failure, so the next tap that needs the config requests it
     * again.
     */
    private void loadPickerData(){
        LibHttp.getInstance().get(this, UrlConstant.getInstance().GET_PUBLISH_PINPAI_CONFIG, null, new IHttpCallBack<FaBuBrandConfigResponse>() {
            @Override
            public void onSuccess(FaBuBrandConfigResponse model) {
                mConfigResponse = model;
            }
            @Override
            public void onFailed(String code) {
            }
        });
    }

    /**
     * Returns false when the config or its cateList is missing. Otherwise it drops null categories
     * and categories without children, so every first-column entry has a second column. For
     * example, cateList [A with 2 children, B with none, C with 1] gives type1 [A, C], and picking
     * index 1 selects C.
     */
    private boolean initBrandYeTaiPickerView(){
        if(mConfigResponse == null || LibListUtils.isListNullorEmpty(mConfigResponse.cateList)) return false;
        mYeTaiType1List = new ArrayList<>();
        mYeTaiType2List = new ArrayList<>();
        for(PickerItem item: mConfigResponse.cateList){
            if(item == null || LibListUtils.isListNullorEmpty(item.list)) continue;
            mYeTaiType1List.add(item);
            mYeTaiType2List.add(item.list);
        }
        mBrandYeTaiPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3, View v) {
                // 选项下标对应过滤后的列表
                PickerItem item1 = mYeTaiType1List.get(options1);
                PickerItem item2 = mYeTaiType2List.get(options1).get(option2);
                mOneInput.pid = item1.id;
                mOneInput.cateId = item2.id;
                mBrandYeTaiTv.setText(item1.name + "-" + item2.name);
                return false;
            }
        })
                .setTextColorCenter(mThemeColor)
                .setSubmitColor(mThemeColor)
                .setCancelColor(mThemeColor).build();
        // A null third list gives a two-column picker.
        mBrandYeTaiPickerView.setPicker(mYeTaiType1List,mYeTaiType2List,null);
        // The picker opens on the first category.
        mBrandYeTaiPickerView.setSelectOptions(0);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result returns early, so the earlier selection stays.
        if(resultCode != Activity.RESULT_OK || data == null) return;
        if(requestCode == LOGO_IMGS){
            // The returned list is kept only briefly; getUploadImageNum replaces it with its
            // filtered copy.
            mLogoList = (List<PhotoEnty>) data.getSerializableExtra("selected_image_list");
            int num = getUploadImageNum(mLogoList,LOGO_IMGS);
            mBrandLogoTv.setText("已上传" + num + "张");
        }
        if(requestCode == BRAND_IMAGES){
            mBrandImageList = (List<PhotoEnty>)data.getSerializableExtra("selected_image_list");
            int num = getUploadImageNum(mBrandImageList,BRAND_IMAGES);
            mBrandImagesTv.setText("已上传" + num + "张");
        }

        if(requestCode == CITY_LIST){
            List<PickerItem> list = (List<PickerItem>)data.getSerializableExtra("data");
            // An empty selection leaves the previous ids and label unchanged rather than clearing
            // them.
            if(LibListUtils.isListNullorEmpty(list)) return;
            List<Integer> ids = new ArrayList<>();
            StringBuilder sBuilder = new StringBuilder();
            for(PickerItem item:list){
                ids.add(item.id);
                sBuilder.append(item.name);
                sBuilder.append(",");
            }
            mOneInput.settledCity = ids;
            // Drops the trailing comma, so "A,B," becomes "A,B". The list is non-empty here, so
            // the builder holds at least one comma.
            mCityListTv.setText(sBuilder.toString().substring(0,sBuilder.length() - 1));
        }

        if(requestCode == BUSINESS_LIST){
            List<PickerItem> list = (List<PickerItem>)data.getSerializableExtra("data");
            if(LibListUtils.isListNullorEmpty(list)) return;
            List<Integer> ids = new ArrayList<>();
            StringBuilder sBuilder = new StringBuilder();
            for(PickerItem item:list){
                ids.add(item.id);
                sBuilder.append(item.name);
                sBuilder.append(",");
            }
            mOneInput.settledBusiness = ids;
            // Same as the city case: "X,Y," is shown as "X,Y".
            mSettledTv.setText(sBuilder.toString().substring(0,sBuilder.length() - 1));
        }
    }

    /**
     * Keeps only entries with a server path and stores them in the list and input field chosen by
     * requestCode. It returns the size of the filtered list, so 3 returned images with one not
     * uploaded show "2" while file holds 2 paths.
     */
    private int getUploadImageNum(List<PhotoEnty> datas,int requestCode){
        List<PhotoEnty> imgs = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        // A null or empty list is treated as empty, so a logo or file set earlier is cleared.
        if(LibListUtils.isListNullorEmpty(datas)) datas = new ArrayList<>();
        for(PhotoEnty enty:datas){
            if(enty == null || TextUtils.isEmpty(enty.imageServerPath)) continue;
            paths.add(enty.imageServerPath);
            imgs.add(enty);
        }
        // The logo is set to the first uploaded path, or null when nothing is uploaded, so submit
        // then asks for a logo again.
        if(requestCode == LOGO_IMGS) {
            mLogoList = imgs;
            mOneInput.logo = paths.isEmpty() ? null : paths.get(0);
        }
        if(requestCode == BRAND_IMAGES) {
            mBrandImageList = imgs;
            // The whole file list is replaced, so removing images in the chooser removes them here
            // as well.
            mOneInput.file = paths;
        }
        return paths.size();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData, so the stack no longer holds this activity once it
        // is destroyed.
        if(LibActivityStack.getInstance().findActivity(this)!=null)
            LibActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
