/*
 * Robolectric tests for the service screens: franchise, open shop, group rent, direct rent, price
 * cut, tailor packages and payment, find-house demands, viewing booking and the commercial filter.
 * start() launches most screens with an implicit intent whose action is "android.intent.action."
 * plus a name, in package com.talteza.ui; others are started by class. Each test drives views
 * through AppDriver and reads the requests the StubBackend recorded. It follows screen changes
 * through drainTo, which consumes AppDriver's queue of started intents. No test here logs in, and
 * the payloads that carry a sessionId show it empty; after each test every activity is closed and
 * the stub is reset.
 */
package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.entity.common.HouseListItem;
import com.talteza.AppDriver;
import com.talteza.entity.input.ShangYeFilterCondition;
import com.talteza.stub.StubBackend;
import com.talteza.ui.group.GroupDetailActivity;
import com.talteza.ui.group.RegisterImmediatelyActivity;
import com.talteza.ui.join.ConsultRecordActivity;
import com.talteza.ui.join.JoinDetailActivity;
import com.talteza.ui.join.ProjectConsultActivity;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.ui.pay.PayActivity;
import com.talteza.ui.pay.PaySuccessActivity;
import com.talteza.ui.tailor.TailorOrderDetailActivity;
import com.talteza.ui.tailor.TailorOrderListActivity;
import com.talteza.ui.tailor.TailorProtocolActivity;
import com.talteza.ui.wxapi.WXPayEntryActivity;
import com.talteza.utils.taUtils.TaClickUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Franchise, open shop, group rent, direct rent, cut price, tailor and pay, find-house, viewing. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    @After
    public void close() {
        // Runs after every test, failed ones included, so the next test starts with no open
        // screens.
        AppDriver.closeAll();
        StubBackend.reset();
    }

    // ---- franchise ----

    @Test
    public void franchiseListOpensTheBrandDetail() throws Exception {
        // The franchise list loads three brands. Clicking the second row must start the brand
        // detail with that brand's join_id.
        Activity list = start("JoinFilterActivity");
        RecyclerView rv = filled(list, "rv_join", 3);
        row(rv, 1).performClick();
        Intent next = drainTo(JoinDetailActivity.class);
        assertEquals(9002, next.getIntExtra("join_id", 0));
    }

    // 分类 餐饮 → 茶饮甜品 → 咖啡 (a third level) leaves the coffee brand; 餐饮 with 投资 20-50万 the brands in both
    @Test
    public void franchiseListNarrowsByThirdLevelCategoryAndInvestment() throws Exception {
        Activity list = start("JoinFilterActivity");
        View root = list.getWindow().getDecorView();
        filled(list, "rv_join", 3);
        AppDriver.idleUntilHttpDone();
        // cb1 opens the category panel, and the three items walk down to a third-level category.
        // That leaves one brand, and its category id goes out as cateId.
        AppDriver.clickInTurn(root, "cb1", "cb_item@2", "cb_item@7", "cb_item@9");
        RecyclerView rv = filled(list, "rv_join", 1);
        assertEquals("半岛精品咖啡", ((TextView) row(rv, 0).findViewById(id("tv_title"))).getText().toString());
        assertTrue(StubBackend.lastPayload("/api/brand/list").contains("\"cateId\":1122"));
        // Reopening the panel and choosing another item gives two brands. Adding an investment
        // range from cb2 and confirming narrows them to the one brand in both.
        AppDriver.clickInTurn(root, "cb1", "cb_item@5");
        filled(list, "rv_join", 2);
        AppDriver.clickInTurn(root, "cb2", "cb_item@5", "tv_confirm");
        filled(list, "rv_join", 1);
        assertEquals("半岛精品咖啡", ((TextView) row(rv, 0).findViewById(id("tv_title"))).getText().toString());
        // The substring fixes the field order and number formats of the request, so a change in
        // how the input is serialized breaks it even when the values match.
        assertTrue(StubBackend.lastPayload("/api/brand/list").contains("\"cateId\":11,\"page\":1,\"priceMin\":0.0,\"price\":4"));
    }

    @Test
    public void consultOnABrandReloadsTheDetailAndShowsInTheRecords() throws Exception {
        Activity detail = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), JoinDetailActivity.class).putExtra("join_id", 9003));
        // The detail starts with one row and grows once the brand and its questions load.
        RecyclerView rv = (RecyclerView) find(detail, "rv_detail");
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() > 1, 8000));
        // The row count and the number of intro lines in ll_signs are kept, to compare after the
        // reload.
        int before = rv.getAdapter().getItemCount();
        int signs = ((ViewGroup) find(detail, "ll_signs")).getChildCount();
        // Lays the list out now, so row views exist before the reload and are reused after it,
        // which the later checks on reused rows depend on.
        row(rv, 1);
        AppDriver.click(detail.getWindow().getDecorView(), "rl_consult_project");
        Activity consult = AppDriver.start(drainTo(ProjectConsultActivity.class));
        assertEquals("小书童英语", text(consult, "tv_title"));
        AppDriver.type(consult.getWindow().getDecorView(), "et_name", "周女士");
        AppDriver.type(consult.getWindow().getDecorView(), "et_phone", "13800138000");
        // Seven characters, below the ten-character minimum, so the form refuses with a toast and
        // stays open.
        AppDriver.type(consult.getWindow().getDecorView(), "et_other_request", "需要教学资质吗");
        AppDriver.click(consult.getWindow().getDecorView(), "tv_confirm");
        assertEquals("咨询内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // This question is 13 characters, enough to pass the length check, and the screen finishes
        // after sending.
        AppDriver.type(consult.getWindow().getDecorView(), "et_other_request", "一个校区最少需要几名老师？");
        AppDriver.click(consult.getWindow().getDecorView(), "tv_confirm");
        assertTrue(AppDriver.idleUntil(consult::isFinishing, 8000));
        // The exact payload: the brand id from the detail, then name, phone and content, in that
        // order.
        assertEquals("{\"id\":9003,\"name\":\"周女士\",\"mobile\":\"13800138000\",\"content\":\"一个校区最少需要几名老师？\"}",
                StubBackend.lastPayload("/api/brand/ask"));
        // Success goes to the shared success screen, told apart by its title extra.
        assertEquals("项目咨询", drainTo(PublishHouseSuccessActivity.class).getStringExtra("success_title_name"));
        // JoinAskSuccess makes the detail reload: the question is one more row
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() == before + 1, 8000));
        // the reused rows: the new question shows no other's answer, the introduction lines show once
        assertEquals("", ((TextView) row(rv, 1).findViewById(id("tv_content"))).getText().toString());
        // The intro lines are not added a second time when the detail rebinds.
        assertEquals(signs, ((ViewGroup) find(detail, "ll_signs")).getChildCount());

        Activity records = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ConsultRecordActivity.class).putExtra("join_id", 9003));
        // The records screen holds three questions, and the one just asked is first.
        RecyclerView recordList = filled(records, "rv_consult_record", 3);
        assertEquals("一个校区最少需要几名老师？", ((TextView) row(recordList, 0).findViewById(id("tv_title"))).getText().toString());
    }

    @Test
    public void consultFormChecksNamePhoneAndContent() throws Exception {
        // Started with no project extra, so field validation can pass but sending is refused.
        Activity consult = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ProjectConsultActivity.class));
        AppDriver.idle(500);
        View root = consult.getWindow().getDecorView();
        // The checks run in the order name, phone, content. Each earlier field is filled before
        // the next one is tested, so only one toast is expected at a time.
        AppDriver.type(root, "et_name", "");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_name", "周女士");
        AppDriver.type(root, "et_phone", "");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.type(root, "et_other_request", "");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
        // opened with no project: a filled form says so and sends nothing
        AppDriver.type(root, "et_other_request", "一个校区最少需要几名老师？");
        AppDriver.click(root, "tv_confirm");
        // With every field filled but no project, the form shows a generic failure and the stub
        // records no ask request.
        assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(StubBackend.lastPayload("/api/brand/ask"));
    }

    // ---- open a shop ----

    @Test
    public void openShopChecksThenSendsTheChosenIndustry() throws Exception {
        Activity shop = start("OpenShopActivity");
        View root = shop.getWindow().getDecorView();
        // The industry field shows its default once the options have loaded.
        assertTrue(AppDriver.idleUntil(() -> text(shop, "tv_hang").equals("餐饮美食"), 8000));
        AppDriver.type(root, "et_name", "王先生");
        // With a name but no investment amount, the investment check fires first.
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_touzi_amount", "30");
        // A ten-digit number is refused by the phone format check.
        AppDriver.type(root, "et_phone", "1380013800");
        AppDriver.click(root, "tv_commit");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.click(root, "rl_hang_type");
        AppDriver.idle(300);
        // rl_hang_type opens a list over the screen, and picking an entry from it replaces the
        // default industry.
        AppDriver.click(AppDriver.top(shop), "tv_value@3");
        assertEquals("教育培训", text(shop, "tv_hang"));
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(shop::isFinishing, 8000));
        // The industry goes out as a number and the amount as the typed string "30".
        assertTrue(StubBackend.lastPayload("/api/open/submit").contains("\"industry\":3,\"price\":\"30\""));
        assertEquals("我要开店", drainTo(PublishHouseSuccessActivity.class).getStringExtra("success_title_name"));
    }

    // ---- group rent ----

    @Test
    public void groupListDetailAndEnrolmentCountedOnTheDetail() throws Exception {
        Activity list = start("GroupFilterActivity");
        RecyclerView rv = filled(list, "rv_join", 3);
        // The third group opens its detail. The same intent is started again at the end, to see
        // the enrolment count change.
        row(rv, 2).performClick();
        Intent detailIntent = drainTo(GroupDetailActivity.class);
        GroupDetailActivity detail = AppDriver.start(detailIntent);
        assertTrue(AppDriver.idleUntil(() -> text(detail, "tv_title").equals("后海独立办公室团租"), 8000));
        // The stub reports nine enrolments before this test enrols.
        assertEquals("最新报名人数：9", text(detail, "tv_register_num"));
        AppDriver.click(detail.getWindow().getDecorView(), "tv_register_immediately");
        Activity enrol = AppDriver.start(drainTo(RegisterImmediatelyActivity.class));
        View root = enrol.getWindow().getDecorView();
        assertEquals("9800元/间/月", text(enrol, "tv_price"));
        AppDriver.type(root, "et_name", "张先生");
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(enrol::isFinishing, 8000));
        // The enrolment carries the group id and the typed name and phone, in that order.
        assertEquals("{\"groupId\":14003,\"contactName\":\"张先生\",\"contactPhone\":\"13800138000\"}", StubBackend.lastPayload("/api/group/enroll"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // Restarting the detail with the saved intent must show the count raised by one, from 9 to
        // 10.
        GroupDetailActivity again = AppDriver.start(detailIntent);
        assertTrue(AppDriver.idleUntil(() -> text(again, "tv_register_num").equals("最新报名人数：10"), 8000));
    }

    // 区域 南山区 leaves its two groups; with 租金 2000-3000元 the one in both
    @Test
    public void groupListNarrowsByDistrictAndPrice() throws Exception {
        Activity list = start("GroupFilterActivity");
        View root = list.getWindow().getDecorView();
        filled(list, "rv_join", 3);
        AppDriver.idleUntilHttpDone();
        // cb2 opens the district panel. The two items chosen pick the district, which is sent as
        // areaId and leaves two groups.
        AppDriver.clickInTurn(root, "cb2", "cb_item@4", "cb_item@6");
        RecyclerView rv = filled(list, "rv_join", 2);
        assertEquals("后海独立办公室团租", ((TextView) row(rv, 1).findViewById(id("tv_title"))).getText().toString());
        assertTrue(StubBackend.lastPayload("/api/group/list").contains("\"areaId\":440305"));
        // A rent range from cb3, confirmed on top of the district, leaves the one group in both.
        AppDriver.clickInTurn(root, "cb3", "cb_item@4", "tv_confirm");
        filled(list, "rv_join", 1);
        assertEquals("科技园联合办公·团租专场", ((TextView) row(rv, 0).findViewById(id("tv_title"))).getText().toString());
    }

    @Test
    public void enrolChecksNameAndPhone() throws Exception {
        Activity enrol = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterImmediatelyActivity.class));
        View root = enrol.getWindow().getDecorView();
        // Name, phone presence and phone format are checked in that order. A three-digit number
        // fails the format check, and nothing is sent.
        AppDriver.click(root, "tv_confirm");
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_name", "张先生");
        AppDriver.click(root, "tv_confirm");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_phone", "138");
        AppDriver.click(root, "tv_confirm");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(StubBackend.lastPayload("/api/group/enroll"));
    }

    // ---- direct rent, cut price ----

    @Test
    public void directRentNeedsTheAddressThenShowsTheSuccessPage() throws Exception {
        Activity rent = start("RentDirectActivity");
        View root = rent.getWindow().getDecorView();
        AppDriver.type(root, "et_name", "张先生");
        AppDriver.type(root, "et_phone", "13800138000");
        // Name and phone alone are not enough; the property address is required too.
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入物业地址", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_wuye", "海岸城");
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(rent::isFinishing, 8000));
        // The payload fields come in the order mobile, nickName, houseName.
        assertEquals("{\"mobile\":\"13800138000\",\"nickName\":\"张先生\",\"houseName\":\"海岸城\"}", StubBackend.lastPayload("/api/direct/submit"));
        assertEquals("业主直租", drainTo(PublishHouseSuccessActivity.class).getStringExtra("success_title_name"));
    }

    @Test
    public void cutPriceChecksHouseRentAndLoggedOutContact() throws Exception {
        Activity cut = start("CutPriceActivity");
        View root = cut.getWindow().getDecorView();
        // Each submit stops at the first empty or invalid field: house name, then monthly rent,
        // then phone, then code.
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入房源名称", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_1", "海岸城临街旺铺");
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入月租金", ShadowToast.getTextOfLatestToast());
        // A rent of 0 passes the empty check but is refused by the zero check.
        AppDriver.type(root, "et_2", "0");
        AppDriver.click(root, "tv_commit");
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_2", "28000");
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_5", "13800138000");
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No code has been sent yet, so the stub refuses this one. The toast only arrives after
        // the request, so it is waited for, and the screen stays open.
        AppDriver.type(root, "et_6", "000000");
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(!cut.isFinishing());
        AppDriver.click(root, "tv_get_code");
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // Accounts.lastCode gives the code the stub issued for the send just made.
        AppDriver.type(root, "et_6", com.talteza.stub.Accounts.lastCode());
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(cut::isFinishing, 8000));
        // The bargain request carries the house name as address, followed by the code.
        assertTrue(StubBackend.lastPayload("/api/shop/bargain").contains("\"address\":\"海岸城临街旺铺\",\"code\":\"" + com.talteza.stub.Accounts.lastCode() + "\""));
    }

    // ---- tailor and pay ----

    @Test
    public void tailorFreePackageNeedsTheDemandTypeForHomesAndShowsTheSuccessPage() throws Exception {
        Activity tailor = start("TailorFindHouseActivity");
        View root = tailor.getWindow().getDecorView();
        // The area field shows its first option once the form's options have loaded.
        assertTrue(AppDriver.idleUntil(() -> text(tailor, "tv_area").equals("50㎡以下"), 8000));
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.click(root, "tv_commit");
        // Without a house type, the submit stops at the first check.
        assertEquals("请选择房源类型", ShadowToast.getTextOfLatestToast());
        AppDriver.click(root, "rl_fang_type");
        AppDriver.idle(300);
        AppDriver.click(AppDriver.top(tailor), "tv_value@3");
        AppDriver.click(root, "tv_commit");
        // This house type also needs a demand type, so choosing it moves the failure on to the
        // next check.
        assertEquals("请选择需求类型", ShadowToast.getTextOfLatestToast());
        AppDriver.click(root, "rl_demand_type");
        AppDriver.idle(300);
        AppDriver.click(AppDriver.top(tailor), "tv_value@2");
        AppDriver.click(root, "tv_commit");
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        // With this package the submit goes straight to the fast submit endpoint, with no paid
        // order.
        AppDriver.click(root, "rl_package1@1");
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(tailor::isFinishing, 8000));
        // The request carries the chosen options as numbers, plus the empty remark and sessionId.
        // Its field order is part of the comparison.
        assertEquals("{\"sessionId\":\"\",\"mianji\":1,\"type\":2,\"manage\":1,\"houseType\":62,\"payTypeId\":0,\"remark\":\"\",\"mobile\":\"13800138000\"}",
                StubBackend.lastPayload("/api/fast/submit"));
        assertEquals("发令成功", drainTo(PublishHouseSuccessActivity.class).getStringExtra("success_title_name"));
        // No paid order is created on this path.
        assertNull(StubBackend.lastPayload("/api/custom/order"));
    }

    @Test
    public void tailorPaidPackageGoesThroughTheAgreementToPayWhichStaysUnpaid() throws Exception {
        Activity tailor = start("TailorFindHouseActivity");
        View root = tailor.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> text(tailor, "tv_area").equals("50㎡以下"), 8000));
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.click(root, "rl_fang_type");
        AppDriver.idle(300);
        AppDriver.click(AppDriver.top(tailor), "tv_value@1");
        ((RecyclerView) find(tailor, "recycler")).scrollToPosition(2);
        AppDriver.idle(500);
        clickText(root, "优选套餐");
        AppDriver.click(root, "tv_commit");
        // A paid package first creates a temporary order, then opens the agreement carrying that
        // order's number.
        Intent protocolIntent = drainTo(TailorProtocolActivity.class);
        assertEquals("T202612150002", protocolIntent.getStringExtra("temp_order_num"));
        assertTrue(StubBackend.lastPayload("/api/custom/order").contains("\"houseType\":60,\"payTypeId\":2"));

        Activity protocol = AppDriver.start(protocolIntent);
        // The agreement text comes from the stub and is matched by its opening.
        assertTrue(AppDriver.idleUntil(() -> text(protocol, "tv_content").startsWith("912 定制找房服务协议"), 8000));
        AppDriver.click(protocol.getWindow().getDecorView(), "tv_agree");
        Activity pay = AppDriver.start(drainTo(PayActivity.class));
        View payRoot = pay.getWindow().getDecorView();
        // The pay button shows the package price once the order has loaded.
        assertTrue(AppDriver.idleUntil(() -> text(pay, "tv_pay").equals("立即支付 ¥199"), 8000));
        assertEquals("优选套餐", text(pay, "tv_name"));

        // WeChat is not on this device: the SDK says so and no order is asked for
        AppDriver.click(payRoot, "tv_pay");
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        AppDriver.idle(500);
        // After a short idle there is still no WeChat order request, so the missing client is
        // caught before any call.
        assertNull(StubBackend.lastPayload("/api/wxPay/saveOrder"));
        // the Alipay branch asks for the order, then reads an empty result: not paid
        AppDriver.click(payRoot, "rl_ali");
        AppDriver.click(payRoot, "tv_pay");
        // The failure toast is waited for, since it follows the order request.
        assertTrue(AppDriver.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The Alipay order request carries an empty code and session id, and the temporary order
        // number.
        assertEquals("{\"code\":\"\",\"temOrderNo\":\"T202612150002\",\"sessionId\":\"\"}", StubBackend.lastPayload("/api/pay/saveOrder"));
        // No screen starts, and neither the pay screen nor the agreement finishes, so the order
        // stays open to pay again.
        assertNull(AppDriver.nextStarted());
        assertTrue(!pay.isFinishing() && !protocol.isFinishing());
    }

    @Test
    public void weChatPayResultReachesTheSuccessPageOnlyWhenOk() throws Exception {
        PayActivity pay = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("temp_order_num", "T202612150003"));
        assertTrue(AppDriver.idleUntil(() -> text(pay, "tv_name").equals("尊享套餐"), 8000));
        // Drops the intents queued so far, so the later checks see only what the payment results
        // start.
        drainTo(null);

        // The WeChat result screen is started directly and handed a PayResp by hand, in place of
        // one delivered by the WeChat SDK.
        WXPayEntryActivity entry = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp cancelled = new PayResp();
        // On a user cancel the failure toast shows and the result screen closes, while the pay
        // screen stays and nothing is started.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing() && !pay.isFinishing());
        assertNull(AppDriver.nextStarted());

        // A second result screen delivers success: the pay screen finishes and the pay success
        // screen opens.
        WXPayEntryActivity second = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        second.onResp(ok);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        Activity success = AppDriver.start(drainTo(PaySuccessActivity.class));
        // The success screen's button leads to the tailor order list.
        AppDriver.click(success.getWindow().getDecorView(), "tv_go_tailor_list");
        drainTo(TailorOrderListActivity.class);
    }

    // ---- my tailor orders ----

    @Test
    public void tailorOrderDetailAndOrderAgain() throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), TailorOrderListActivity.class));
        filled(list, "recycler", 2);
        AppDriver.idle(500);
        // The package detail link of a row opens that order's detail screen.
        AppDriver.click(list.getWindow().getDecorView(), "tv_package_detail@2");
        Activity detail = AppDriver.start(drainTo(TailorOrderDetailActivity.class));
        assertTrue(AppDriver.idleUntil(() -> text(detail, "tv_order_id").equals("DZ20261128002"), 8000));
        assertEquals("写字楼", text(detail, "tv_house_type"));
        // The message field is hidden for this order.
        assertEquals(View.GONE, find(detail, "tv_msg").getVisibility());
        AppDriver.click(detail.getWindow().getDecorView(), "tv_order_again");
        // Ordering again creates a new temporary order, sent with the old order's id as a string,
        // and opens the agreement.
        assertEquals("T202612150013", drainTo(TailorProtocolActivity.class).getStringExtra("temp_order_num"));
        assertTrue(StubBackend.lastPayload("/api/custom/order").contains("\"orderId\":\"13002\""));

        // a payment made meanwhile reloads the list from its first page
        WXPayEntryActivity entry = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful payment while the list is open makes it reload from page 1, and it still
        // holds two rows.
        entry.onResp(ok);
        AppDriver.idleUntilHttpDone();
        // The payload itself is the failure message.
        assertTrue(StubBackend.lastPayload("/api/custom/orderlist"), StubBackend.lastPayload("/api/custom/orderlist").contains("\"page\":1"));
        assertEquals(2, ((RecyclerView) find(list, "recycler")).getAdapter().getItemCount());
    }

    // ---- find-house demands ----

    @Test
    public void findShopDemandFromTheOlderHomeChecksContactAndPrices() throws Exception {
        TaClickUtils.init(false); // as after agreeing to privacy
        Activity main = start("MainActivity");
        // The home screen counts as ready once its broadcast request has gone out and all HTTP has
        // settled.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/home/broad") != null, 8000));
        AppDriver.idleUntilHttpDone();
        // rl_explore leads to the shop demand form.
        AppDriver.click(main.getWindow().getDecorView(), "rl_explore");
        Activity shop = AppDriver.start(drainTo(com.talteza.ui.findhouse.ShopFindHouseActivity.class));
        View root = shop.getWindow().getDecorView();
        // The price unit shows once the form's filter options have loaded.
        assertTrue(AppDriver.idleUntil(() -> "元/月".equals(text(shop, "tv_unit")), 8000));
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_phone_num", "13800138000");
        AppDriver.click(root, "tv_commit");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A minimum above the maximum (5000 over 3000) is refused locally, before the code is
        // checked.
        AppDriver.type(root, "et_code", "1234");
        AppDriver.type(root, "et_expet_price_min", "5000");
        AppDriver.type(root, "et_expet_price_max", "3000");
        AppDriver.click(root, "tv_commit");
        assertEquals("最低价格不能大于最高价格", ShadowToast.getTextOfLatestToast());
        AppDriver.type(root, "et_expet_price_max", "8000");
        AppDriver.click(root, "tv_commit");
        // With valid prices, the typed code 1234 was never issued, so the stub refuses it.
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 8000));
        AppDriver.click(root, "tv_get_code");
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 8000));
        String code = com.talteza.stub.Accounts.lastCode();
        AppDriver.type(root, "et_code", code);
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(() -> "需求提交成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        String demand = StubBackend.lastPayload("/user/demand/addDemand");
        // Prices go out as floats, 5000.0 and 8000.0, with priceMax first. The code and mobile
        // pieces also fix the fields next to them.
        assertTrue(demand, demand.contains("\"houseType\":60") && demand.contains("\"verCode\":\"" + code + "\",\"mobile\":\"13800138000\",\"type\":1,\"mianji\":2")
                && demand.contains("\"priceMax\":8000.0,\"priceMin\":5000.0"));
    }

    @Test
    public void findHomeRentTabSendsItsRentTypeAndLayout() throws Exception {
        TaClickUtils.init(false);
        Activity house = start("HouseFindHouseActivity");
        View root = house.getWindow().getDecorView();
        // rl_switch2 switches the form to renting, whose options include 合租.
        AppDriver.click(root, "rl_switch2");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.tree(root).contains("合租"), 8000));
        clickText(root, "合租");
        AppDriver.click(root, "et_expet_price_min"); // the rent view's layout chooser shares the price field's id
        // Accepts the picker's current choice, which becomes the layout sent as room.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        submitWithSmsCode(root);
        String demand = StubBackend.lastPayload("/user/demand/addDemand");
        assertTrue(demand, demand.contains("\"room\":1,\"houseType\":62") && demand.contains("\"rentType\":2"));
    }

    @Test
    public void helpFindHouseFormSendsItsHouseType() throws Exception {
        TaClickUtils.init(false);
        // The house type is passed as the String "61", yet the form sends it as the number 61 in
        // the filter request.
        Activity help = start("HelpFindHouseActivity", "houseType", "61");
        View root = help.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> "元/月".equals(text(help, "tv_unit")), 8000));
        assertEquals("{\"houseType\":61,\"saleType\":0,\"type\":0}", StubBackend.lastPayload("/u/demand/getFilter"));
        submitWithSmsCode(root);
        assertTrue(StubBackend.lastPayload("/user/demand/addDemand").contains("\"houseType\":61"));
    }

    /** A filter answer with no type list still hands its visit times to the form. */
    @Test
    public void helpFindHouseWithNoTypeListStillOffersTheVisitTimes() throws Exception {
        // The filter reply has only visit time lists and no type list. The form must still build
        // its visit time picker from them.
        StubBackend.setReply("/u/demand/getFilter", StubBackend.envelope(true, 0, "",
                "{\"beginTime\":[{\"id\":9,\"name\":\"09:00\"}],\"endTime\":[{\"id\":12,\"name\":\"12:00\"}]}"));
        Activity help = start("HelpFindHouseActivity", "houseType", "61");
        AppDriver.idleUntilHttpDone();
        AppDriver.click(help.getWindow().getDecorView(), "et_return_visit_time");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        // The picker's default choice joins the first begin and end names, so 09:00 and 12:00 give
        // the sentence shown.
        assertEquals("我们将在09:00-12:00之间联系您。", text(help, "et_return_visit_time"));
    }

    // ---- viewing, commercial conditions ----

    @Test
    public void viewingNeedsAHouseThenSendsTheChosenTime() throws Exception {
        // Without a house extra, the booking is refused at confirm.
        Activity none = start("AppointmentSeeShopActivity");
        AppDriver.click(none.getWindow().getDecorView(), "tv_confirm");
        assertEquals("房源信息有误", ShadowToast.getTextOfLatestToast());

        HouseListItem house = new HouseListItem();
        house.id = 1001;
        house.houseType = 60;
        house.title = "南山海岸城临街餐饮旺铺";
        // The house is passed as a serializable extra, and a default time slot shows once the
        // screen has loaded.
        Activity booking = AppDriver.start(new Intent("android.intent.action.AppointmentSeeShopActivity").setPackage("com.talteza.ui").putExtra("house_item", house));
        View root = booking.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> text(booking, "tv_time").equals("明天 12月16日 上午 9:00-12:00"), 8000));
        AppDriver.type(root, "et_name", "张先生");
        AppDriver.type(root, "et_phone", "13800138000");
        AppDriver.click(root, "tv_time");
        AppDriver.idle(300);
        // In the picker on top, one tap picks the day and one picks the time slot; confirm then
        // writes the choice back.
        AppDriver.click(AppDriver.top(booking), "tv_text@3");
        AppDriver.click(AppDriver.top(booking), "tv_text@6");
        AppDriver.click(AppDriver.top(booking), "tv_confirm");
        assertEquals("周五 12月18日 晚上 18:00-21:00", text(booking, "tv_time"));
        AppDriver.click(root, "tv_confirm");
        assertTrue(AppDriver.idleUntil(booking::isFinishing, 8000));
        // The picked day goes out as planDate, the slot as timeRange and the house id as rid.
        assertEquals("{\"contactName\":\"张先生\",\"contactPhone\":\"13800138000\",\"planDate\":\"2026-12-18\",\"rid\":1001,\"timeRange\":3,\"houseType\":60,\"sessionId\":\"\",\"content\":\"\"}",
                StubBackend.lastPayload("/api/plan/add"));
        assertEquals("预约看铺", drainTo(PublishHouseSuccessActivity.class).getStringExtra("success_title_name"));
    }

    @Test
    public void commercialConditionsReturnTheChosenArea() throws Exception {
        Activity conditions = start("FindShangYeConditionActivity");
        // The area filter offers four options.
        RecyclerView areas = filled(conditions, "rv_filter_area", 4);
        AppDriver.idle(200);
        // Checking the option at position 2 comes back as mianji 3.
        row(areas, 2).findViewById(id("cb_item")).performClick();
        AppDriver.click(conditions.getWindow().getDecorView(), "tv_confirm");
        // Confirm finishes the screen at once and hands the choice back as the data extra of the
        // result intent.
        assertTrue(conditions.isFinishing());
        ShangYeFilterCondition result = (ShangYeFilterCondition) org.robolectric.Shadows.shadowOf(conditions).getResultIntent().getSerializableExtra("data");
        assertEquals(3, result.mianji);
    }

    @Test
    public void commercialConditionsReturnTheTypedPriceRange() throws Exception {
        Activity conditions = start("FindShangYeConditionActivity");
        filled(conditions, "rv_filter_area", 4);
        View root = conditions.getWindow().getDecorView();
        // Typed prices come back as floats.
        AppDriver.type(root, "et_expet_price_min", "150");
        AppDriver.type(root, "et_expet_price_max", "300");
        AppDriver.click(root, "tv_confirm");
        ShangYeFilterCondition result = (ShangYeFilterCondition) org.robolectric.Shadows.shadowOf(conditions).getResultIntent().getSerializableExtra("data");
        assertEquals(150f, result.priceMin, 0f);
        assertEquals(300f, result.priceMax, 0f);
    }

    /** An area range from an earlier filter is shown on the area slider and handed back as it was. */
    @Test
    public void commercialConditionsShowAnEarlierAreaRangeOnTheSlider() throws Exception {
        ShangYeFilterCondition earlier = new ShangYeFilterCondition();
        earlier.acreageMin = 10000;
        earlier.acreageMax = 100000;
        // The earlier filter goes in as the data extra, just as a result handed back would carry
        // it.
        Activity conditions = AppDriver.start(new Intent("android.intent.action.FindShangYeConditionActivity").setPackage("com.talteza.ui").putExtra("data", earlier));
        filled(conditions, "rv_filter_area", 4);
        View area = find(conditions, "seekbar_area");
        java.util.List<String> drawn = new java.util.ArrayList<>();
        // A Canvas subclass records each text the slider draws, trimmed, so its label can be
        // checked without reading pixels.
        area.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(area.getWidth(), area.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text.trim());
            }
        });
        assertTrue(drawn.toString(), drawn.contains("10000 - 100000"));
        AppDriver.click(conditions.getWindow().getDecorView(), "tv_confirm");
        ShangYeFilterCondition result = (ShangYeFilterCondition) org.robolectric.Shadows.shadowOf(conditions).getResultIntent().getSerializableExtra("data");
        // The range comes back unchanged.
        assertEquals(10000, result.acreageMin);
        assertEquals(100000, result.acreageMax);
    }

    @Test
    public void commercialConditionsPopupHandsOnTheTypedPriceRange() throws Exception {
        Activity host = start("FindShangYeConditionActivity");
        // The popup form of the same filter, shown over a host screen, hands its choice to the
        // listener instead of a result intent.
        com.talteza.view.popupwindow.FindShangYeConditionPopUp popup = new com.talteza.view.popupwindow.FindShangYeConditionPopUp(host);
        ShangYeFilterCondition[] got = new ShangYeFilterCondition[1];
        popup.setOnclickListener(input -> got[0] = input);
        popup.show(host.getWindow().getDecorView());
        AppDriver.idleUntilHttpDone();
        // AppDriver.top gives the root of the window shown over the host, which here is the popup.
        View root = AppDriver.top(host);
        AppDriver.type(root, "et_expet_price_min", "150");
        AppDriver.type(root, "et_expet_price_max", "300");
        AppDriver.click(root, "tv_confirm");
        assertEquals(150f, got[0].priceMin, 0f);
        assertEquals(300f, got[0].priceMax, 0f);
    }

    // ---- helpers ----

    /** Logged out: types a phone, sends the code, types it and submits the demand. */
    private static void submitWithSmsCode(View root) throws Exception {
        AppDriver.type(root, "et_phone_num", "13800138000");
        AppDriver.click(root, "tv_get_code");
        // The send toast is waited for before lastCode is read, so the code belongs to this send.
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 8000));
        AppDriver.type(root, "et_code", com.talteza.stub.Accounts.lastCode());
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(() -> "需求提交成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    private static Activity start(String action, String... extras) throws Exception {
        // Extras are String name-value pairs. With an odd count, the i + 1 bound drops the
        // trailing name; for example ("HelpFindHouseActivity", "houseType", "61") puts houseType =
        // "61".
        Intent intent = new Intent("android.intent.action." + action).setPackage("com.talteza.ui");
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppDriver.start(intent);
    }

    /** Waits for an activity of the class to be started, skipping others (null: skips all started so far). */
    private static Intent drainTo(Class<?> cls) throws Exception {
        // Each poll reads the queue until it is empty. Intents that do not match are consumed and
        // lost. With null, the first poll drains the queue and stops. If no match arrives within
        // 8000 ms, an AssertionError names the class.
        Intent[] found = new Intent[1];
        AppDriver.idleUntil(() -> {
            for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
                if (cls != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return cls == null;
        }, 8000);
        if (cls != null && found[0] == null) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return found[0];
    }

    /** Clicks the shown view with that text, or its nearest ancestor that listens for clicks. */
    private static void clickText(View root, String text) {
        // Only the first view found with the text is used. Its ancestors are climbed to the first
        // one with a click listener, and that one is clicked.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static int id(String name) {
        // Resolves an id name within the app package; getIdentifier returns 0 for an unknown name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.talteza.ui");
    }

    private static View find(Activity a, String idName) {
        return AppDriver.find(a.getWindow().getDecorView(), idName);
    }

    private static String text(Activity a, String idName) {
        // Expects the view to be a TextView; the cast fails otherwise.
        return ((TextView) find(a, idName)).getText().toString();
    }

    /** The list with that id once it holds count rows. */
    private static RecyclerView filled(Activity a, String idName, int count) throws Exception {
        RecyclerView rv = (RecyclerView) find(a, idName);
        // Waits for an adapter holding exactly count rows, so a list that holds more also fails.
        // The id is the failure message.
        assertTrue(idName, AppDriver.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count, 8000));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Measures at 480 px wide and up to 4000 px tall, then lays out, so the RecyclerView
        // creates holders for the rows that fit. A position beyond them has no holder, and the
        // call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
