/*
 * Drives the home tab of ShangYeMainActivity and the search screens in Robolectric with a 1600 dp
 * high screen, using StubBackend's replies and AppDriver.nextStarted to check which activity each
 * tap starts. home() starts the main screen and waits until the three business tabs, the top
 * entrance row and every tab's first list page have loaded, and most tests start from it. setUp
 * gives MyApplication a LocationService and grants the location permissions, and close() clears
 * the stored session and resets AppDriver and StubBackend. Entrance routing is checked by binding
 * one HomeMenu into a fresh adapter and clicking its row. Views are found by depth-first searches
 * by type, id or click listener.
 */
package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.AppDriver;
import com.talteza.HostSteps;
import com.talteza.adapter.homepage.EntranceItemAdapter;
import com.talteza.adapter.homepage.EntranceItemTopAdapter;
import com.talteza.entity.response.HomeMenu;
import com.talteza.fragment.homepage.HomePageShangYeFragment;
import com.talteza.fragment.homepage.UserCenterFragment;
import com.talteza.stub.Accounts;
import com.talteza.stub.StubBackend;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.mainpage.SearchBaiDuMapActivity;
import com.talteza.ui.office.OfficeFilterActivity;
import com.talteza.ui.webview.X5WebviewActivity;
import com.talteza.ui.xinban.AroundAnalysisActivity;
import com.talteza.utils.MapUtils.LocationService;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.MyRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab (banner, entrances, business tabs, ads, news, address, quick actions, analysis) and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeSearchJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen starts with TaClickUtils initialised.
        TaClickUtils.init(true);
        // the user agreed to the privacy terms on the first start (the application then starts location)
        // and allowed location when the app asked
        ((MyApplication) RuntimeEnvironment.getApplication()).mLocationService = new LocationService(RuntimeEnvironment.getApplication());
        // Granted before home() starts, so location runs with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        // Tests that log in store a session directly; emptying it keeps the next test logged out.
        LibPreference.put("912_business_info", "key_session", "");
    }

    // ---- banner and skin

    @Test
    public void bannerShowsItsImagesAndSkinAndATapOpensItsPage() throws Exception {
        // The banner holds three images from the home data; the skin image and the first page's
        // image must both load as bitmaps.
        View root = home().getWindow().getDecorView();
        ViewPager pager = find(AppDriver.find(root, "banner"), ViewPager.class);
        assertEquals(3, ((com.youth.banner.Banner) AppDriver.find(root, "banner")).getImageCount());
        ImageView skin = (ImageView) AppDriver.find(root, "iv_skin_banner");
        assertTrue(AppDriver.idleUntil(() -> skin.getDrawable() instanceof BitmapDrawable, 8000));
        ImageView first = find(pager.getChildAt(0), ImageView.class);
        assertTrue(AppDriver.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable, 8000));
        // each page opens its banner's page; the banner without a url opens nothing
        List<String> pages = new ArrayList<>();
        // Clicks every pager child and records the m_url started, or null when nothing starts;
        // membership is checked rather than order, so it holds whatever order the pager keeps its
        // children in.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            AppDriver.idle(50);
            Intent next = AppDriver.nextStarted();
            pages.add(next == null ? null : next.getStringExtra("m_url"));
        }
        assertTrue(pages.toString(), pages.contains("https://m.release.example/h5/activity/spring.html"));
        assertTrue(pages.toString(), pages.contains("https://m.release.example/h5/activity/business.html"));
        assertTrue(pages.toString(), pages.contains(null));
    }

    // ---- entrances

    @Test
    public void entranceRowsShowEveryMenuEntryAndOpenTheirScreens() throws Exception {
        View root = home().getWindow().getDecorView();
        // The top entrance row shows five entries; its first, 商业体, opens ShangYeFilterActivity
        // with a CenterPointInfo whose fromPageId is 1.
        RecyclerView top = find(AppDriver.find(root, "vp_entrance_top"), RecyclerView.class);
        assertEquals(5, top.getAdapter().getItemCount());
        assertEquals("商业体", ((TextView) top.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        top.getChildAt(0).performClick();
        assertEquals(1, ((com.talteza.entity.model.CenterPointInfo) started(com.talteza.ui.shangye.ShangYeFilterActivity.class)
                .getSerializableExtra("data")).fromPageId);

        // The second row's first page shows ten entries; its first opens HouseFilterActivity with
        // houseType 62.
        RecyclerView second = find(AppDriver.find(root, "vp_entrance"), RecyclerView.class);
        assertEquals(10, second.getAdapter().getItemCount());
        second.getChildAt(0).performClick();
        assertEquals(62, started(com.talteza.ui.house.HouseFilterActivity.class).getIntExtra("houseType", 0));
        // 12 second-row entries: two pages, with dots
        assertEquals(2, ((ViewPager) AppDriver.find(root, "vp_entrance")).getAdapter().getCount());
    }

    /** Each menu type of each row opens its screen; publishing asks a logged-out user to log in first. */
    @Test
    public void entranceTypeSwitchOfBothRows() throws Exception {
        // Maps each menu type to the activity under com.talteza.ui that it must open. Two types
        // share HouseFilterActivity, and the publish types open QuickLoginActivity because no one
        // is logged in.
        Activity a = home();
        Map<String, String> top = new LinkedHashMap<>();
        top.put("cutPrice", "rentdirect.CutPriceActivity");
        top.put("shangpu", "xinban.AroundGepuFilterActivity");
        top.put("zhuzhai", "house.HouseFilterActivity");
        top.put("xiezilou", "office.OfficeFilterActivity");
        top.put("work_shop", "storage.StorageFilterActivity");
        top.put("park", "industrial.IndustrialFilterActivity");
        top.put("ershoufang", "house.HouseFilterActivity");
        top.put("pinpai", "join.JoinFilterActivity");
        top.put("pubHouse", "login.QuickLoginActivity");
        top.put("pub", "login.QuickLoginActivity");
        top.put("dingzhi", "tailor.TailorFindHouseActivity");
        top.put("requirement", "xinban.RequestRentInfoActivity");
        top.put("ask", "mainpage.QAActivity");
        top.put("open", "mainpage.OpenShopActivity");
        top.put("tuan", "group.GroupFilterActivity");
        top.put("zhizu", "rentdirect.RentDirectActivity");
        top.put("map", "map.MapSearchHouseActivity");
        top.put("fabu", "mainpage.PublishHouseActivity");
        for (Map.Entry<String, String> e : top.entrySet()) {
            // Each click binds a fresh adapter holding only this menu, so routing is tested apart
            // from the server's menu list; the key is the assertion message.
            assertEquals(e.getKey(), "com.talteza.ui." + e.getValue(), className(clickTop(a, menu(e.getKey(), false, null))));
        }
        // the second row opens the list pages for business and shops, and has no publish entry
        assertEquals(65, clickSecond(a, menu("business", false, null)).getIntExtra("houseType", 0));
        assertEquals(60, clickSecond(a, menu("shangpu", false, null)).getIntExtra("houseType", 0));
        assertNull(clickSecond(a, menu("pubHouse", false, null)));
        // H5 entries open their page in both rows, whatever their type; without a url nothing opens
        assertEquals("https://m.release.example/h5/x.html", clickTop(a, menu("ask", true, "https://m.release.example/h5/x.html")).getStringExtra("m_url"));
        assertEquals("https://m.release.example/h5/x.html", clickSecond(a, menu(null, true, "https://m.release.example/h5/x.html")).getStringExtra("m_url"));
        // An H5 entry with a null url starts nothing, even though its type would open a screen.
        assertNull(clickTop(a, menu("ask", true, null)));

        // logged in, publishing checks the user's quota first (type 2)
        LibPreference.put("912_business_info", "key_session", Accounts.login("13800000001"));
        clickTop(a, menu("pubHouse", false, null));
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/u/checkNum") != null, 8000));
        assertTrue(StubBackend.lastPayload("/api/u/checkNum").contains("\"type\":2"));
    }

    // ---- business tabs

    @Test
    public void businessTabsPageTheirListsAndOpenTheDetail() throws Exception {
        View root = home().getWindow().getDecorView();
        // Three tabs come from the home data; the first is named 海岸城.
        ViewGroup tabs = (ViewGroup) AppDriver.find(root, "dslTab");
        assertEquals(3, tabs.getChildCount());
        assertEquals("海岸城", ((TextView) tabs.getChildAt(0).findViewById(R.id.indicator_tv)).getText().toString());
        // The list inside the tab pager is found by id inside vp.
        RecyclerView list = AppDriver.find(AppDriver.find(root, "vp"), "rv_homepage_fragment", RecyclerView.class);
        // the list shows once the panel is pulled up under the title
        swipeUp(root);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 5, 8000));
        assertTrue(StubBackend.requests().contains("GET /api/home/getBusinessShopList {\"page\":1,\"business_id\":6001}"));
        // the last row is the load-more footer: page 2 is the last page
        list.scrollToPosition(4);
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null, 3000));
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 6, 8000));
        assertTrue(StubBackend.requests().contains("GET /api/home/getBusinessShopList {\"page\":2,\"business_id\":6001}"));

        list.scrollToPosition(0);
        AppDriver.idle(100);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first view in the first row that has a click listener opens the detail with house_id
        // 1001.
        clickable(first).performClick();
        Intent detail = AppDriver.nextStarted();
        assertEquals(1001, detail.getIntExtra("house_id", 0));
    }

    // ---- ads, news

    @Test
    public void adSlotsShowTheirImagesAndOpenTheirPages() throws Exception {
        View root = home().getWindow().getDecorView();
        // Each of the three ad slots must show two ads, with the first image loaded as a bitmap.
        for (String slot : new String[]{"occupy_view1", "occupy_view2", "occupy_view3"}) {
            RecyclerView ads = find(AppDriver.find(root, slot), RecyclerView.class);
            assertTrue(slot, AppDriver.idleUntil(() -> ads.getAdapter().getItemCount() == 2 && ads.getChildCount() > 0, 8000));
            ImageView image = (ImageView) ads.getChildAt(0).findViewById(R.id.iv_pic);
            assertTrue(AppDriver.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 8000));
        }
        // The ad request for position 3 must be among the recorded requests.
        assertTrue(StubBackend.requests().contains("GET /api/home/advert {\"position\":3}"));
        ((ViewGroup) find(AppDriver.find(root, "occupy_view2"), RecyclerView.class).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("https://m.release.example/h5/ad/find_shop.html", started(X5WebviewActivity.class).getStringExtra("m_url"));
    }

    @Test
    public void featuredNewsShowsTwoAPageAndOpensTheArticle() throws Exception {
        View root = home().getWindow().getDecorView();
        ViewPager pages = (ViewPager) AppDriver.find(root, "vp_jinping_page");
        // Each news page is a RecyclerView holding two articles; the first page must fill before
        // the titles are read.
        RecyclerView page = find(pages.getChildAt(0), RecyclerView.class);
        assertTrue(AppDriver.idleUntil(() -> page.getAdapter() != null && page.getAdapter().getItemCount() == 2, 8000));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView rv = find(pages.getChildAt(i), RecyclerView.class);
            // Collects the first title of every page; the two titles must come from different
            // articles.
            titles.add(((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("南山商圈租金走势解读") && titles.contains("写字楼空置率持续回落"));
        RecyclerView current = find(pages.getChildAt(pages.getCurrentItem()), RecyclerView.class);
        // The second article on the current page is clicked; the expected url is picked by its
        // title, since the pager may show either page.
        String title = ((TextView) current.getChildAt(1).findViewById(R.id.tv_title)).getText().toString();
        current.getChildAt(1).performClick();
        String url = started(X5WebviewActivity.class).getStringExtra("m_url");
        assertEquals(title.equals("开奶茶店如何选铺") ? "https://m.release.example/h5/news/502.html" : "https://m.release.example/h5/news/504.html", url);
    }

    // ---- address search, analysis

    @Test
    public void addressSearchSuggestsKeepsHistoryAndReturnsThePick() throws Exception {
        ShangYeMainActivity main = home();
        AppDriver.click(main.getWindow().getDecorView(), "et_address");
        // The search is started with request code 1000, so its result comes back to the main
        // screen.
        SearchBaiDuMapActivity search = AppDriver.start(started(SearchBaiDuMapActivity.class), 1000);
        View root = search.getWindow().getDecorView();
        // The history section stays hidden while no search has been kept.
        assertEquals(View.GONE, AppDriver.find(root, "history_record_view").getVisibility());
        AppDriver.type(root, "et_search", "火星");
        // A search with no results shows the no-result toast.
        assertTrue(AppDriver.idleUntil(() -> "为检索到结果".equals(ShadowToast.getTextOfLatestToast()), 8000));
        AppDriver.type(root, "et_search", "海岸城");
        RecyclerView result = (RecyclerView) AppDriver.find(root, "rv_search_result");
        // The three suggestions for 海岸城 come in this order, read from each row's tv_name.
        assertTrue(AppDriver.idleUntil(() -> result.getVisibility() == View.VISIBLE && result.getChildCount() == 3, 8000));
        assertEquals(List.of("海岸城购物中心", "海岸城东座", "海岸城西座"), AppDriver.rowTexts(result, "tv_name"));
        result.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Picking a result finishes the search and saves it under MAP_HISTORY.
        assertTrue(((String) LibPreference.get("912_search_history", "MAP_HISTORY", "")).contains("海岸城购物中心"));

        AppDriver.current();
        // The main screen's address field takes the picked name within 3000 ms.
        assertTrue(AppDriver.idleUntil(() -> "海岸城购物中心".equals(((TextView) AppDriver.find(main.getWindow().getDecorView(), "et_address")).getText().toString()), 3000));
        // the analysis is for the picked spot
        AppDriver.click(main.getWindow().getDecorView(), "tv_goto_report");
        Intent analysis = started(AroundAnalysisActivity.class);
        // The analysis intent carries the pick's position in current_loc and its name in
        // current_loc_name.
        LatLng centre = analysis.getParcelableExtra("current_loc");
        assertEquals(22.517, centre.latitude, 1e-6);
        assertEquals("海岸城购物中心", analysis.getCharSequenceExtra("current_loc_name").toString());
        // and its first request asks for the report of the picked spot
        Activity report = AppDriver.start(analysis);
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/project/getReportId") != null, 8000));
        // The report's first request sends the pick's latitude and longitude.
        assertTrue(StubBackend.lastPayload("/api/project/getReportId").contains("\"lat\":22.517,\"lng\":113.936"));
        // The report is closed so the main screen can open the search again.
        report.finish();
        AppDriver.current();

        // the next search shows the kept pick
        AppDriver.click(main.getWindow().getDecorView(), "et_address");
        View again = AppDriver.start(started(SearchBaiDuMapActivity.class), 1000).getWindow().getDecorView();
        // The second search lists the kept pick as its only history row and shows the history
        // section.
        RecyclerView history = find(AppDriver.find(again, "rv_history"), RecyclerView.class);
        assertTrue(AppDriver.idleUntil(() -> history.getChildCount() == 1, 3000));
        assertEquals(View.VISIBLE, AppDriver.find(again, "history_record_view").getVisibility());
        assertEquals("海岸城购物中心", ((TextView) find(AppDriver.find(again, "rv_history"), RecyclerView.class).getChildAt(0)
                .findViewById(R.id.tv_name)).getText().toString());
    }

    // ---- keyword search of a house type

    /** The suggestions are the places of the list's type whose name holds the typed text; a tap hands it back to the list. */
    @Test
    public void searchSuggestsThePlacesOfTheTypeThatHoldTheText() throws Exception {
        // houseType 61 opens the office list, whose search icon in the top window starts the
        // search for result.
        Activity offices = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), OfficeFilterActivity.class).putExtra("houseType", 61));
        AppDriver.click(AppDriver.top(offices), "iv_search");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = AppDriver.nextStartedForResult();
        // Started with the request code it was asked for, so the pick is handed back to the office
        // list.
        Activity search = AppDriver.start(asked.intent, asked.requestCode);
        View root = search.getWindow().getDecorView();
        RecyclerView result = (RecyclerView) AppDriver.find(root, "rv_search_result");
        AppDriver.type(root, "et_search", "南山");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.rowTexts(result, "tv_name").equals(List.of("南山科技园", "南山后海")), 8000));
        AppDriver.type(root, "et_search", "福田");
        // Also checks the first row's text, so the rows have been rebound for 福田 and not left from
        // 南山.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.rowTexts(result, "tv_name").equals(List.of("福田车公庙", "福田中心区"))
                && AppDriver.text(result.getChildAt(0), "tv_name").equals("福田车公庙"), 8000));
        // Clears the recorded payloads, so the build/list request seen next comes from the pick.
        StubBackend.reset();
        result.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        AppDriver.current();
        // String.valueOf turns a missing payload into "null", so the wait keeps polling instead of
        // throwing before the request arrives.
        assertTrue(AppDriver.idleUntil(() -> String.valueOf(StubBackend.lastPayload("/api/build/list")).contains("\"keyword\":\"福田车公庙\""), 8000));
    }

    /** The type label names the type the search was opened for; an empty type list keeps it. */
    @Test
    public void searchLabelNamesTheTypeItWasOpenedFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.talteza.ui.mainpage.HomeSearchActivity.class).putExtra("houseType", 61);
        View root = AppDriver.start(intent).getWindow().getDecorView();
        RecyclerView types = (RecyclerView) AppDriver.find(root, "rv_type");
        // The type list must fill first; with houseType 61 the label reads str_rent_office.
        assertTrue(AppDriver.idleUntil(() -> types.getAdapter().getItemCount() > 0, 8000));
        assertEquals(root.getContext().getString(R.string.str_rent_office), AppDriver.text(root, "tv_search_type"));
        // An empty type list is then stubbed; the second screen keeps the same label once all HTTP
        // work has finished.
        StubBackend.setReply("/api/search/type", StubBackend.envelope(true, 0, "", "{\"list\":[]}"));
        View empty = AppDriver.start(intent).getWindow().getDecorView();
        AppDriver.idleUntilHttpDone();
        assertEquals(root.getContext().getString(R.string.str_rent_office), AppDriver.text(empty, "tv_search_type"));
    }

    /** With no spot picked, the centre comes from the position check of the first location fix. */
    @Test
    public void analysisWithNoPickUsesTheCentreOfTheFirstFix() throws Exception {
        ShangYeMainActivity main = home();
        // The home screen sends checkPosition after its first location fix.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/home/checkPosition") != null, 8000));
        // the location stand-in reports a failed fix here: the server answers the city's centre
        assertTrue(AppDriver.idleUntil(() -> "当前位置暂未开通服务，已为您切换到深圳".equals(ShadowToast.getTextOfLatestToast()), 8000));
        AppDriver.click(main.getWindow().getDecorView(), "tv_goto_report");
        Intent analysis = started(AroundAnalysisActivity.class);
        LatLng centre = analysis.getParcelableExtra("current_loc");
        // With no pick, the analysis uses the centre from the checkPosition reply, latitude
        // 22.54286, with circle_width 3000.
        assertEquals(22.54286, centre.latitude, 1e-6);
        assertEquals(3000, analysis.getIntExtra("circle_width", 0));
    }

    // ---- quick actions

    @Test
    public void quickActionsOpenTheirScreens() throws Exception {
        ShangYeMainActivity main = home();
        View root = main.getWindow().getDecorView();
        // Each tap must start exactly the named screen; started() fails when nothing or something
        // else starts.
        AppDriver.click(root, "wyzpLayout");
        started(com.talteza.ui.findhouse.XuanZhiFindHouseActivity.class);
        AppDriver.click(root, "iv_open_shop");
        started(com.talteza.ui.findhouse.XuanZhiFindHouseActivity.class);
        AppDriver.click(root, "businessEntity");
        started(com.talteza.ui.shangye.ShangYeFilterActivity.class);
        AppDriver.click(root, "findBusiness");
        started(com.talteza.ui.xinban.AroundGepuFilterActivity.class);
        AppDriver.click(root, "viewflipper_fix_tips");
        assertEquals(1, started(com.talteza.ui.xinban.RequestRentInfoActivity.class).getIntExtra("type", 0));
        // logged out: renting out and messages ask to log in first
        AppDriver.click(root, "ypczLayout");
        started(QuickLoginActivity.class);
        AppDriver.click(root, "iv_message");
        started(QuickLoginActivity.class);
        // the avatar opens the 我的 tab
        AppDriver.click(root, "iv_head");
        AppDriver.idle(300);
        // The avatar switches the main screen to the UserCenterFragment tab instead of starting an
        // activity.
        assertTrue(AppDriver.shownTab(main) instanceof UserCenterFragment);
    }

    /** After logging in the avatar, the invite icon, renting out and messages work for the user. */
    @Test
    public void loginShowsTheAvatarAndOpensTheLoggedInActions() throws Exception {
        ShangYeMainActivity main = home();
        View root = main.getWindow().getDecorView();
        ImageView head = (ImageView) AppDriver.find(root, "iv_head");
        // The drawable is kept so the wait can see the avatar change after login.
        android.graphics.drawable.Drawable before = head.getDrawable();
        LibPreference.put("912_business_info", "key_session", Accounts.login("13800000001"));
        // Storing a session and posting LoginSuccess(true) puts the home screen into the logged-in
        // state without the login screens.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dradebex.library.entity.eventbus.LoginSuccess(true));
        assertTrue(AppDriver.idleUntil(() -> head.getDrawable() != before && head.getDrawable() != null, 8000));
        // The invite icon gets a click listener only after login, so the test waits for it before
        // clicking.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root, "iv_invite").hasOnClickListeners(), 3000));
        AppDriver.click(root, "iv_invite");
        assertEquals("https://m.release.example/h5/invite.html", started(X5WebviewActivity.class).getStringExtra("m_url"));
        AppDriver.click(root, "iv_message");
        started(com.talteza.ui.shop.MessageActivity.class);
        AppDriver.click(root, "ypczLayout");
        // Logged in, renting out first sends checkNum instead of opening the login screen.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/u/checkNum") != null, 8000));
    }

    // ---- helpers

    private static ShangYeMainActivity home() throws Exception {
        // Waits up to 25000 ms for three tabs, a filled top entrance row and a first page in every
        // tab list, then idles so the loading view can go.
        ShangYeMainActivity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShangYeMainActivity.class));
        View root = main.getWindow().getDecorView();
        assertTrue("home loaded", AppDriver.idleUntil(() -> ((ViewGroup) AppDriver.find(root, "dslTab")).getChildCount() == 3
                && find(AppDriver.find(root, "vp_entrance_top"), RecyclerView.class) != null
                && find(AppDriver.find(root, "vp_entrance_top"), RecyclerView.class).getChildCount() > 0
                && listsLoaded((ViewGroup) AppDriver.find(root, "vp")), 25000));
        // the loading view of those requests has gone
        AppDriver.idle(300);
        return main;
    }

    /** Every business tab's list has its first page. */
    private static boolean listsLoaded(View v) {
        // Returns false while any list is empty, and true only when exactly three lists, one per
        // tab, were found.
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(v, lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter().getItemCount() == 0) {
                return false;
            }
        }
        return lists.size() == 3;
    }

    private static void collectLists(View v, List<RecyclerView> lists) {
        // Compares ids rather than types, because only the tab lists carry rv_homepage_fragment.
        if (v.getId() == R.id.rv_homepage_fragment) {
            lists.add((RecyclerView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectLists(((ViewGroup) v).getChildAt(i), lists);
        }
    }

    /** Drags the home panel up from the middle of the screen, as a finger does. */
    private static void swipeUp(View root) throws Exception {
        // the page's loading view takes the touches while requests run
        ViewGroup content = root.findViewById(android.R.id.content);
        // The loading view is a second child of the content view, so the swipe waits until only
        // one child is left.
        assertTrue(AppDriver.idleUntil(() -> content.getChildCount() == 1, 15000));
        // Drags from the centre of the screen straight up to its top edge.
        HostSteps.swipe(root, root.getWidth() / 2f, root.getHeight() / 2f, root.getWidth() / 2f, 0);
        AppDriver.idle(1000);
    }

    /**
     * Only type, isH5 and mUrl steer routing; the title is set to the type so the row has text to
     * show.
     */
    private static HomeMenu menu(String type, boolean h5, String url) {
        HomeMenu m = new HomeMenu();
        m.title = type;
        m.type = type;
        m.isH5 = h5;
        m.mUrl = url;
        return m;
    }

    private static Intent clickTop(Activity a, HomeMenu m) throws Exception {
        return click(a, new EntranceItemTopAdapter(a), m);
    }

    private static Intent clickSecond(Activity a, HomeMenu m) throws Exception {
        return click(a, new EntranceItemAdapter(a), m);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Intent click(Activity a, RecyclerView.Adapter adapter, HomeMenu m) throws Exception {
        List<HomeMenu> list = new ArrayList<>();
        list.add(m);
        // The adapter is raw, so setData is called through its concrete class.
        if (adapter instanceof EntranceItemTopAdapter) {
            ((EntranceItemTopAdapter) adapter).setData(list);
        } else {
            ((EntranceItemAdapter) adapter).setData(list);
        }
        // The FrameLayout is only the parent for creating the view holder; the row is never
        // attached to a window.
        FrameLayout parent = new FrameLayout(a);
        RecyclerView.ViewHolder vh = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(vh, 0);
        // Drops any intent already started, so the one returned comes from this click.
        AppDriver.nextStarted();
        vh.itemView.performClick();
        // After the click, the started intent is returned, or null when the entry opened nothing.
        AppDriver.idle(50);
        return AppDriver.nextStarted();
    }

    private static String className(Intent intent) {
        // A null intent gives null, an explicit intent its component's class name, and an implicit
        // one the activity that PackageManager resolves for it.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static Intent started(Class<? extends Activity> cls) throws Exception {
        // Idles 50 ms for the click to start something, then asserts that an intent exists and
        // targets cls.
        AppDriver.idle(50);
        Intent next = AppDriver.nextStarted();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), className(next));
        return next;
    }

    private static View clickable(View v) {
        // Searches depth-first, the view itself first, for a view with a click listener; returns
        // null when none has one.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The first view of that type in v's tree. */
    private static <V extends View> V find(View v, Class<V> type) {
        // A null view gives null, since type.cast(null) is null; otherwise the search is
        // depth-first, parents before children.
        if (v == null || type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
