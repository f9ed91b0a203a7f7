package com.talteza;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talteza.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the app from its LAUNCHER activity with the backend stand-in, follows the
 * activities it starts, prints each screen's view tree and saves a PNG of it under target/screens.
 * Steps, applied in order to the screen on top: -Dsteps="click:tv_positive;page:banner=2;tap:160,240;type:et_phone=13800000000;wait:2000"
 * (click a view by id name, turn a ViewPager to a page, tap at x,y px, type into a field, wait ms).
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
        try {
            run();
        } finally {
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
        Activity activity = AppDriver.start(intent);
        activity = settle(activity);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String[] p = step.trim().split(":", 2);
            View top = AppDriver.top(activity);
            System.out.println("== step " + step);
            if (p[0].equals("click")) {
                AppDriver.click(top, p[1]);
            } else if (p[0].equals("type")) {
                String[] kv = p[1].split("=", 2);
                AppDriver.type(top, kv[0], kv[1]);
            } else if (p[0].equals("page")) {
                String[] kv = p[1].split("=", 2);
                ((ViewPager) AppDriver.find(top, kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
            } else if (p[0].equals("tap")) {
                String[] xy = p[1].split(",");
                long t = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            } else if (p[0].equals("scroll")) {
                // scroll:<RecyclerView id>=<n>: the list scrolls to show item n (rows below the screen are not laid out)
                String[] kv = p[1].split("=", 2);
                ((androidx.recyclerview.widget.RecyclerView) AppDriver.find(top, kv[0])).scrollToPosition(Integer.parseInt(kv[1]));
            } else if (p[0].equals("start")) {
                // start:<Name>[?k=v&k2=v2]: the host starts that activity by its action, the app as it is now (e.g. after agreeing to privacy)
                Intent start = new Intent("android.intent.action." + p[1].split("\\?")[0]).setPackage(pkg);
                for (String kv : p[1].contains("?") ? p[1].split("\\?")[1].split("&") : new String[0]) {
                    start.putExtra(kv.split("=")[0], kv.split("=")[1]);
                }
                activity = AppDriver.start(start);
            } else if (p[0].equals("wait")) {
                AppDriver.idle(Long.parseLong(p[1]));
            }
            activity = settle(activity);
        }
    }

    /** Waits for the screen to load, follows started activities, prints and saves each screen. */
    private Activity settle(Activity activity) throws Exception {
        while (true) {
            AppDriver.idle(Long.getLong("wait", 2500));
            show(activity);
            Intent next = AppDriver.nextStarted();
            if (next == null) {
                return activity;
            }
            System.out.println("== starts " + next);
            try {
                activity = AppDriver.start(next);
            } catch (Exception e) {
                System.out.println("== can't follow: " + e);
                return activity;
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
