/*
 * Tests publishing and editing listings: the quota check, the two-step forms for shops, offices
 * and homes with their ordered field checks, the pickers, the photo screen and album, the
 * community search and the lead form. Before each test AppDriver stores consent and logs a user
 * in, and after each test it resets everything. The next() and pick() helpers clear the toast
 * shadow, act, and return the latest toast, so each assertion sees only the message its own action
 * caused. Forms pass their data on through started intents, which the tests take from
 * AppDriver.nextStarted() and start themselves.
 */
package com.talteza.ui.luru;

import static com.talteza.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.talteza.AppDriver;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.stub.Listings;
import com.talteza.ui.personinfo.MyPublishHouseListActivity;
import com.talteza.utils.JumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Publishing and editing a listing. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingJobsTest {
    /**
     * The Robolectric application, used to build explicit intents and resolve string resources.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void consent() {
        // The logged-in number is what step one prefills as the contact phone.
        AppDriver.consent();
        AppDriver.logIn("13800000001");
    }

    @After
    public void close() {
        AppDriver.resetAll();
    }

    /** Clicks next and returns the toast it shows. */
    private static String next(View root) throws Exception {
        // Clearing first means a null result shows the click raised no toast.
        ShadowToast.reset();
        AppDriver.click(root, "tv_next");
        // Next may post to the server, so the toast is read only after HTTP work is done.
        AppDriver.idleUntilHttpDone();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a picker of the form, turns its wheels to the given rows and confirms; returns the toast shown, if any. */
    private static String pick(View root, String field, int... rows) throws Exception {
        ShadowToast.reset();
        AppDriver.click(root, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int i = 0; i < rows.length; i++) {
            // HostSteps.wheel counts wheels from 1, so rows[0] turns the first wheel.
            com.talteza.HostSteps.wheel(picker.getWindow().getDecorView(), i + 1, rows[i]);
        }
        // The dialog's own submit button confirms the rows turned, which may be refused with a
        // toast.
        picker.findViewById(com.talteza.ui.R.id.tv_picker_submit).performClick();
        AppDriver.idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private LuruShopRentOneActivity stepOne() throws Exception {
        // Waits for the form's initial requests so its fields are filled before tests read them.
        LuruShopRentOneActivity one = AppDriver.start(new Intent(mApp, LuruShopRentOneActivity.class));
        AppDriver.idleUntilHttpDone();
        return one;
    }

    // the quota check opens the shop-for-rent form; at the quota the server's message shows and nothing opens
    @Test
    public void quotaCheckOpensTheFormOrShowsTheRefusal() throws Exception {
        Activity main = AppDriver.start(new Intent(mApp, LuruChooseTypeActivity.class));
        // The first user is below the quota, so the shop-for-rent form starts.
        JumpUtils.JumpLuruPage(main, 2, 60);
        AppDriver.idleUntilHttpDone();
        Intent started = AppDriver.nextStarted();
        assertEquals(LuruShopRentOneActivity.class.getName(), started.getComponent().getClassName());

        AppDriver.logIn("13800000002");
        // Files 20 listings under "10002" with ids 1500 to 1519 so that the check made after this
        // login reports the limit.
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject h = new com.google.gson.JsonObject();
            h.addProperty("id", 1500 + i);
            Listings.add("10002", h);
        }
        JumpUtils.JumpLuruPage(main, 2, 60);
        AppDriver.idleUntilHttpDone();
        assertEquals("您发布的房源已达上限", ShadowToast.getTextOfLatestToast());
        // A refusal starts nothing.
        assertNull(AppDriver.nextStarted());
    }

    // the checks of step one in their order, the contact prefilled, the step's reply opens step two
    @Test
    public void stepOneChecksInOrderThenOpensStepTwo() throws Exception {
        View root = stepOne().getWindow().getDecorView();
        assertEquals("13800000001", text(root, "et_phone_num"));
        // Each next() is followed by filling in exactly the field its toast asks for, which shows
        // the order of the checks.
        assertEquals("请选择区域街道", next(root));
        // Rows 1 and 1 of the district and street wheels give the text checked below.
        pick(root, "tv_choose_area_street", 1, 1);
        assertEquals("福田区 华强北街道", text(root, "tv_choose_area_street"));
        assertEquals("请填写详细地址", next(root));
        AppDriver.type(root, "et_detail_address", "华强北路100号");
        assertEquals("请填写期望租金", next(root));
        AppDriver.type(root, "et_expect_price", "5");
        assertEquals("请填写建筑面积", next(root));
        AppDriver.type(root, "et_area", "80");
        assertEquals("请选择楼层类型", next(root));
        pick(root, "tv_layer_type", 0);
        assertEquals("请选择所在楼层", next(root));
        // Floors start at -3 on row 0, so row 3 is floor 1. Totals start at 1, so row 4 is a total
        // of 5.
        pick(root, "tv_belong_layer", 3, 4);
        assertEquals("1层,共5层", text(root, "tv_belong_layer"));
        AppDriver.type(root, "et_name", "");
        assertEquals("请填写您的称呼", next(root));
        AppDriver.type(root, "et_name", "王先生");
        AppDriver.type(root, "et_phone_num", "");
        assertEquals("请填写手机号", next(root));
        AppDriver.type(root, "et_phone_num", "13900000009");
        // A phone number other than the logged-in one asks for a verification code. Switching back
        // to the logged-in number lets the step pass.
        assertEquals("验证码不能为空", next(root));
        AppDriver.type(root, "et_phone_num", "13800000001");
        next(root);
        Intent two = AppDriver.nextStarted();
        assertEquals(LuruShopRentTwoActivity.class.getName(), two.getComponent().getClassName());
        // Step one's values travel to step two in the data extra.
        assertNotNull(two.getStringExtra("data"));
    }

    // the floor rules: the total floor is no lower than the floor (by its absolute value); for several floors, no lower than their span
    @Test
    public void floorPickerRefusesATotalBelowTheFloors() throws Exception {
        View root = stepOne().getWindow().getDecorView();
        ShadowToast.reset();
        // The floor picker will not open before a floor type is chosen.
        AppDriver.click(root, "tv_belong_layer");
        assertEquals("请选择楼层类型", ShadowToast.getTextOfLatestToast());
        pick(root, "tv_layer_type", 0);
        // floors run -3..-1,1..30 (row 0 = -3), totals 1..40
        assertEquals("总楼层不得小于最大楼层数", pick(root, "tv_belong_layer", 0, 1));
        // A refused pick leaves the field empty.
        assertEquals("", text(root, "tv_belong_layer"));
        // The refused picker stays open and is dismissed before the next pick.
        ShadowDialog.getLatestDialog().dismiss();
        pick(root, "tv_layer_type", 2);
        // -2 and 3 span 5 floors: a total of 4 is refused, 5 taken
        assertEquals("总楼层不得小于最大楼层数", pick(root, "tv_belong_layer", 1, 5, 3));
        ShadowDialog.getLatestDialog().dismiss();
        // A null toast means the total of 5 was accepted.
        assertNull(pick(root, "tv_belong_layer", 1, 5, 4));
        assertEquals("地下2层,3层,共5层", text(root, "tv_belong_layer"));
    }

    /** Step two as step one opens it, after a passing step one. */
    private LuruShopRentTwoActivity stepTwo() throws Exception {
        View root = stepOne().getWindow().getDecorView();
        // Valid values for every check of step one. The single floor wheel goes with floor type
        // row 1.
        pick(root, "tv_choose_area_street", 0, 0);
        AppDriver.type(root, "et_detail_address", "延安路258号");
        AppDriver.type(root, "et_expect_price", "6");
        AppDriver.type(root, "et_area", "120");
        pick(root, "tv_layer_type", 1);
        pick(root, "tv_belong_layer", 2);
        next(root);
        // Starts the step-two intent that step one fired.
        LuruShopRentTwoActivity two = AppDriver.start(AppDriver.nextStarted());
        AppDriver.idleUntilHttpDone();
        return two;
    }

    /** Hands step two the photos as the photo screen returns them (uploaded: each has its server path). */
    private static void returnPhotos(LuruShopRentTwoActivity two, int count) throws Exception {
        // The photo tile asks the photo screen for at most 20 images.
        AppDriver.click(two.getWindow().getDecorView(), "tv_house_pic");
        Intent asked = AppDriver.nextStarted();
        assertEquals(20, asked.getIntExtra("max_image_count", 0));
        ArrayList<PhotoEnty> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PhotoEnty p = new PhotoEnty();
            // Giving each photo a server path makes it count as already uploaded.
            p.url = p.imageServerPath = "https://m.release.example/upload/" + i + ".jpg";
            photos.add(p);
        }
        // Delivers the list as the photo screen's OK result.
        shadowOf(two).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("selected_image_list", photos));
    }

    // step two's checks in order; publishing opens my listings, which shows the new listing
    @Test
    public void stepTwoChecksThenPublishedListingShowsInMyListings() throws Exception {
        LuruShopRentTwoActivity two = stepTwo();
        View root = two.getWindow().getDecorView();
        // The agreement checkbox is checked first, before photos and title.
        assertEquals("请阅读并勾选房屋委托协议", next(root));
        AppDriver.click(root, "ll_deal_wrap");
        returnPhotos(two, 2);
        // Two photos are fewer than the minimum of 3.
        assertEquals("房屋照片最少3张", next(root));
        returnPhotos(two, 3);
        assertEquals("已上传3张", text(root, "tv_house_pic"));
        // every photo removed again: none is sent
        returnPhotos(two, 0);
        assertEquals("房屋照片最少3张", next(root));
        returnPhotos(two, 3);
        // With 3 photos the title check comes next: first empty, then too short for the 10 to 30
        // character rule.
        assertEquals("请填写标题", next(root));
        AppDriver.type(root, "et_title", "华强北临街铺面");
        assertEquals("请输入10-30字之间标题", next(root));
        AppDriver.type(root, "et_title", "华强北路临街旺铺 客流大 可餐饮");
        // A passing form publishes and opens my listings, whose first row carries the new title.
        assertEquals("发布成功", next(root));
        Intent mine = AppDriver.nextStarted();
        assertEquals(MyPublishHouseListActivity.class.getName(), mine.getComponent().getClassName());
        MyPublishHouseListActivity list = AppDriver.start(mine);
        AppDriver.idleUntilHttpDone();
        assertEquals("华强北路临街旺铺 客流大 可餐饮", text(list.getWindow().getDecorView(), "tv_title"));
    }

    // the title rules: eight digits in a row are warned about (a phone number in a title), fewer are not
    @Test
    public void titleWithEightDigitsInARowIsFlagged() {
        // As asserted, the call returns true for a title that holds an eleven-digit run. Seven
        // digits and an empty title give false.
        assertTrue(LibNumberUtils.isTitleCorrect("临街旺铺 电话13800000001"));
        assertFalse(LibNumberUtils.isTitleCorrect("临街旺铺 1234567 面积120"));
        assertFalse(LibNumberUtils.isTitleCorrect(""));
    }

    // a community found by keyword comes back into the form
    @Test
    public void communitySearchByKeywordReturnsThePick() throws Exception {
        // The keyword arrives through the search_keyword extra and is searched as the screen
        // opens.
        ChooseCommunityActivity a = AppDriver.start(new Intent(mApp, ChooseCommunityActivity.class).putExtra("search_keyword", "海"));
        AppDriver.idleUntilHttpDone();
        View root = a.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = AppDriver.find(root, "recycler", androidx.recyclerview.widget.RecyclerView.class);
        AppDriver.idle(200);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking the second result's name finishes the screen with OK and the chosen
        // CommunityItem in the data extra.
        AppDriver.click(list.findViewHolderForAdapterPosition(1).itemView, "tv_name");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("碧海湾", ((com.talteza.entity.response.CommunityItem) shadowOf(a).getResultIntent().getSerializableExtra("data")).estateName);
    }

    // each of my listings (a shop for rent, a home for rent, a second-hand home, an office for rent, an office and
    // a shop for sale) opened for editing is prefilled from its details, photos included; a changed price is saved into my listings
    @Test
    public void editFormsOfEachTypeArePrefilledAndSavedIntoMyListings() throws Exception {
        // Each row holds the form class, the listing id, the field to check, its prefilled text, a
        // new price and how my listings shows that price.
        Object[][] forms = {
                {LuruShopRentOneActivity.class, 1002, "tv_choose_area_street", "南山区 粤海街道", "11", "11元/㎡/天"},
                {LuruOfficeRentOneActivity.class, 2002, "tv_choose_building", "福田时代金融中心", "4", "4元/㎡/天"},
                {LuruHouseRentOneActivity.class, 3001, "tv_choose_community", "南山海月花园", "6800", "6800元/月"},
                {LuruHouseSaleOneActivity.class, 3011, "tv_choose_community", "桃源村", "580", "580万元"},
                {LuruOfficeSaleOneActivity.class, 2011, "tv_choose_building", "南山科技大厦", "1050", "1050万元"},
                {LuruShopSaleOneActivity.class, 1011, "tv_choose_area_street", "南山区 粤海街道", "360", "360万元"},
        };
        for (Object[] f : forms) {
            // A house_id extra opens the form in edit mode and loads that listing.
            Activity one = AppDriver.start(new Intent(mApp, (Class<?>) f[0]).putExtra("house_id", (int) f[1]));
            AppDriver.idleUntilHttpDone();
            View root = one.getWindow().getDecorView();
            assertEquals(f[3], text(root, (String) f[2]));
            AppDriver.type(root, "et_expect_price", (String) f[4]);
            next(root);
            Activity two = AppDriver.start(AppDriver.nextStarted());
            AppDriver.idleUntilHttpDone();
            View form = two.getWindow().getDecorView();
            // The listing's photos are prefilled, so step two already reports 3 uploaded.
            assertEquals("已上传3张", text(form, "tv_house_pic"));
            // The prefilled title is kept to compare against my listings after saving.
            String title = text(form, "et_title");
            AppDriver.click(form, "ll_deal_wrap");
            assertEquals("修改成功", next(form));
            MyPublishHouseListActivity list = AppDriver.start(AppDriver.nextStarted());
            AppDriver.idleUntilHttpDone();
            assertEquals(title, text(list.getWindow().getDecorView(), "tv_title"));
            // The price unit depends on the type: per square metre per day for shops and offices
            // to rent, per month for homes to rent, and a lump sum for sales.
            assertEquals(f[5], text(list.getWindow().getDecorView(), "tv_price"));
        }
    }

    // the lead form: type and area preset to the first choices (a popup picks another), the checks in their order, then the success page
    @Test
    public void leadFormChecksInOrderThenSucceeds() throws Exception {
        com.talteza.ui.mainpage.PublishHouseActivity a = AppDriver.start(new Intent(mApp, com.talteza.ui.mainpage.PublishHouseActivity.class));
        AppDriver.idleUntilHttpDone();
        View root = a.getWindow().getDecorView();
        // The area is preset to the first choice.
        assertEquals("南山区", text(root, "area"));
        AppDriver.click(root, "rl_house_type");
        AppDriver.idle(500);
        // Picks the second entry of the type popup list.
        com.talteza.HostSteps.clickItem(AppDriver.top(a), "rv_type", 1);
        assertEquals("写字楼出租", text(root, "tv_house_type"));
        // Resource names, resolved at run time, so the test follows the app's own texts.
        String[] expect = {"str_enter_estate_name", "str_enter_address_detail", "str_enter_expect_price", "str_enter_your_name",
                "str_enter_phone_num", "str_phone_num_error"};
        // fill[i] answers expect[i]: after the i-th toast, that field is filled. The short phone
        // number then triggers the format error.
        String[][] fill = {{"et_house_name", "海月花园"}, {"et_detail_address", "后海大道1号"}, {"et_expect_detail", "300"},
                {"et_your_name", "王先生"}, {"et_phone_num", "1390000"}, {"et_phone_num", "13900000009"}};
        // The name and phone are cleared so their checks are reached in order.
        AppDriver.type(root, "et_your_name", "");
        AppDriver.type(root, "et_phone_num", "");
        for (int i = 0; i < expect.length; i++) {
            ShadowToast.reset();
            AppDriver.click(root, "tv_commit");
            assertEquals(mApp.getString(mApp.getResources().getIdentifier(expect[i], "string", mApp.getPackageName())), ShadowToast.getTextOfLatestToast());
            AppDriver.type(root, fill[i][0], fill[i][1]);
        }
        AppDriver.click(root, "tv_commit");
        AppDriver.idleUntilHttpDone();
        assertEquals(com.talteza.ui.mainpage.PublishHouseSuccessActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** The centre of a view in its window, where a finger would touch it. */
    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (100, 200) sized 80 by 40 gives (140, 220).
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** Opens the album from the photo screen's add tile, picks the first n pictures and hands the picks back; returns the album's last toast. */
    private static String pickFromAlbum(EditHousePicActivity pics, int n, int max) throws Exception {
        View root = pics.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView grid = AppDriver.find(root, "recycler", androidx.recyclerview.widget.RecyclerView.class);
        // The add tile is the last item in the grid.
        com.talteza.HostSteps.clickItem(root, "recycler", grid.getAdapter().getItemCount() - 1);
        AppDriver.click(AppDriver.top(pics), "tv_album");
        Intent asked = AppDriver.nextStarted();
        // The photo screen passes its limit on to the album.
        assertEquals(max, asked.getIntExtra("photo_max_num", 0));
        com.talteza.ui.common.AlbumActivity album = AppDriver.start(asked);
        AppDriver.idle(500);
        // Clearing here means the result is the album's own last toast, such as the limit message
        // when n is above max.
        ShadowToast.reset();
        for (int i = 0; i < n; i++) {
            com.talteza.HostSteps.clickItem(album.getWindow().getDecorView(), "recycler_album", i);
        }
        AppDriver.click(album.getWindow().getDecorView(), "tv_confirm");
        // Hands the album's result back to the photo screen, which then uploads the picks.
        shadowOf(pics).receiveResult(asked, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        AppDriver.idleUntilHttpDone();
        AppDriver.idle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    // a picture whose upload fails (no network) is still answered: the loading view closes
    @Test
    public void failedUploadClosesTheLoadingView() throws Exception {
        // Puts 6 pictures on the device and grants storage access so the album can list them.
        com.talteza.DeviceMedia.install(mApp, 6);
        shadowOf(mApp).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        EditHousePicActivity pics = AppDriver.start(new Intent(mApp, EditHousePicActivity.class).putExtra("max_image_count", 20));
        String port = System.getProperty("https.proxyPort");
        // Points the https proxy port at 1 for the upload, as in the offline start. It is restored
        // in finally.
        System.setProperty("https.proxyPort", "1");
        try {
            pickFromAlbum(pics, 1, 20);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The loading view must be closed even though the upload failed.
        assertFalse(com.dradebex.library.view.dialog.PageLoadingView.getInstance(pics).isShowing());
    }

    // the album lists the phone's pictures and picks no more than the limit (5 certificates); picks join the
    // listing's photos already on the server and upload; a long press drags one to the cover and × deletes one
    @Test
    public void albumPicksJoinTheServerPhotosThenReorderAndDelete() throws Exception {
        com.talteza.DeviceMedia.install(mApp, 6);
        shadowOf(mApp).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        EditHousePicActivity certs = AppDriver.start(new Intent(mApp, EditHousePicActivity.class).putExtra("max_image_count", 5));
        // Six picks against a limit of 5 raise the limit toast, and 5 pictures are kept.
        assertEquals("最多只能选择5张图片", pickFromAlbum(certs, 6, 5));
        assertEquals("房源图片（5）", text(certs.getWindow().getDecorView(), "tv_page_title"));

        ArrayList<PhotoEnty> kept = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PhotoEnty p = new PhotoEnty();
            // Two photos already on the server, given their server paths.
            p.url = p.imageServerPath = "https://m.release.example/img/house3001" + i + ".png";
            kept.add(p);
        }
        EditHousePicActivity pics = AppDriver.start(new Intent(mApp, EditHousePicActivity.class).putExtra("max_image_count", 20)
                .putExtra("selected_image_list", kept));
        View root = pics.getWindow().getDecorView();
        pickFromAlbum(pics, 2, 20);
        List<PhotoEnty> grid = ((com.talteza.view.luru.editpic.DragSquareView) AppDriver.find(root, "drag_view")).getUpLoadedImageList();
        // Two server photos plus two picks make 4, with the server photos first.
        assertEquals(4, grid.size());
        assertEquals(kept.get(0).url, grid.get(0).url);
        assertEquals("房源图片（4）", text(root, "tv_page_title"));
        for (PhotoEnty p : grid) {
            // Every photo has a server path once the uploads are done.
            assertNotNull(p.url, p.imageServerPath);
        }

        androidx.recyclerview.widget.RecyclerView list = AppDriver.find(root, "recycler", androidx.recyclerview.widget.RecyclerView.class);
        String last = grid.get(3).url;
        float[] from = centre(list.findViewHolderForAdapterPosition(3).itemView);
        float[] to = centre(list.findViewHolderForAdapterPosition(0).itemView);
        // Drags the fourth tile to 20 px left of the first tile's centre, which makes it the
        // cover.
        com.talteza.HostSteps.drag(root, from[0], from[1], to[0] - 20, to[1]);
        AppDriver.idle(500);
        // grid is the view's live list, so it reflects the new order.
        assertEquals(last, grid.get(0).url);

        // Deleting the cover brings the first server photo back to the front and the count down to
        // 3.
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView, "rl_delete_pic");
        assertEquals(3, grid.size());
        assertEquals(kept.get(0).url, grid.get(0).url);
        assertEquals("房源图片（3）", text(root, "tv_page_title"));
    }
}
