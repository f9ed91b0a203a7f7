package com.talteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.stub.Accounts;
import com.talteza.stub.StubBackend;
import com.talteza.ui.findhouse.PingPaiXuanZhiFindHouseActivity;
import com.talteza.ui.personinfo.MyCollectBrandActivity;
import com.talteza.ui.xinban.RequestBrandInfoDetailActivity;
import com.talteza.ui.xinban.RequestRentInfoActivity;
import com.talteza.ui.xinban.RequestRentInfoDetailActivity;
import com.talteza.ui.xinban.TuoDianActivity;
import com.talteza.ui.xuanzhi.AddPinPaiStepOneActivity;
import com.talteza.ui.xuanzhi.FilterPinPaiActivity;
import com.talteza.ui.xuanzhi.XuanZhiDetailActivity;
import com.talteza.ui.xuanzhi.XuanZhiFilterActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Area I: brands, site selection and rent requests. */
@RunWith(RobolectricTestRunner.class)
public class BrandJobsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void consented() {
        TaClickUtils.init(true);
    }

    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        Accounts.reset();
    }

    private static void login(String mobile) {
        LibPreference.put("912_business_info", "key_session", Accounts.login(mobile));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) throws Exception {
        return AppDriver.idleUntil(() -> AppDriver.tree(AppDriver.top(a)).contains(text) || AppDriver.tree(root(a)).contains(text), 15000);
    }

    private static boolean toast(String text) throws Exception {
        return AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    private static String next() {
        Intent i = AppDriver.nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    // I1: the brand list shows the brands; a brand opens its detail by id
    @Test
    public void brandListItemOpensItsDetail() throws Exception {
        Activity a = AppDriver.start(new Intent(mApp, XuanZhiFilterActivity.class));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山临街铺"));
        HostSteps.clickItem(root(a), "rv_content", 1);
        Intent detail = AppDriver.nextStarted();
        assertEquals(XuanZhiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(802, detail.getIntExtra("id", 0));
    }

    // I2: a collected brand is in the brand favourites and its detail opens collected; 认领 opens the brand search
    @Test
    public void brandDetailCollectsAndOpensTheBrandSearch() throws Exception {
        login("13800000001");
        XuanZhiDetailActivity a = AppDriver.start(new Intent(mApp, XuanZhiDetailActivity.class).putExtra("id", 801));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山临街铺，全国连锁经营"));
        AppDriver.click(root(a), "view_like");
        assertTrue(toast("收藏成功"));
        Activity favourites = AppDriver.start(new Intent(mApp, MyCollectBrandActivity.class));
        assertTrue(shows(favourites, "茶饮连锁品牌 寻南山临街铺"));
        assertFalse(AppDriver.tree(root(favourites)).contains("精品便利店"));

        AppDriver.click(root(a), "tv_renling_pingpai");
        Intent search = AppDriver.nextStarted();
        assertEquals(FilterPinPaiActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("茶饮连锁品牌", search.getStringExtra("title_name"));
    }

    // I2: collecting needs a login: none, and the login opens with nothing sent
    @Test
    public void collectingABrandNeedsALogin() throws Exception {
        XuanZhiDetailActivity a = AppDriver.start(new Intent(mApp, XuanZhiDetailActivity.class).putExtra("id", 801));
        assertTrue(shows(a, "茶饮连锁品牌"));
        AppDriver.click(root(a), "view_like");
        assertTrue(next().endsWith("QuickLoginActivity"));
        assertNull(StubBackend.lastPayload("/api/brand/follow"));
    }

    // I3: a found brand opens the site demand for it; an absent one offers adding it
    @Test
    public void brandSearchFindsOrOffersToAdd() throws Exception {
        login("13800000001");
        FilterPinPaiActivity a = AppDriver.start(new Intent(mApp, FilterPinPaiActivity.class));
        AppDriver.type(root(a), "et_filter", "便利");
        assertTrue(shows(a, "精品便利店"));
        HostSteps.clickItem(root(a), "recycler", 0);
        Intent demand = AppDriver.nextStarted();
        assertEquals(PingPaiXuanZhiFindHouseActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(802, demand.getIntExtra("brand_id", 0));

        AppDriver.type(root(a), "et_filter", "星巴克");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root(a), "ll_other_chose").getVisibility() == View.VISIBLE, 15000));
        AppDriver.click(root(a), "rl_add_pinpai");
        AppDriver.idleUntilHttpDone();
        Intent add = AppDriver.nextStarted();
        assertEquals(AddPinPaiStepOneActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("星巴克", add.getStringExtra("name"));
    }

    // I3: adding a brand needs a login and a name, and BRAND_CHECK's message stops it
    @Test
    public void addingABrandIsCheckedFirst() throws Exception {
        FilterPinPaiActivity a = AppDriver.start(new Intent(mApp, FilterPinPaiActivity.class));
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(next().endsWith("LoginActivity"));

        login("13800000001");
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(toast("请输入品牌名称"));
        AppDriver.type(root(a), "et_filter", "星巴克");
        StubBackend.setReply("/brand/check", StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"您今日添加的品牌已达上限\"}"));
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(toast("您今日添加的品牌已达上限"));
        assertNull(next());
    }

    // I7: the rent requests list; a rent request and a brand requirement open their own details
    @Test
    public void rentRequestsOpenTheDetailOfTheirKind() throws Exception {
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("type", 1));
        assertTrue(shows(a, "求租南山区临街商铺"));
        HostSteps.clickItem(root(a), "rv_check_date", 0);
        Intent rent = AppDriver.nextStarted();
        assertEquals(RequestRentInfoDetailActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals(8501, rent.getIntExtra("order_id", 0));
        HostSteps.clickItem(root(a), "rv_check_date", 1);
        Intent brand = AppDriver.nextStarted();
        assertEquals(RequestBrandInfoDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(8011, brand.getIntExtra("order_id", 0));
    }

    // I7: a brand's requirements list only that brand's
    @Test
    public void aBrandsRequirementsAreListedAlone() throws Exception {
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("brand_id", 801));
        assertTrue(shows(a, "茶饮连锁品牌 寻滨江区铺位"));
        assertFalse(AppDriver.tree(root(a)).contains("求租南山区临街商铺"));
    }

    // I8: a rent request's detail; collecting needs a login, then is sent and shown
    @Test
    public void rentRequestIsCollectedAfterLogin() throws Exception {
        RequestRentInfoDetailActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoDetailActivity.class).putExtra("order_id", 8501));
        assertTrue(shows(a, "希望靠近地铁口，可做明火。"));
        AppDriver.click(root(a), "iv_favor");
        assertTrue(next().endsWith("LoginActivity"));

        login("13800000001");
        AppDriver.click(root(a), "iv_favor");
        assertTrue(toast("收藏成功"));
        assertEquals(Boolean.TRUE, AppDriver.find(root(a), "iv_favor").getTag());
        assertTrue(StubBackend.lastPayload("/require/follow").contains("\"isFav\":1"));
    }

    // I9: a brand requirement's detail, collected
    @Test
    public void brandRequirementIsCollected() throws Exception {
        login("13800000001");
        RequestBrandInfoDetailActivity a = AppDriver.start(new Intent(mApp, RequestBrandInfoDetailActivity.class).putExtra("order_id", 8011));
        assertTrue(shows(a, "期望区域  滨江区"));
        AppDriver.click(root(a), "iv_favor");
        assertTrue(toast("收藏成功"));
        assertEquals(Boolean.TRUE, AppDriver.find(root(a), "iv_favor").getTag());
    }

    // I11: the user's own phone needs no code; another phone needs the code sent to it
    @Test
    public void expansionContactNeedsACodeOnlyForAnotherPhone() throws Exception {
        login("13800000001");
        TuoDianActivity a = AppDriver.start(new Intent(mApp, TuoDianActivity.class));
        assertTrue(AppDriver.idleUntil(() -> "13800000001".equals(text(a, "et_phone")), 15000));
        assertEquals(View.GONE, AppDriver.find(root(a), "et_code").getVisibility());
        AppDriver.type(root(a), "et_phone", "13912345678");
        assertEquals(View.VISIBLE, AppDriver.find(root(a), "et_code").getVisibility());
        AppDriver.type(root(a), "et_code", "000000");
        AppDriver.click(root(a), "cb_submit");
        assertTrue(toast("验证码错误"));
        assertFalse(a.isFinishing());

        AppDriver.type(root(a), "et_phone", "13800000001");
        assertEquals(View.GONE, AppDriver.find(root(a), "et_code").getVisibility());
        AppDriver.type(root(a), "et_code", "");
        AppDriver.click(root(a), "cb_submit");
        assertTrue(toast("提交成功，拓店顾问会尽快与您联系"));
        assertTrue(a.isFinishing());
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppDriver.find(root(a), id)).getText().toString();
    }
}
