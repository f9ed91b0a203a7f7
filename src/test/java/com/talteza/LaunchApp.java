package com.talteza;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The start: launches the app from its LAUNCHER activity with the backend stand-in, follows the
 * activities it starts, prints each screen's view tree and saves a PNG of it under target/screens.
 * Steps, applied in order to the screen on top: -Dsteps="click:tv_positive;page:banner=2;tap:160,240;type:et_phone=13800000000;wait:2000"
 * (click a view by id name, turn a ViewPager to a page, tap at x,y px, type into a field, wait ms);
 * swipe:x,y,y2 drags from x,y to x,y2 px; -Dqualifiers=h1200dp gives the screen Robolectric qualifiers (e.g. a taller screen);
 * start:<Name> starts the activity with the action android.intent.action.<Name> on top; a permission request is
 * allowed (-Dpermissions=deny denies it).
 * back[:n] (press back n times in a row on the dialog or screen on top; a finished screen returns to the one below,
 * which gets its result), launch (tap the launcher icon again: the screens left close, app and prefs stay),
 * expire (the backend stand-in forgets the sessions it issued), push:<json> (a notification click: the message goes
 * to the click handler the app gave the push SDK), shortcut:<id> (start the launcher shortcut the app registered),
 * js:<method>(<args>) (call the JavaScript interface the app added to the page's WebView), load:<url> (the page
 * navigates to the url through the app's WebViewClient).
 * -Dactivity=<Name> starts the activity with the action android.intent.action.<Name> in place of the launcher,
 * -Dextras=k=v,... adds String extras, -Ddata=<uri> a data URI. Each toast shown prints as "== toast <text>".
 * Run: mvn -q test -Dtest=LaunchApp [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private int mShot;

    @Test
    public void launch() throws Exception {
        StubBackend.start();
        // the app may end its process (System.exit): the run goes on and says so
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            run();
        } finally {
            System.setSecurityManager(null);
            System.out.println("== requests to the backend stand-in:");
            for (String r : StubBackend.requests()) {
                System.out.println(r);
            }
        }
    }

    private void run() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent("android.intent.action." + name).setPackage(pkg);
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        if (!System.getProperty("data", "").isEmpty()) {
            intent.setData(android.net.Uri.parse(System.getProperty("data")));
        }
        if (!System.getProperty("qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        AppDriver.start(intent);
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
                AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
                activity = settle();
                continue;
            } else if (p[0].equals("start")) {
                // another app (or the host) starts the screen by its manifest action, on top of what is shown
                AppDriver.start(new Intent("android.intent.action." + p[1]).setPackage(pkg));
                activity = settle();
                continue;
            } else if (p[0].equals("expire")) {
                StubBackend.expireSessions();
                continue;
            } else if (p[0].equals("push")) {
                UHandler handler = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
                System.out.println("== push click handler " + handler);
                if (handler != null) {
                    handler.handleMessage(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(p[1])));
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
            View top = AppDriver.top(activity);
            if (p[0].equals("back")) {
                for (int i = p.length > 1 ? Integer.parseInt(p[1]) : 1; i > 0; i--) {
                    try {
                        AppDriver.back(activity);
                    } catch (SecurityException exit) {
                        System.out.println("== the app ends its process: " + exit.getMessage());
                    }
                    AppDriver.idle(50);
                }
            } else if (p[0].equals("js")) {
                Object result = AppDriver.js(activity, p[1]);
                System.out.println("== js returns " + result);
            } else if (p[0].equals("load")) {
                System.out.println("== load handled by the app: " + AppDriver.load(activity, p[1]));
            } else if (p[0].equals("click")) {
                AppDriver.click(top, p[1]);
            } else if (p[0].equals("type")) {
                String[] kv = p[1].split("=", 2);
                AppDriver.type(top, kv[0], kv[1].replace("$sms", com.talteza.stub.Accounts.lastCode()));
            } else if (p[0].equals("page")) {
                String[] kv = p[1].split("=", 2);
                ((ViewPager) AppDriver.find(top, kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
            } else if (p[0].equals("tap")) {
                String[] xy = p[1].split(",");
                long t = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            } else if (p[0].equals("swipe")) {
                String[] xy = p[1].split(",");
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]), dy = Float.parseFloat(xy[2]) - y;
                long t = SystemClock.uptimeMillis();
                top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 1; i <= 10; i++) {
                    top.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
                }
                top.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
            } else if (p[0].equals("wait")) {
                AppDriver.idle(Long.parseLong(p[1]));
            }
            activity = settle();
        }
    }

    /** Waits for the screen to load, follows started activities, prints and saves each screen. */
    private Activity settle() throws Exception {
        while (true) {
            AppDriver.idle(Long.getLong("wait", 2500));
            ShadowActivity.IntentForResult next = AppDriver.nextStartedForResult();
            // a screen that starts another stays below it (or goes, if it finished) without resuming first
            Activity activity = next != null ? AppDriver.onTop() : AppDriver.current();
            if (activity != null) {
                show(activity);
            }
            if (next == null) {
                if (activity == null) {
                    System.out.println("== no screen left: the app is closed");
                }
                return activity;
            }
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()) && activity != null) {
                // the permission dialog: the user allows (or with -Dpermissions=deny, denies)
                String[] names = next.intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                boolean deny = "deny".equals(System.getProperty("permissions"));
                System.out.println("== permissions " + java.util.Arrays.toString(names) + (deny ? " denied" : " allowed"));
                if (!deny) {
                    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                }
                int[] results = new int[names.length];
                java.util.Arrays.fill(results, deny ? -1 : 0);
                activity.onRequestPermissionsResult(next.requestCode, names, results);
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
        File png = new File("target/screens/" + (++mShot) + "-" + name + ".png");
        AppDriver.screenshot(top, png);
        System.out.println("== saved " + png);
    }
}
