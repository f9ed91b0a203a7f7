/*
 * Robolectric tests that drive the brand list and detail, brand search and adding, rent-request
 * lists and details, brand claiming, the expansion contact form, the three brand publishing steps
 * and site demands through their real activities. Each test starts a screen with AppDriver, acts
 * on views found by their id names, and then checks what is shown, which activity is started next
 * with which extras, which toast appears and what JSON payload StubBackend recorded for a path.
 * The helpers shows, toast, next and text read those results, and submitExpecting and photos stand
 * in for steps the publishing test repeats. Each test starts after TaClickUtils.init(true) and
 * ends by closing its activities and resetting the backend, account and order stubs.
 */
package com.talteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.stub.Accounts;
import com.talteza.stub.StubBackend;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.stub.Orders;
import com.talteza.ui.findhouse.PingPaiXuanZhiFindHouseActivity;
import com.talteza.ui.findhouse.XuanZhiFindHouseActivity;
import com.talteza.ui.personinfo.OrderCenterActivity;
import com.talteza.ui.personinfo.MyCollectBrandActivity;
import com.talteza.ui.xinban.RequestBrandInfoDetailActivity;
import com.talteza.ui.xinban.RequestRentInfoActivity;
import com.talteza.ui.xinban.RequestRentInfoDetailActivity;
import com.talteza.ui.xinban.PingPaiRenLingActivity;
import com.talteza.ui.xinban.TuoDianActivity;
import com.talteza.ui.xuanzhi.AddPinPaiStepOneActivity;
import com.talteza.ui.xuanzhi.AddPinPaiStepThreeActivity;
import com.talteza.ui.xuanzhi.AddPinPaiStepTwoActivity;
import com.talteza.ui.xuanzhi.PinPaiPublishSuccessActivity;
import com.talteza.ui.xuanzhi.FilterPinPaiActivity;
import com.talteza.ui.xuanzhi.XuanZhiDetailActivity;
import com.talteza.ui.xuanzhi.XuanZhiFilterActivity;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Brands, site selection and rent requests. */
@RunWith(RobolectricTestRunner.class)
public class BrandJobsTest {
    /**
     * The Robolectric application, used as the Context for every Intent these tests build.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; TaClickUtils.init gets true here, while DetailJobsTest passes false.
     */
    @Before
    public void consented() {
        TaClickUtils.init(true);
    }

    /**
     * Runs after each test: started activities are closed before the stubs are reset, so the next
     * test starts with no open screens and none of this test's stubbed replies, logins or orders.
     */
    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        Accounts.reset();
        Orders.reset();
    }

    /**
     * The decor view is the top of the activity's own window; dialogs and popups live in other
     * windows and are reached through AppDriver.top or HostSteps.window instead.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) throws Exception {
        // Passes when the text appears either in AppDriver.top(a) or in the activity's own window,
        // so text shown in a dialog counts as well as text on the page; the condition is rechecked
        // through AppDriver.idleUntil with 15000 as its limit.
        return AppDriver.idleUntil(() -> AppDriver.tree(AppDriver.top(a)).contains(text) || AppDriver.tree(root(a)).contains(text), 15000);
    }

    private static boolean toast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that a later toast replaced does
        // not make this pass.
        return AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    private static String next() {
        // Null when nothing was started, which lets callers write assertNull(next()) to prove a
        // click opened no screen.
        Intent i = AppDriver.nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    // the brand list shows the brands; a brand opens its detail by id; 品牌选址 needs a login; the keyword narrows the list
    @Test
    public void brandListItemOpensItsDetail() throws Exception {
        // Two stubbed brands are listed; this one's title is the text waited for before any item
        // is clicked.
        Activity a = AppDriver.start(new Intent(mApp, XuanZhiFilterActivity.class));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山临街铺"));
        // The second row of rv_content must open XuanZhiDetailActivity with 802 in its id extra.
        HostSteps.clickItem(root(a), "rv_content", 1);
        Intent detail = AppDriver.nextStarted();
        assertEquals(XuanZhiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(802, detail.getIntExtra("id", 0));
        // tv_tuodian with no login sends the user to a screen whose class name ends in
        // LoginActivity.
        AppDriver.click(root(a), "tv_tuodian");
        assertTrue(next().endsWith("LoginActivity"));
        AppDriver.type(root(a), "et_search", "茶饮");
        // Typing the keyword first removes the other brand from the tree; the wait ends as soon as
        // it is gone, before the filtered answer arrives.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root(a)).contains("精品便利店"), 15000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root(a)).contains("茶饮连锁品牌 寻南山临街铺"));
    }

    // 分类 零售 leaves the retail brand; 餐饮 with 区域 华强北 the restaurant brands seeking there; sort 2 lists the oldest first
    @Test
    @Config(qualifiers = "h1600dp")
    public void brandListNarrowsByCategoryAndStreetAndSortsOldestFirst() throws Exception {
        // The tall h1600dp screen gives the RecyclerView room to lay out more rows at once, so all
        // brands checked below can be in the tree together.
        Activity a = AppDriver.start(new Intent(mApp, XuanZhiFilterActivity.class));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山临街铺"));
        // The first list request is let finish before any filter is touched, so its answer cannot
        // land after a filter change and refill the list with unfiltered brands.
        AppDriver.idleUntilHttpDone();
        // cb1 opens the category dropdown and the third row of rv2 picks 零售, which must leave only
        // the retail brand.
        AppDriver.click(root(a), "cb1");
        HostSteps.clickItem(root(a), "rv2", 2);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root(a)).contains("茶饮连锁品牌"), 15000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root(a)).contains("精品便利店 寻社区底商"));
        assertFalse(AppDriver.tree(root(a)).contains("川菜餐厅"));

        // 餐饮 is chosen in the category dropdown, then in the cb2 area dropdown a district from rv2
        // and a street from rv3.
        AppDriver.click(root(a), "cb1");
        HostSteps.clickItem(root(a), "rv2", 1);
        AppDriver.click(root(a), "cb2");
        HostSteps.clickItem(root(a), "rv2", 2);
        HostSteps.clickItem(root(a), "rv3", 2);
        // Choosing the street sends areaId 0 with the street's own id in streetId, in this exact
        // order in the payload: "cateId":1,"areaId":0,"streetId":44030402.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/brand/requireBrand").contains("\"cateId\":1,\"areaId\":0,\"streetId\":44030402"), 15000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root(a)).contains("川菜餐厅 寻可明火铺位"), 15000));
        String shown = AppDriver.tree(root(a));
        assertTrue(shown.contains("茶饮连锁品牌 寻南山临街铺"));
        assertFalse(shown.contains("精品便利店") || shown.contains("少儿英语培训"));
        // The default order lists 茶饮连锁品牌 above 川菜餐厅; the sort choice below must reverse the two.
        assertTrue(shown.indexOf("茶饮连锁品牌") < shown.indexOf("川菜餐厅"));

        // iv_order opens the sort popup; the 300 idle lets it appear before HostSteps.window looks
        // for its window.
        AppDriver.click(root(a), "iv_order");
        AppDriver.idle(300);
        AppDriver.click(HostSteps.window(root(a)), "tv_value@3");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root(a)).indexOf("川菜餐厅") < AppDriver.tree(root(a)).indexOf("茶饮连锁品牌"), 15000));
    }

    // a collected brand is in the brand favourites; a requirement opens its detail; 认领 opens the brand search
    @Test
    public void brandDetailCollectsAndOpensTheBrandSearch() throws Exception {
        AppDriver.logIn("13800000001");
        // The test logs in first so that view_like sends the favourite instead of opening the
        // login screen.
        XuanZhiDetailActivity a = AppDriver.start(new Intent(mApp, XuanZhiDetailActivity.class).putExtra("id", 801));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山临街铺，全国连锁经营"));
        AppDriver.click(root(a), "view_like");
        assertTrue(toast("收藏成功"));
        // The favourites screen is opened while the detail is still running; it must list brand
        // 801 only, not the other stubbed brand.
        Activity favourites = AppDriver.start(new Intent(mApp, MyCollectBrandActivity.class));
        assertTrue(shows(favourites, "茶饮连锁品牌 寻南山临街铺"));
        assertFalse(AppDriver.tree(root(favourites)).contains("精品便利店"));

        // The requirements list sits inside the xuanzhi_xuqiu view, so it is looked up there
        // rather than from the window root.
        RecyclerView requirements = AppDriver.find(AppDriver.find(root(a), "xuanzhi_xuqiu"), "rv_xuanzhi_xuqiu", RecyclerView.class);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; position 1
        // must exist here and open order_id 8012.
        requirements.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent requirement = AppDriver.nextStarted();
        assertEquals(RequestBrandInfoDetailActivity.class.getName(), requirement.getComponent().getClassName());
        assertEquals(8012, requirement.getIntExtra("order_id", 0));
        // 认领 opens the brand search titled with this brand's name, passed in title_name.
        AppDriver.click(root(a), "tv_renling_pingpai");
        Intent search = AppDriver.nextStarted();
        assertEquals(FilterPinPaiActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("茶饮连锁品牌", search.getStringExtra("title_name"));
    }

    // collecting needs a login: none, and the login opens with nothing sent
    @Test
    public void collectingABrandNeedsALogin() throws Exception {
        // No login here, unlike the test above.
        XuanZhiDetailActivity a = AppDriver.start(new Intent(mApp, XuanZhiDetailActivity.class).putExtra("id", 801));
        assertTrue(shows(a, "茶饮连锁品牌"));
        AppDriver.click(root(a), "view_like");
        // The stricter suffix QuickLoginActivity is checked here; endsWith("LoginActivity"), used
        // elsewhere in this class, would also match it.
        assertTrue(next().endsWith("QuickLoginActivity"));
        // No follow request may have been sent before the login.
        assertNull(StubBackend.lastPayload("/api/brand/follow"));
    }

    // a brand that hides its numbers is called through a number the server hands out, after a login
    @Test
    public void contactingAHiddenNumberBrandNeedsALogin() throws Exception {
        // CALL_PHONE is granted up front so only the login, not the permission, decides what the
        // click does.
        shadowOf(mApp).grantPermissions(Manifest.permission.CALL_PHONE);
        XuanZhiDetailActivity a = AppDriver.start(new Intent(mApp, XuanZhiDetailActivity.class).putExtra("id", 802));
        assertTrue(shows(a, "精品便利店"));
        // Brand 802 hides its numbers; without a login the click opens a login screen and no
        // number request is sent.
        AppDriver.click(root(a), "ll_contact_pingpai");
        assertTrue(next().endsWith("LoginActivity"));
        assertNull(StubBackend.lastPayload("/api/getCheckMobile"));

        // After logging in, the same activity and the same click ask the server for a number and
        // show the one it hands out.
        AppDriver.logIn("13800000001");
        AppDriver.click(root(a), "ll_contact_pingpai");
        assertTrue(shows(a, "13900000022"));
    }

    // a found brand opens the site demand for it; an absent one offers adding it
    @Test
    public void brandSearchFindsOrOffersToAdd() throws Exception {
        AppDriver.logIn("13800000001");
        // A login is made first, since adding a brand below requires one.
        FilterPinPaiActivity a = AppDriver.start(new Intent(mApp, FilterPinPaiActivity.class));
        AppDriver.type(root(a), "et_filter", "便利");
        assertTrue(shows(a, "精品便利店"));
        // The only match for 便利 is brand 802, and its row opens the site demand screen carrying
        // that id as brand_id.
        HostSteps.clickItem(root(a), "recycler", 0);
        Intent demand = AppDriver.nextStarted();
        assertEquals(PingPaiXuanZhiFindHouseActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(802, demand.getIntExtra("brand_id", 0));

        // A name with no match shows ll_other_chose, which holds the add button.
        AppDriver.type(root(a), "et_filter", "星巴克");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root(a), "ll_other_chose").getVisibility() == View.VISIBLE, 15000));
        AppDriver.click(root(a), "rl_add_pinpai");
        // The step-one screen is started only after the brand check request answers, so that
        // request is let finish before the started intent is read.
        AppDriver.idleUntilHttpDone();
        Intent add = AppDriver.nextStarted();
        assertEquals(AddPinPaiStepOneActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("星巴克", add.getStringExtra("name"));
    }

    // adding a brand needs a login and a name, and BRAND_CHECK's message stops it
    @Test
    public void addingABrandIsCheckedFirst() throws Exception {
        // Without a login, the add button opens a login screen before anything else is checked.
        FilterPinPaiActivity a = AppDriver.start(new Intent(mApp, FilterPinPaiActivity.class));
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(next().endsWith("LoginActivity"));

        AppDriver.logIn("13800000001");
        // Logged in but with an empty search field, the name is asked for before any check
        // request.
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(toast("请输入品牌名称"));
        AppDriver.type(root(a), "et_filter", "星巴克");
        // The outer envelope reports success while its inner data has success false; the inner msg
        // is what must be toasted, and no screen may start.
        StubBackend.setReply("/brand/check", StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"您今日添加的品牌已达上限\"}"));
        AppDriver.click(root(a), "rl_add_pinpai");
        assertTrue(toast("您今日添加的品牌已达上限"));
        assertNull(next());
    }

    // the rent requests list; a rent request and a brand requirement open their own details
    @Test
    public void rentRequestsOpenTheDetailOfTheirKind() throws Exception {
        // Type 1 lists rent requests and brand requirements together in one list.
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("type", 1));
        assertTrue(shows(a, "求租南山区临街商铺"));
        // Each row opens the detail of its own kind: the rent request at position 0 goes to
        // RequestRentInfoDetailActivity with 8501, the brand requirement at position 1 to
        // RequestBrandInfoDetailActivity with 8011.
        HostSteps.clickItem(root(a), "rv_check_date", 0);
        Intent rent = AppDriver.nextStarted();
        assertEquals(RequestRentInfoDetailActivity.class.getName(), rent.getComponent().getClassName());
        assertEquals(8501, rent.getIntExtra("order_id", 0));
        HostSteps.clickItem(root(a), "rv_check_date", 1);
        Intent brand = AppDriver.nextStarted();
        assertEquals(RequestBrandInfoDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(8011, brand.getIntExtra("order_id", 0));
    }

    // a brand's requirements list only that brand's
    @Test
    @Config(qualifiers = "h1600dp")
    public void aBrandsRequirementsAreListedAlone() throws Exception {
        // Passing brand_id instead of type limits the list to requirements of brand 801; a rent
        // request must not appear.
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("brand_id", 801));
        assertTrue(shows(a, "茶饮连锁品牌 寻南山区铺位"));
        assertTrue(AppDriver.tree(root(a)).contains("茶饮连锁品牌 寻福田区铺位"));
        assertFalse(AppDriver.tree(root(a)).contains("求租南山区临街商铺"));
    }

    // 区域 南山区 → 后海 sends the street's id and leaves the requests there; with 租金 1万以下 the one asking that little
    @Test
    @Config(qualifiers = "h1600dp")
    public void rentRequestsNarrowByStreetAndRent() throws Exception {
        // Waits for a request in 福田区, the one the street filter must remove.
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("type", 1));
        assertTrue(shows(a, "求租福田区写字楼底商"));
        // The first list request is let finish so its late answer cannot refill the list after the
        // filter is set.
        AppDriver.idleUntilHttpDone();
        // The cb1 dropdown is opened, the district chosen, then its street.
        AppDriver.clickInTurn(root(a), "cb1", "cb_item@2", "cb_item@6");
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root(a)).contains("求租福田区写字楼底商"), 15000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        // The street goes out in areaId; the trailing comma makes the match exact, so for example
        // 101010 would not pass.
        assertTrue(StubBackend.lastPayload("/require/list").contains("\"areaId\":10101,"));
        assertTrue(AppDriver.tree(root(a)).contains("求租南山区临街商铺") && AppDriver.tree(root(a)).contains("茶饮连锁品牌 寻南山区铺位"));
        // The cb2 rent dropdown takes the 1万以下 choice and applies it with tv_confirm; only the
        // brand requirement seeking that little rent may stay.
        AppDriver.clickInTurn(root(a), "cb2", "cb_item@2", "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root(a)).contains("求租南山区临街商铺"), 15000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root(a)).contains("茶饮连锁品牌 寻南山区铺位"));
    }

    // from 我的收藏 (type 2): the 类型 tab shows; 品牌需求 with 区域 福田区 leaves the brands' requirements there
    @Test
    @Config(qualifiers = "h1600dp")
    public void rentRequestsNarrowByTypeAndDistrict() throws Exception {
        // Type 2 is the collected list; only that entry shows the 类型 tab cb4.
        RequestRentInfoActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoActivity.class).putExtra("type", 2));
        assertTrue(shows(a, "求租南山区临街商铺"));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root(a), "cb4");
        // The third row of rv_filter is 品牌需求, which must remove the rent request from the list.
        HostSteps.clickItem(root(a), "rv_filter", 2);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root(a)).contains("求租南山区临街商铺"), 15000));
        AppDriver.idleUntilHttpDone();
        // Then the district 福田区 is chosen in the cb1 dropdown; one brand requirement there must
        // remain and the others must go.
        AppDriver.clickInTurn(root(a), "cb1", "cb_item@3", "cb_item@5");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root(a)).contains("精品便利店 寻福田区华强北铺位"), 15000));
        assertFalse(AppDriver.tree(root(a)).contains("茶饮连锁品牌 寻南山区铺位") || AppDriver.tree(root(a)).contains("求租福田区写字楼底商"));
    }

    // a rent request's detail; collecting needs a login, then is sent and shown
    @Test
    public void rentRequestIsCollectedAfterLogin() throws Exception {
        // The description text is the sign the detail for order 8501 has loaded.
        RequestRentInfoDetailActivity a = AppDriver.start(new Intent(mApp, RequestRentInfoDetailActivity.class).putExtra("order_id", 8501));
        assertTrue(shows(a, "希望靠近地铁口，可做明火。"));
        // Without a login the favourite icon opens a login screen.
        AppDriver.click(root(a), "iv_favor");
        assertTrue(next().endsWith("LoginActivity"));

        AppDriver.logIn("13800000001");
        AppDriver.click(root(a), "iv_favor");
        assertTrue(toast("收藏成功"));
        // The icon's tag is set to Boolean.TRUE once collected, which is how the test reads the
        // collected state.
        assertEquals(Boolean.TRUE, AppDriver.find(root(a), "iv_favor").getTag());
        // The request carries "isFav":1 for collecting.
        assertTrue(StubBackend.lastPayload("/require/follow").contains("\"isFav\":1"));
    }

    // a brand requirement's detail, collected
    @Test
    public void brandRequirementIsCollected() throws Exception {
        AppDriver.logIn("13800000001");
        // The login comes before the start here, so the first tap collects directly.
        RequestBrandInfoDetailActivity a = AppDriver.start(new Intent(mApp, RequestBrandInfoDetailActivity.class).putExtra("order_id", 8011));
        assertTrue(shows(a, "期望区域  南山区"));
        AppDriver.click(root(a), "iv_favor");
        assertTrue(toast("收藏成功"));
        assertEquals(Boolean.TRUE, AppDriver.find(root(a), "iv_favor").getTag());
    }

    // claiming a brand takes the card photo, an area and the user's phone; submit waits for them all
    @Test
    public void brandClaimSendsCardAreaAndPhone() throws Exception {
        AppDriver.logIn("13800000001");
        // Camera and storage permissions are granted so the camera intent is started without a
        // permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PingPaiRenLingActivity a = AppDriver.start(new Intent(mApp, PingPaiRenLingActivity.class).putExtra("id", 801));
        // The phone field is filled with the logged-in user's number; with that number no code
        // field is shown and submit stays disabled until the card, area and name are there.
        assertTrue(AppDriver.idleUntil(() -> "13800000001".equals(text(a, "et_phone")), 15000));
        assertEquals(View.GONE, AppDriver.find(root(a), "et_code").getVisibility());
        assertFalse(AppDriver.find(root(a), "cb_submit").isEnabled());

        // cb_send_images opens a chooser in a separate window whose tv_camera starts the capture.
        AppDriver.click(root(a), "cb_send_images");
        AppDriver.click(AppDriver.top(a), "tv_camera");
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 120x80 JPEG is written at the EXTRA_OUTPUT path, so the activity finds an image
        // file when the result comes back.
        try (OutputStream photo = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result data is null, since the camera writes the photo to the output file instead of
        // returning it.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The photo upload must finish before the area is chosen; its server path ends up in the
        // claim payload.
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root(a), "et_area");
        // The second row of rv_choose_area2 is 南山区, applied by the popup's tv_confirm.
        HostSteps.clickItem(AppDriver.top(a), "rv_choose_area2", 1);
        AppDriver.click(AppDriver.top(a), "tv_confirm");
        assertEquals("南山区", text(a, "et_area"));
        assertTrue(AppDriver.find(root(a), "cb_submit").isEnabled());
        // Clearing the name disables submit again, so the check runs on each change of the fields,
        // not only once.
        AppDriver.type(root(a), "et_name", "");
        assertFalse(AppDriver.find(root(a), "cb_submit").isEnabled());
        AppDriver.type(root(a), "et_name", "张先生"); // the name typed last enables submit again
        assertTrue(AppDriver.find(root(a), "cb_submit").isEnabled());

        AppDriver.click(root(a), "cb_submit");
        assertTrue(toast("认领申请已提交，请等待审核"));
        assertTrue(a.isFinishing());
        String sent = StubBackend.lastPayload("/brand/brandClaim");
        // Passing sent as the message prints the whole payload if any of the three parts is
        // missing; /upload/ comes from the uploaded card photo.
        assertTrue(sent, sent.contains("\"brandId\":801") && sent.contains("\"mobile\":\"13800000001\"") && sent.contains("/upload/"));
    }

    // the user's own phone needs no code; another phone needs the code sent to it
    @Test
    public void expansionContactNeedsACodeOnlyForAnotherPhone() throws Exception {
        AppDriver.logIn("13800000001");
        TuoDianActivity a = AppDriver.start(new Intent(mApp, TuoDianActivity.class));
        // The form is prefilled with the logged-in user's number, and for that number no code is
        // asked for.
        assertTrue(AppDriver.idleUntil(() -> "13800000001".equals(text(a, "et_phone")), 15000));
        assertEquals(View.GONE, AppDriver.find(root(a), "et_code").getVisibility());
        // With the phone cleared, submit must send nothing to /brand/add.
        AppDriver.type(root(a), "et_phone", "");
        AppDriver.click(root(a), "cb_submit");
        AppDriver.idleUntilHttpDone();
        assertNull(StubBackend.lastPayload("/brand/add")); // no phone: nothing is sent
        // Any other number shows the code field, and a wrong code keeps the form open with 验证码错误.
        AppDriver.type(root(a), "et_phone", "13912345678");
        assertEquals(View.VISIBLE, AppDriver.find(root(a), "et_code").getVisibility());
        AppDriver.type(root(a), "et_code", "000000");
        AppDriver.click(root(a), "cb_submit");
        assertTrue(toast("验证码错误"));
        assertFalse(a.isFinishing());

        // Typing the user's own number back hides the code field; the code is then emptied and
        // submit still succeeds and closes the screen.
        AppDriver.type(root(a), "et_phone", "13800000001");
        assertEquals(View.GONE, AppDriver.find(root(a), "et_code").getVisibility());
        AppDriver.type(root(a), "et_code", "");
        AppDriver.click(root(a), "cb_submit");
        assertTrue(toast("提交成功，拓店顾问会尽快与您联系"));
        assertTrue(a.isFinishing());
    }

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    private static String text(Activity a, String id) {
        return ((TextView) AppDriver.find(root(a), id)).getText().toString();
    }

    // each step of publishing a brand stops at its first missing field, in the order the row gives
    @Test
    public void publishingABrandChecksEachStep() throws Exception {
        AppDriver.logIn("13800000001");
        // Step one opens with the name passed as the name extra, as the brand search does.
        AddPinPaiStepOneActivity one = AppDriver.start(new Intent(mApp, AddPinPaiStepOneActivity.class).putExtra("name", "星巴克"));
        // The first requests of step one are let finish so the business-type picker has its
        // choices.
        AppDriver.idleUntilHttpDone();
        submitExpecting(one, "请选择品牌业态");
        AppDriver.click(root(one), "tv_pinpai_yetai");
        // Submitting the picker with its first choice fills 餐饮-茶饮, which is sent as cateId 101
        // once step one is saved.
        AppDriver.click(AppDriver.top(one), "tv_picker_submit");
        assertEquals("餐饮-茶饮", text(one, "tv_pinpai_yetai"));
        submitExpecting(one, "请填写品牌介绍");
        AppDriver.type(root(one), "et_pinpai_info", "全球连锁咖啡品牌，主打现磨咖啡");
        submitExpecting(one, "请上传logo");
        // photos hands back one uploaded photo, counted as 已上传1张.
        photos(one, "tv_pinpai_logo");
        assertEquals("已上传1张", text(one, "tv_pinpai_logo"));
        submitExpecting(one, "请上传品牌图片");
        photos(one, "tv_pinpai_img");
        // With all four fields set, tv_next saves step one and starts step two.
        AppDriver.click(root(one), "tv_next");
        AppDriver.idleUntilHttpDone();
        Intent toTwo = AppDriver.nextStarted();
        assertEquals(AddPinPaiStepTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        assertTrue(StubBackend.lastPayload("/brand/saveOne").contains("\"cateId\":101"));

        // The recorded intent is started by hand to continue on step two.
        AddPinPaiStepTwoActivity two = AppDriver.start(toTwo);
        submitExpecting(two, "请选择创立时间");
        // The start time uses a picker whose confirm button is tv_finish, unlike the other
        // pickers' tv_picker_submit.
        AppDriver.click(root(two), "tv_start_time");
        AppDriver.click(AppDriver.top(two), "tv_finish");
        // Rows are in the order step two checks them; each message must be toasted before its
        // field is filled, so reordering the rows breaks the test.
        String[][] pickers = {{"请选择开店方式", "tv_open_way"}, {"请选择合作期限", "tv_co_time_limit"},
            {"请选择拓展状态", "tv_expand_status"}, {"请选择拓展计划", "tv_expand_plan"}};
        for (String[] p : pickers) {
            submitExpecting(two, p[0]);
            AppDriver.click(root(two), p[1]);
            AppDriver.click(AppDriver.top(two), "tv_picker_submit");
        }
        AppDriver.click(root(two), "tv_next");
        AppDriver.idleUntilHttpDone();
        Intent toThree = AppDriver.nextStarted();
        assertEquals(AddPinPaiStepThreeActivity.class.getName(), toThree.getComponent().getClassName());

        AddPinPaiStepThreeActivity three = AppDriver.start(toThree);
        AppDriver.idleUntilHttpDone();
        // tv_change_phone lets another number be typed; a number other than the user's needs a
        // code.
        AppDriver.click(root(three), "tv_change_phone");
        AppDriver.type(root(three), "et_phone_num", "13912345678");
        submitExpecting(three, "验证码不能为空");
        // A second tap returns to the user's own number, which needs no code.
        AppDriver.click(root(three), "tv_change_phone");
        assertEquals("13800000001", text(three, "et_phone_num"));
        submitExpecting(three, "请选择您的负责区域");
        // an area chosen, then cleared again, is no longer sent
        for (int i = 0; i < 3; i++) {
            AppDriver.click(root(three), "tv_charge_area");
            HostSteps.clickItem(AppDriver.top(three), "rv_choose_area2", 1);
            AppDriver.click(AppDriver.top(three), "tv_confirm");
            if (i == 1) {
                submitExpecting(three, "请选择您的负责区域");
            }
        }
        submitExpecting(three, "请填写您的企业全称");
        AppDriver.type(root(three), "et_company_name", "星巴克企业管理有限公司");
        submitExpecting(three, "请填写您的企业代码");
        AppDriver.type(root(three), "et_company_code", "91310000607356890X");
        submitExpecting(three, "请上传您的名片");
        photos(three, "tv_mingpian");
        submitExpecting(three, "请上传企业资质图片");
        photos(three, "tv_zizhi_img");
        // With every field filled, step three saves and opens the success screen with the new
        // brand's id.
        AppDriver.click(root(three), "tv_next");
        AppDriver.idleUntilHttpDone();
        Intent done = AppDriver.nextStarted();
        assertEquals(PinPaiPublishSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(805, done.getIntExtra("brand_id", 0));
        // Step three must send the key the step-two save answered with.
        assertTrue(StubBackend.lastPayload("/brand/saveThree").contains("\"sessionTwoKey\":\"brand-step-two\""));
    }

    /**
     * One failed submit: tv_next is clicked, the given message must be the latest toast, and no
     * screen may be started.
     */
    private static void submitExpecting(Activity a, String toast) throws Exception {
        AppDriver.click(root(a), "tv_next");
        assertTrue(toast, toast(toast));
        assertNull(next());
    }

    /** Opens the photo screen from that field and hands back one uploaded photo, as the photo screen does. */
    private static void photos(Activity a, String field) throws Exception {
        AppDriver.click(root(a), field);
        // The click on the field must have started an activity for result; its intent is what the
        // result answers.
        ShadowActivity.IntentForResult started = AppDriver.nextStartedForResult();
        PhotoEnty photo = new PhotoEnty();
        // url is a local file path, while imageServerPath is the path the screen is expected to
        // send.
        photo.url = "/sdcard/DCIM/" + field + ".jpg";
        photo.imageServerPath = "/upload/" + field + ".jpg";
        List<PhotoEnty> list = new ArrayList<>();
        list.add(photo);
        // ArrayList is Serializable, so the list is put in the selected_image_list extra as one
        // value.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("selected_image_list", (Serializable) list));
    }

    // submitting needs a login, and more than the quota of open orders leads to the order centre
    @Test
    public void siteDemandNeedsALoginAndRespectsTheQuota() throws Exception {
        // Waits for the demand screen's own requests before commit is tapped.
        XuanZhiFindHouseActivity a = AppDriver.start(new Intent(mApp, XuanZhiFindHouseActivity.class));
        AppDriver.idleUntilHttpDone();
        // Without a login, commit opens a login screen.
        AppDriver.click(root(a), "tv_commit");
        assertTrue(next().endsWith("LoginActivity"));

        AppDriver.logIn("13800000001");
        // The quota check answers with inner success false, so a dialog about the limit of 10
        // orders is shown instead of saving.
        StubBackend.setReply("/u/demand/num", StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"订单数量已满\"}"));
        AppDriver.click(root(a), "tv_commit");
        assertTrue(shows(a, "每位用户最多提交10条找铺订单"));
        // The dialog's positive button opens the order centre, and nothing is saved.
        AppDriver.click(AppDriver.top(a), "tv_positive");
        assertEquals(OrderCenterActivity.class.getName(), next());
        assertNull(StubBackend.lastPayload("/require/siteSave"));
    }

    // a demand goes out with the chosen return-visit times; an end before the start is pointed out
    @Test
    public void siteDemandIsSavedWithItsVisitTimes() throws Exception {
        AppDriver.logIn("13800000001");
        XuanZhiFindHouseActivity a = AppDriver.start(new Intent(mApp, XuanZhiFindHouseActivity.class));
        AppDriver.idleUntilHttpDone();
        // The visit-time picker opens in another window; its WheelViews are gathered in view-tree
        // order, start first, end second.
        AppDriver.click(root(a), "et_return_visit_time");
        List<WheelView> wheels = new ArrayList<>();
        collect(AppDriver.top(a), wheels);
        // Start at index 2 with end at index 0 is an end before the start, refused with a toast.
        wheels.get(0).setCurrentItem(2);
        wheels.get(1).setCurrentItem(0);
        AppDriver.click(AppDriver.top(a), "tv_picker_submit");
        assertTrue(toast("开始时间不能小于结束时间"));
        // The wheels gathered at the first opening are reused, so this relies on the picker
        // reopening with the same WheelView objects.
        AppDriver.click(root(a), "et_return_visit_time");
        wheels.get(0).setCurrentItem(0);
        wheels.get(1).setCurrentItem(1);
        AppDriver.click(AppDriver.top(a), "tv_picker_submit");
        // Start index 0 and end index 1 show 09:00-18:00, sent as the hours 9 and 18.
        assertTrue(text(a, "et_return_visit_time").contains("09:00-18:00"));
        AppDriver.click(root(a), "tv_commit");
        assertTrue(toast("提交成功"));
        String sent = StubBackend.lastPayload("/require/siteSave");
        assertTrue(sent, sent.contains("\"beginTime\":9") && sent.contains("\"endTime\":18"));
    }

    /**
     * Depth-first walk that adds each WheelView in tree order and does not look inside a
     * WheelView's children.
     */
    private static void collect(View v, List<WheelView> found) {
        if (v instanceof WheelView) {
            found.add((WheelView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    // a demand for a chosen brand carries the brand; a price range with its minimum above its maximum is refused
    @Test
    public void brandSiteDemandCarriesTheBrandAndChecksThePriceRange() throws Exception {
        AppDriver.logIn("13800000001");
        // The brand comes from the brand_id extra and must be sent as brandId.
        PingPaiXuanZhiFindHouseActivity a = AppDriver.start(new Intent(mApp, PingPaiXuanZhiFindHouseActivity.class).putExtra("brand_id", 801));
        AppDriver.idleUntilHttpDone();
        // A minimum of 3000 above a maximum of 2000 is refused before any save request, and the
        // screen stays open.
        AppDriver.type(root(a), "et_expet_price_min", "3000");
        AppDriver.type(root(a), "et_expet_price_max", "2000");
        AppDriver.click(root(a), "tv_commit");
        assertTrue(toast("最低价格不能大于最高价格"));
        AppDriver.idleUntilHttpDone();
        assertNull(StubBackend.lastPayload("/require/siteSave"));
        assertFalse(a.isFinishing());
        // With 2000 and 3000 the demand is saved with its brand and minimum price.
        AppDriver.type(root(a), "et_expet_price_min", "2000");
        AppDriver.type(root(a), "et_expet_price_max", "3000");
        AppDriver.click(root(a), "tv_commit");
        AppDriver.idleUntilHttpDone();
        String sent = StubBackend.lastPayload("/require/siteSave");
        assertTrue(sent, sent.contains("\"brandId\":801") && sent.contains("\"priceMin\":2000"));
        // showedToast looks at every toast shown, not just the latest one, so a later toast cannot
        // hide this one.
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertTrue(a.isFinishing());
    }
}
