/*
 * Robolectric tests that drive the agent screens through AppDriver. Each test logs in an account,
 * starts an activity, and clicks or types on views found by id name. A suffix such as @2 picks a
 * later match of the same id, as the comment on tv_price@2 shows. Requests are awaited with
 * idleUntil or idleUntilHttpDone. The tests then check shown text, toasts, started intents and the
 * JSON that StubBackend last recorded for a path. Private helpers open the common starting screens
 * and repeat the click-and-confirm picker step. AppDriver.resetAll runs after every test.
 */
package com.ellazo.agent;

import static com.talteza.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.ellazo.agent.ui.AgentMainActivity;
import com.ellazo.agent.ui.AgentMiaoLuInputActivity;
import com.ellazo.agent.ui.AgentMiaoLuResultActivity;
import com.ellazo.agent.ui.AgentMyPublishHouseListActivity;
import com.ellazo.agent.ui.luru.AgentLuruShopRentOneActivity;
import com.ellazo.agent.ui.luru.AgentLuruShopRentTwoActivity;
import com.ellazo.agent.ui.personinfo.AgentCheckHouseDateActivity;
import com.ellazo.agent.ui.personinfo.AgentVerifyHouseActiity;
import com.ellazo.agent.ui.personinfo.ChangeNameActivity;
import com.ellazo.agent.ui.personinfo.DistrictAppointmentTimeActivity;
import com.ellazo.agent.ui.personinfo.RegisterAgentActiity;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.ui.webview.X5WebviewActivity;
import com.ellazo.agent.ui.personinfo.AgentOrderDetailActiity;
import com.talteza.ui.pay.AgentOrderPayActivity;
import com.ellazo.agent.ui.personinfo.GetOrderCenterActivity;
import com.ellazo.agent.ui.personinfo.PushHouseActivity;
import com.talteza.AppDriver;
import com.talteza.HostSteps;
import com.talteza.stub.StubBackend;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.personinfo.CheckHouseDateActivity;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.common.MainBottmCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The agent part (application, shell, centre, role, switch back, orders, order detail, packages, pushing
 *  houses, verification, viewing times, publishing, 秒录, published houses, profile, centre links). */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {
    /**
     * The Robolectric application, used as the context of every built Intent and for string
     * lookups.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void startAsTheSplashDoes() {
        // Runs before each test with the argument true, the way the splash screen calls it, so
        // screens start from the same click-tracking state as in the app.
        TaClickUtils.init(true);
    }

    @After
    public void close() {
        AppDriver.resetAll();
    }

    // an expired session on the host's path: no crash, the login opens, the shell starts on 我的
    @Test
    public void shellWithNoSessionOpensTheAgentLoginAndStartsOnMine() throws Exception {
        // No logIn call comes first, so the shell has no session. Its first started intent must be
        // QuickLoginActivity with user_type 2, and the name field falls back to the click-to-login
        // string.
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        Intent login = AppDriver.nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("user_type", 0));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_click_login_register), text(root, "tv_name"));
        assertTrue(AppDriver.find(root, "cb3", MainBottmCheckBox.class).isChecked());
        assertFalse(AppDriver.find(root, "cb1", MainBottmCheckBox.class).isChecked());
    }

    // the logout event closes the shell
    @Test
    public void logoutEventClosesTheShell() throws Exception {
        AppDriver.logIn("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        // The test checks isFinishing right after post without idling, so the shell must react
        // while the event is being posted.
        LoginSuccess out = new LoginSuccess();
        out.logoutSuccess = true;
        EventBus.getDefault().post(out);
        assertTrue(a.isFinishing());
    }

    // the role comes from the account: a district manager is shown as such and stored as user type 3
    @Test
    public void centreShowsTheRoleAndBadgesOfTheLoggedInAgent() throws Exception {
        AppDriver.logIn("13800000003");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        // The name arrives from the profile request, so the test idles up to 8 seconds for it
        // before checking the rest.
        assertTrue(AppDriver.idleUntil(() -> "王总监".equals(text(root, "tv_name")), 8000));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_district_agent), text(root, "tv_identity_desc"));
        // The role is also stored: file 912_business_info, key key_user_type, value 3 for the
        // district account, against 2 for the plain agent in the next test.
        assertEquals(3, LibPreference.get("912_business_info", "key_user_type", 0));
        // The order badge shows 2, while the order-manager badge stays GONE.
        assertEquals("2", text(root, "tv_order_msg"));
        assertEquals(View.GONE, AppDriver.find(root, "tv_order_manager_msg").getVisibility());
    }

    @Test
    public void aPlainAgentKeepsUserType2() throws Exception {
        AppDriver.logIn("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "李经理".equals(text(root, "tv_name")), 8000));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_agent), text(root, "tv_identity_desc"));
        assertEquals(2, LibPreference.get("912_business_info", "key_user_type", 0));
    }

    // switch back to the user side, on 我的
    @Test
    public void switchIdentityOpensTheUserMainOnMineAndClosesTheShell() throws Exception {
        AppDriver.logIn("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        // Waits for the centre's requests so the switch click lands on a filled screen.
        AppDriver.idleUntilHttpDone();
        AppDriver.click(a.getWindow().getDecorView(), "tv_change_identity");
        // The switch first asks for confirmation; tv_positive on the top window confirms it.
        AppDriver.click(AppDriver.top(a), "tv_positive");
        Intent next = AppDriver.nextStarted();
        // Other intents may be started before the user main screen, so the loop skips them. The
        // shortcut2main extra of 3 chooses the tab the main screen opens on.
        while (next != null && !ShangYeMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppDriver.nextStarted();
        }
        assertEquals(3, next.getIntExtra("shortcut2main", 0));
        assertTrue(a.isFinishing());
    }

    // the order list, an item opens its detail with the pushed houses
    @Test
    public void orderCentreListsOrdersAndAnItemOpensItsDetail() throws Exception {
        View root = orderCentre();
        assertEquals("订单编号：13001", text(root, "tv_order_id"));
        AppDriver.click(root, "tv_order_id@1");
        Intent detail = AppDriver.nextStarted();
        assertEquals(AgentOrderDetailActiity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the order id as an int extra. The same intent is then started,
        // so the detail screen is tested exactly as the list opens it.
        assertEquals(13001, detail.getIntExtra("order_id", 0));

        AgentOrderDetailActiity d = AppDriver.start(detail);
        View droot = d.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(droot).contains("南山海岸城临街餐饮旺铺"), 8000));
        assertEquals("订单编号：13001", text(droot, "tv_order_id"));
    }

    /** The agent's 接单中心 with its first page of orders shown. */
    private View orderCentre() throws Exception {
        // Logs in the plain agent and waits until the first order row exists, so callers can read
        // or click rows straight away.
        AppDriver.logIn("13800000002");
        View root = AppDriver.start(new Intent(mApp, GetOrderCenterActivity.class)).getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root, "tv_order_id") != null, 8000));
        return root;
    }

    // 订单类型 写字楼 leaves the office orders; with 订单状态 进行中 the one in both (status 0 is a choice, -1 all)
    @Test
    public void orderCentreNarrowsByHouseTypeAndStatus() throws Exception {
        View root = orderCentre();
        // Waits out any request left from the first page, so its answer cannot refill the list
        // after the filter is applied.
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root, "cb1");
        // rv_filter item 2 is the office type. Further down, item 1 of the status list is the
        // in-progress status.
        HostSteps.clickItem(root, "rv_filter", 2);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("订单编号：13001"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root).contains("订单编号：13004") && AppDriver.tree(root).contains("订单编号：13002"));
        AppDriver.click(root, "cb3");
        HostSteps.clickItem(root, "rv_filter", 1);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("订单编号：13002"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertEquals("订单编号：13004", text(root, "tv_order_id"));
        // The last list request must hold houseType 61 and status 0 next to each other. This shows
        // that both filters go out in one request and that the status choice is sent as 0.
        assertTrue(StubBackend.lastPayload("/user/demand/myDemandList").contains("\"houseType\":61,\"sort\":0,\"status\":0"));
    }

    // the package dialog's checks, then the temp order opens the pay screen
    @Test
    public void packageDialogChecksTermsAndPackageThenOpensThePayScreen() throws Exception {
        AppDriver.logIn("13800000002");
        AgentOrderDetailActiity d = AppDriver.start(new Intent(mApp, AgentOrderDetailActiity.class).putExtra("order_id", 13001));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(d.getWindow().getDecorView(), "tv_push_house");
        // The push button fetches the packages first, so the test idles before taking the top
        // window as the dialog.
        AppDriver.idleUntilHttpDone();
        View dialog = AppDriver.top(d);
        AppDriver.click(dialog, "tv_next");
        // The checks run in order, terms before package, and each failed check is reported by a
        // toast.
        assertEquals("请勾选服务条款", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dialog, "rl_deal");
        AppDriver.click(dialog, "tv_next");
        assertEquals("请选择支付套餐", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dialog, "tv_price@2"); // @1 is the pushed house's price behind the dialog
        AppDriver.click(dialog, "tv_next");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/order") != null, 8000));
        AppDriver.idleUntilHttpDone();
        Intent pay = AppDriver.nextStarted();
        // The pay screen may not be the first intent started, so the loop skips earlier ones.
        while (pay != null && !AgentOrderPayActivity.class.getName().equals(pay.getComponent().getClassName())) {
            pay = AppDriver.nextStarted();
        }
        // The temporary order number and price come from the order request's answer and are passed
        // as string extras. The request itself must name package 1, the one tapped as tv_price@2.
        assertEquals("AO2026121513001", pay.getStringExtra("temp_order_num"));
        assertEquals("99", pay.getStringExtra("price"));
        assertTrue(StubBackend.lastPayload("/user/demand/order").contains("\"packageId\":1"));
    }

    // nothing chosen, then a push where one house is off the shelf: the others go and leave the list
    @Test
    public void pushNeedsAChoiceAndReportsAPartialFailure() throws Exception {
        PushHouseActivity p = pushScreen(13001, 60, 1);
        View root = p.getWindow().getDecorView();
        // Waits for the house list request and its answer, so the rows exist when their check
        // boxes are clicked.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/houseList") != null, 8000));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root, "tv_button1");
        assertEquals("请选择要推送的房源", ShadowToast.getTextOfLatestToast());
        // Checks the first two rows; the push request must send their ids as one array,
        // [1004,1020], in that order.
        AppDriver.click(root, "rl_left_checkbox@1");
        AppDriver.click(root, "rl_left_checkbox@2");
        AppDriver.click(root, "tv_button1");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/pushHouse") != null, 8000));
        AppDriver.idleUntilHttpDone();
        // Both texts are read from the same top dialog: its title tv1 and its message tv2.
        assertEquals("推送失败", text(AppDriver.top(p), "tv1"));
        assertTrue(StubBackend.lastPayload("/user/demand/pushHouse").contains("[1004,1020]"));
        // some went through: the partial-failure dialog, not the whole-failure one with the server's message
        assertEquals("为祝您成功签单，请重新推送", text(AppDriver.top(p), "tv2"));
    }

    /** The push screen of an order, as the order centre opens it for the agent. */
    private PushHouseActivity pushScreen(int order, int houseType, int demandType) throws Exception {
        // Logs in the plain agent and opens the push screen with the order id, house type and
        // demand type extras that the order centre passes.
        AppDriver.logIn("13800000002");
        return AppDriver.start(new Intent(mApp, PushHouseActivity.class)
                .putExtra("order_id", order).putExtra("houseType", houseType).putExtra("demand_type", demandType));
    }

    // an office order's push list holds offices; 区域 南山区 and 面积 100-300㎡ narrow it by both
    @Test
    public void pushListOfAnOfficeOrderHoldsOfficesNarrowedByRegionAndArea() throws Exception {
        // Order 13004 is opened with house type 61 and demand type 2. The check that no row text
        // contains 铺 shows that no shop listing is mixed into the list.
        View root = pushScreen(13004, 61, 2).getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("南山科技园甲级写字楼整层"), 8000));
        AppDriver.idleUntilHttpDone();
        assertFalse(AppDriver.tree(root).contains("铺"));
        AppDriver.click(root, "rl_region");
        // Picks item 1 of the second region level, then item 0 of the third.
        HostSteps.clickItem(root, "rv_choose_area2", 1);
        HostSteps.clickItem(root, "rv_choose_area3", 0);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("福田中心区CBD小面积办公室"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root).contains("南山后海湾景观办公"));
        AppDriver.click(root, "rl_area");
        // Area item 2 is applied with tv_confirm. The last request must carry mianji 2,
        // areaCondition 101 and houseType 61 together, so the area choice keeps the region and the
        // type.
        HostSteps.clickItem(root, "rv_filter_area", 2);
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("南山科技园甲级写字楼整层"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertTrue(AppDriver.tree(root).contains("南山后海湾景观办公"));
        assertTrue(StubBackend.lastPayload("/user/demand/houseList").contains("\"mianji\":2,\"areaCondition\":\"101\",\"houseType\":61"));
    }

    /**
     * ShadowToast keeps the latest toast shown. A check right after a click that shows no toast
     * therefore reads an older one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts occurrences of part. The limit of -1 keeps trailing empty pieces, so text ending in
     * part still counts: "ab-ab" split on "ab" gives "", "-", "", which is 3 pieces and a count of
     * 2. Pattern.quote makes characters such as . or ( match literally.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    // the form's checks in order, then a company agent with a company and store from the search, area and street
    @Test
    public void applicationChecksThenSendsTheChosenCompanyStoreAndArea() throws Exception {
        RegisterAgentActiity a = AppDriver.start(new Intent(mApp, RegisterAgentActiity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        // Each tv_confirm click meets the first unmet check, the name first and then company and
        // store.
        AppDriver.click(root, "tv_confirm");
        assertEquals("请填写姓名", toast());
        AppDriver.type(root, "et_real_name", "张伟");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请选择公司和门店", toast());
        // The store and street fields refuse to open before their parent choice is made, each with
        // its own toast.
        AppDriver.click(root, "et_mendian");
        assertEquals("请先选择公司", toast());
        AppDriver.click(root, "tv_work_street");
        assertEquals("请先选择工作区域", toast());
        AppDriver.click(root, "et_company");
        // Typing into the company search filters the results: the matching company shows and a
        // non-matching one does not.
        AppDriver.type(root, "et_input", "安家");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("\"安家商业地产\""), 8000));
        assertFalse(AppDriver.tree(root).contains("安居房产"));
        // Result 0 sets the company, after which the store search offers that company's stores.
        HostSteps.clickItem(root, "rv_result", 0);
        AppDriver.click(root, "et_mendian");
        HostSteps.clickItem(root, "rv_result", 0);
        assertEquals("安家商业地产后海店", text(root, "et_mendian"));
        AppDriver.click(root, "tv_choose_area");
        // rv_type item 0 in the area picker, then item 1 in the street picker, which the field
        // then shows.
        HostSteps.clickItem(AppDriver.top(a), "rv_type", 0);
        AppDriver.click(root, "tv_work_street");
        HostSteps.clickItem(AppDriver.top(a), "rv_type", 1);
        assertEquals("南山区", text(root, "tv_work_street"));
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> "申请已提交，请等待审核".equals(toast()), 8000));
        String sent = StubBackend.lastPayload("/user/demand/regAgent");
        // The request must carry type 2, the chosen orgId, company name, the area and distinct
        // codes and service 1. The payload is passed as the assertion message, so a failure prints
        // all of it.
        assertTrue(sent, sent.contains("\"type\":2") && sent.contains("\"orgId\":50201") && sent.contains("\"company\":\"安家商业地产\"")
                && sent.contains("\"area\":\"4403\"") && sent.contains("\"distinct\":\"440305\"") && sent.contains("\"service\":\"1\""));
        // Confirming the success dialog closes the form.
        AppDriver.click(AppDriver.top(a), "tv_positive");
        assertTrue(a.isFinishing());
    }

    // an independent agent needs no company; a company typed by hand needs a store typed by hand
    @Test
    public void independentAgentSkipsTheCompanyAndATypedCompanyNeedsATypedStore() throws Exception {
        RegisterAgentActiity a = AppDriver.start(new Intent(mApp, RegisterAgentActiity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        AppDriver.type(root, "et_real_name", "王芳");
        AppDriver.click(root, "et_company");
        AppDriver.type(root, "et_input", "城西地产");
        // tv_submit takes the typed text as the company without picking a result. No store list
        // comes from it, so the store has to be typed, and until then confirm fails with the same
        // toast.
        AppDriver.click(root, "tv_submit");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请选择公司和门店", toast());
        AppDriver.click(root, "et_mendian");
        AppDriver.type(root, "et_mendian", "城西一店");
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/regAgent") != null, 8000));
        // The typed store is sent as the shop field.
        assertTrue(StubBackend.lastPayload("/user/demand/regAgent").contains("\"shop\":\"城西一店\""));
        // Clears the recorded payloads, so the next lastPayload check can only see the second
        // submission.
        StubBackend.reset();
        // cb_agent1 hides the company block, and the request then carries type 1 with no company.
        AppDriver.click(root, "cb_agent1");
        assertEquals(View.GONE, AppDriver.find(root, "rl_company_need").getVisibility());
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/regAgent") != null, 8000));
        assertTrue(StubBackend.lastPayload("/user/demand/regAgent").contains("\"type\":1"));
    }

    /** A district manager's screen for order 13001 with that many houses, as the order management list opens it. */
    private <T extends Activity> T managerScreen(Class<T> screen, int houses) throws Exception {
        // Logs in the district-manager account and opens the given screen for order 13001 with the
        // house_total_num extra.
        AppDriver.logIn("13800000003");
        return AppDriver.start(new Intent(mApp, screen).putExtra("order_id", 13001).putExtra("house_total_num", houses));
    }

    // nothing chosen, then a pass: the house leaves the pending list, shows as passed on the other tab, and can be flipped there
    @Test
    public void passedHouseMovesToTheVerifiedTabAndCanBeFlipped() throws Exception {
        AgentVerifyHouseActiity v = managerScreen(AgentVerifyHouseActiity.class, 3);
        View root = v.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("宝安西乡社区底商"), 8000));
        // tv_button2 with nothing checked only shows a toast.
        AppDriver.click(root, "tv_button2");
        assertEquals("请选择房源", toast());
        AppDriver.click(root, "rl_left_checkbox@1");
        AppDriver.click(root, "tv_button2");
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("宝安西乡社区底商"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        // Passing sends status 1 with the house id wrapped in an array.
        assertTrue(StubBackend.lastPayload("/user/requirement/checkoutHouse").contains("\"status\":1,\"id\":[601]"));
        AppDriver.click(root, "tv_dated");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("宝安西乡社区底商"), 8000));
        // The other tab lists checked houses. Two rows offer 改为不合格 before the flip and one after
        // it.
        assertEquals(2, count(AppDriver.tree(root), "改为不合格"));
        AppDriver.click(root, "tv_button@2");
        assertTrue(AppDriver.idleUntil(() -> count(AppDriver.tree(root), "改为不合格") == 1, 8000));
        // Flipping sends status 0 for the same id 601, so the second row's button belongs to the
        // house just passed.
        assertTrue(StubBackend.lastPayload("/user/requirement/checkoutHouse").contains("\"status\":0,\"id\":[601]"));
    }

    // a confirmed time takes the viewing off the list, and the agents' schedule and the booking user's show it at that time
    @Test
    public void confirmedViewingTimeLeavesTheListAndShowsInTheSchedule() throws Exception {
        DistrictAppointmentTimeActivity a = managerScreen(DistrictAppointmentTimeActivity.class, 2);
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("南山海岸城临街餐饮旺铺"), 8000));
        // tv_button2@1 opens the time picker for the first viewing, and tv_finish confirms the
        // time shown.
        AppDriver.click(root, "tv_button2@1");
        AppDriver.click(AppDriver.top(a), "tv_finish");
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.tree(root).contains("南山海岸城临街餐饮旺铺"), 8000));
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        assertEquals("您已预约成功", text(AppDriver.top(a), "tv1"));
        // The regex replaces the whole payload with its first capture group, the value inside the
        // quotes after orderTime.
        String time = StubBackend.lastPayload("/user/requirement/checkSeePlan").replaceAll(".*\"orderTime\":\"([^\"]+)\".*", "$1");
        AppDriver.click(AppDriver.top(a), "tv_left");
        AgentCheckHouseDateActivity plan = AppDriver.start(AppDriver.nextStarted());
        View proot = plan.getWindow().getDecorView();
        // Turns the sent time into the schedule's display form. For a value laid out as
        // year-month-day hour:minute:second, characters 5 to 6 are the month, 8 to 9 the day and
        // 11 to 15 the hour and minute, giving month月day日 hour:minute.
        String shown = time.substring(5, 7) + "月" + time.substring(8, 10) + "日 " + time.substring(11, 16);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(proot).contains(shown), 8000));
        // The same test then logs in as the booking user, whose schedule must show that time
        // followed by 看房.
        AppDriver.logIn("13800000001");
        View mine = AppDriver.start(new Intent(mApp, CheckHouseDateActivity.class)).getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(mine).contains(shown + " 看房"), 8000));
    }

    /**
     * Opens a picker by clicking the field and accepts its preselected value with
     * tv_picker_submit, without turning any wheel.
     */
    private static void pick(Activity a, String field) throws Exception {
        AppDriver.click(a.getWindow().getDecorView(), field);
        AppDriver.click(AppDriver.top(a), "tv_picker_submit");
    }

    // step one's first check, its pickers and fields, step two's photo check, then the shop leads the agent's houses
    @Test
    public void agentPublishesAShopThatLeadsTheirHouses() throws Exception {
        AppDriver.logIn("13800000002");
        AgentLuruShopRentOneActivity one = AppDriver.start(new Intent(mApp, AgentLuruShopRentOneActivity.class));
        View root = one.getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        // An empty form first fails on area and street.
        AppDriver.click(root, "tv_next");
        assertEquals("请选择区域街道", toast());
        pick(one, "tv_choose_area_street");
        AppDriver.type(root, "et_detail_address", "后海大道588号");
        AppDriver.type(root, "et_expect_price", "5");
        AppDriver.type(root, "et_area", "80");
        pick(one, "tv_layer_type");
        pick(one, "tv_belong_layer");
        AppDriver.type(root, "et_name", "李经理");
        AppDriver.click(root, "tv_next");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/agent/saveStepOne") != null, 8000));
        AppDriver.idleUntilHttpDone();
        AgentLuruShopRentTwoActivity two = AppDriver.start(AppDriver.nextStarted());
        View troot = two.getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        // ll_deal_wrap is clicked and the two month fields are typed before tv_next, so the check
        // reached is the photo count.
        AppDriver.click(troot, "ll_deal_wrap");
        AppDriver.type(troot, "et_ya", "1");
        AppDriver.type(troot, "et_fu", "3");
        AppDriver.click(troot, "tv_next");
        assertEquals("房屋照片最少3张", toast());
        AppDriver.click(troot, "tv_house_pic");
        Intent asked = AppDriver.nextStarted();
        ArrayList<PhotoEnty> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoEnty p = new PhotoEnty();
            p.url = p.imageServerPath = "https://m.release.example/upload/" + i + ".jpg";
            photos.add(p);
        }
        // Answers the picker intent with RESULT_OK and three PhotoEnty items under
        // selected_image_list, three being the minimum the toast asks for.
        shadowOf(two).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("selected_image_list", photos));
        AppDriver.type(troot, "et_title", "后海大道临街旺铺 可餐饮 客流大");
        AppDriver.click(troot, "tv_next");
        assertTrue(AppDriver.idleUntil(() -> "发布成功".equals(toast()), 8000));
        // After the success toast, the next started screen must be the agent's published list, and
        // its first title must be the one just published.
        Intent mine = AppDriver.nextStarted();
        assertEquals(AgentMyPublishHouseListActivity.class.getName(), mine.getComponent().getClassName());
        AgentMyPublishHouseListActivity list = AppDriver.start(mine);
        View lroot = list.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(lroot).contains("后海大道临街旺铺 可餐饮 客流大"), 8000));
        assertEquals("后海大道临街旺铺 可餐饮 客流大", text(lroot, "tv_title"));
    }

    // a shop that is a whole building (独栋) has only its total floor, which is enough to go on
    @Test
    public void agentShopInAWholeBuildingNeedsOnlyItsTotalFloor() throws Exception {
        AppDriver.logIn("13800000002");
        AgentLuruShopRentOneActivity one = AppDriver.start(new Intent(mApp, AgentLuruShopRentOneActivity.class));
        View root = one.getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        pick(one, "tv_choose_area_street");
        AppDriver.type(root, "et_detail_address", "后海大道588号");
        AppDriver.type(root, "et_expect_price", "5");
        AppDriver.type(root, "et_area", "80");
        AppDriver.click(root, "tv_layer_type");
        // Unlike pick, this turns a wheel of the floor-type picker before submitting. The test
        // passes only if step one is still saved with that choice.
        HostSteps.wheel(AppDriver.top(one), 1, 1);
        AppDriver.click(AppDriver.top(one), "tv_picker_submit");
        pick(one, "tv_belong_layer");
        AppDriver.type(root, "et_name", "李经理");
        AppDriver.click(root, "tv_next");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/agent/saveStepOne") != null, 8000));
    }

    /**
     * Types the link, starts the copy and waits for the copy request and all HTTP work, then
     * starts whatever screen was opened. It returns null when nothing started. The wait's result
     * is not checked, so a link refused before any request still returns, after up to 8 seconds.
     */
    private static AgentMiaoLuResultActivity miaolu(AgentMiaoLuInputActivity in, String link) throws Exception {
        AppDriver.type(in.getWindow().getDecorView(), "et_url", link);
        AppDriver.click(in.getWindow().getDecorView(), "tv_miaolu");
        AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/u/copyHouse") != null, 8000);
        AppDriver.idleUntilHttpDone();
        Intent next = AppDriver.nextStarted();
        return next == null ? null : AppDriver.start(next);
    }

    // the link checks, then the copy task is polled until the shop form opens filled from the copied listing
    @Test
    public void miaoluPollsUntilTheFormOpensFilled() throws Exception {
        AppDriver.logIn("13800000002");
        AgentMiaoLuInputActivity in = AppDriver.start(new Intent(mApp, AgentMiaoLuInputActivity.class));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(in.getWindow().getDecorView(), "tv_miaolu");
        assertEquals("请粘贴秒录地址", toast());
        // A link without a scheme is refused with the format toast.
        AppDriver.type(in.getWindow().getDecorView(), "et_url", "m.release.example/h5/shop/detail?id=1003");
        AppDriver.click(in.getWindow().getDecorView(), "tv_miaolu");
        assertEquals("请输入正确的地址", toast());
        AgentMiaoLuResultActivity r = miaolu(in, "https://m.release.example/h5/shop/detail?id=1003");
        AppDriver.idleUntilHttpDone();
        assertEquals("正在努力录入中…", text(r.getWindow().getDecorView(), "tv_miaoluing_tips"));
        // Idles 500 ms per round until at least two getCopyResult requests are recorded, within 10
        // seconds, which shows the result screen polls rather than asking once.
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.idle(500);
            return StubBackend.requests().stream().filter(q -> q.contains("/api/u/getCopyResult")).count() >= 2;
        }, 10000));
        AppDriver.idleUntilHttpDone();
        Intent form = AppDriver.nextStarted();
        assertEquals(AgentLuruShopRentOneActivity.class.getName(), form.getComponent().getClassName());
        AgentLuruShopRentOneActivity one = AppDriver.start(form);
        View root = one.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "西乡大道288号".equals(text(root, "et_detail_address")), 8000));
        // The address comes from the copied listing while tv_belong_business stays empty.
        assertEquals("", text(root, "tv_belong_business"));
    }

    // a link with no listing in it fails at once; a listing the site does not have fails after the poll
    @Test
    public void miaoluFailsForALinkWithoutAListing() throws Exception {
        AppDriver.logIn("13800000002");
        AgentMiaoLuInputActivity in = AppDriver.start(new Intent(mApp, AgentMiaoLuInputActivity.class));
        AppDriver.idleUntilHttpDone();
        // A link with no listing opens no screen, so miaolu returns null and the failure shows
        // only as a toast.
        assertEquals(null, miaolu(in, "https://other.example/about"));
        assertEquals("秒录失败，请检查链接是否正确", toast());
        AgentMiaoLuResultActivity r = miaolu(in, "https://other.example/house/88888");
        View root = r.getWindow().getDecorView();
        // A listing the site lacks fails after the poll: the button text becomes 重新秒录 and the tip
        // 秒录失败.
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.idle(500);
            return "重新秒录".equals(text(root, "tv_miaolu_background"));
        }, 10000));
        assertEquals("秒录失败", text(root, "tv_miaoluing_tips"));
    }

    // taking a house off the shelf shows under the off-shelf filter; with the session gone the action says 操作失败
    @Test
    public void offShelfHouseShowsUnderItsFilterAndAFailedActionSaysSo() throws Exception {
        AppDriver.logIn("13800000002");
        // Stores user type 2 in the business-info preferences before the list opens, as the agent
        // centre does after login.
        LibPreference.put("912_business_info", "key_user_type", 2);
        AgentMyPublishHouseListActivity l = AppDriver.start(new Intent(mApp, AgentMyPublishHouseListActivity.class));
        View root = l.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("南山海岸城临街餐饮旺铺"), 8000));
        // rl_item_more@1 opens the first row's menu, and its tv1 takes that house off the shelf.
        AppDriver.click(root, "rl_item_more@1");
        AppDriver.click(AppDriver.top(l), "tv1");
        assertTrue(AppDriver.idleUntil(() -> "下架成功".equals(toast()), 8000));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root, "cb3");
        // Status item 2 sends status 2, and the house just taken off shows under it.
        HostSteps.clickItem(root, "rv_filter", 2);
        AppDriver.idleUntilHttpDone();
        assertTrue(StubBackend.lastPayload("/api/agent/houseList").contains("\"status\":2"));
        assertTrue(AppDriver.tree(root).contains("南山海岸城临街餐饮旺铺"));
        // With sessions expired, the same menu action fails on the backend, and the screen must
        // show 操作失败.
        StubBackend.expireSessions();
        AppDriver.click(root, "rl_item_more@1");
        AppDriver.click(AppDriver.top(l), "tv1");
        assertTrue(AppDriver.idleUntil(() -> "操作失败".equals(toast()), 8000));
    }

    // the title bar's 保存 checks the nickname, then saves it and the agent centre shows it
    @Test
    public void nicknameSavedFromTheTitleBarShowsInTheCentre() throws Exception {
        AppDriver.logIn("13800000002");
        ChangeNameActivity c = AppDriver.start(new Intent(mApp, ChangeNameActivity.class));
        View root = c.getWindow().getDecorView();
        AppDriver.type(root, "et_name", "");
        // rl_right is the title bar's save. An emptied name fails with the not-null toast.
        AppDriver.click(root, "rl_right");
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_nickname_not_null), toast());
        AppDriver.type(root, "et_name", "李大经理");
        AppDriver.click(root, "rl_right");
        // A successful save finishes the screen, and a freshly started centre must load and show
        // the new name.
        assertTrue(AppDriver.idleUntil(c::isFinishing, 8000));
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View aroot = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "李大经理".equals(text(aroot, "tv_name")), 8000));
    }

    // the service phone asks to dial the number from the settings; invite opens the agent's invite page
    @Test
    public void centreDialsTheServicePhoneAndOpensTheInvitePage() throws Exception {
        AppDriver.logIn("13800000002");
        // CALL_PHONE is granted before the centre starts, so clicking the service phone opens the
        // confirmation dialog straight away.
        shadowOf(mApp).grantPermissions(android.Manifest.permission.CALL_PHONE);
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "李经理".equals(text(root, "tv_name")), 8000));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root, "rl_service_phone");
        assertEquals("4008001234", text(AppDriver.top(a), "tv_message"));
        // tv_negative closes the dialog, so no call is placed before the invite click.
        AppDriver.click(AppDriver.top(a), "tv_negative");
        AppDriver.click(root, "rl_invite");
        Intent web = AppDriver.nextStarted();
        // Skips started intents until the web screen, whose m_url extra must be the agent invite
        // page.
        while (web != null && !X5WebviewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = AppDriver.nextStarted();
        }
        assertEquals("https://m.release.example/h5/agent/invite.html", web.getStringExtra("m_url"));
    }

    // loading an agent page again rewrites its own cookies and keeps those of other sites
    @Test
    public void agentPageKeepsTheCookiesOfOtherSites() {
        // A cookie for another host is set first. Loading the agent page twice must leave it
        // untouched, so the web view's cookie writes stay on the page's own host.
        android.webkit.CookieManager.getInstance().setCookie("https://other.example", "sid=o1");
        com.ellazo.agent.view.webview.InnerWebView web = new com.ellazo.agent.view.webview.InnerWebView(mApp);
        web.webloadUrl("https://m.release.example/h5/agent/a.html");
        web.webloadUrl("https://m.release.example/h5/agent/a.html");
        assertEquals("sid=o1", android.webkit.CookieManager.getInstance().getCookie("https://other.example"));
    }
}
