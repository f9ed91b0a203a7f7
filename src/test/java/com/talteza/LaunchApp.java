package com.talteza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talteza.stub.StubBackend;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from its LAUNCHER activity with the backend stand-in, follows the
 * activities it starts, prints each screen's view tree and saves a PNG of it under target/screens.
 * Steps, applied in order to the screen on top: -Dsteps="click:tv_positive;page:banner=2;tap:160,240;type:et_phone=13800000000;wait:2000"
 * (click a view by id name, "android:button1" for a framework id, turn a ViewPager to a page, tap at x,y px, type into
 * a field, wait ms); link:<id>=<text> (tap the link over that text in a TextView);
 * -Dqualifiers=h1200dp gives the screen Robolectric qualifiers (e.g. a taller screen);
 * a permission request is allowed (-Dpermissions=deny denies it; -Dpermissions=ask leaves it to steps).
 * back[:n] (press back n times in a row on the dialog or screen on top; a finished screen returns to the one below,
 * which gets its result), launch (tap the launcher icon again: the screens left close, prefs stay; after the app ended
 * its process the application is created again), crash (an uncaught exception on a worker thread of the app),
 * expire (the backend stand-in forgets the sessions it issued), push:<json> (a notification click: the message goes
 * to the click handler the app gave the push SDK), shortcut:<id> (start the launcher shortcut the app registered),
 * js:<method>(<args>) (call the JavaScript interface the app added to the page's WebView), load:<url> (the page
 * navigates to the url through the app's WebViewClient), grant / deny (answer the permission dialog of the screen),
 * start:<Name>?k=v,... (the host starts a screen of the running app by its action, with extras as -Dextras).
 * -Dactivity=<Name> starts the activity with the action android.intent.action.<Name> in place of the launcher,
 * -Dextras=k=v,... adds String extras (k=int:5 or k:i=5 an int, k=double:22.5 or k:d=22.5 a double), -Ddata=<uri> a data URI, -Dnoapps=true: no other app
 * takes an intent, -Dreply=<path>=<file under stubs/backend/data>,... : the stand-in answers that path with that file's data;
 * -Doffline=true: no network, every request fails.
 * swipe:x,y,y2 or x1,y1,x2,y2 drags a finger; item:<list id>[.k]=<n> clicks row n of the (k-th) list shown (in a popup window if one shows);
 * wheel:<n>=<row> turns the n-th wheel of the picker on top to that row; drag:x1,y1,x2,y2 presses until a long press, then drags;
 * the phone's media store holds six generated pictures (DeviceMedia) for the album.
 * marker:<n> taps the n-th map marker the app added, maptap taps the middle of the map shown, zoom:<z> zooms the map (the app's status-change listener hears it); map markers
 * print after the tree. Each toast shown prints as "== toast <text>".
 * Run: mvn -q test -Dtest=LaunchApp [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private int mShot;
    private boolean mExited;
    /** The last request for a result made to another app (camera, gallery), and the screen that made it. */
    private ShadowActivity.IntentForResult mOutside;
    private Activity mAsker;

    @Test
    public void launch() throws Exception {
        StubBackend.start();
        // the app may end its process (System.exit): the run goes on and says so
        AppDriver.trapExit(true);
        String port = System.getProperty("https.proxyPort");
        if (Boolean.getBoolean("offline")) {
            // no network: every request fails to connect
            System.setProperty("https.proxyPort", "1");
        }
        try {
            run();
        } finally {
            System.setProperty("https.proxyPort", port);
            AppDriver.trapExit(false);
            System.out.println("== requests to the backend stand-in:");
            for (String r : StubBackend.requests()) {
                System.out.println(r);
            }
        }
    }

    private void run() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String r : System.getProperty("reply", "").split(",")) {
            if (r.contains("=")) {
                // the server's state as its operator set it: this path answers the data in that file
                byte[] data = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/data", r.substring(r.indexOf('=') + 1)));
                StubBackend.setReply(r.substring(0, r.indexOf('=')), StubBackend.envelope(true, 0, "", new String(data, "UTF-8").trim()));
            }
        }
        if (Boolean.getBoolean("noapps")) {
            // a device with no other app: an intent no activity takes fails, as on a device
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        } else {
            // a phone has a web browser
            android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("http");
            filter.addDataScheme("https");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        }
        if (!System.getProperty("session", "").isEmpty()) {
            // a user who logged in on an earlier run: -Dsession=<mobile>[:<key_user_type>]
            String[] u = System.getProperty("session").split(":");
            com.dradebex.library.LibUtils.store.LibPreference.put("912_business_info", "key_session", com.talteza.stub.Accounts.login(u[0]));
            if (u.length > 1) {
                com.dradebex.library.LibUtils.store.LibPreference.put("912_business_info", "key_user_type", Integer.parseInt(u[1]));
            }
        }
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent("android.intent.action." + name).setPackage(pkg);
        extras(intent, System.getProperty("extras", ""));
        // the device's shared storage is mounted, as on a phone
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Robolectric's native graphics can crash or hang when the app decodes pictures on several threads at once
        // (uploads of an album pick): the app's background tasks run one at a time
        java.lang.reflect.Field pool = com.talteza.utils.threadpool.ZfAsyncTask.class.getDeclaredField("sExecutor");
        pool.setAccessible(true);
        ((java.util.concurrent.ThreadPoolExecutor) pool.get(null)).setCorePoolSize(1);
        ((java.util.concurrent.ThreadPoolExecutor) pool.get(null)).setMaximumPoolSize(1);
        // the phone holds a few pictures the album lists
        DeviceMedia.install(RuntimeEnvironment.getApplication(), 6);
        for (String key : System.getProperties().stringPropertyNames()) {
            // -Dextra.<name>=<class>:<json>: a Serializable extra made from JSON (e.g. a list item a screen reads)
            if (key.startsWith("extra.")) {
                String v = System.getProperty(key);
                intent.putExtra(key.substring(6), (java.io.Serializable) new com.google.gson.Gson().fromJson(v.substring(v.indexOf(':') + 1), Class.forName(v.substring(0, v.indexOf(':')))));
            }
        }
        if (!System.getProperty("data", "").isEmpty()) {
            intent.setData(android.net.Uri.parse(System.getProperty("data")));
        }
        if (!System.getProperty("qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        AppDriver.start(intent);
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Activity activity = settle();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String[] p = step.trim().split(":", 2);
            System.out.println("== step " + step);
            if (p[0].equals("launch")) {
                AppDriver.closeAll();
                if (mExited) {
                    // the process had ended: a new one creates the application again
                    android.app.Application app = RuntimeEnvironment.getApplication();
                    if (app instanceof android.app.Application.ActivityLifecycleCallbacks) {
                        app.unregisterActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) app);
                    }
                    app.onCreate();
                    mExited = false;
                    System.out.println("== new process: the application is created again");
                }
                AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
                activity = settle();
                continue;
            } else if (p[0].equals("crash")) {
                // an uncaught exception on a thread of the app goes to its default handler
                Thread t = new Thread(() -> {
                    throw new IllegalStateException("crash on a worker thread");
                }, "app-worker");
                t.start();
                t.join();
            } else if (p[0].equals("start")) {
                // the host starts a screen of the running app by its action, as a link does: start:<Name>?k=v,...
                String[] np = (p[1] + "?").split("\\?", -1);
                Intent start = new Intent("android.intent.action." + np[0]).setPackage(pkg);
                extras(start, np[1]);
                AppDriver.start(start);
                activity = settle();
                continue;
            } else if (p[0].equals("expire")) {
                StubBackend.expireSessions();
                continue;
            } else if (p[0].equals("push")) {
                UHandler handler = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
                System.out.println("== push click handler " + handler);
                if (handler != null) {
                    UMessage message = new UMessage(new JSONObject(p[1]));
                    message.clickOrDismiss = true;  // clicked, not swiped away
                    handler.handleMessage(RuntimeEnvironment.getApplication(), message);
                }
                activity = settle();
                continue;
            } else if (p[0].equals("shortcut")) {
                // a launcher starts a shortcut's intent in a cleared task
                for (ShortcutInfo info : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                    if (info.getId().equals(p[1])) {
                        System.out.println("== shortcut " + info.getShortLabel() + " " + info.getIntent());
                        AppDriver.closeAll();
                        AppDriver.start(info.getIntent());
                    }
                }
                activity = settle();
                continue;
            }
            if (activity == null) {
                System.out.println("== no screen for " + step);
                continue;
            }
            final Activity shown = activity;
            if (p.length > 1 && p[0].matches("click|type|page|link")) {
                // a slow reply or timer may still be bringing the view: wait for it a while
                String id = p[1].split("=", 2)[0].split("@")[0];
                AppDriver.idleUntil(() -> AppDriver.find(HostSteps.window(AppDriver.top(shown)), id) != null, 8000);
            }
            View top = HostSteps.window(AppDriver.top(activity));
            if (p[0].equals("back")) {
                for (int i = p.length > 1 ? Integer.parseInt(p[1]) : 1; i > 0; i--) {
                    try {
                        AppDriver.back(activity);
                    } catch (SecurityException exit) {
                        System.out.println("== the app ends its process: " + exit.getMessage());
                        mExited = true;
                    }
                    AppDriver.idle(50);
                }
            } else if (p[0].equals("js")) {
                Object result = AppDriver.js(activity, p[1]);
                System.out.println("== js returns " + result);
            } else if (p[0].equals("load")) {
                System.out.println("== load handled by the app: " + AppDriver.load(activity, p[1]));
            } else if (p[0].equals("link")) {
                String[] kv = p[1].split("=", 2);
                AppDriver.link(top, kv[0], kv[1]);
            } else if (p[0].equals("click")) {
                AppDriver.click(top, p[1]);
            } else if (p[0].equals("type")) {
                String[] kv = p[1].split("=", 2);
                AppDriver.type(top, kv[0], kv[1].replace("$sms", com.talteza.stub.Accounts.lastCode()));
            } else if (p[0].equals("ime")) {
                AppDriver.imeAction(top, p[1]);
            } else if (p[0].equals("page")) {
                String[] kv = p[1].split("=", 2);
                ((ViewPager) AppDriver.find(top, kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
            } else if (p[0].equals("tap")) {
                String[] xy = p[1].split(",");
                long t = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            } else if (p[0].equals("item")) {
                String[] kv = p[1].split("=", 2);
                HostSteps.clickItem(top, kv[0], Integer.parseInt(kv[1]));
            } else if (p[0].equals("swipe")) {
                String[] c = p[1].split(",");
                float x = Float.parseFloat(c[0]), y = Float.parseFloat(c[1]);
                HostSteps.swipe(top, x, y, c.length == 3 ? x : Float.parseFloat(c[2]), Float.parseFloat(c[c.length - 1]));
            } else if (p[0].equals("wheel")) {
                String[] kv = p[1].split("=", 2);
                HostSteps.wheel(top, Integer.parseInt(kv[0]), Integer.parseInt(kv[1]));
            } else if (p[0].equals("drag")) {
                String[] c = p[1].split(",");
                HostSteps.drag(top, Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]));
            } else if (p[0].equals("marker")) {
                HostSteps.tapMarker(top, Integer.parseInt(p[1]));
            } else if (p[0].equals("maptap")) {
                HostSteps.tapMap(top);
            } else if (p[0].equals("zoom")) {
                HostSteps.zoom(top, Float.parseFloat(p[1]));
            } else if (p[0].equals("grant") || p[0].equals("deny")) {
                // the answer to the permission dialog of the screen on top
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                int[] results = new int[asked.length];
                java.util.Arrays.fill(results, p[0].equals("grant") ? 0 : -1);
                if (p[0].equals("grant")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                }
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
            } else if (p[0].equals("wait")) {
                AppDriver.idle(Long.parseLong(p[1]));
            } else if (p[0].equals("span")) {
                String[] kv = p[1].split("=", 2);
                android.widget.TextView text = (android.widget.TextView) AppDriver.find(top, kv[0]);
                ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ClickableSpan.class)[Integer.parseInt(kv[1])].onClick(text);
            } else if (p[0].equals("photo")) {
                // the camera or gallery app answers the app's request with a new picture
                android.net.Uri out = mOutside.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                Intent data = out != null ? null : new Intent().setData(out = android.net.Uri.fromFile(new File(activity.getCacheDir(), "photo.jpg")));
                android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(480, 360, android.graphics.Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFF3F7FBF);
                try (java.io.OutputStream o = activity.getContentResolver().openOutputStream(out)) {
                    picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
                }
                shadowOf(mAsker).receiveResult(mOutside.intent, Activity.RESULT_OK, data);
            }
            Intent result = shadowOf(activity).getResultIntent();
            if (activity.isFinishing() && result != null && result.getExtras() != null) {
                // a screen that closes with a result: what it hands back
                for (String key : result.getExtras().keySet()) {
                    System.out.println("== returns " + key + "=" + new com.google.gson.Gson().toJson(result.getExtras().get(key)));
                }
            }
            activity = settle();
        }
    }

    /** Adds the extras k=v,... as Strings, k:i=3 or k=int:3 as an int, k:d=22.5 or k=double:22.5 as a double. */
    private static void extras(Intent intent, String spec) {
        for (String kv : spec.split(",")) {
            if (!kv.contains("=")) {
                continue;
            }
            String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
            if (key.endsWith(":i") || value.startsWith("int:")) {
                intent.putExtra(key.replaceAll(":i$", ""), Integer.parseInt(value.replaceAll("^int:", "")));
            } else if (key.endsWith(":d") || value.startsWith("double:")) {
                intent.putExtra(key.replaceAll(":d$", ""), Double.parseDouble(value.replaceAll("^double:", "")));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    /** Waits for the screen to load, follows started activities, prints and saves each screen. */
    private Activity settle() throws Exception {
        while (true) {
            Activity was = AppDriver.onTop();
            // a screen that finished and started another: the host shows that one at once
            ShadowActivity.IntentForResult next = was != null && was.isFinishing() ? AppDriver.nextStartedForResult() : null;
            if (next == null) {
                AppDriver.idle(Long.getLong("wait", 2500));
                AppDriver.idleUntilHttpDone();
                // timers due soon (a splash's minimum time, a dialog's delay) run too, 3 s at most
                AppDriver.idleUntil(() -> {
                    long due = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
                    return due == 0 || due - SystemClock.uptimeMillis() > 1200;
                }, 3000);
                next = AppDriver.nextStartedForResult();
                was = AppDriver.onTop();
            }
            // a screen that starts another stays below it (or goes, if it finished) without resuming first
            Activity activity = next != null ? AppDriver.onTop() : AppDriver.current();
            if (next == null && activity != null && was != null && was.isFinishing()) {
                // a finished screen went and the one below got its result now: let what that result starts run too
                continue;
            }
            // a screen that resumed just now has its resume-time replies in before it is shown
            AppDriver.idleUntilHttpDone();
            if (activity != null) {
                show(activity);
            }
            if (next == null) {
                if (activity == null) {
                    System.out.println("== no screen left: the app is closed");
                }
                return activity;
            }
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()) && activity != null
                    && !"ask".equals(System.getProperty("permissions"))) {
                // the permission dialog: the user allows (or with -Dpermissions=deny, denies; with =ask steps answer it)
                String[] names = next.intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                boolean deny = "deny".equals(System.getProperty("permissions"));
                System.out.println("== permissions " + java.util.Arrays.toString(names) + (deny ? " denied" : " allowed"));
                if (!deny) {
                    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                }
                int[] results = new int[names.length];
                java.util.Arrays.fill(results, deny ? -1 : 0);
                // through the activity's own dispatch, which also ends the request, so the next one can be asked
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "dispatchRequestPermissionsResult",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, next.requestCode),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()
                                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)));
                continue;
            }
            if (next.intent.getComponent() == null && next.requestCode >= 0
                    && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0) == null) {
                System.out.println("== another app is asked (step photo answers a camera or gallery request)");
                mOutside = next;
                mAsker = AppDriver.onTop();
                continue;
            }
            if (!AppDriver.ours(next.intent)) {
                Intent inner = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("== hands over to another app: " + next.intent + (inner != null ? " with " + inner : ""));
                continue;
            }
            System.out.println("== starts " + next.intent + (next.requestCode >= 0 ? " for result " + next.requestCode : ""));
            try {
                AppDriver.start(next.intent, next.requestCode);
            } catch (Exception e) {
                System.out.println("== can't follow: " + e);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View top = AppDriver.top(activity);
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + name + (top != activity.getWindow().getDecorView() ? " (dialog on top)" : ""));
        System.out.print(AppDriver.tree(top));
        System.out.print(HostSteps.describe(top));
        File png = new File("target/screens/" + (++mShot) + "-" + name + ".png");
        AppDriver.screenshot(top, png);
        System.out.println("== saved " + png);
    }
}
