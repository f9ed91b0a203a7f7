/*
 * Tests the app's start, consent, ad, update, main shell, shortcuts, push handling, page
 * statistics and web pages under Robolectric. Each test seeds stored preferences with
 * LibPreference and server replies with StubBackend, starts activities through AppDriver, then
 * checks which intents the app fired, the toasts and dialog text, cookies, or the payloads the
 * stub backend received. The started-intent queue is read in order, so next() and started()
 * consume one launch per call and tests assert the sequence of screens. close() runs after every
 * test. Tests that change process-wide state (the default crash handler, https.proxyPort, TaUtils)
 * restore it in a finally block.
 */
package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.common.LibCrashHandler;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.database.PageTaDao;
import com.ellazo.agent.ui.AgentMainActivity;
import com.talteza.AppDriver;
import com.talteza.fragment.homepage.MessageQAFragment;
import com.talteza.fragment.homepage.UserCenterFragment;
import com.talteza.fragment.shangye.PingPaiFilterListFragment;
import com.talteza.stub.StubBackend;
import com.talteza.ui.findhouse.XuanZhiFindHouseActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.ui.webview.X5WebviewActivity;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.utils.taUtils.TaUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Start, privacy consent, ad, update, main shell, shortcuts, push, statistics, H5 pages and their bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShellWebJobsTest {
    /**
     * The launch intent of this package leads to the splash, and setPackage(PKG) keeps implicit
     * action intents resolving inside the app.
     */
    private static final String PKG = "com.talteza.ui";
    /**
     * The start-up control endpoint: control() sets its reply, and tests read the payload the
     * splash posted to it.
     */
    private static final String CONTROL = "/api/home/checkH5";

    /**
     * Runs after every test so that open activities and stubbed replies of one test do not leak
     * into the next.
     */
    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity splash() throws Exception {
        // Starts whatever the launcher would open for PKG, so tests follow the real entry point
        // instead of naming the splash class.
        return AppDriver.start(app().getPackageManager().getLaunchIntentForPackage(PKG));
    }

    /** A device that agreed before: consent stored, this version already seen. */
    private static void agreedBefore() {
        LibPreference.put("912_is_private", "key_is_private", true);
        // 3.5.0 is the same version the cookie test expects in the v= cookie, so this entry marks
        // the running version as already seen.
        LibPreference.put("912_common_data", "key_app_version", "3.5.0");
    }

    /** The next activity the app started, leaving out permission requests (the home page asks for the location). */
    private static Intent next() {
        // Each call consumes one started intent. A null ends the loop, so an empty queue gives
        // null.
        Intent i = AppDriver.nextStarted();
        while (i != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
            i = AppDriver.nextStarted();
        }
        return i;
    }

    private static String started() {
        Intent i = next();
        // Explicit intents yield their class name and implicit ones their action (for example
        // "android.intent.action.AboutUsActivity"). Null means nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    private static void control(String json) {
        // Wraps json in the stub's reply envelope for CONTROL. Every later request to that path
        // gets this reply until StubBackend.reset().
        StubBackend.setReply(CONTROL, StubBackend.envelope(true, 0, "", json));
    }

    private static View root(Activity a) {
        return AppDriver.top(a);
    }

    private static boolean shows(Activity a, String id) throws Exception {
        // Polls for up to 6000 ms and returns false on timeout. The view is looked up on each poll
        // because it may only appear once a dialog or layout has settled.
        return AppDriver.idleUntil(() -> AppDriver.find(root(a), id) != null && AppDriver.find(root(a), id).isShown(), 6000);
    }

    private static void browser(String... schemes) {
        // schemes must not be empty, because schemes[0] makes the package name distinct per call:
        // browser("alipays") registers "com.other.appalipays".
        ComponentName c = new ComponentName("com.other.app" + schemes[0], "com.other.app.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would
        // never match and the app would see no handler.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String s : schemes) {
            filter.addDataScheme(s);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    @Test
    public void crashLogIsUploadedOnlyOnceConsentIsStored() throws Exception {
        // The default handler is JVM-wide, so the one in place before the test is put back in
        // finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Clearing the handler lets the first assertion tell whether the start installed one.
            Thread.setDefaultUncaughtExceptionHandler(null);
            restartProcess();
            assertNull("no consent: no crash handler", Thread.getDefaultUncaughtExceptionHandler());

            // With consent stored, the next start must install LibCrashHandler.
            LibPreference.put("912_is_private", "key_is_private", true);
            restartProcess();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LibCrashHandler);
            // The exception escapes this thread's run(), so it reaches the default uncaught
            // exception handler that the app installed.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            // join() makes sure the handler has run before polling for the upload.
            worker.join();
            // The upload is asynchronous, so the test polls up to 8000 ms for a payload at the
            // error-log endpoint. The next line checks that the payload carries the exception's
            // class and message.
            assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/monitor/errorLog") != null, 8000));
            assertTrue(StubBackend.lastPayload("/api/monitor/errorLog").contains("IllegalStateException: worker failed"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** A new process: the application is created again (its lifecycle callbacks registered once). */
    private static void restartProcess() {
        // onCreate() registers the application as its own lifecycle callbacks. Without removing it
        // first, a second onCreate() would register it twice and every activity event would be
        // handled twice.
        app().unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) app());
        app().onCreate();
    }

    @Test
    public void laterStartShowsTheAdWithItsCountdownAndSkipOpensMain() throws Exception {
        agreedBefore();
        // A stored last-launch timestamp makes this a later start, which takes the ad path. The
        // control request is expected to carry it back as lastStartTime.
        LibPreference.put("912_common_data", "key_last_launch_time_stamp", "1700000000");
        Activity splash = splash();
        assertTrue(shows(splash, "rl_jump"));
        // The countdown digit depends on how much time passed before the check, so any value from
        // 0 to 3 is accepted.
        assertTrue(((TextView) AppDriver.find(root(splash), "tv_jump")).getText().toString().matches("跳过 [0-3]"));
        assertEquals("1700000000", StubBackend.fields(StubBackend.lastPayload(CONTROL)).get("lastStartTime"));

        // Skipping must finish the splash and start the main shell at once.
        AppDriver.click(root(splash), "tv_jump");
        assertTrue(splash.isFinishing());
        assertEquals(ShangYeMainActivity.class.getName(), started());
    }

    @Test
    public void h5TakeoverOpensThePageWithTheUpdateAdviceInsteadOfMain() throws Exception {
        // mUrl is expected to reach the page as the m_url extra and tipsUrl as advice_update, with
        // h5_refer set to "h5".
        control("{\"mUrl\":\"https://m.release.example/h5/festival.html\",\"tipsUrl\":\"https://m.release.example/912.apk\"}");
        Activity splash = splash();
        assertTrue(AppDriver.idleUntil(splash::isFinishing, 6000));
        Intent h5 = next();
        assertEquals(X5WebviewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://m.release.example/h5/festival.html", h5.getStringExtra("m_url"));
        assertEquals("https://m.release.example/912.apk", h5.getStringExtra("advice_update"));
        assertEquals("h5", h5.getStringExtra("h5_refer"));
        // After the page intent the queue must be empty: the takeover replaces the main shell.
        assertNull("main is not started", next());

        // Starting the page with that intent shows the update advice dialog on top of it.
        Activity page = AppDriver.start(h5);
        assertEquals("发现新版本，是否立即更新？", ((TextView) AppDriver.find(root(page), "tv_message")).getText().toString());
    }

    @Test
    public void forcedUpdateHoldsTheUserAndOpensTheBrowserOrAsksForOne() throws Exception {
        // An updateUrl with an empty guide list makes the splash show the forced-update dialog.
        control("{\"updateUrl\":\"https://m.release.example/912.apk\",\"guide\":[]}");
        Activity splash = splash();
        assertTrue(shows(splash, "tv_message"));
        assertEquals("当前版本过低，请更新后使用", ((TextView) AppDriver.find(root(splash), "tv_message")).getText().toString());

        // No activity handles http yet, so the positive button only toasts and starts nothing.
        AppDriver.click(root(splash), "tv_positive");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Registering an http/https handler lets the same button fire a chooser. The chooser's
        // EXTRA_INTENT carries the VIEW intent for the download URL.
        browser("http", "https");
        AppDriver.click(root(splash), "tv_positive");
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("https://m.release.example/912.apk"), view.getData());
        // Waiting 1.5 s shows the splash still open: the dialog gives no way to carry on.
        AppDriver.idle(1500);
        assertFalse("no way past the update", splash.isFinishing());
    }

    @Test
    public void offlineStartGoesToMainWithoutConsentAndItsTabsSwitch() throws Exception {
        // Resets TaClickUtils statics first, because an earlier test's consent may have
        // initialised them.
        newProcessTaClickUtils();
        String port = System.getProperty("https.proxyPort");
        // Points the https proxy port at 1. The test relies on this to make requests fail, and the
        // old value is restored in finally.
        System.setProperty("https.proxyPort", "1");
        try {
            Activity splash = splash();
            // This wait is longer than elsewhere because the splash first has to see its requests
            // fail.
            assertTrue(AppDriver.idleUntil(splash::isFinishing, 15000));
            Intent main = next();
            assertEquals(ShangYeMainActivity.class.getName(), main.getComponent().getClassName());
            ShangYeMainActivity shown = AppDriver.start(main);
            // The tab ids and fragment classes are paired by index: cb2 shows MessageQAFragment,
            // cb3 PingPaiFilterListFragment, cb4 UserCenterFragment.
            String[] tabs = {"cb2", "cb3", "cb4"};
            Class<?>[] fragments = {MessageQAFragment.class, PingPaiFilterListFragment.class, UserCenterFragment.class};
            for (int i = 0; i < tabs.length; i++) {
                AppDriver.click(root(shown), tabs[i]);
                AppDriver.idle(300);
                assertTrue(tabs[i], fragments[i].isInstance(AppDriver.shownTab(shown)));
            }
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // Consent was never stored, yet the offline start still reached the main shell.
        assertEquals(false, LibPreference.get("912_is_private", "key_is_private", false));
    }

    /** TaClickUtils's static fields as a new process holds them: no consent has run its init (earlier tests may have). */
    private static void newProcessTaClickUtils() throws Exception {
        byte[] code;
        // Reads the compiled bytes of TaClickUtils from the classpath so the class can be defined
        // a second time.
        try (java.io.InputStream in = TaClickUtils.class.getResourceAsStream("TaClickUtils.class")) {
            code = in.readAllBytes();
        }
        // defineClass is called directly instead of loadClass, so the parent's already-loaded copy
        // is not returned. The fresh class runs its static initialisers from scratch.
        Class<?> fresh = new ClassLoader(TaClickUtils.class.getClassLoader()) {
            Class<?> load() {
                return defineClass(TaClickUtils.class.getName(), code, 0, code.length);
            }
        }.load();
        // Copies every static field's fresh value onto the class the app really uses, so that
        // class looks as it would in a new process.
        for (java.lang.reflect.Field f : fresh.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                java.lang.reflect.Field own = TaClickUtils.class.getDeclaredField(f.getName());
                f.setAccessible(true);
                own.setAccessible(true);
                own.set(null, f.get(null));
            }
        }
    }

    @Test
    public void termsLinksOpenTheirPagesAndDisagreeAsksAgainThenLeaves() throws Exception {
        Activity splash = splash();
        assertTrue(shows(splash, "tv_negative"));
        // Clicks the span with that text inside tv_text. Each terms link opens the web page with
        // its own m_url.
        AppDriver.link(root(splash), "tv_text", "用户协议");
        assertEquals("https://m.release.example/protocol/agreement.html", next().getStringExtra("m_url"));
        AppDriver.link(root(splash), "tv_text", "隐私协议");
        assertEquals("https://m.release.example/protocol/privacy.html", next().getStringExtra("m_url"));

        // Disagreeing opens a confirmation dialog. button1 and button2 are the platform's positive
        // and negative buttons.
        AppDriver.click(root(splash), "tv_negative");
        assertTrue(((TextView) AppDriver.find(root(splash), "android:message")).getText().toString().startsWith("您需要同意用户协议和隐私政策"));
        // The positive button keeps the user on the splash. The negative one, pressed after
        // disagreeing again, finishes it.
        AppDriver.click(root(splash), "android:button1");
        AppDriver.idle(100);
        assertFalse("确定 stays", splash.isFinishing());
        AppDriver.click(root(splash), "tv_negative");
        AppDriver.click(root(splash), "android:button2");
        AppDriver.idle(100);
        assertTrue("狠心离去 leaves", splash.isFinishing());
        // Leaving starts nothing and stores no consent.
        assertNull(next());
        assertEquals(false, LibPreference.get("912_is_private", "key_is_private", false));
    }

    @Test
    public void onlyTheLastGuidePageEntersAndBackStays() throws Exception {
        Activity guide = AppDriver.start(new Intent(app(), GuidePageActivity.class));
        // The guide's pages live in the ViewPager with id banner. Each page's first child is its
        // image.
        ViewPager pager = (ViewPager) AppDriver.find(root(guide), "banner");
        ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        assertFalse(guide.isFinishing());
        assertNull(next());
        // Jumps to the third page without animation.
        pager.setCurrentItem(2, false);
        AppDriver.idle(100);
        // ViewPager child order need not match page order, so every image that has a click
        // listener is clicked. Only the last page's image is expected to have one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = ((android.view.ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (image.hasOnClickListeners()) {
                image.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(ShangYeMainActivity.class.getName(), started());
    }

    @Test
    public void linkWithUrlOpensThePageOverTheSplashWhichStartsOnReturn() throws Exception {
        // The url query parameter holds an encoded page address, and the splash passes it decoded
        // as m_url.
        Intent link = app().getPackageManager().getLaunchIntentForPackage(PKG)
                .setData(Uri.parse("https://m.release.example/open?url=https%3A%2F%2Fm.release.example%2Fh5%2Fa.html"));
        Activity splash = AppDriver.start(link);
        Intent page = next();
        assertEquals("https://m.release.example/h5/a.html", page.getStringExtra("m_url"));
        Activity h5 = AppDriver.start(page);
        // During 2.5 s with the page on top, the splash must not send its control request.
        AppDriver.idle(2500);
        assertNull("splash waits under the page", StubBackend.lastPayload(CONTROL));

        // Going back uncovers the splash, which then shows its dialog and sends the control
        // request.
        AppDriver.back(h5);
        assertEquals(splash, AppDriver.current());
        assertTrue(shows(splash, "tv_positive"));
        assertNotNull(StubBackend.lastPayload(CONTROL));
    }

    /** The main screen as a consented start opens it (the SDKs set up). */
    private static ShangYeMainActivity main() throws Exception {
        agreedBefore();
        ((MyApplication) app()).initMapAndX5();
        return AppDriver.start(new Intent(app(), ShangYeMainActivity.class));
    }

    @Test
    public void middleButtonOpensSiteSelectionAndBackTwiceLeaves() throws Exception {
        Activity main = main();
        // rl3 is the middle button of the bottom bar.
        AppDriver.click(root(main), "rl3");
        assertEquals(XuanZhiFindHouseActivity.class.getName(), started());

        // With exit trapped, System.exit throws a SecurityException whose message names the call,
        // so the test can observe it.
        AppDriver.trapExit(true);
        try {
            // The first back only toasts and stays. The second, caught below, exits.
            AppDriver.back(main);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            String exit = null;
            try {
                AppDriver.back(main);
            } catch (SecurityException e) {
                exit = e.getMessage();
            }
            assertEquals("System.exit(0)", exit);
            assertTrue(main.isFinishing());
        } finally {
            AppDriver.trapExit(false);
        }
    }

    @Test
    public void launcherShortcutsOpenNewsBrandAndMine() throws Exception {
        main();
        ShortcutManager sm = app().getSystemService(ShortcutManager.class);
        // The main shell publishes three dynamic launcher shortcuts.
        assertEquals(3, sm.getDynamicShortcuts().size());
        Class<?>[] tabs = {MessageQAFragment.class, PingPaiFilterListFragment.class, UserCenterFragment.class};
        String[] labels = {"资讯", "品牌", "我的"};
        for (int i = 0; i < 3; i++) {
            ShortcutInfo info = null;
            // Picks the shortcut whose id is "id" + i. If none matches, info stays null.
            for (ShortcutInfo s : sm.getDynamicShortcuts()) {
                info = s.getId().equals("id" + i) ? s : info;
            }
            assertEquals(labels[i], info.getShortLabel().toString());
            // Everything is closed before each shortcut so that its intent starts a fresh main
            // shell on the expected tab.
            AppDriver.closeAll();
            ShangYeMainActivity main = AppDriver.start(info.getIntent());
            AppDriver.idle(300);
            assertTrue(labels[i], tabs[i].isInstance(AppDriver.shownTab(main)));
        }
    }

    @Test
    public void pushClickOpensMainThenThePageOrTheNamedScreen() throws Exception {
        // One consented start runs first. Its activities are then closed and next() discards the
        // launch it caused, so the push checks see only their own intents.
        agreedBefore();
        Activity splash = splash();
        assertTrue(AppDriver.idleUntil(splash::isFinishing, 6000));
        AppDriver.closeAll();
        next();

        // go_url with no main shell running starts the main shell and then the page.
        click("{\"body\":{\"after_open\":\"go_url\",\"url\":\"https://m.release.example/h5/news.html\"}}");
        assertEquals(ShangYeMainActivity.class.getName(), started());
        Intent page = next();
        assertEquals("https://m.release.example/h5/news.html", page.getStringExtra("m_url"));

        // With the main shell running, go_activity starts only the named action, and the message's
        // extra entries become string extras.
        main();
        click("{\"body\":{\"after_open\":\"go_activity\",\"activity\":\"android.intent.action.AboutUsActivity\"},\"extra\":{\"from\":\"push\"}}");
        Intent named = next();
        assertEquals("main is running: only the named screen", "android.intent.action.AboutUsActivity", named.getAction());
        assertEquals("push", named.getStringExtra("from"));
        assertNull(next());
    }

    private static void click(String message) throws Exception {
        // Inserts msg_id and display_type as the first keys by replacing the first brace, so
        // message must begin with "{".
        UMessage m = new UMessage(new JSONObject(message.replaceFirst("\\{", "{\"msg_id\":\"m1\",\"display_type\":\"notification\",")));
        // Marks the message as clicked rather than dismissed.
        m.clickOrDismiss = true;
        // Calls the click handler the app registered on the push agent directly, as a notification
        // click would.
        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), m);
    }

    @Test
    public void loggedInAgentOrManagerStartsIntoTheAgentMain() throws Exception {
        agreedBefore();
        LibPreference.put("912_business_info", "key_session", "s-agent");
        // User types 2 and 3 with a stored session both lead into AgentMainActivity.
        for (int type : new int[]{2, 3}) {
            LibPreference.put("912_business_info", "key_user_type", type);
            // Blanked on each round so the splash does not take the ad path that a stored
            // timestamp triggers.
            LibPreference.put("912_common_data", "key_last_launch_time_stamp", "");
            Activity splash = splash();
            assertTrue(AppDriver.idleUntil(splash::isFinishing, 6000));
            assertEquals(AgentMainActivity.class.getName(), started());
            AppDriver.closeAll();
        }
    }

    @Test
    public void replyNeedingLoginOpensTheLoginScreen() throws Exception {
        StubBackend.SESSIONS.put("s-expired", "10001");
        LibPreference.put("912_business_info", "key_session", "s-expired");
        // Marks the stub's sessions as expired, so requests with s-expired get a reply that needs
        // login.
        StubBackend.expireSessions();
        main();
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/isLogin") != null, 6000));
        AppDriver.idleUntilHttpDone();
        String login = null;
        // Drains started intents until the login screen appears or the queue is empty.
        for (String c; login == null && (c = started()) != null; ) {
            login = QuickLoginActivity.class.getName().equals(c) ? c : null;
        }
        assertNotNull("errorCode 10001 opens the login screen", login);
    }

    @Test
    public void pageViewsAreStoredThenSentInBatchesOfTheServersSize() throws Exception {
        LibPreference.put("912_is_private", "key_is_private", true);
        // Sets the batch size to 3, so the third stored page view triggers sending.
        LibPreference.put("912_common_data", "key_ta_max_num", 3);
        // TaUtils is switched with init(false) for this test and set back with init(true) in
        // finally.
        TaUtils.init(false);
        try {
            // Starts from an empty table so the row counts below are exact.
            PageTaDao.getInstance().clearAll();
            // Each start of the about screen stores one row. At two rows nothing has been sent.
            for (int i = 1; i <= 2; i++) {
                AppDriver.start(new Intent("android.intent.action.AboutUsActivity").setPackage(PKG));
                assertEquals(i, PageTaDao.getInstance().query().size());
            }
            AppDriver.idle(300);
            assertNull(StubBackend.lastPayload("/api/monitor/pageRecord"));
            // The third start reaches the batch size: all rows are cleared and sent together.
            AppDriver.start(new Intent("android.intent.action.AboutUsActivity").setPackage(PKG));
            assertEquals(0, PageTaDao.getInstance().query().size());
            assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/monitor/pageRecord") != null, 6000));
            String batch = StubBackend.lastPayload("/api/monitor/pageRecord");
            // A limit of -1 keeps trailing empty strings, so a title at the very end still counts.
            // For example, "x关于我们" splits into 2 parts, giving 1.
            assertEquals(3, batch.split("关于我们", -1).length - 1);
        } finally {
            TaUtils.init(true);
        }
    }

    @Test
    public void debugConfigTellsReleaseBuildsItCannotSwitch() throws Exception {
        // The action is resolved inside the package to the debug configuration screen.
        Activity debug = AppDriver.start(new Intent("android.intent.action.DebugConfigActivity").setPackage(PKG));
        assertEquals("release 版本不支持本页面功能", ShadowToast.getTextOfLatestToast());
        AppDriver.click(root(debug), "tv_confirm");
        assertTrue(debug.isFinishing());
        // The -1 default coming back shows that no environment value was written.
        assertEquals(-1, LibPreference.get("912_common_data", "envirment_config", -1));
    }

    private static Activity page(String url) throws Exception {
        // Opens the web screen on url through its m_url extra.
        return AppDriver.start(new Intent(app(), X5WebviewActivity.class).putExtra("m_url", url));
    }

    @Test
    public void pageGetsTheAppsCookiesAndBackWalksItsHistory() throws Exception {
        LibPreference.put("912_business_info", "key_session", "s-n1");
        Activity h5 = page("https://m.release.example/h5/a.html");
        // Opening the page sets the app's cookies on its host, including the session as PHPSESSID.
        String cookies = CookieManager.getInstance().getCookie("https://m.release.example");
        for (String c : new String[]{"isApp=true", "android=true", "v=3.5.0", "refer=app", "PHPSESSID=s-n1"}) {
            assertTrue(cookies, cookies.contains(c));
        }
        // A false return means the app did not take over the link, so the WebView navigates and
        // adds a history entry.
        assertFalse(AppDriver.load(h5, "https://other.example/b.html"));
        assertEquals("https://other.example/b.html", AppDriver.webView(h5).getUrl());
        // The first back walks the WebView history. Only the next back, with no history left,
        // finishes the screen.
        AppDriver.back(h5);
        assertEquals("https://m.release.example/h5/a.html", AppDriver.webView(h5).getUrl());
        assertFalse(h5.isFinishing());
        AppDriver.back(h5);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void pageKeepsTheCookiesOfOtherSites() throws Exception {
        // A cookie on another host must survive the page setting and clearing the app's cookies.
        CookieManager.getInstance().setCookie("https://other.example", "sid=o1");
        LibPreference.put("912_business_info", "key_session", "s-n1");
        page("https://m.release.example/h5/a.html");
        assertEquals("sid=o1", CookieManager.getInstance().getCookie("https://other.example"));
        // Without a session, the next page removes only the app host's session cookie.
        LibPreference.remove("912_business_info", "key_session");
        page("https://m.release.example/h5/b.html");
        assertEquals("logged out: only its session goes", "sid=o1", CookieManager.getInstance().getCookie("https://other.example"));
        assertFalse(CookieManager.getInstance().getCookie("https://m.release.example").contains("s-n1"));
    }

    @Test
    public void bridgeMethodsDoWhatThePageAsks() throws Exception {
        Activity h5 = page("https://m.release.example/h5/a.html");
        // Each bridge call is run in the page, and its effect is checked right after it.
        AppDriver.js(h5, "setMessage('已提交')");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        AppDriver.js(h5, "login('s-n2')");
        assertEquals("s-n2", LibPreference.get("912_business_info", "key_session", ""));
        AppDriver.js(h5, "logout()");
        assertEquals("", LibPreference.get("912_business_info", "key_session", ""));
        // The action to start is taken from the path of the URL passed in.
        AppDriver.js(h5, "jumpNativeActivity('https://912/android.intent.action.AboutUsActivity')");
        assertEquals("android.intent.action.AboutUsActivity", started());
        AppDriver.js(h5, "jumpToMapSearch()");
        assertEquals(MapSearchHouseActivity.class.getName(), started());

        // The arguments are whether to show, title, text, link and image.
        AppDriver.js(h5, "showShareButton(true, '好铺', '南山临街', 'https://m.release.example/h5/a.html', 'https://m.release.example/img/a.png')");
        assertTrue(AppDriver.find(root(h5), "iv_title_share").isShown());
        AppDriver.click(root(h5), "iv_title_share");
        AppDriver.click(root(h5), "tv_copy_url");
        android.content.ClipboardManager clips = app().getSystemService(android.content.ClipboardManager.class);
        assertEquals("the page's link, not its image", "https://m.release.example/h5/a.html", clips.getPrimaryClip().getItemAt(0).getText().toString());
        // goBack with no history behind the page closes the screen.
        AppDriver.js(h5, "goBack(1)");
        AppDriver.idle(100);
        assertTrue("no history: the page closes", h5.isFinishing());
        Activity other = page("https://m.release.example/h5/b.html");
        AppDriver.js(other, "closeWebView()");
        AppDriver.idle(100);
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageOfAnotherHostCannotLogIn() throws Exception {
        Activity h5 = page("https://m.release.example/h5/a.html");
        // After navigating to a different host, the login bridge call is ignored and no session is
        // stored.
        AppDriver.load(h5, "https://other.example/b.html");
        AppDriver.js(h5, "login('s-n3')");
        assertEquals("", LibPreference.get("912_business_info", "key_session", ""));
    }

    @Test
    public void alipayLinkGoesToAlipayOrAsksToInstallIt() throws Exception {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, just as a device without the app would.
        shadowOf(app()).checkActivities(true);
        Activity h5 = page("https://m.release.example/h5/pay.html");
        // A true return means the app took over the link. With no handler it shows the install
        // prompt.
        assertTrue(AppDriver.load(h5, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) AppDriver.find(root(h5), "android:message")).getText().toString());

        // Once a handler for the scheme exists, the same link fires a VIEW intent for it.
        browser("alipays");
        assertTrue(AppDriver.load(h5, "alipays://platformapi/startapp?appId=20000067"));
        Intent alipay = next();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays", alipay.getData().getScheme());
    }

    @Test
    public void posterLoadsAndSharesTheRenderedPoster() throws Exception {
        Activity poster = AppDriver.start(new Intent("android.intent.action.SharePosterActivity").setPackage(PKG));
        // Waits until the poster pager has its adapter, which is set once its data has loaded.
        assertTrue(AppDriver.idleUntil(() -> ((ViewPager) AppDriver.find(root(poster), "viewpager")).getAdapter() != null, 6000));
        assertEquals("邀请好友一起找好铺", ((TextView) AppDriver.find(root(poster), "tv_main_title")).getText().toString());
        // NATIVE graphics mode lays the views out for real, so the pager has a width.
        assertTrue(AppDriver.find(root(poster), "viewpager").getWidth() > 0);

        // System.out is captured, because the share result is only seen in the line the stub
        // prints. It is restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AppDriver.click(root(poster), "tv_pengyouquan");
            AppDriver.idleUntil(() -> printed.toString("UTF-8").contains("== share"), 6000);
        } finally {
            System.setOut(out);
        }
        // The printed line must name the circle target and show an image, not a link, being
        // shared.
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("== share to WEIXIN_CIRCLE: image"));
    }
}
