/*
 * Robolectric tests that drive the personal centre tab of the main screen, and the screens reached
 * from it, against the in-process StubBackend. They check view texts, toasts, the intents the app
 * starts and the request payloads the stub records. AppDriver does the work: consent runs before
 * each test and resetAll after it, logIn picks a stub account by phone number, and centre() opens
 * the tab and waits for its data. Screens are either started directly or reached by clicking.
 * next() reads the following started intent off AppDriver's queue, so each click whose result is
 * checked is paired with one next() call.
 */
package com.talteza.ui;

import static com.talteza.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;


import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.ellazo.agent.ui.AgentMainActivity;
import com.ellazo.agent.ui.personinfo.PushHouseActivity;
import com.ellazo.agent.ui.personinfo.RegisterAgentActiity;
import com.talteza.AppDriver;
import com.talteza.entity.input.SetFavorInput;
import com.talteza.entity.response.SetFavorResponse;
import com.talteza.stub.StubBackend;
import com.talteza.ui.common.MessageListActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.personinfo.CheckHouseDateActivity;
import com.talteza.ui.personinfo.MyFavorActivity;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.ui.personinfo.OrderCenterActivity;
import com.talteza.ui.personinfo.OrderGoingDetailActiity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The personal centre (我的) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {
    /**
     * The Robolectric application, used as the Intent context and to read the expected string
     * resources.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void consent() {
        // Consent is given before each test, ahead of any screen being started.
        AppDriver.consent();
    }

    @After
    public void close() {
        // Called after every test, failed ones included, so the next test begins from AppDriver's
        // reset state.
        AppDriver.resetAll();
    }

    /**
     * Starts the main screen and switches to the centre tab, returning the decor view in which the
     * tests look up ids. The tab button cb4 is clicked only once it has a click listener. After
     * that, the name field tv_name must exist and all HTTP calls must finish, so names and counts
     * are filled before any assertion reads them. Each wait gives up after 8000 ms.
     */
    private View centre() throws Exception {
        ShangYeMainActivity main = AppDriver.start(new Intent(mApp, ShangYeMainActivity.class));
        View root = main.getWindow().getDecorView();
        AppDriver.idleUntil(() -> AppDriver.find(root, "cb4").hasOnClickListeners(), 8000);
        AppDriver.click(root, "cb4");
        AppDriver.idleUntil(() -> AppDriver.find(root, "tv_name") != null, 8000);
        AppDriver.idleUntilHttpDone();
        return root;
    }

    /** The next screen of the app started (a permission request on the way is passed over). */
    private Intent next() throws Exception {
        // A short idle lets the start request from the preceding click reach the queue before it
        // is read.
        AppDriver.idle(200);
        Intent next = AppDriver.nextStarted();
        // Intents without a component are implicit ones, such as a permission request. They are
        // skipped, so the result is the next screen, or null once the queue runs out.
        while (next != null && next.getComponent() == null) {
            next = AppDriver.nextStarted();
        }
        return next;
    }

    // logged out, the prompt and the login gates of the rows
    @Test
    public void loggedOutCentrePromptsAndEveryGatedRowOpensTheLogin() throws Exception {
        // Nobody is logged in here, so the name field shows the login prompt string resource.
        View root = centre();
        assertEquals(mApp.getString(R.string.str_click_login_register), text(root, "tv_name"));
        // While logged out, each of these rows, the invite image included, must open
        // QuickLoginActivity. The row id is the assertion message, so a failure names the row.
        for (String row : new String[]{"rl_pub_house", "rl_my_pub_house", "rl_my_favor", "rl_my_order", "rl_my_trip", "rl_my_ask",
                "rl_my_message", "rl_my_report", "iv_yaoqing"}) {
            // Each click is followed by exactly one next(), which consumes that row's login intent
            // so the following row reads its own.
            AppDriver.click(root, row);
            Intent started = next();
            assertNotNull(row, started);
            assertEquals(row, QuickLoginActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    // logged in, the user's name, the ad slot, and the counts of that user's open orders and unread messages,
    // which closing an order and reading messages lower
    @Test
    public void loggedInCentreShowsTheUserAndCounts() throws Exception {
        AppDriver.logIn("13800000001");
        View root = centre();
        // These are the stub's values for this account: the name, the order total (3), an
        // open-order badge of 2, 4 unread messages and the service phone.
        assertEquals("张先生", text(root, "tv_name"));
        assertEquals("(3)", text(root, "tv_order_total"));
        assertEquals("2", text(root, "tv_order_msg"));
        assertEquals("4", text(root, "tv_message_msg"));
        assertEquals("400-800-1234", text(root, "tv_tel_phone"));
        // The ad slot is fetched with position 5, as the GET parameter recorded by the stub shows.
        assertTrue(StubBackend.requests().contains("GET /api/home/advert {\"position\":5}"));
        // Closing an order and marking messages read happen on separately started screens, with
        // the centre left underneath; the centre must refresh once they finish.
        OrderCenterActivity orders = AppDriver.start(new Intent(mApp, OrderCenterActivity.class));
        AppDriver.idleUntilHttpDone();
        AppDriver.find(orders.getWindow().getDecorView(), "tv_close").performClick();
        // The close button opens a dialog over the order screen, and its tv_negative button
        // confirms the close here.
        AppDriver.click(AppDriver.top(orders), "tv_negative");
        // The message list is opened with the type extra 2; the first cb_select is checked and
        // tv_mark_read sends the read request.
        MessageListActivity messages = AppDriver.start(new Intent(mApp, MessageListActivity.class).putExtra("type", 2));
        AppDriver.idleUntilHttpDone();
        AppDriver.find(messages.getWindow().getDecorView(), "cb_select", CheckBox.class).setChecked(true);
        AppDriver.click(messages.getWindow().getDecorView(), "tv_mark_read");
        AppDriver.idleUntilHttpDone();
        messages.finish();
        orders.finish();
        AppDriver.current();
        // Once both screens finish, the centre's badges must drop: orders from 2 to 1 and messages
        // from 4 to 2. The wait polls for up to 8000 ms rather than checking once.
        assertTrue(AppDriver.idleUntil(() -> "1".equals(text(root, "tv_order_msg")) && "2".equals(text(root, "tv_message_msg")), 8000));
    }

    // what the user favourited shows in the favourites list
    @Test
    public void favouritedHouseIsInMyFavourites() throws Exception {
        AppDriver.logIn("13800000001");
        // The favourite is set by posting straight to the favour endpoint through LibHttp, not
        // through a screen. The session id comes from the login just made.
        SetFavorInput input = new SetFavorInput();
        input.sessionId = com.talteza.utils.AppConfig.getSessionId();
        input.id = 1002;
        input.houseType = 60;
        input.isFav = SetFavorInput.FAVOR;
        // A one-element array holds the reply because the anonymous callback can only write
        // through an effectively final variable.
        final SetFavorResponse[] reply = new SetFavorResponse[1];
        LibHttp.getInstance().post(mApp, UrlConstant.getInstance().HOMEPAGE_SET_FAVOR, input, new IHttpCallBack<SetFavorResponse>() {
            @Override
            public void onSuccess(SetFavorResponse response) {
                reply[0] = response;
            }

            // A failure leaves reply empty, so it shows up only as the 10000 ms wait below timing
            // out.
            @Override
            public void onFailed(String msg) {
            }
        });
        assertTrue(AppDriver.idleUntil(() -> reply[0] != null, 10000));
        // logged in again, on a new session, the favourite is still that user's
        AppDriver.logIn("13800000001");
        MyFavorActivity a = AppDriver.start(new Intent(mApp, MyFavorActivity.class));
        AppDriver.idleUntilHttpDone();
        // The request log is the failure message, so a missing title shows what was actually sent.
        assertTrue(StubBackend.requests().toString(), AppDriver.idleUntil(() -> AppDriver.tree(a.getWindow().getDecorView()).contains("海岸城美食街档口"), 5000));
        // The list request must carry the current session, not the one used when favouriting.
        assertTrue(StubBackend.lastPayload("/api/follow/list").contains(com.talteza.utils.AppConfig.getSessionId()));
    }

    // take a listing off the shelf, delete it, and the failure text
    @Test
    public void myListingsShelfAndDeleteChangeTheListAndAFailureSaysSo() throws Exception {
        AppDriver.logIn("13800000001");
        MyPublishHouseListActivity a = AppDriver.start(new Intent(mApp, MyPublishHouseListActivity.class));
        AppDriver.idleUntilHttpDone();
        View root = a.getWindow().getDecorView();
        // The first listing's title before anything changes.
        assertEquals("海岸城美食街档口 客流稳定", text(root, "tv_title"));
        // rl_item_more opens a popup over the screen. In it, tv1 takes the listing off the shelf
        // and tv2 deletes it.
        AppDriver.find(root, "rl_item_more").performClick();
        AppDriver.click(AppDriver.top(a), "tv1");
        AppDriver.idleUntilHttpDone();
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        AppDriver.find(root, "rl_item_more").performClick();
        AppDriver.click(AppDriver.top(a), "tv2");
        AppDriver.idleUntilHttpDone();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the first row shows the listing that was second.
        assertEquals("福田中心区CBD小面积办公室", text(root, "tv_title"));

        // From here the stub answers the delete endpoint with an error message, so the same steps
        // must end in the failure toast.
        StubBackend.setReply("/api/u/deleteHouse", "服务器出错");
        AppDriver.find(root, "rl_item_more").performClick();
        AppDriver.click(AppDriver.top(a), "tv2");
        AppDriver.idleUntilHttpDone();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    // close a demand, and the failure text
    @Test
    public void orderCentreClosesADemandAndReportsAFailure() throws Exception {
        AppDriver.logIn("13800000001");
        OrderCenterActivity a = AppDriver.start(new Intent(mApp, OrderCenterActivity.class));
        AppDriver.idleUntilHttpDone();
        View root = a.getWindow().getDecorView();
        // The first open order of this account, shown with its number.
        assertEquals("订单编号：13001", text(root, "tv_order_id"));
        AppDriver.find(root, "tv_close").performClick();
        AppDriver.click(AppDriver.top(a), "tv_negative");
        AppDriver.idleUntilHttpDone();
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        // Closing an order is followed by a fresh fetch of the demand listing.
        assertTrue(StubBackend.lastPayload("/u/demand/listing") != null);

        // The stub's close endpoint fails from now on. Waiting until the listing has been fetched
        // twice lets the reload that followed the first close finish, so the next click reaches
        // the refreshed rows.
        StubBackend.setReply("/u/demand/close", "服务器出错");
        AppDriver.idleUntil(() -> StubBackend.requests().stream().filter(r -> r.startsWith("GET /u/demand/listing")).count() == 2, 5000);
        AppDriver.idleUntilHttpDone();
        AppDriver.find(root, "tv_close").performClick();
        AppDriver.click(AppDriver.top(a), "tv_negative");
        AppDriver.idleUntilHttpDone();
        // The request log is the failure message, to show which calls were made.
        assertEquals(StubBackend.requests().toString(), "关闭失败", ShadowToast.getTextOfLatestToast());
    }

    // help me book needs a recommended house; a booked one shows among the booked viewings
    @Test
    public void helpMeBookNeedsAChoiceThenTheHouseIsBooked() throws Exception {
        AppDriver.logIn("13800000001");
        // Opens order 13001's detail directly; its recommended houses are rendered once
        // cb_checkbox exists.
        OrderGoingDetailActiity a = AppDriver.start(new Intent(mApp, OrderGoingDetailActiity.class).putExtra("order_id", 13001));
        View root = a.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root, "cb_checkbox") != null, 8000));
        // With nothing checked, the bottom button only shows the prompt toast and sends nothing.
        AppDriver.click(root, "rl_bottom");
        assertEquals("请选择推荐房源", ShadowToast.getTextOfLatestToast());
        AppDriver.click(root, "cb_checkbox");
        AppDriver.click(root, "rl_bottom");
        AppDriver.idleUntilHttpDone();
        // The booking request names the order through requirementId.
        assertTrue(StubBackend.lastPayload("/u/demand/seePlan").contains("\"requirementId\":13001"));
        // the list comes back with nothing chosen: the booked house is not asked for again
        ShadowToast.reset();
        AppDriver.click(root, "rl_bottom");
        assertEquals("请选择推荐房源", ShadowToast.getTextOfLatestToast());
        // The booked tab lists the house as awaiting a viewing time.
        AppDriver.click(root, "tv_dated");
        AppDriver.idleUntilHttpDone();
        assertTrue(AppDriver.tree(root).contains("待确认看房时间"));
    }

    // a house an agent pushed to an open order is booked there and then shows in the user's schedule
    @Test
    @Config(qualifiers = "h1600dp")
    public void bookedHouseShowsInTheViewingSchedule() throws Exception {
        // An agent account first pushes a house to open order 13002. The push screen is started
        // with houseType 60 and shows the house title once loaded.
        AppDriver.logIn("13800000002");
        View push = AppDriver.start(new Intent(mApp, PushHouseActivity.class).putExtra("order_id", 13002).putExtra("houseType", 60))
                .getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(push).contains("南山科技园美食广场铺位"), 8000));
        AppDriver.click(push, "rl_left_checkbox@1");
        AppDriver.click(push, "tv_button1");
        // The push request must be recorded and all HTTP settled before the account is switched.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/user/demand/pushHouse") != null, 8000));
        AppDriver.idleUntilHttpDone();
        // The order's owner logs in, books the pushed house from the order detail, and the viewing
        // schedule must then list it.
        AppDriver.logIn("13800000001");
        View order = AppDriver.start(new Intent(mApp, OrderGoingDetailActiity.class).putExtra("order_id", 13002)).getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(order, "cb_checkbox") != null, 8000));
        AppDriver.click(order, "cb_checkbox");
        AppDriver.click(order, "rl_bottom");
        AppDriver.idleUntilHttpDone();
        View plan = AppDriver.start(new Intent(mApp, CheckHouseDateActivity.class)).getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(plan).contains("南山科技园美食广场铺位"), 8000));
    }

    // the viewing schedule row is joined
    @Test
    public void viewingScheduleRowOpensTheSchedule() throws Exception {
        AppDriver.logIn("13800000001");
        // Logged in, the schedule row opens the schedule screen directly rather than the login.
        AppDriver.click(centre(), "rl_my_trip");
        assertEquals(CheckHouseDateActivity.class.getName(), next().getComponent().getClassName());
    }

    // the identity switch by agent status: applicant -> apply, agent -> agent main, under review -> only the message
    @Test
    public void identitySwitchFollowsTheAgentStatus() throws Exception {
        // Each case pairs an account with the screen the switch should open. Null means no screen
        // at all, only the review-pending toast.
        String[][] cases = {{"13800000004", RegisterAgentActiity.class.getName()}, {"13800000002", AgentMainActivity.class.getName()},
                {"13800000001", null}};
        for (String[] c : cases) {
            AppDriver.logIn(c[0]);
            View root = centre();
            // The main activity on top is kept so its finishing state can be checked after the
            // switch.
            ShangYeMainActivity main = (ShangYeMainActivity) AppDriver.onTop();
            AppDriver.click(root, "tv_change_identity");
            // The switch asks for confirmation in a dialog over the main screen, and tv_positive
            // accepts it.
            AppDriver.click(AppDriver.top(main), "tv_positive");
            AppDriver.idleUntilHttpDone();
            Intent started = next();
            if (c[1] == null) {
                assertEquals(null, started);
                assertEquals("您的经纪人申请正在审核中", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(c[0], c[1], started.getComponent().getClassName());
            }
            // Only a switch to the agent main screen finishes the user main screen. For the apply
            // screen and for the pending case it stays open.
            assertEquals(c[1] != null && c[1].equals(AgentMainActivity.class.getName()), main.isFinishing());
            // Every activity is closed between cases, so the next case's centre() starts a fresh
            // main screen.
            AppDriver.closeAll();
        }
    }
}
