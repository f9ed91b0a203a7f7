package com.talteza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app under Robolectric for the tests and the start runner: starts screens, waits, clicks by id name. */
public final class AppDriver {
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();
    private static int sToasts;

    private AppDriver() {
    }

    /**
     * Runs the main looper (HTTP replies come back through it), its clock moving with real time,
     * until done is true or ms pass.
     */
    public static boolean idleUntil(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int toasts = ShadowToast.shownToastCount();
            if (toasts > sToasts) {
                System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
            }
            sToasts = toasts;
            if (done.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public static void idle(long ms) throws Exception {
        idleUntil(() -> false, ms);
    }

    /** Creates, starts and resumes the activity the intent names (explicitly or by its action). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // frames come every 16 ms of looper time, as on a device: views that redraw on every frame don't spin the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        bindServices();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        sStarted.add(c);
        return c.setup().get();
    }

    /** Robolectric hands bound services no binder of their own: give each of the app's services its onBind. */
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Service service = (Service) Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.onBind(new Intent()));
        }
    }

    /** Destroys every activity started here, so their timers and animations stop. */
    public static void closeAll() {
        for (ActivityController<?> c : sStarted) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        sStarted.clear();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The window on top: the latest showing dialog, else the activity's. */
    public static View top(Activity activity) {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView().getRootView();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    public static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** The first view with that id that is of the given type. */
    public static <V extends View> V find(View root, String idName, Class<V> type) {
        int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (root.getId() == id && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), idName, type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the last drawn view with that id that shows and listens for clicks (ids repeat across a screen's parts). */
    public static void click(View root, String idName) {
        if (idName.contains("@")) {
            // <id>@<n>: the n-th shown view with that id (list rows), or its nearest ancestor that listens for clicks
            List<View> all = new ArrayList<>();
            collect(root, root.getResources().getIdentifier(idName.split("@")[0], "id", RuntimeEnvironment.getApplication().getPackageName()), all);
            View v = all.get(Integer.parseInt(idName.split("@")[1]) - 1);
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            return;
        }
        View v = clickable(root, root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()));
        if (v == null) {
            v = find(root, idName);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        v.performClick();
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static View clickable(View v, int id) {
        View found = v.getId() == id && v.isShown() && v.hasOnClickListeners() ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = clickable(((ViewGroup) v).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    public static void type(View root, String idName, String text) {
        List<View> shown = new ArrayList<>();
        collect(root, root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()), shown);
        ((EditText) (shown.isEmpty() ? find(root, idName) : shown.get(shown.size() - 1))).setText(text);
    }

    /** The view tree, one line a view: class, id name, text. */
    public static String tree(View v) {
        StringBuilder b = new StringBuilder();
        tree(v, "", b);
        return b.toString();
    }

    private static void tree(View v, String indent, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        b.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        }
        b.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", b);
            }
        }
    }

    /** Draws the view onto a bitmap and saves it as a PNG. */
    public static void screenshot(View v, File file) throws Exception {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
