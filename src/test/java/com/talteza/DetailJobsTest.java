/*
 * Robolectric tests, run with a paused main looper, for listing detail screens: which screen a
 * list item opens for its type and state, what each kind of detail shows, and the actions the
 * details share, namely favouriting, sharing a link, calling, the bargain form, customer chat, the
 * message centre, and review and edit modes, plus the rolling brand entries, gallery counters and
 * the floating badge. With a paused looper, posted work runs only when the test idles, so results
 * are awaited through shows, idleUntil or idle calls. Each test starts with click tracking set up
 * and location granted, and AppDriver.resetAll clears everything afterwards. logIn writes the
 * session straight into LibPreference, and open starts a detail with its house_id extra.
 */
package com.talteza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.talteza.entity.response.PingPaiRuZhuItem;
import com.talteza.stub.StubBackend;
import com.talteza.ui.common.MessageListActivity;
import com.talteza.ui.house.CommunityDetailActivity;
import com.talteza.ui.house.HouseDetailActivity;
import com.talteza.ui.house.HouseSaleDetailActivity;
import com.talteza.ui.industrial.IndustrialDetailActivity;
import com.talteza.ui.office.EstateDetailActivity;
import com.talteza.ui.office.OfficeDetailActivity;
import com.talteza.ui.office.OfficeSaleDetailActivity;
import com.talteza.ui.shangye.ShangYeDetailActivity;
import com.talteza.ui.shop.MessageActivity;
import com.talteza.ui.shop.v2.ShopBriefDetailActivity;
import com.talteza.ui.shop.v2.ShopDeltetDetailActivity;
import com.talteza.ui.shop.v2.ShopDetailActivity;
import com.talteza.ui.shop.v2.ShopSaleDetailActivity;
import com.talteza.ui.storage.StorageDetailActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.ScrollView.AutoUpScrollView;
import com.talteza.view.common.vr.VrViewPager;
import com.talteza.view.common.vr.VrViewPager2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Detail pages by type and the actions they share (favourite, share, call, bargain, chat, messages). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailJobsTest {
    /**
     * The fixed session logIn stores; unlike AppDriver.logIn and Accounts.login, it is not
     * obtained from a login.
     */
    private static final String SESSION = "detail-test-session";

    @Before
    public void consented() {
        // the user agreed to the privacy terms at the first start, which sets up click tracking
        TaClickUtils.init(false);
        // and allowed the location the detail maps ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs after each test and resets all of AppDriver's state.
     */
    @After
    public void close() {
        AppDriver.resetAll();
    }

    /**
     * The session is written under key_session in the 912_business_info store; no login request is
     * made.
     */
    private static void logIn() {
        LibPreference.put("912_business_info", "key_session", SESSION);
    }

    /**
     * Every detail screen here reads its listing from the house_id extra.
     */
    private static <T extends Activity> T open(Class<T> cls, int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("house_id", id);
        return AppDriver.start(intent);
    }

    /**
     * Passes when the text appears in AppDriver.top(a) or in the activity's own window, so dialog
     * text counts too; the condition is rechecked through AppDriver.idleUntil with 15000 as its
     * limit.
     */
    private static boolean shows(Activity a, String text) throws Exception {
        return AppDriver.idleUntil(() -> AppDriver.tree(AppDriver.top(a)).contains(text)
                || AppDriver.tree(a.getWindow().getDecorView()).contains(text), 15000);
    }

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    private static String text(Activity a, String id) {
        return ((TextView) AppDriver.find(a.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void listItemsOpenTheDetailOfTheirTypeAndState() {
        Context c = RuntimeEnvironment.getApplication();
        // Each row is {houseType, status, isSimple}, paired with the class at the same index: for
        // type 60, {60,0,0} opens ShopDeltetDetailActivity, {60,1,0} ShopDetailActivity and
        // {60,1,1} ShopBriefDetailActivity, while types 67 and 73 both open StorageDetailActivity.
        int[][] types = {{60, 0, 0}, {60, 1, 0}, {60, 1, 1}, {71, 1, 0}, {61, 1, 0}, {72, 1, 0}, {62, 1, 0}, {70, 1, 0},
            {74, 1, 0}, {67, 1, 0}, {73, 1, 0}, {66, 1, 0}, {65, 1, 0}, {68, 1, 0}};
        Class<?>[] expected = {ShopDeltetDetailActivity.class, ShopDetailActivity.class, ShopBriefDetailActivity.class,
            ShopSaleDetailActivity.class, OfficeDetailActivity.class, OfficeSaleDetailActivity.class, HouseDetailActivity.class,
            HouseSaleDetailActivity.class, CommunityDetailActivity.class, StorageDetailActivity.class, StorageDetailActivity.class,
            IndustrialDetailActivity.class, ShangYeDetailActivity.class, EstateDetailActivity.class};
        for (int i = 0; i < types.length; i++) {
            HouseListItem item = new HouseListItem();
            item.houseType = types[i][0];
            item.status = types[i][1];
            item.isSimple = types[i][2];
            // The Context passed is the application, not an Activity, and Android refuses to start
            // an activity from such a Context without FLAG_ACTIVITY_NEW_TASK; the test reads the
            // component JumpDetailPage sets on this same intent.
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JumpUtils.JumpDetailPage(c, intent, item);
            // The failure message names the houseType, so a wrong row is easy to find.
            assertEquals("houseType " + item.houseType, expected[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void shopForRentShowsTheShopAskedForWithItsRecommendations() throws Exception {
        // Shop 1002 must show its own title, the hot list and the rent from its row.
        ShopDetailActivity a = open(ShopDetailActivity.class, 1002);
        assertTrue(shows(a, "海岸城美食街档口"));
        assertTrue("hot list", shows(a, "福田华强北小吃档口"));
        assertEquals("1.5万元/月", text(a, "tv_info_value1"));
        // tv_check_more opens the shop information screen for the same shop through shop_id.
        AppDriver.click(a.getWindow().getDecorView(), "tv_check_more");
        Intent info = AppDriver.nextStarted();
        assertEquals(1002, info.getIntExtra("shop_id", 0));
        Activity shopInfo = AppDriver.start(info);
        assertTrue(shows(shopInfo, "经营信息"));
        AppDriver.back(shopInfo);
        AppDriver.current();
        // the user scrolls down to the hot list
        View root = a.getWindow().getDecorView();
        // The hot list's position in the window is measured and the page scrolled so its top sits
        // 200 pixels down, which puts its rows on screen for clickItem.
        int[] at = new int[2];
        AppDriver.find(root, "rv_hot").getLocationInWindow(at);
        AppDriver.find(root, "scrollview").scrollBy(0, at[1] - 200);
        // the hot list's brief shop (isSimple 1) opens the brief detail
        HostSteps.clickItem(root, "rv_hot", 2);
        Intent brief = AppDriver.nextStarted();
        assertEquals(ShopBriefDetailActivity.class.getName(), brief.getComponent().getClassName());
        assertEquals(1021, brief.getIntExtra("house_id", 0));
    }

    // a brief shop's detail recommends the hot shops too
    @Test
    public void briefShopDetailListsTheHotShops() throws Exception {
        ShopBriefDetailActivity a = open(ShopBriefDetailActivity.class, 1021);
        assertTrue(shows(a, "福田华强北小吃档口"));
        // The hot list must come from a request to /api/shop/newHot, not only from the detail's
        // answer.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/shop/newHot") != null, 10000));
        assertTrue(shows(a, "海岸城美食街档口"));
    }

    @Test
    public void eachKindOfListingShowsItsOwnDetail() throws Exception {
        // Each case is {detail class, house id, a text that detail must show}.
        Object[][] cases = {
            {ShopBriefDetailActivity.class, 1021, "福田华强北小吃档口"},
            {ShopSaleDetailActivity.class, 1011, "南山后海临街商铺出售"},
            {OfficeDetailActivity.class, 2002, "福田中心区CBD小面积办公室"},
            {OfficeSaleDetailActivity.class, 2011, "南山科技园写字楼出售"},
            {EstateDetailActivity.class, 7002, "写字楼出租（6）"},
            {HouseDetailActivity.class, 3001, "南山海月花园两室一厅"},
            {HouseSaleDetailActivity.class, 3012, "福田莲花北两室"},
            {CommunityDetailActivity.class, 8002, "福田香蜜湖三室两厅"},
            {StorageDetailActivity.class, 4002, "南山西丽仓库出租"},
            {IndustrialDetailActivity.class, 5002, "园区新引进三家数字企业"},
            {ShangYeDetailActivity.class, 6002, "商场年终庆活动开启"},
        };
        for (Object[] c : cases) {
            // The unchecked cast is needed because the class comes out of an Object array.
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) c[0], (Integer) c[1]);
            assertTrue(c[0] + " shows " + c[2], shows(a, (String) c[2]));
            // Activities are closed between cases, so each detail starts on its own.
            AppDriver.closeAll();
        }
    }

    // the sale shop's detail has its row's price, size and district, and its map opens at its Shenzhen spot
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2600dp")
    public void saleShopDetailMatchesItsRowAndPlace() throws Exception {
        // The very tall h2600dp screen lays out the whole page, map included, without scrolling.
        ShopSaleDetailActivity a = open(ShopSaleDetailActivity.class, 1011);
        assertTrue(shows(a, "380万元"));
        assertTrue(shows(a, "60㎡"));
        assertTrue(shows(a, "深圳市南山区后海大道88号"));
        View root = a.getWindow().getDecorView();
        // The sale shop must not show the 急租 label.
        assertFalse(AppDriver.tree(root).contains("急租"));
        // the address is in the hot list too: the map is tapped once the page has all its answers
        AppDriver.idleUntilHttpDone();
        HostSteps.tapMap(root);
        // Lets the map's tap handler start its screen before the intent is read.
        AppDriver.idle(300);
        Intent map = AppDriver.nextStarted();
        // The map opens at the shop's coordinates, within 0.001 degrees.
        assertEquals(22.519, map.getDoubleExtra("map_latitude", 0), 0.001);
        assertEquals(113.939, map.getDoubleExtra("map_longitude", 0), 0.001);
    }

    @Test
    public void storageCalculatorNeedsAnArea() throws Exception {
        // The unit rows come from their own request, so both the unit and the title are waited for
        // before the calculator is used.
        StorageDetailActivity a = open(StorageDetailActivity.class, 4001);
        assertTrue(shows(a, "A栋1层"));
        // the units come by their own request; the calculator's list comes with the detail's title
        assertTrue(shows(a, "宝安福永标准厂房出租"));
        View root = a.getWindow().getDecorView();
        com.talteza.view.house.v2.RentCalculatorView cal = AppDriver.find(root, "rent_cal_view", com.talteza.view.house.v2.RentCalculatorView.class);
        // the unit picker's first choice fills the area; an emptied area is refused before any request
        org.robolectric.util.ReflectionHelpers.setField(cal, "mSelectedItem",
                ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(cal, "mUnitList")).get(0));
        // An emptied area is refused with a toast at once, so the latest toast is read without
        // waiting.
        AppDriver.type(root, "tv_chose_area", "");
        AppDriver.click(root, "tv_cal");
        assertEquals("面积不能为空", ShadowToast.getTextOfLatestToast());
        // With an area of 500 the result card appears and tv_rent_fee must show 600.00元.
        AppDriver.type(root, "tv_chose_area", "500");
        AppDriver.click(root, "tv_cal");
        assertTrue(shows(a, "每日总费用"));
        assertEquals("600.00元", text(a, "tv_rent_fee"));
    }

    @Test
    public void favouriteNeedsLoginThenIsKeptAndListed() throws Exception {
        // Before logging in, view_like opens the quick login and sends no favourite request.
        ShopDetailActivity a = open(ShopDetailActivity.class, 1001);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        AppDriver.click(a.getWindow().getDecorView(), "view_like");
        assertEquals("com.talteza.ui.login.QuickLoginActivity", AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(null, StubBackend.lastPayload("/api/follow/sethousefav"));
        AppDriver.closeAll();

        logIn();
        a = open(ShopDetailActivity.class, 1001);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        // a failed request leaves the shop unfavoured, so the next tap asks to favour it again
        StubBackend.setReply("/api/follow/sethousefav", "<html>502 Bad Gateway</html>");
        AppDriver.click(a.getWindow().getDecorView(), "view_like");
        AppDriver.idleUntilHttpDone();
        StubBackend.reset();
        AppDriver.click(a.getWindow().getDecorView(), "view_like");
        assertTrue(AppDriver.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(StubBackend.lastPayload("/api/follow/sethousefav").contains("\"isFav\":1"));
        AppDriver.closeAll();

        // the detail opened again shows it favoured
        ShopDetailActivity again = open(ShopDetailActivity.class, 1001);
        // Reopened, the like view's private mChecked field must turn true from the detail's own
        // data; it is read through reflection.
        assertTrue(AppDriver.idleUntil(() -> (Boolean) org.robolectric.util.ReflectionHelpers.getField(
                AppDriver.find(again.getWindow().getDecorView(), "view_like"), "mChecked"), 10000));
    }

    @Test
    public void removedShopFromTheFavouritesClosesOnceUnfavoured() throws Exception {
        // user 13800000001 keeps a favourite whose shop has since been removed
        LibPreference.put("912_business_info", "key_session", com.talteza.stub.Accounts.login("13800000001"));
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), com.talteza.ui.personinfo.MyFavorActivity.class));
        assertTrue(shows(list, "南山南油临街铺 已下架"));
        // The removed shop's row opens ShopDeltetDetailActivity, which is then started by hand.
        HostSteps.clickItem(list.getWindow().getDecorView(), "rv_check_date", 0);
        Intent next = AppDriver.nextStarted();
        assertEquals(ShopDeltetDetailActivity.class.getName(), next.getComponent().getClassName());
        ShopDeltetDetailActivity a = AppDriver.start(next);
        assertTrue(shows(a, "房源编号 1020"));
        // Unfavouring on that screen sends "isFav":0, toasts 已取消收藏 and finishes the activity.
        AppDriver.click(a.getWindow().getDecorView(), "tv_favor");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 10000));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(StubBackend.lastPayload("/api/follow/sethousefav").contains("\"isFav\":0"));
    }

    @Test
    public void shareUsesTheDetailsLinkAndCopyPutsItOnTheClipboard() throws Exception {
        ShopDetailActivity a = open(ShopDetailActivity.class, 1002);
        assertTrue(shows(a, "海岸城美食街档口"));
        // The share popup opens in another window, where tv_copy_url copies the link and toasts at
        // once.
        AppDriver.click(a.getWindow().getDecorView(), "iv_share");
        AppDriver.click(AppDriver.top(a), "tv_copy_url");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the detail link with the house id 1002 in it.
        assertEquals("https://m.release.example/h5/house/1002.html", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callShowsTheNumberThenDials() throws Exception {
        // CALL_PHONE is granted so the dial button starts ACTION_CALL directly instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OfficeDetailActivity a = open(OfficeDetailActivity.class, 2001);
        assertTrue(shows(a, "南山科技园甲级写字楼整层"));
        // The number is shown in a dialog first; only its positive button dials.
        AppDriver.click(a.getWindow().getDecorView(), "iv_call_phone");
        assertTrue(shows(a, "17100002001"));
        AppDriver.click(AppDriver.top(a), "tv_positive");
        Intent call = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:17100002001", call.getDataString());
    }

    @Test
    public void checkedNumberNeedsLoginThenDials() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Shop 1003's number is fetched through a check that needs a login.
        ShopDetailActivity a = open(ShopDetailActivity.class, 1003);
        assertTrue(shows(a, "宝安西乡社区底商"));
        AppDriver.click(a.getWindow().getDecorView(), "tv_contact_us");
        assertEquals("com.talteza.ui.login.QuickLoginActivity", AppDriver.nextStarted().getComponent().getClassName());
        // The session is written while the same detail stays open; the second tap then shows the
        // number and dials it.
        logIn();
        AppDriver.click(a.getWindow().getDecorView(), "tv_contact_us");
        assertTrue(shows(a, "13600001003"));
        AppDriver.click(AppDriver.top(a), "tv_positive");
        Intent call = AppDriver.nextStarted();
        assertEquals("tel:13600001003", call.getDataString());
    }

    @Test
    public void bargainChecksItsFieldsThenSends() throws Exception {
        ShopDetailActivity a = open(ShopDetailActivity.class, 1001);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        AppDriver.click(a.getWindow().getDecorView(), "tv_cut_down_price");
        View form = AppDriver.top(a);
        // Each row is {field, typed text, expected toast}; fields keep their text from earlier
        // rows, so each row fills one more field and the next problem is reported: no name, no
        // rent, a rent of 0, no phone, a 7-digit phone, then no code.
        String[][] steps = {{"et_1", "", "请输入房源名称"}, {"et_1", "南山海岸城临街餐饮旺铺", "请输入月租金"}, {"et_2", "0", "价格不能为0"},
            {"et_2", "7000", "请输入手机号"}, {"et_5", "1390000", "手机号格式不正确"}, {"et_5", "13900001111", "请输入验证码"}};
        for (String[] s : steps) {
            AppDriver.type(form, s[0], s[1]);
            AppDriver.click(form, "tv_next_step");
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // A code is requested and the one the Accounts stub issued is typed into et_6.
        AppDriver.click(form, "tv_get_code");
        AppDriver.idleUntilHttpDone();
        AppDriver.type(form, "et_6", com.talteza.stub.Accounts.lastCode());
        AppDriver.click(form, "tv_next_step");
        // The success toast is awaited, and the page must also show the success card.
        assertTrue(AppDriver.idleUntil(() -> "砍价申请已提交，我们会尽快与房东沟通".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue("success card", AppDriver.tree(a.getWindow().getDecorView()).contains("砍价申请已提交\""));
        String sent = StubBackend.lastPayload("/api/shop/bargain");
        // houseId goes out as a number and price as the string "7000".
        assertTrue(sent, sent.contains("\"houseId\":1001") && sent.contains("\"price\":\"7000\""));
    }

    @Test
    public void customerChatOpensEvenWhenTheProfileFails() throws Exception {
        // The profile request fails with code 500 before the detail opens.
        StubBackend.setReply("/api/u/userInfo", StubBackend.envelope(false, 500, "服务繁忙", "null"));
        ShopDetailActivity a = open(ShopDetailActivity.class, 1001);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        AppDriver.click(a.getWindow().getDecorView(), "iv_kefu");
        // nextStarted is polled until a started activity's class name contains meiqia, so chat
        // opens even though the profile could not be read.
        assertTrue(AppDriver.idleUntil(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().contains("meiqia");
        }, 10000));
    }

    @Test
    public void messageCentreCountsUnreadAndMarksReadAndDeletes() throws Exception {
        // A real login is made, since the message centre belongs to a user.
        AppDriver.logIn("13800000001");
        MessageActivity centre = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        assertTrue(shows(centre, "房源动态"));
        // The list is opened for category 房源动态 with type 2, the way the centre names it.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("name", "房源动态").putExtra("type", 2);
        MessageListActivity a = AppDriver.start(list);
        assertTrue(shows(a, "您收藏的商铺降价了"));
        assertTrue(shows(a, "您发布的房源已通过审核"));
        View root = a.getWindow().getDecorView();
        // Checking cb_select marks the listed messages for the actions below; the read request
        // must carry both ids, 201 and 202.
        AppDriver.find(root, "cb_select", android.widget.CheckBox.class).setChecked(true);
        AppDriver.click(root, "tv_mark_read");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/u/messageRead") != null, 10000));
        assertTrue(StubBackend.lastPayload("/api/u/messageRead").contains("[201,202]"));
        // Deleting the same messages empties the list, which then shows 暂无消息.
        AppDriver.click(root, "tv_delete");
        assertTrue(AppDriver.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(shows(a, "暂无消息"));
    }

    @Test
    public void tailorButtonOpensTheTailorScreen() throws Exception {
        HouseDetailActivity a = open(HouseDetailActivity.class, 3001);
        assertTrue(shows(a, "南山海月花园两室一厅"));
        // The lingpai badge starts an intent by action name with houseType as the string "62", the
        // type HouseDetailActivity has in the routing table above.
        AppDriver.click(a.getWindow().getDecorView(), "lingpai");
        Intent next = AppDriver.nextStarted();
        assertEquals("android.intent.action.TailorFindHouseActivity", next.getAction());
        assertEquals("62", next.getStringExtra("houseType"));
    }

    @Test
    public void reviewModeReturnsTheVerdict() throws Exception {
        // Both verdict buttons are shown, and the id and list position come with the module.
        PushShowModule module = new PushShowModule();
        module.showVerifyPass = true;
        module.showVerifyNotPass = true;
        module.verifyId = 77;
        module.verifyPos = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("house_id", 1001).putExtra("push_show_module", module);
        ShopDetailActivity a = AppDriver.start(intent);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        // tv_button_right returns RESULT_OK with verify_id 77, verify_is_pass 1 and position 3,
        // and finishes; the default of -1 makes a missing verdict fail.
        AppDriver.click(a.getWindow().getDecorView(), "tv_button_right");
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(77, result.getIntExtra("verify_id", 0));
        assertEquals(1, result.getIntExtra("verify_is_pass", -1));
        assertEquals(3, result.getIntExtra("position", 0));
        // A verdict result must not carry the modify_house flag used by edit mode.
        assertFalse(result.hasExtra("modify_house"));
    }

    @Test
    public void editModeOpensTheFormOfItsType() throws Exception {
        // User type 1 is stored first and must reach the detail request as "personal":1.
        LibPreference.put(LibPreference.BUSINESS_INFO, LibPreference.KEY_USER_TYPE, 1);
        PushShowModule module = new PushShowModule();
        module.showModifyHouse = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("house_id", 1001).putExtra("push_show_module", module);
        ShopDetailActivity a = AppDriver.start(intent);
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        assertTrue(StubBackend.lastPayload("/api/shop/newDesc").contains("\"personal\":1"));
        // tv_modify_house opens the shop rent form for this house in modify mode, with houseType
        // 60.
        AppDriver.click(a.getWindow().getDecorView(), "tv_modify_house");
        Intent edit = AppDriver.nextStarted();
        assertEquals("com.talteza.ui.luru.LuruShopRentOneActivity", edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("modify_house", false));
        assertEquals(1001, edit.getIntExtra("house_id", 0));
        assertEquals(60, edit.getIntExtra("houseType", 0));
    }

    @Test
    public void brandPhotosOpenTheClassifiedAlbum() throws Exception {
        // The detail is waited for through a brand name its famous-brand block shows.
        ShangYeDetailActivity a = open(ShangYeDetailActivity.class, 6001);
        assertTrue(shows(a, "星巴克"));
        View brands = AppDriver.find(a.getWindow().getDecorView(), "famous_brand");
        // tv_check_more is looked up inside famous_brand because other blocks of the page have
        // buttons with the same id.
        AppDriver.click(brands, "tv_check_more");
        Intent album = AppDriver.nextStarted();
        assertEquals("知名品牌", album.getStringExtra("title_name"));
        // The album opened with title 知名品牌 must show its 主力品牌 class.
        Activity b = AppDriver.start(album);
        assertTrue(shows(b, "主力品牌"));
    }

    // the brand entries stop rolling once their block leaves the window
    @Test
    public void brandEntriesStopRollingOnceTheirBlockIsGone() throws Exception {
        // A bare Activity hosts the view so that nothing else scrolls or rolls.
        Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        AutoUpScrollView list = new AutoUpScrollView(a);
        // A 50 pixel height is less than three entries need, so the list has room to roll upwards.
        a.setContentView(list, new ViewGroup.LayoutParams(-1, 50));
        list.start(new ArrayList<>(Arrays.asList(new PingPaiRuZhuItem(), new PingPaiRuZhuItem(), new PingPaiRuZhuItem())));
        AppDriver.idle(1500);
        assertTrue(list.getScrollY() > 0);
        // Replacing the content view takes the list out of the window; its scroll position must
        // then stay where it was through another 1500 of idling.
        a.setContentView(new View(a));
        int y = list.getScrollY();
        AppDriver.idle(1500);
        assertEquals(y, list.getScrollY());
    }

    // a gallery opened at a later photo counts that photo
    @Test
    public void galleryOpenedAtALaterPhotoCountsIt() throws Exception {
        Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        VrViewPager pager = new VrViewPager(a);
        // Indexes past the end still give a counter within 1 to 3 for three images: 5 shows 3/3
        // here and 4 shows 2/3 on the second pager.
        pager.setImageList(Arrays.asList("a.png", "b.png", "c.png")).setCurrentItem(5).show();
        assertEquals("3/3", ((TextView) AppDriver.find(pager, "singleTitle_right")).getText().toString());
        VrViewPager2 pager2 = new VrViewPager2(a);
        pager2.setImageList(Arrays.asList("a.png", "b.png", "c.png")).setCurrentItem(4).show();
        assertEquals("2/3", ((TextView) AppDriver.find(pager2, "numIndicator")).getText().toString());
    }

    // the floating badge stays slid out while the page still flings after the finger lifts
    @Test
    public void floatingBadgeStaysOutWhileThePageFlings() throws Exception {
        HouseDetailActivity a = open(HouseDetailActivity.class, 3001);
        assertTrue(shows(a, "南山海月花园两室一厅"));
        View page = AppDriver.find(a.getWindow().getDecorView(), "scrollview");
        View badge = AppDriver.find(a.getWindow().getDecorView(), "lingpai");
        // The finger goes down at x 100, y 500; the badge's animation at that moment is the
        // slide-out one kept for comparison.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        Animation out = badge.getAnimation();
        // The page moves 50 pixels before the finger lifts 50 pixels higher at y 450.
        page.scrollBy(0, 50);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 450, 0));
        // the fling moves the page once a frame
        for (int i = 0; i < 10; i++) {
            page.scrollBy(0, 5);
            // Ten frames of 16 ms, each moving the page 5 pixels, stand in for a fling of about
            // 160 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // While the page is still moving, the badge must keep the same slide-out animation.
        assertSame(out, badge.getAnimation());
        // After 200 more with no movement a different animation must have replaced it.
        AppDriver.idle(200);
        assertNotSame(out, badge.getAnimation());
    }
}
