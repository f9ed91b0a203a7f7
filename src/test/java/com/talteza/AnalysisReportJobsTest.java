/*
 * Robolectric tests that start the app's location-analysis and report screens through implicit
 * intents, drive their views, and check what the screens show and what requests reach StubBackend.
 * Each test builds an intent with screen() or the around() and project() helpers and starts it
 * with AppDriver. It then polls with idleUntil for network-driven views and asserts on view texts,
 * recorded request payloads, toasts or the next started intent. AppDriver and StubBackend hold
 * state across tests, so close() runs after each one, and replies changed through setReply last
 * only until then. Paths that need an account call logIn() first.
 */
package com.talteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talteza.stub.StubBackend;
import com.talteza.ui.common.PDFViewerActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.shop.v2.ShopDetailActivity;
import com.talteza.ui.xinban.AroundAnalysisActivity;
import com.talteza.ui.xinban.DownLoadPdfActivity;
import com.talteza.ui.xinban.SelectedPointAnalysisActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Location analysis (around a point, a commercial body), nearby projects and businesses, shops near a point, reports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisReportJobsTest {

    /**
     * Runs after every test so screens left open and stub replies changed with setReply do not
     * carry into the next test; the screens are closed before the stub is reset.
     */
    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
    }

    /**
     * Builds an implicit intent whose action is "android.intent.action." plus the given name,
     * limited by setPackage to this app, so screen("ReportListActivity") resolves to the action
     * android.intent.action.ReportListActivity inside this app only.
     */
    private static Intent screen(String name) {
        return new Intent("android.intent.action." + name).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The location is a LatLng parcelable under current_loc and the width an int circle_width; the
     * fixed name 测试点 is what the first test reads back from tv_location.
     */
    private static Intent around(double lat, double lng, int width) {
        return screen("AroundAnalysisActivity").putExtra("current_loc", new LatLng(lat, lng)).putExtra("circle_width", width)
                .putExtra("current_loc_name", "测试点");
    }

    /** A user who agreed to the privacy terms (the app then sets up its click statistics) and logged in. */
    private static void logIn() {
        // Runs before AppDriver.logIn, in the order the comment above describes; false is passed
        // through as it stands.
        TaClickUtils.init(false);
        AppDriver.logIn("13800000001");
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The text of the view on the screen (or its dialog), "" while there is no such view. */
    private static String text(Activity a, String id) {
        // Searches AppDriver.top(a) rather than the decor view so that a dialog over the activity
        // is searched too; returning "" for a missing view lets callers poll this inside idleUntil
        // before the view exists, and a found view is cast to TextView.
        View v = AppDriver.find(AppDriver.top(a), id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static RecyclerView list(Activity a, String id) throws Exception {
        RecyclerView rv = (RecyclerView) AppDriver.find(root(a), id);
        // Waits up to 8000 ms until the adapter has items and at least one row is laid out, so
        // callers can read getChildAt(0) at once; the result of idleUntil is not checked, so a
        // timeout only shows up in the caller's later assertions.
        AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0, 8000);
        return rv;
    }

    private static Intent project(String lat, String lng) {
        // Unlike around(), the coordinates and circle_width go in as strings;
        // projectItemsAreThoseInTheCircleNearestFirst later reads circle_width back as the int
        // 1000 from the intent a row starts.
        return screen("ProjectAnalysisActivity").putExtra("map_latitude", lat).putExtra("map_longitude", lng).putExtra("circle_width", "1000");
    }

    /** The user pulls the list up past its end. */
    private static void loadMore(Activity a) throws Exception {
        SmartRefreshLayout layout = (SmartRefreshLayout) AppDriver.find(root(a), "refreshLayout");
        // Reads SmartRefreshLayout's private mLoadMoreListener by reflection and calls onLoadMore
        // on it, which starts the screen's next-page load without simulating a drag; a library
        // without that field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
    }

    private static void toast(String expected) throws Exception {
        // Polls up to 5000 ms for the latest toast to equal expected, which is also the failure
        // message; only the latest toast is compared, so downloadFailureTexts shows a different
        // toast between its two 报告生成失败 checks.
        assertTrue(expected, AppDriver.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aroundAnalysisGetsItsReportAndItsTabs() throws Exception {
        // A 2000 m circle around 22.6, 114.05; the score comes from the stub reply, hence the wait
        // before reading it.
        Activity a = AppDriver.start(around(22.6, 114.05, 2000));
        assertTrue(AppDriver.idleUntil(() -> text(a, "tv_score").equals("位置评分 80"), 8000));
        assertEquals("测试点", text(a, "tv_location"));
        assertEquals("项目分析", text(a, "tv2"));
        // The getReportId request must carry the point's latitude, read from the payload's fields
        // as the text "22.6".
        assertEquals("22.6", StubBackend.fields(StubBackend.lastPayload("/api/project/getReportId")).get("lat"));
        // export and favourite are behind the login
        AppDriver.click(root(a), "tv_goto_report");
        // Without logIn() the export tap starts QuickLoginActivity instead of exporting.
        assertEquals(QuickLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void reportStatusAndFavouriteFollowTheSavedState() throws Exception {
        logIn();
        Activity a = AppDriver.start(around(22.61, 114.06, 1500));
        // The status request is only checked for once getReportId has answered, so this waits for
        // its payload rather than reading it at once.
        assertTrue("status asked once the id is there", AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/project/getReportStatus") != null, 8000));
        // Lets every HTTP call finish so the favourite label reflects the status reply before it
        // is read.
        AppDriver.idleUntilHttpDone();
        assertEquals("点击收藏", text(a, "shoucang_cb"));
        // The tap flips the label from 点击收藏 to 取消收藏 after the 收藏成功 toast.
        AppDriver.click(root(a), "shoucang_cb");
        toast("收藏成功");
        assertEquals("取消收藏", text(a, "shoucang_cb"));
        // the saved report is in the saved list, and a new visit reads it as followed
        Activity saved = AppDriver.start(screen("ReportListActivity").putExtra("type", 2));
        // Type 2 opens the saved list; the first row's name carries the 1500 m width used above.
        RecyclerView rv = list(saved, "rv_check_date");
        assertEquals("周边1500米位置分析", ((TextView) AppDriver.find(rv.getChildAt(0), "tv_name")).getText().toString());
        // Same point and width as the saved report, so the status reply marks this visit as saved
        // and the next tap removes it with 已取消收藏.
        Activity again = AppDriver.start(around(22.61, 114.06, 1500));
        assertTrue(AppDriver.idleUntil(() -> text(again, "shoucang_cb").equals("取消收藏"), 8000));
        AppDriver.click(root(again), "shoucang_cb");
        toast("已取消收藏");
    }

    @Test
    public void exportWaitsForTheReportId() throws Exception {
        logIn();
        // Data is null in the getReportId reply, so the screen never gets a report id.
        StubBackend.setReply("/api/project/getReportId", StubBackend.envelope(true, 0, "", "null"));
        Activity a = AppDriver.start(around(22.62, 114.07, 1000));
        // Gives the null reply 1500 ms to be handled before the export tap.
        AppDriver.idle(1500);
        AppDriver.click(root(a), "tv_goto_report");
        toast("正在获取报告ID,请稍后");
    }

    @Test
    public void selectedCommercialBodyShowsInfoAndItsLeasingNeeds() throws Exception {
        // id and circle_width go in as strings here, while the next test passes ints; the screen
        // is expected to start with either form.
        Activity a = AppDriver.start(screen("SelectedPointAnalysisActivity").putExtra("id", "6001").putExtra("circle_width", "3000"));
        assertTrue(AppDriver.idleUntil(() -> text(a, "tv_title").equals("南山海岸城购物中心"), 8000));
        // The leasing tab title counts three entries, and tv_yetai names the tag they belong to.
        assertTrue(AppDriver.idleUntil(() -> text(a, "tv_yetai_title").equals("业态招商（3）"), 8000));
        assertEquals("在招餐饮业态", text(a, "tv_yetai"));
        // the tag's list is asked after the first (tag-less) one, off the main thread
        assertTrue(AppDriver.idleUntil(() -> String.valueOf(StubBackend.lastPayload("/api/business/getSurplusList")).contains("\"invitation\":11"), 8000));
    }

    @Test
    public void commercialBodyWithNoLeasingShowsTheEmptyNoteAndTheProjectTab() throws Exception {
        // Body 6002 has no leasing entries, so the wait is for ll_empty to exist and become
        // visible.
        Activity a = AppDriver.start(screen("SelectedPointAnalysisActivity").putExtra("id", 6002).putExtra("circle_width", 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(root(a), "ll_empty") != null
                && AppDriver.find(root(a), "ll_empty").getVisibility() == View.VISIBLE, 8000));
        // With no leasing, the pager in fl_container ends on page index 2.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) AppDriver.find(root(a), "fl_container")).getCurrentItem());
    }

    // the places within the circle of the point, nearest first: a 南山 point and a 福田 point list their own
    @Test
    public void projectItemsAreThoseInTheCircleNearestFirst() throws Exception {
        // At the 南山 point the body itself comes first, labelled 当前商业体, then the others by
        // distance: 61米, 75米.
        Activity a = AppDriver.start(project("22.517", "113.936"));
        RecyclerView rv = list(a, "rv_content");
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(java.util.List.of("南山海岸城购物中心", "海岸城美食街档口 客流稳定", "南山海岸城临街餐饮旺铺"), AppDriver.rowTexts(rv, "tv_title"));
        assertEquals(java.util.List.of("当前商业体", "61米", "75米"), AppDriver.rowTexts(rv, "tv_distance"));
        // The body row opens SelectedPointAnalysisActivity with id 6001 and circle_width 1000 as
        // ints, though project() passed "1000" as a string.
        rv.getChildAt(0).performClick();
        Intent body = AppDriver.nextStarted();
        assertEquals(SelectedPointAnalysisActivity.class.getName(), body.getComponent().getClassName());
        assertEquals(6001, body.getIntExtra("id", 0));
        assertEquals(1000, body.getIntExtra("circle_width", 0));
        // A second screen at the 福田 point while the first stays open; its second row is 567米 away.
        Activity futian = AppDriver.start(project("22.5333", "114.0553"));
        RecyclerView there = list(futian, "rv_content");
        assertEquals(java.util.List.of("福田COCO Park", "福田中心城"), AppDriver.rowTexts(there, "tv_title"));
        assertEquals("567米", AppDriver.rowTexts(there, "tv_distance").get(1));
        // Goes back to the first screen's list: its third row, a shop, opens ShopDetailActivity
        // with house_id 1001.
        rv.getChildAt(2).performClick();
        Intent shop = AppDriver.nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1001, shop.getIntExtra("house_id", 0));
    }

    @Test
    public void nearbyBusinessesOfATypeArePaged() throws Exception {
        // Latitude and longitude go in as doubles and distance as an int, unlike project().
        Activity a = AppDriver.start(screen("AroundBusinessFilterListActivity").putExtra("title_name", "餐饮").putExtra("type", 1)
                .putExtra("distance", 1000).putExtra("map_latitude", 22.517).putExtra("map_longitude", 113.936));
        RecyclerView rv = list(a, "rv_check_date");
        // The header counts 5 businesses of the type while the first page holds only 3 rows.
        assertEquals("范围内本类别商家：5个", text(a, "tv_shop_sum"));
        assertEquals("平均客单价/人：75元", text(a, "tv_ave_price"));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(java.util.List.of("太二酸菜鱼(海岸城店)", "西贝莜面村(海岸城店)", "湊湊火锅(海岸城店)"), AppDriver.rowTexts(rv, "tv_title"));
        // After the load-more call the list reaches all 5 and the last businessTurnover request
        // asked for page "2".
        loadMore(a);
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() == 5, 8000));
        assertEquals("2", StubBackend.fields(StubBackend.lastPayload("/api/businessTurnover")).get("page"));
        // the same category at a 福田 point
        Activity futian = AppDriver.start(screen("AroundBusinessFilterListActivity").putExtra("title_name", "餐饮").putExtra("type", 1)
                .putExtra("distance", 1000).putExtra("map_latitude", 22.5333).putExtra("map_longitude", 114.0553));
        // Same type and distance at the 福田 point lists that area's own businesses.
        assertEquals(java.util.List.of("太二酸菜鱼(COCO Park店)", "星巴克(COCO Park店)", "海底捞(中心城店)"), AppDriver.rowTexts(list(futian, "rv_check_date"), "tv_title"));
    }

    @Test
    public void shopsNearAPointListAndTheirFloats() throws Exception {
        // The centre and a 1000 m width travel as one object under the data extra.
        com.talteza.entity.model.CenterPointInfo point = new com.talteza.entity.model.CenterPointInfo();
        point.lat = 22.5172;
        point.lng = 113.9367;
        point.circleWidth = 1000;
        Activity a = AppDriver.start(screen("AroundGepuFilterActivity").putExtra("data", point));
        RecyclerView rv = list(a, "recycler_view");
        // the shops within 1km of 海岸城, nearest first
        assertEquals(java.util.List.of("南山海岸城临街餐饮旺铺", "海岸城四层亲子教育铺", "海岸城三层儿童业态铺"), AppDriver.rowTexts(rv, "tv_title"));
        assertEquals(3, rv.getAdapter().getItemCount());
        // a street picked, then a rent bracket: the shops of that street in that bracket
        AppDriver.click(root(a), "cb1");
        // Item 2 of rv1 and then item 2 of rv2 narrow the list to exactly one shop; the check
        // polls until the titles equal that one-entry list.
        HostSteps.clickItem(root(a), "rv1", 2);
        HostSteps.clickItem(root(a), "rv2", 2);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.rowTexts(rv, "tv_title").equals(java.util.List.of("福田车公庙转角奶茶铺")), 8000));
        // cb2 opens the rent filter; item 4 and confirm send price 4 in the /api/shop/list
        // payload, and no shop matches, so the list ends empty.
        AppDriver.click(root(a), "cb2");
        HostSteps.clickItem(root(a), "rv_filter_rent", 4);
        AppDriver.click(root(a), "tv_confirm");
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/shop/list").contains("\"price\":4"), 8000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.rowTexts(rv, "tv_title").isEmpty(), 8000));
        // chuzu leads to the login screen, as this test never logged in.
        AppDriver.click(root(a), "chuzu");
        assertEquals(QuickLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void exportAsksForANameThenDownloadsThePdf() throws Exception {
        logIn();
        Activity a = AppDriver.start(around(22.63, 114.08, 3000));
        // The wait's result is not asserted; it only lets the report load before export is tapped.
        AppDriver.idleUntil(() -> text(a, "tv_score").startsWith("位置评分"), 8000);
        AppDriver.click(root(a), "tv_goto_report");
        // The export dialog shows how many exports remain for this report, here 3.
        assertTrue(AppDriver.idleUntil(() -> text(a, "tv_left_num").equals("本报告还可导出3次"), 8000));
        // Confirming with an empty name only shows 请输入名称, leaving the dialog open so et_name can
        // be filled.
        AppDriver.click(AppDriver.top(a), "tv_positive");
        toast("请输入名称");
        AppDriver.type(AppDriver.top(a), "et_name", "科技园选址");
        AppDriver.click(AppDriver.top(a), "tv_positive");
        Intent download = AppDriver.nextStarted();
        assertEquals(DownLoadPdfActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("科技园选址", download.getStringExtra("name"));

        // Storage permissions and a mounted card must both be in place before the download starts;
        // downloadFailureTexts covers the toasts when they are not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.start(download);
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/project/exportReport") != null, 8000));
        // The PDF is expected in a "912" folder under external storage; polling stops once its
        // first file has a non-zero length.
        File dir = new File(Environment.getExternalStorageDirectory(), "912");
        assertTrue("pdf saved", AppDriver.idleUntil(() -> dir.listFiles() != null && dir.listFiles().length > 0
                && dir.listFiles()[0].length() > 0, 10000));
        // ISO-8859-1 maps each byte to one char, so the check compares the file's leading bytes
        // with the PDF header %PDF.
        assertTrue(new String(Files.readAllBytes(dir.listFiles()[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The request log must hold a /report/ path built from the intent's int id followed by
        // "-".
        assertTrue(StubBackend.requests().toString().contains(" /report/" + download.getIntExtra("id", 0) + "-"));
        // the served X5 SDK has no document reader: the viewer opens and says so
        Intent[] viewer = new Intent[1];
        // The assignment inside the condition keeps the first non-null started intent for the
        // asserts after the wait.
        assertTrue(AppDriver.idleUntil(() -> (viewer[0] = AppDriver.nextStarted()) != null, 8000));
        assertEquals(PDFViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        AppDriver.start(viewer[0]);
        toast("文件打开失败");
    }

    @Test
    public void downloadFailureTexts() throws Exception {
        // Calls the permission callback directly with request code 104 and -1, PERMISSION_DENIED,
        // which gives the 请开启读写权限 toast.
        Activity denied = AppDriver.start(screen("DownLoadPdfActivity").putExtra("id", 2001));
        denied.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        toast("请开启读写权限");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permissions granted but neither id nor file_path, the screen shows 获取报告失败.
        AppDriver.start(screen("DownLoadPdfActivity"));
        toast("获取报告失败");
        // A file_path ending in .doc instead of a PDF gives 报告生成失败.
        AppDriver.start(screen("DownLoadPdfActivity").putExtra("file_path", StubBackend.HOST + "/report/none.doc"));
        toast("报告生成失败");
        // With id and name but storage not yet mounted, the screen shows 没有检测到SD卡.
        AppDriver.start(screen("DownLoadPdfActivity").putExtra("id", 2001).putExtra("name", "x"));
        toast("没有检测到SD卡");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An export reply whose url is empty gives 报告生成失败 even with storage mounted.
        StubBackend.setReply("/api/project/exportReport", StubBackend.envelope(true, 0, "", "{\"url\":\"\"}"));
        AppDriver.start(screen("DownLoadPdfActivity").putExtra("id", 2001).putExtra("name", "x"));
        toast("报告生成失败");
    }

    @Test
    public void myReportsArePagedAndOpenTheirPdf() throws Exception {
        logIn();
        // Type 1 is the user's own report list, titled 我的报告, with 10 rows on the first page.
        Activity a = AppDriver.start(screen("ReportListActivity").putExtra("type", 1));
        RecyclerView rv = list(a, "rv_check_date");
        assertEquals("我的报告", ((TextView) AppDriver.find(root(a), "tv_page_title")).getText().toString());
        int first = rv.getAdapter().getItemCount();
        assertEquals(10, first);
        loadMore(a);
        // Only growth past the first page is required, not a fixed total.
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() > first, 8000));
        rv.getChildAt(0).performClick();
        Intent pdf = AppDriver.nextStarted();
        assertEquals(DownLoadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // A report row opens DownLoadPdfActivity with a file_path ending in .pdf rather than an
        // id.
        assertTrue(pdf.getStringExtra("file_path").endsWith(".pdf"));
    }

    @Test
    public void savedReportItemsOpenTheAnalysisOfTheirKind() throws Exception {
        logIn();
        Activity a = AppDriver.start(screen("ReportListActivity").putExtra("type", 2));
        RecyclerView rv = list(a, "rv_check_date");
        // Loops over laid-out rows only, not every adapter item; each click's intent is taken with
        // nextStarted, and rows with other names are clicked without checks.
        for (int i = 0; i < rv.getChildCount(); i++) {
            String name = ((TextView) AppDriver.find(rv.getChildAt(i), "tv_name")).getText().toString();
            rv.getChildAt(i).performClick();
            Intent next = AppDriver.nextStarted();
            if (name.equals("南山海岸城购物中心分析报告")) {
                assertEquals(SelectedPointAnalysisActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(6001, next.getIntExtra("id", 0));
            } else if (name.equals("南山区文心五路周边位置分析")) {
                assertEquals(AroundAnalysisActivity.class.getName(), next.getComponent().getClassName());
                LatLng at = next.getParcelableExtra("current_loc");
                // Latitude compared within 1e-9 as the LatLng comes back from a parcelable.
                assertEquals(22.517, at.latitude, 1e-9);
            }
        }
    }

    @Test
    public void facilitiesAroundAPointByTypeAndMarker() throws Exception {
        // The first type shown is 交通 and its first sub-type requests id "11".
        Activity a = AppDriver.start(screen("AroundPeiTaoActivity").putExtra("map_latitude", 22.517).putExtra("map_longitude", 113.936)
                .putExtra("circle_width", 1000).putExtra("title", "文心五路"));
        RecyclerView rv = list(a, "recycler_view");
        assertEquals("交通", text(a, "tv_title"));
        // the selected sub-type's own facilities in the circle, nearest first
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 8000));
        assertEquals("11", StubBackend.fields(StubBackend.lastPayload("/api/around/getAroundMatchList")).get("id"));
        assertEquals(java.util.List.of("海岸城东公交站", "后海公交站", "文心四路公交站"), AppDriver.rowTexts(rv, "tv_title"));
        assertEquals(java.util.List.of("140米", "328米", "380米"), AppDriver.rowTexts(rv, "tv_distance"));
        // a place with no tags shown in the first row keeps none of the tags the row showed
        com.talteza.entity.response.ItemPeitaoLoc bare = new com.talteza.entity.response.ItemPeitaoLoc();
        // The item has only a name; after setData and notifyData the list holds just it, and its
        // row must keep none of the tag views an earlier row showed.
        bare.name = "无标签配套";
        ((com.talteza.view.xuanzhi.AroundPeiTaoFilterListView) AppDriver.find(root(a), "filter_list_view")).setData(bare).notifyData();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.rowTexts(rv, "tv_title").equals(java.util.List.of("无标签配套")), 3000));
        assertEquals(0, ((android.view.ViewGroup) AppDriver.find(rv.getChildAt(0), "auto_change_lines_view")).getChildCount());
        // the second sub-type chip asks for its own facilities
        ((android.view.ViewGroup) AppDriver.find(root(a), "ll_second_level")).getChildAt(1).performClick();
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 8000));
        assertEquals("12", StubBackend.fields(StubBackend.lastPayload("/api/around/getAroundMatchList")).get("id"));
        // a tap on a facility's marker shows that facility alone in the list
        MapView map = (MapView) AppDriver.find(root(a), "bmapView");
        // Projects the marker's LatLng to a screen point, then sends a down and, 50 ms later, an
        // up there, a tap on that marker.
        android.graphics.Point at = map.getMap().getProjection().toScreenLocation(new LatLng(22.515, 113.938));
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The tap reduces the list to the one facility, 后海地铁站.
        assertTrue(AppDriver.idleUntil(() -> rv.getAdapter().getItemCount() == 1, 5000));
        assertEquals("后海地铁站", ((TextView) AppDriver.find(rv.getChildAt(0), "tv_title")).getText().toString());
        // the type popup: 教育 asks for its first sub-type
        AppDriver.click(root(a), "tv_title");
        // Tapping tv_title opens a popup whose rv_type list holds the types; 300 ms of idle lets
        // its rows lay out before row 1 is tapped.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = (RecyclerView) AppDriver.find(popup.getContentView(), "rv_type");
        AppDriver.idle(300);
        types.getChildAt(1).performClick();
        // Picking 教育 requests its first sub-type, id "21", and the title changes to 教育.
        assertTrue(AppDriver.idleUntil(() -> "21".equals(StubBackend.fields(StubBackend.lastPayload("/api/around/getAroundMatchList")).get("id")), 8000));
        assertEquals("教育", text(a, "tv_title"));
    }
}
