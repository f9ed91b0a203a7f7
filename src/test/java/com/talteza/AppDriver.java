package com.talteza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.stub.Accounts;
import com.talteza.stub.AgentDesk;
import com.talteza.stub.AgentPush;
import com.talteza.stub.Favourites;
import com.talteza.stub.Listings;
import com.talteza.stub.Messages;
import com.talteza.stub.Orders;
import com.talteza.stub.Publish;
import com.talteza.stub.StubBackend;
import com.talteza.ui.MyApplication;
import com.talteza.ui.R;
import com.talteza.ui.ShangYeMainActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Drives the app under Robolectric for the tests and the start runner: starts screens, waits, clicks by id name. */
public final class AppDriver {
    /** The screens as the host keeps them, the latest on top. */
    private static final List<Screen> sStack = new ArrayList<>();
    /** Activities the app asked to start, in the order it asked. */
    private static final ArrayDeque<ShadowActivity.IntentForResult> sPending = new ArrayDeque<>();
    private static int sToasts;

    private AppDriver() {
    }

    /**
     * Runs the main looper (HTTP replies come back through it), its clock moving with real time,
     * until done is true or ms pass.
     */
    public static boolean idleUntil(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis() - 20;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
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

    /** Runs the main looper until the app's HTTP calls have come back (30 s at most), then a moment more for their results. */
    public static void idleUntilHttpDone() throws Exception {
        idleUntil(() -> callsOut() == 0, 30000);
        idle(300);
    }

    private static int callsOut() throws Exception {
        java.lang.reflect.Field mode = com.dradebex.library.LibUtils.http.LibHttp.class.getDeclaredField("mRequestMode");
        mode.setAccessible(true);
        java.lang.reflect.Field client = com.talteza.common.http.OkHttpImplement.class.getDeclaredField("mClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(mode.get(null))).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    public static void idle(long ms) throws Exception {
        idleUntil(() -> false, ms);
    }

    /** A screen with the intent and request code it was started with. */
    private static final class Screen {
        final ActivityController<?> mController;
        final Intent mIntent;
        final int mRequestCode;
        /** 0 resumed, 1 paused, 2 stopped. */
        int mState;

        Screen(ActivityController<?> controller, Intent intent, int requestCode) {
            mController = controller;
            mIntent = intent;
            mRequestCode = requestCode;
        }

        void pause() {
            if (mState == 0) {
                mController.pause();
                mState = 1;
            }
        }

        void stop() {
            pause();
            if (mState == 1) {
                mController.stop();
                mState = 2;
            }
        }

        void end() {
            try {
                stop();
                mController.destroy();
            } catch (RuntimeException ignored) {
                // a screen that failed to start
            }
        }
    }

    /** Creates, starts and resumes the activity the intent names (explicitly or by its action). */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        return start(intent, -1);
    }

    /**
     * Starts the activity on top of the current one, which pauses and stops as on a device; requestCode >= 0
     * when it was started for a result, which current() hands back when it finishes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent started, int requestCode) throws Exception {
        Intent intent = new Intent(started);
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Screen below = sStack.isEmpty() ? null : sStack.get(sStack.size() - 1);
        if (below != null) {
            below.pause();
        }
        // frames come every 16 ms of looper time, as on a device: views that redraw on every frame don't spin the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        bindServices();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        sStack.add(new Screen(c, started, requestCode));
        // the screen is laid out (its first frame) before replies to its requests come in, as on a device
        StubBackend.hold(true);
        try {
            c.setup();
            // a device gives the new top window focus: screens that load on their first focus need it
            c.get().onWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } finally {
            StubBackend.hold(false);
        }
        if (below != null && below.mController.get().isFinishing()) {
            // a finished screen is destroyed once the one that follows has resumed, as the host does
            sStack.remove(below);
            below.end();
        } else if (below != null) {
            below.stop();
        }
        tasks();
        return c.get();
    }

    /**
     * The activity on top once the host has dealt with the finished ones: they are destroyed; when the top one
     * finished, the one below restarts, gets its result (setResult) if it started it for one, and resumes.
     * Null when none is left.
     */
    public static Activity current() {
        for (int i = sStack.size() - 2; i >= 0; i--) {
            if (sStack.get(i).mController.get().isFinishing()) {
                sStack.remove(i).end();
            }
        }
        while (!sStack.isEmpty()) {
            Screen top = sStack.get(sStack.size() - 1);
            Activity done = top.mController.get();
            if (!done.isFinishing()) {
                return done;
            }
            sStack.remove(top);
            top.pause();
            if (!sStack.isEmpty()) {
                Screen back = sStack.get(sStack.size() - 1);
                if (back.mState == 2) {
                    back.mController.restart();
                }
                if (top.mRequestCode >= 0) {
                    shadowOf(back.mController.get()).receiveResult(top.mIntent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                back.mController.resume();
                back.mState = 0;
            }
            top.end();
        }
        tasks();
        return null;
    }

    /** Tells the activity manager the app's task as the host would: its first and its top activity. */
    private static void tasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!sStack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = sStack.get(0).mController.get().getComponentName();
            task.topActivity = sStack.get(sStack.size() - 1).mController.get().getComponentName();
            task.numActivities = sStack.size();
            tasks.add(task);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(tasks);
    }

    /** Whether an activity of this app takes the intent (else another app would, or none). */
    public static boolean ours(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName().equals(app.getPackageName());
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo.packageName.equals(app.getPackageName());
    }

    /** The activity on top as it is, finished or not; null when none. */
    public static Activity onTop() {
        return sStack.isEmpty() ? null : sStack.get(sStack.size() - 1).mController.get();
    }

    /** The first WebView in the activity's window (an X5 WebView holds the system one when it has no core). */
    public static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Calls a method of the JavaScript interface "android" of the page, as a page script does: call is
     * method(arg, ...), each arg 'text', "text" or a number, turned into the method's parameter types.
     */
    public static Object js(Activity activity, String call) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("android");
        String name = call.substring(0, call.indexOf('(')).trim();
        String inside = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
        List<String> args = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("'([^']*)'|\"([^\"]*)\"|([^,\\s]+)").matcher(inside);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> t = method.getParameterTypes()[i];
                    String a = args.get(i);
                    values[i] = t == int.class ? (Object) Integer.parseInt(a) : t == long.class ? (Object) Long.parseLong(a)
                            : t == boolean.class ? (Object) Boolean.parseBoolean(a) : t == double.class ? (Object) Double.parseDouble(a) : a;
                }
                return method.invoke(bridge, values);
            }
        }
        throw new IllegalArgumentException("no method " + call + " on " + bridge);
    }

    /**
     * The page navigates to url: the app's WebViewClient decides first (shouldOverrideUrlLoading); if it lets the
     * page have it, the WebView loads it and the client hears the page start and finish. Returns whether the app took it.
     */
    public static boolean load(Activity activity, String url) {
        WebView web = webView(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(web, url)) {
            return true;
        }
        if (web.copyBackForwardList().getSize() == 0 && web.getUrl() != null) {
            shadowOf(web).pushEntryToHistory(web.getUrl());
        }
        web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        return false;
    }

    /** While on, System.exit throws a SecurityException("System.exit(n)") instead of ending the JVM. */
    @SuppressWarnings("removal")
    public static void trapExit(boolean on) {
        System.setSecurityManager(!on ? null : new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    /** Presses back (down and up) on the dialog on top, else on the activity. */
    public static void back(Activity activity) {
        Dialog d = showingDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(e);
            } else {
                activity.dispatchKeyEvent(e);
            }
        }
    }

    /** Robolectric hands bound services no binder of their own: give each of the app's services its onBind. */
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, unbinding does not call the connection's onServiceDisconnected (the push SDK unbinds again there)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Service service = (Service) Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            ComponentName name = new ComponentName(app, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(new Intent()));
        }
    }

    /**
     * Binds answered as a device answers them, from the start of every test (src/test/resources/robolectric.properties
     * names this shadow): an intent that resolves to no service of the app binds nothing and returns false (the push
     * SDK's threads bind its own services, which the app's manifest leaves out, in whichever test runs then); one that
     * resolves binds to that service, as bindServices() registered it.
     */
    @Implements(Instrumentation.class)
    public static class DeviceBinds extends ShadowInstrumentation {
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Intent service = resolved(intent);
            return service != null && super.bindService(service, connection, flags);
        }

        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            Intent service = resolved(intent);
            return service != null && super.bindService(service, flags, executor, connection);
        }

        /** The service the intent resolves to, as an intent naming its component; null when none does. */
        private static Intent resolved(Intent intent) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            return info == null ? null : new Intent().setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }

    /**
     * Lets the calls still out come back, then destroys every activity started here, so their
     * timers and animations stop; the loading overlay's count starts at 0 again, as in a new process.
     */
    public static void closeAll() {
        try {
            idleUntil(() -> callsOut() == 0, 15000);
            idle(50);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = sStack.size() - 1; i >= 0; i--) {
            sStack.get(i).end();
        }
        sStack.clear();
        sPending.clear();
        tasks();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dradebex.library.view.dialog.PageLoadingView.class, "mShowCount", 0);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dradebex.library.view.dialog.PageLoadingView.class, "mInstance", null);
    }

    /** The privacy consent given, as on every start after the first: the app sets up its SDKs (map, location). */
    public static void consent() {
        LibPreference.put("912_is_private", "key_is_private", true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initMapAndX5();
        TaClickUtils.init(true);
    }

    /** Logs in as the app does after a login reply: the session in the business store. */
    public static void logIn(String mobile) {
        LibPreference.put("912_business_info", "key_session", Accounts.login(mobile));
    }

    /** Closes every screen and sets the backend stand-in and its parts back to their data files. */
    public static void resetAll() {
        closeAll();
        StubBackend.reset();
        Accounts.reset();
        Listings.reset();
        Orders.reset();
        Publish.reset();
        AgentPush.reset();
        AgentDesk.reset();
        Messages.reset();
        Favourites.reset();
    }

    /** The main tab fragment that shows now. */
    public static Fragment shownTab(ShangYeMainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_content_fl && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }

    /** The text a TextView under root shows. */
    public static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    /** The text of view idName in each row of the list, in order, as the list's adapter binds them (rows without it, and a
     *  footer that is one view of the list's own, left out). */
    @SuppressWarnings("unchecked")
    public static List<String> rowTexts(RecyclerView list, String idName) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row;
            try {
                row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            } catch (IllegalStateException listsOwnView) {
                continue; // a footer the list shows as one view of its own
            }
            adapter.bindViewHolder(row, i);
            View v = find(row.itemView, idName);
            if (v != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        ShadowActivity.IntentForResult next = nextStartedForResult();
        return next == null ? null : next.intent;
    }

    /** The next activity the app asked to start, in the order it asked, with its request code (-1: no result wanted). */
    public static ShadowActivity.IntentForResult nextStartedForResult() {
        ShadowInstrumentation instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
        List<ShadowActivity.IntentForResult> latestFirst = new ArrayList<>();
        for (ShadowActivity.IntentForResult i; (i = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null; ) {
            latestFirst.add(i);
        }
        ReflectionHelpers.callInstanceMethod(instrumentation, "clearNextStartedActivities");
        for (int i = latestFirst.size() - 1; i >= 0; i--) {
            sPending.add(latestFirst.get(i));
        }
        return sPending.poll();
    }

    /** The window on top: the latest showing popup window, else the latest showing dialog, else the activity's. */
    public static View top(Activity activity) {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView().getRootView();
        }
        Dialog d = showingDialog();
        return d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The latest dialog still showing (one closed on top of another leaves that one on top), or null. */
    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The id of an id name of the app, or of a package's id as "android:button1". */
    private static int idOf(View root, String idName) {
        return idName.contains(":") ? root.getResources().getIdentifier(idName.replace(":", ":id/"), null, null)
                : root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Taps the link (a ClickableSpan) over that text in the TextView with that id. */
    public static void link(View root, String idName, String text) {
        TextView v = (TextView) find(root, idName);
        android.text.Spanned spanned = (android.text.Spanned) v.getText();
        for (android.text.style.ClickableSpan span : spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) {
                span.onClick(v);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + text + " in " + idName);
    }

    public static View find(View root, String idName) {
        int id = idOf(root, idName);
        return id == 0 ? null : root.findViewById(id);
    }

    /** The first view with that id that is of the given type. */
    public static <V extends View> V find(View root, String idName, Class<V> type) {
        int id = idOf(root, idName);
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

    /** Clicks each in turn as a finger would (a filter tab, then its choices), letting each panel lay out. */
    public static void clickInTurn(View root, String... idNames) throws Exception {
        for (String idName : idNames) {
            click(root, idName);
            idle(300);
        }
    }

    /** Clicks the last drawn view with that id that shows on screen and listens for clicks (ids repeat across a screen's parts). */
    public static void click(View root, String idName) {
        if (idName.contains("@")) {
            // <id>@<n>: the n-th shown view with that id (list rows), or its nearest ancestor that listens for clicks
            List<View> all = new ArrayList<>();
            collect(root, idOf(root, idName.split("@")[0]), all);
            View v = all.get(Integer.parseInt(idName.split("@")[1]) - 1);
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            tap(v, idName);
            return;
        }
        View v = clickable(root, idOf(root, idName));
        if (v == null) {
            // below the fold: the first shown one that listens, not a hidden tab's
            List<View> shown = new ArrayList<>();
            collect(root, idOf(root, idName), shown);
            shown.removeIf(s -> !s.hasOnClickListeners());
            v = shown.isEmpty() ? find(root, idName) : shown.get(0);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        // a slot the code fills with a view of its own (a title bar's right module, e.g. 保存): that view takes the click
        View inner = v.hasOnClickListeners() || !(v instanceof ViewGroup) ? null : listening((ViewGroup) v);
        tap(inner != null ? inner : v, idName);
    }

    /** A finger's click on the view: a view the app disabled takes none. */
    private static void tap(View v, String idName) {
        if (!v.isEnabled()) {
            System.out.println("== " + idName + " is disabled: the click does nothing");
            return;
        }
        v.performClick();
    }

    private static View listening(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View l = c.hasOnClickListeners() ? c : c instanceof ViewGroup ? listening((ViewGroup) c) : null;
            if (l != null) {
                return l;
            }
        }
        return null;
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
        View found = v.getId() == id && v.isShown() && v.hasOnClickListeners() && v.getGlobalVisibleRect(new android.graphics.Rect()) ? v : null;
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
        shown.removeIf(v -> !(v instanceof EditText)); // a label may share a field's id
        ((EditText) (shown.isEmpty() ? find(root, idName) : shown.get(shown.size() - 1))).setText(text);
    }

    /** The keyboard's action key (search, done, ...) in the field, which takes the focus first (Robolectric's activity reports focus only as set). */
    public static void imeAction(View root, String idName) {
        TextView field = (TextView) find(root, idName);
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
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
        if (v instanceof WebView) {
            String url = ((WebView) v).getUrl();
            b.append(" url=").append(url).append(" cookies=").append(url == null ? null : android.webkit.CookieManager.getInstance().getCookie(url));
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
