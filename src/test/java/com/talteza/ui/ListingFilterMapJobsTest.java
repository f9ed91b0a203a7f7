package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talteza.AppDriver;
import com.talteza.HostSteps;
import com.talteza.entity.response.MapAreaItem;
import com.talteza.fragment.filter.ShopFilterRentFragment;
import com.talteza.fragment.filter.ShopFilterSaleFragment;
import com.talteza.stub.StubBackend;
import com.talteza.ui.house.CommunitySecondFilterActivity;
import com.talteza.ui.house.HouseFilterActivity;
import com.talteza.ui.industrial.IndustrialFilterActivity;
import com.talteza.ui.map.MapHouseDetailActivity;
import com.talteza.ui.map.MapPanoramaActivity;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.ui.office.OfficeFilterActivity;
import com.talteza.ui.shangye.ShangYeFilterActivity;
import com.talteza.ui.shangye.ShangYeSecondFilterActivity;
import com.talteza.ui.shop.ShopFilterActivity;
import com.talteza.ui.storage.StorageFilterActivity;
import com.talteza.ui.xinban.SelectedPointAnalysisActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The listing filter screens, the lists mounted under a parent, map search and the map details. */
@RunWith(RobolectricTestRunner.class)
public class ListingFilterMapJobsTest {

    @Before
    public void consented() {
        // the splash screen does this once the user agrees to the privacy terms
        TaClickUtils.init(false);
    }

    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        System.clearProperty("stub.location");
    }

    // the pager builds the sale page beside the shown rent page: only the rent page counts as seen
    @Test
    public void offscreenFilterPageIsNotMarkedSeen() throws Exception {
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        Fragment rent = pages.stream().filter(f -> f instanceof ShopFilterRentFragment).findFirst().get();
        Fragment sale = pages.stream().filter(f -> f instanceof ShopFilterSaleFragment).findFirst().get();
        assertTrue(rent.getUserVisibleHint());
        assertFalse(sale.getUserVisibleHint());
        AppDriver.click(AppDriver.top(a), "tv2");
        assertTrue(sale.getUserVisibleHint() && !rent.getUserVisibleHint());
    }

    // a district marker's item, with the point its tap moves to, goes through a parcel whole
    @Test
    public void areaMarkerItemParcelsWithItsNextCenter() throws Exception {
        View top = AppDriver.top(mapAt("22.5333,113.93"));
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("南山区"), 20000));
        Parcel p = Parcel.obtain();
        HostSteps.markers(HostSteps.map(top)).get(0).getExtraInfo().writeToParcel(p, 0);
        p.setDataPosition(0);
        MapAreaItem item = (MapAreaItem) p.readBundle(MapAreaItem.class.getClassLoader()).getSerializable("map_area_item");
        assertNotNull(item.nextCenter.latitude);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return AppDriver.start(intent);
    }

    private static boolean shows(Activity a, String text) throws Exception {
        return AppDriver.idleUntil(() -> AppDriver.tree(HostSteps.window(AppDriver.top(a))).contains(text), 20000);
    }

    private static boolean gone(Activity a, String text) throws Exception {
        boolean gone = AppDriver.idleUntil(() -> !AppDriver.tree(HostSteps.window(AppDriver.top(a))).contains(text), 20000);
        AppDriver.idleUntilHttpDone(); // the list empties when the choice is sent, its answer fills it
        return gone;
    }

    /** Whether the last request to the path, once it came, holds the part. */
    private static boolean sent(String path, String part) throws Exception {
        return AppDriver.idleUntil(() -> String.valueOf(StubBackend.lastPayload(path)).contains(part), 20000);
    }

    /** The shown list's rows are exactly these titles, in order (once the answer is in). */
    private static void lists(Activity a, String... titles) throws Exception {
        List<String> seen = new ArrayList<>();
        AppDriver.idleUntil(() -> {
            RecyclerView list = HostSteps.shownList(AppDriver.top(a), "rv_content");
            seen.clear();
            seen.addAll(list == null ? List.of() : AppDriver.rowTexts(list, "tv_title"));
            return seen.equals(List.of(titles));
        }, 20000);
        assertEquals(List.of(titles), seen);
    }

    /** Taps a tab of the screen's tab bar; its pager scrolls to the page (frames are not drawn here, so the scroll ends at once). */
    private static void tab(Activity a, String id) {
        AppDriver.click(AppDriver.top(a), id);
        ViewPager pager = AppDriver.find(a.getWindow().getDecorView(), "fl_container", ViewPager.class);
        pager.scrollTo(pager.getCurrentItem() * pager.getWidth(), 0);
    }

    /** Picks option n of the grid panel under tab cb and confirms it. */
    private static void bracket(Activity a, String cb, int n) throws Exception {
        AppDriver.click(AppDriver.top(a), cb);
        HostSteps.clickItem(AppDriver.top(a), "rv_filter_rent", n);
        AppDriver.click(AppDriver.top(a), "tv_confirm");
    }

    /** Picks district n (1 南山区, 2 福田区, 3 宝安区) in the region panel. */
    private static void district(Activity a, int n) throws Exception {
        AppDriver.click(AppDriver.top(a), "cb1");
        HostSteps.clickItem(AppDriver.top(a), "rv2", n);
    }

    private static String request(String path) throws Exception {
        AppDriver.idleUntil(() -> StubBackend.lastPayload(path) != null, 20000);
        return StubBackend.lastPayload(path);
    }

    // a banner list holding an empty entry: the picture tapped opens its own ad
    @Test
    public void bannerTapOpensTheAdItShows() throws Exception {
        StubBackend.setReply("/api/home/houseListBanner", StubBackend.envelope(true, 0, "", "{\"banner\":[null,"
                + "{\"imgUrl\":\"https://m.release.example/img/list_banner1.jpg\",\"mUrl\":\"https://m.release.example/h5/activity/1\"}]}"));
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        AppDriver.idleUntilHttpDone();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) AppDriver.find(AppDriver.top(a), "banner")).getChildAt(0);
        assertTrue(AppDriver.idleUntil(() -> pager.getChildCount() > 0, 8000));
        pager.getChildAt(0).performClick();
        assertEquals("https://m.release.example/h5/activity/1", AppDriver.nextStarted().getStringExtra("m_url"));
    }

    // the rent tab lists the shops, a region sends streetId and shows the answer to it
    @Test
    public void shopRentListNarrowsToTheChosenRegion() throws Exception {
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        View top = AppDriver.top(a);
        AppDriver.click(top, "cb1");
        HostSteps.clickItem(top, "rv2", 1);
        assertTrue(sent("/api/shop/list", "\"streetId\":101"));
        assertTrue(gone(a, "宝安西乡社区底商"));
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
        assertTrue(AppDriver.tree(top).contains("\"南山区\""));
    }

    // a region panel whose first entry has no sub-list and none picked still opens; another entry shows its own
    @Test
    public void regionPanelWhoseFirstEntryHasNoSubListStillOpens() throws Exception {
        StubBackend.setReply("/api/shop/screen", StubBackend.envelope(true, 0, "", "{\"region\":[{\"id\":0,\"name\":\"附近\"},"
                + "{\"id\":0,\"name\":\"区域\",\"type\":\"region\",\"list\":[{\"id\":0,\"name\":\"不限\"},{\"id\":101,\"name\":\"南山区\"}]}]}"));
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        View top = AppDriver.top(a);
        AppDriver.click(top, "cb1");
        HostSteps.clickItem(top, "rv1", 1);
        assertTrue(shows(a, "\"南山区\""));
    }

    // rule: the rent panel's choice goes out as price, the sort popup's row as sort
    @Test
    public void priceAndSortGoIntoTheNextRequest() throws Exception {
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        View top = AppDriver.top(a);
        AppDriver.click(top, "cb2");
        HostSteps.clickItem(top, "rv_filter_rent", 2);
        AppDriver.click(top, "tv_confirm");
        assertTrue(sent("/api/shop/list", "\"price\":2"));
        assertTrue(shows(a, "\"1-2万\""));
        StubBackend.reset();
        AppDriver.click(top, "iv_order");
        HostSteps.clickItem(top, "rv_type", 3);
        assertTrue(sent("/api/shop/list", "\"sort\":3"));
    }

    // the search box hands back a keyword that the next list request carries
    @Test
    public void searchKeywordGoesIntoTheList() throws Exception {
        ShopFilterActivity a = open(ShopFilterActivity.class, null);
        assertTrue(shows(a, "海岸城美食街档口"));
        AppDriver.click(AppDriver.top(a), "iv_search");
        Intent search = AppDriver.nextStarted();
        assertEquals(60, search.getIntExtra("houseType", 0));
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("search_keyword", "南山"));
        assertTrue(sent("/api/shop/list", "\"keyword\":\"南山\""));
        assertTrue(gone(a, "宝安西乡社区底商"));
        assertTrue(shows(a, "南山海岸城临街餐饮旺铺"));
    }

    // rule: houseType 60 opens the rent tab, any other the sale tab
    @Test
    public void houseTypeChoosesTheTab() throws Exception {
        Intent sale = new Intent().putExtra("houseType", 71);
        ShopFilterActivity a = open(ShopFilterActivity.class, sale);
        ViewPager pager = AppDriver.find(a.getWindow().getDecorView(), "fl_container", ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(a, "南山后海临街商铺出售"));
    }

    @Test
    public void officeListShows() throws Exception {
        OfficeFilterActivity a = open(OfficeFilterActivity.class, new Intent().putExtra("houseType", 61));
        assertTrue(shows(a, "南山科技园甲级写字楼整层"));
    }

    @Test
    public void homeListShows() throws Exception {
        HouseFilterActivity a = open(HouseFilterActivity.class, new Intent().putExtra("houseType", 62));
        assertTrue(shows(a, "南山海月花园两室一厅"));
    }

    // storage sends the region as areaId
    @Test
    public void storageRegionGoesOutAsAreaId() throws Exception {
        StorageFilterActivity a = open(StorageFilterActivity.class, new Intent().putExtra("houseType", 67));
        assertTrue(shows(a, "宝安福永标准厂房出租"));
        View top = AppDriver.top(a);
        AppDriver.click(top, "cb1");
        HostSteps.clickItem(top, "rv2", 1);
        assertTrue(sent("/api/workshop/list", "\"areaId\":101"));
        assertTrue(shows(a, "南山留仙洞研发厂房"));
    }

    // paging: page 2 is appended, the last page turns load-more off and shows the end row
    @Test
    public void parkListPagesToItsEnd() throws Exception {
        IndustrialFilterActivity a = open(IndustrialFilterActivity.class, null);
        assertTrue(shows(a, "南山智园产业园"));
        AppDriver.idleUntilHttpDone(); // the loading overlay of the filter tabs' call takes touches
        View top = AppDriver.top(a);
        SmartRefreshLayout refresh = AppDriver.find(top, "refreshLayout", SmartRefreshLayout.class);
        RecyclerView list = AppDriver.find(top, "rv_content", RecyclerView.class);
        assertEquals(3, list.getAdapter().getItemCount());
        pullForMore(refresh);
        assertTrue(sent("/api/park/list", "\"page\":2"));
        // page 2 of 2 appends its two rows and the end row; nothing more to pull
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 6, 20000));
        StubBackend.reset();
        pullForMore(refresh);
        AppDriver.idle(1000);
        assertEquals(null, StubBackend.lastPayload("/api/park/list"));
        list.scrollToPosition(5);
        assertTrue(shows(a, "已经到底了"));
    }

    // a sale-price bracket keeps the parks sold at that price, a district with it the parks of both
    @Test
    public void parkFiltersNarrowByEachChoiceAndBoth() throws Exception {
        IndustrialFilterActivity a = open(IndustrialFilterActivity.class, null);
        assertTrue(shows(a, "南山智园产业园"));
        bracket(a, "cb5", 3);
        assertTrue(sent("/api/park/list", "\"salePrice\":3"));
        lists(a, "福田天安数码城", "南山科兴科学园");
        district(a, 1);
        lists(a, "南山科兴科学园");
    }

    // 楼盘: size and district together
    @Test
    public void estateFiltersNarrowBySizeAndDistrict() throws Exception {
        OfficeFilterActivity a = open(OfficeFilterActivity.class, new Intent().putExtra("houseType", 61));
        assertTrue(shows(a, "南山科技园甲级写字楼整层"));
        tab(a, "tv3");
        lists(a, "南山科技大厦", "福田时代金融中心", "宝安壹方中心写字楼");
        bracket(a, "cb3", 2);
        lists(a, "南山科技大厦", "宝安壹方中心写字楼");
        district(a, 1);
        assertTrue(sent("/largeBuild/list", "\"streetId\":101"));
        lists(a, "南山科技大厦");
    }

    // 小区: price and the years since it was built
    @Test
    public void communityFiltersNarrowByPriceAndAge() throws Exception {
        HouseFilterActivity a = open(HouseFilterActivity.class, new Intent().putExtra("houseType", 62));
        assertTrue(shows(a, "南山海月花园两室一厅"));
        tab(a, "tv3");
        lists(a, "南山海月花园", "福田香蜜湖1号", "宝安碧海湾");
        bracket(a, "cb2", 2);
        lists(a, "宝安碧海湾", "福田景田小区");
        AppDriver.click(AppDriver.top(a), "cb3");
        HostSteps.clickItem(AppDriver.top(a), "rv_filter", 2);
        assertTrue(sent("/estate/list", "\"year\":2"));
        lists(a, "宝安碧海湾");
    }

    /** A finger drags the list up, again until the list is at its end and once more: past its end the layout loads more, if load-more is on. */
    private static void pullForMore(SmartRefreshLayout refresh) throws Exception {
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        float x = at[0] + refresh.getWidth() / 2f;
        for (int i = 0; i < 10 && (i == 0 || refresh.getChildAt(0).canScrollVertically(1)); i++) {
            HostSteps.swipe(refresh.getRootView(), x, at[1] + refresh.getHeight() - 10, x, at[1] + 10);
        }
        HostSteps.swipe(refresh.getRootView(), x, at[1] + refresh.getHeight() - 10, x, at[1] + 10);
    }

    // a commercial body opens the analysis of its point
    @Test
    public void commercialBodyOpensItsAnalysis() throws Exception {
        ShangYeFilterActivity a = open(ShangYeFilterActivity.class, null);
        assertTrue(shows(a, "南山海岸城购物中心"));
        HostSteps.clickItem(AppDriver.top(a), "rv_content", 0);
        Intent next = AppDriver.nextStarted();
        assertEquals(SelectedPointAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6001, next.getIntExtra("id", 0));
        assertEquals(500, next.getIntExtra("circle_width", 0));
        AppDriver.closeAll();

        // opened from the home page's range of 1km: the analysis keeps that range
        com.talteza.entity.model.CenterPointInfo point = new com.talteza.entity.model.CenterPointInfo();
        point.circleWidth = 1000;
        point.fromPageId = 1;
        Intent extras = new Intent().putExtra("data", point);
        a = open(ShangYeFilterActivity.class, extras);
        assertTrue(shows(a, "南山海岸城购物中心"));
        HostSteps.clickItem(AppDriver.top(a), "rv_content", 0);
        assertEquals(1000, AppDriver.nextStarted().getIntExtra("circle_width", 0));
    }

    // a rent bracket and a district together
    @Test
    public void commercialBodiesNarrowByRentAndDistrict() throws Exception {
        ShangYeFilterActivity a = open(ShangYeFilterActivity.class, null);
        assertTrue(shows(a, "南山海岸城购物中心"));
        bracket(a, "cb2", 2);
        lists(a, "南山海岸城购物中心", "福田COCO Park");
        district(a, 2);
        lists(a, "福田COCO Park");
    }

    // a commercial body's map opens at its own place in Shenzhen
    @Test
    public void commercialBodyMapOpensAtItsPlace() throws Exception {
        Activity a = open(com.talteza.ui.shangye.ShangYeDetailActivity.class, new Intent().putExtra("house_id", 6001));
        assertTrue(shows(a, "南山海岸城购物中心"));
        AppDriver.idle(500);
        // the user scrolls down to the map block and taps it
        View block = HostSteps.map(AppDriver.top(a));
        block.requestRectangleOnScreen(new android.graphics.Rect(0, 0, block.getWidth(), block.getHeight()), true);
        AppDriver.idle(300);
        HostSteps.tapMap(AppDriver.top(a));
        AppDriver.idle(300);
        Intent map = AppDriver.nextStarted();
        while (map != null && map.getComponent() == null) {
            map = AppDriver.nextStarted(); // the permission request the detail makes first
        }
        assertEquals(com.talteza.ui.map.MapShangYeDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(22.517, map.getDoubleExtra("map_latitude", 0), 1e-9);
        assertEquals(113.936, map.getDoubleExtra("map_longitude", 0), 1e-9);
    }

    // the shops mounted under a commercial body are its own, by its id
    @Test
    public void mountedShopsOfACommercialBody() throws Exception {
        ShangYeSecondFilterActivity a = open(ShangYeSecondFilterActivity.class, new Intent().putExtra("house_id", 6003).putExtra("houseType", 65));
        assertTrue(shows(a, "宝安壹方城一层服饰铺"));
        assertTrue(sent("/api/business/leftShopList", "\"id\":6003"));
        assertFalse(AppDriver.tree(AppDriver.top(a)).contains("海岸城"));
    }

    // the homes of a community, reached from its detail's 更多, are its own
    @Test
    public void mountedHomesOfACommunity() throws Exception {
        // the user allowed the location the detail's map asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        com.talteza.ui.house.CommunityDetailActivity d = open(com.talteza.ui.house.CommunityDetailActivity.class, new Intent().putExtra("house_id", 8002));
        assertTrue(shows(d, "香蜜湖1号两室一厅"));
        AppDriver.idleUntilHttpDone(); // 更多 is bound by the detail's own answer
        AppDriver.find(AppDriver.find(AppDriver.top(d), "include_view"), "tv_more").performClick();
        Intent more = AppDriver.nextStarted();
        assertEquals(8002, more.getIntExtra("house_id", 0));
        CommunitySecondFilterActivity a = AppDriver.start(more);
        assertTrue(shows(a, "香蜜湖1号两室一厅"));
        assertTrue(shows(a, "香蜜湖1号四室二手房"));
        assertFalse(AppDriver.tree(AppDriver.top(a)).contains("海月花园"));
    }

    /** The map search screen of a user who allowed the location earlier, found at the point. */
    private static MapSearchHouseActivity mapAt(String location) throws Exception {
        System.setProperty("stub.location", location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        return open(MapSearchHouseActivity.class, null);
    }

    // areas, then a tapped area's rooms, those in its view; a room opens its detail
    @Test
    public void mapGoesFromAreasToRoomsToADetail() throws Exception {
        View top = AppDriver.top(mapAt("22.5333,113.93"));
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("area"), 20000));
        AppDriver.idleUntilHttpDone();
        assertTrue(HostSteps.describe(top).contains("南山区"));
        // at city zoom the page asks for the districts only, not for rooms
        assertFalse(StubBackend.requests().toString().contains("/api/map/roomlist"));
        HostSteps.tapMarker(top, 0);
        // the district opens at the listing nearest the middle of its listings: 海岸城
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("zoom 16.0")
                && HostSteps.describe(top).contains("house id=1001"), 20000));
        // 科技园's shop lies north of the view
        assertFalse(HostSteps.describe(top).contains("house id=1040"));
        AppDriver.idle(500);
        String shown = HostSteps.describe(top);
        HostSteps.tapMarker(top, 0);
        AppDriver.idle(300);
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        // the 海岸城 shops stand on one spot: the finger opens the one drawn on top
        assertTrue(shown.contains("house id=" + next.getIntExtra("house_id", 0) + " name=海岸城")
                || next.getIntExtra("house_id", 0) == 1001);
    }

    // homes: a district's communities, all of that district, then a community's rooms, which lie in its view
    @Test
    public void communityShowsItsOwnRooms() throws Exception {
        View top = AppDriver.top(mapAt("22.5333,113.93"));
        AppDriver.click(top, "rl_house");
        HostSteps.zoom(top, 12);
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("福田区"), 20000));
        AppDriver.idleUntilHttpDone(); // the answer to the view before the zoom may still be out
        HostSteps.tapMarker(top, 1);
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("景田小区"), 20000));
        // all of that district's communities, and only those
        assertTrue(sent("/api/map/community", "\"area\":102"));
        assertTrue(HostSteps.describe(top).contains("community id=8002 name=香蜜湖1号"));
        assertFalse(HostSteps.describe(top).contains("海月花园"));
        // the zoom's own community request comes back too before the user taps
        AppDriver.idleUntilHttpDone();
        HostSteps.tapMarker(top, 1);
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("house id=3005"), 20000));
        // 香蜜湖1号's rooms, a kilometre west, are outside the view
        assertFalse(HostSteps.describe(top).contains("house id=3021"));
        assertTrue(sent("/api/map/roomlist", "\"area\":102"));
    }

    // rule: for homes the zoom level picks areas, communities or rooms
    @Test
    public void homeMapLevelPicksTheCall() throws Exception {
        MapSearchHouseActivity a = open(MapSearchHouseActivity.class, null);
        View top = AppDriver.top(a);
        AppDriver.click(top, "rl_house");
        AppDriver.idle(300);
        StubBackend.reset();
        HostSteps.zoom(top, 15);
        assertTrue(sent("/api/map/community", "\"houseType\":62"));
        HostSteps.zoom(top, 17);
        assertNotNull(request("/api/map/roomlist"));
        StubBackend.reset();
        HostSteps.zoom(top, 12);
        assertNotNull(request("/api/map/area"));
        assertTrue(AppDriver.idleUntil(() -> HostSteps.markers(HostSteps.map(top)).size() == 3, 5000));
    }

    // a category draws what is near; navigating without the map app shows the toast
    @Test
    public void surroundingsAndNavigationWithoutTheMapApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent extras = new Intent().putExtra("map_latitude", 22.52).putExtra("map_longitude", 113.94)
                .putExtra("house_name", "南山海岸城临街餐饮旺铺").putExtra("house_address", "南山区文心五路");
        MapHouseDetailActivity a = open(MapHouseDetailActivity.class, extras);
        View top = AppDriver.top(a);
        AppDriver.click(top, "rb_subway");
        assertTrue(sent("/api/shop/getHouseAroundInfo", "\"type\":1"));
        assertTrue(AppDriver.idleUntil(() -> HostSteps.describe(top).contains("后海地铁站"), 5000));
        HostSteps.tapMarker(top, 1);
        assertTrue(AppDriver.idleUntil(() -> a.getString(R.string.str_install_baidu_map)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void panoramaOpensAtThePoint() throws Exception {
        MapPanoramaActivity a = open(MapPanoramaActivity.class, new Intent().putExtra("map_latitude", 22.52).putExtra("map_longitude", 113.94));
        AppDriver.click(AppDriver.top(a), "iv_back");
        assertTrue(a.isFinishing());
    }

    // opened from a map's point, not the home page: the list is asked for the circle's radius as its distance
    @Test
    public void commercialBodiesFromAMapPointAskForTheCircle() throws Exception {
        com.talteza.entity.model.CenterPointInfo point = new com.talteza.entity.model.CenterPointInfo();
        point.circleWidth = 3000;
        point.lat = 22.517;
        point.lng = 113.936;
        ShangYeFilterActivity a = open(ShangYeFilterActivity.class, new Intent().putExtra("data", point));
        assertTrue(shows(a, "南山海岸城购物中心"));
        String asked = StubBackend.lastPayload("/api/business/list");
        assertTrue(asked, asked.contains("\"distance\":3000") && asked.contains("\"streetId\":0"));
    }
}
