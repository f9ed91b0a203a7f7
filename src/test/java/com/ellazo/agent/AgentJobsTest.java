package com.ellazo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.ellazo.agent.ui.AgentMainActivity;
import com.ellazo.agent.ui.personinfo.AgentOrderDetailActiity;
import com.talteza.ui.pay.AgentOrderPayActivity;
import com.ellazo.agent.ui.personinfo.GetOrderCenterActivity;
import com.ellazo.agent.ui.personinfo.PushHouseActivity;
import com.talteza.AppDriver;
import com.talteza.stub.Accounts;
import com.talteza.stub.AgentPush;
import com.talteza.stub.Listings;
import com.talteza.stub.Orders;
import com.talteza.stub.StubBackend;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.ui.login.QuickLoginActivity;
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

/** Area M: the agent part (shell, centre, role, switch back, orders, order detail, packages, pushing houses). */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void startAsTheSplashDoes() {
        TaClickUtils.init(true);
    }

    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        Accounts.reset();
        Listings.reset();
        Orders.reset();
        AgentPush.reset();
    }

    private void login(String mobile) {
        LibPreference.put("912_business_info", "key_session", Accounts.login(mobile));
    }

    private static String text(View root, String id) {
        return ((TextView) AppDriver.find(root, id)).getText().toString();
    }

    // M2: an expired session on the host's path: no crash, the login opens, the shell starts on 我的
    @Test
    public void shellWithNoSessionOpensTheAgentLoginAndStartsOnMine() throws Exception {
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        Intent login = AppDriver.nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("user_type", 0));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_click_login_register), text(root, "tv_name"));
        assertTrue(AppDriver.find(root, "cb3", MainBottmCheckBox.class).isChecked());
        assertFalse(AppDriver.find(root, "cb1", MainBottmCheckBox.class).isChecked());
    }

    // M2: the logout event closes the shell
    @Test
    public void logoutEventClosesTheShell() throws Exception {
        login("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        LoginSuccess out = new LoginSuccess();
        out.logoutSuccess = true;
        EventBus.getDefault().post(out);
        assertTrue(a.isFinishing());
    }

    // M3: the role comes from the account: a district manager is shown as such and stored as user type 3
    @Test
    public void centreShowsTheRoleAndBadgesOfTheLoggedInAgent() throws Exception {
        login("13800000003");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "王总监".equals(text(root, "tv_name")), 8000));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_district_agent), text(root, "tv_identity_desc"));
        assertEquals(3, LibPreference.get("912_business_info", "key_user_type", 0));
        assertEquals("2", text(root, "tv_order_msg"));
        assertEquals(View.GONE, AppDriver.find(root, "tv_order_manager_msg").getVisibility());
    }

    @Test
    public void aPlainAgentKeepsUserType2() throws Exception {
        login("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "李经理".equals(text(root, "tv_name")), 8000));
        assertEquals(mApp.getString(com.talteza.ui.R.string.str_agent), text(root, "tv_identity_desc"));
        assertEquals(2, LibPreference.get("912_business_info", "key_user_type", 0));
    }

    // M4: switch back to the user side, on 我的
    @Test
    public void switchIdentityOpensTheUserMainOnMineAndClosesTheShell() throws Exception {
        login("13800000002");
        AgentMainActivity a = AppDriver.start(new Intent(mApp, AgentMainActivity.class));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(a.getWindow().getDecorView(), "tv_change_identity");
        AppDriver.click(AppDriver.top(a), "tv_positive");
        Intent next = AppDriver.nextStarted();
        while (next != null && !ShangYeMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppDriver.nextStarted();
        }
        assertEquals(3, next.getIntExtra("shortcut2main", 0));
        assertTrue(a.isFinishing());
    }

    // M5 -> M17: the order list, an item opens its detail with the pushed houses
    @Test
    public void orderCentreListsOrdersAndAnItemOpensItsDetail() throws Exception {
        login("13800000002");
        GetOrderCenterActivity a = AppDriver.start(new Intent(mApp, GetOrderCenterActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root, "tv_order_id") != null, 8000));
        assertEquals("订单编号：13001", text(root, "tv_order_id"));
        AppDriver.click(root, "tv_order_id@1");
        Intent detail = AppDriver.nextStarted();
        assertEquals(AgentOrderDetailActiity.class.getName(), detail.getComponent().getClassName());
        assertEquals(13001, detail.getIntExtra("order_id", 0));

        AgentOrderDetailActiity d = AppDriver.start(detail);
        View droot = d.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(droot).contains("江南大道临街旺铺 人流密集可餐饮"), 8000));
        assertEquals("订单编号：13001", text(droot, "tv_order_id"));
    }

    // M16: the package dialog's checks, then the temp order opens the pay screen
    @Test
    public void packageDialogChecksTermsAndPackageThenOpensThePayScreen() throws Exception {
        login("13800000002");
        AgentOrderDetailActiity d = AppDriver.start(new Intent(mApp, AgentOrderDetailActiity.class).putExtra("order_id", 13001));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(d.getWindow().getDecorView(), "tv_push_house");
        AppDriver.idleUntilHttpDone();
        View dialog = AppDriver.top(d);
        AppDriver.click(dialog, "tv_next");
        assertEquals("请勾选服务条款", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dialog, "rl_deal");
        AppDriver.click(dialog, "tv_next");
        assertEquals("请选择支付套餐", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dialog, "tv_price@2"); // @1 is the pushed house's price behind the dialog
        AppDriver.click(dialog, "tv_next");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/order") != null, 8000));
        AppDriver.idleUntilHttpDone();
        Intent pay = AppDriver.nextStarted();
        while (pay != null && !AgentOrderPayActivity.class.getName().equals(pay.getComponent().getClassName())) {
            pay = AppDriver.nextStarted();
        }
        assertEquals("AO2026121513001", pay.getStringExtra("temp_order_num"));
        assertEquals("99", pay.getStringExtra("price"));
        assertTrue(StubBackend.lastPayload("/user/demand/order").contains("\"packageId\":1"));
    }

    // M6: nothing chosen, then a push where one house is off the shelf: the others go and leave the list
    @Test
    public void pushNeedsAChoiceAndReportsAPartialFailure() throws Exception {
        login("13800000002");
        PushHouseActivity p = AppDriver.start(new Intent(mApp, PushHouseActivity.class)
                .putExtra("order_id", 13001).putExtra("houseType", 60).putExtra("demand_type", 1));
        View root = p.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/houseList") != null, 8000));
        AppDriver.idleUntilHttpDone();
        AppDriver.click(root, "tv_button1");
        assertEquals("请选择要推送的房源", ShadowToast.getTextOfLatestToast());
        AppDriver.click(root, "rl_left_checkbox@1");
        AppDriver.click(root, "rl_left_checkbox@2");
        AppDriver.click(root, "tv_button1");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/pushHouse") != null, 8000));
        AppDriver.idleUntilHttpDone();
        assertEquals("推送失败", text(AppDriver.top(p), "tv1"));
        assertTrue(StubBackend.lastPayload("/user/demand/pushHouse").contains("[1004,1005]"));
        // some went through: the partial-failure dialog, not the whole-failure one with the server's message
        assertEquals("为祝您成功签单，请重新推送", text(AppDriver.top(p), "tv2"));
    }
}
