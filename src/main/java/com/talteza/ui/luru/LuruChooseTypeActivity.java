/*
 * Offers six listing types, each a house, shop or office for sale or rent. A tap asks the server
 * whether the user may enter another listing of that kind, and a successful reply opens that
 * type's first entry screen. onClick turns each tile into a trade code and a house-type constant.
 * checkLuruNum sends the code with the session id, and its callback uses the house type to choose
 * the next activity. initData registers the activity in LibActivityStack.
 */
package com.talteza.ui.luru;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibActivityStack;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.CommonResponse;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.LuruCheckNumInput;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

/**
 *  录入选择发布类型页
 */

public class LuruChooseTypeActivity extends BaseActivity implements View.OnClickListener {

    private View mStatusBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_luru_choose_type;
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleBar.setTitle("选择发布类型");
        titleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(this));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        initTitleBar();
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        findViewById(R.id.rl_house_sale).setOnClickListener(this);
        findViewById(R.id.rl_shop_sale).setOnClickListener(this);
        findViewById(R.id.rl_office_sale).setOnClickListener(this);
        findViewById(R.id.rl_house_rent).setOnClickListener(this);
        findViewById(R.id.rl_shop_rent).setOnClickListener(this);
        findViewById(R.id.rl_office_rent).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The lookup keeps a repeated initData call from adding the same activity to the stack
        // twice.
        if(LibActivityStack.getInstance().findActivity(this) == null){
            LibActivityStack.getInstance().addActivity(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_house_sale:
                // The first argument is the trade code sent to the server: 1 for the three sale
                // tiles, 2 for the three rent tiles.
                checkLuruNum(1,StringConstant.HouseType.HOUSE_SALE);
                break;
            case R.id.rl_shop_sale:
                checkLuruNum(1,StringConstant.HouseType.SHOP_SALE);
                break;
            case R.id.rl_office_sale:
                checkLuruNum(1,StringConstant.HouseType.OFFICE_SALE);

                break;
            case R.id.rl_house_rent:
                checkLuruNum(2,StringConstant.HouseType.HOUSE);
                break;
            case R.id.rl_shop_rent:
                checkLuruNum(2,StringConstant.HouseType.SHOP);
                break;
            case R.id.rl_office_rent:
                checkLuruNum(2,StringConstant.HouseType.OFFICE);
                break;
        }
    }
    /**
     * houseType is final because the anonymous callback reads it after the request returns. Only
     * the trade code goes to the server, so the check covers sale or rent as a whole, not the
     * property kind.
     */
    private void checkLuruNum(int type, final int houseType){
        LuruCheckNumInput input = new LuruCheckNumInput();
        input.type = type;
        input.sessionId = AppConfig.getSessionId();
        // A GET request to the entry-count check URL, carrying the trade code and the current
        // session id.
        LibHttp.getInstance().get(this, UrlConstant.getInstance().LURU_CHECK_NUM, input, new IHttpCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                // A null result shows a generic "request failed" toast and stops.
                if(result == null){
                    LibToast.showToast(LuruChooseTypeActivity.this,"请求失败");
                    return;
                }
                // The server message is shown whether or not the check passed, so a refusal shows
                // the server's reason.
                if(!TextUtils.isEmpty(result.msg)){
                    LibToast.showToast(LuruChooseTypeActivity.this,result.msg);
                }
                // Only a successful check opens a screen; a house type matching none of the six
                // constants starts nothing.
                if(result.success){
                    Intent intent = new Intent();
                    if(houseType == StringConstant.HouseType.HOUSE){
                        intent.setClass(LuruChooseTypeActivity.this,LuruHouseRentOneActivity.class);
                        startActivity(intent);
                    }else if(houseType == StringConstant.HouseType.HOUSE_SALE){
                        intent.setClass(LuruChooseTypeActivity.this,LuruHouseSaleOneActivity.class);
                        startActivity(intent);
                    }else if(houseType == StringConstant.HouseType.SHOP){
                        intent.setClass(LuruChooseTypeActivity.this,LuruShopRentOneActivity.class);
                        startActivity(intent);
                    }else if(houseType == StringConstant.HouseType.SHOP_SALE){
                        intent.setClass(LuruChooseTypeActivity.this,LuruShopSaleOneActivity.class);
                        startActivity(intent);
                    }else if(houseType == StringConstant.HouseType.OFFICE){
                        intent.setClass(LuruChooseTypeActivity.this,LuruOfficeRentOneActivity.class);
                        startActivity(intent);
                    }else if(houseType == StringConstant.HouseType.OFFICE_SALE){
                        intent.setClass(LuruChooseTypeActivity.this,LuruOfficeSaleOneActivity.class);
                        startActivity(intent);
                    }
                }
            }

            // A failed request does nothing, so the user gets no message and stays on this page.
            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
