package com.talteza;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the host does besides clicks: a row of a list, the map's markers, moving and zooming the map. */
public final class HostSteps {
    private HostSteps() {
    }

    /** The showing popup window's view, else the given window. */
    public static View window(View top) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().getRootView() : top;
    }

    /** Clicks row n of the list with that id that shows on screen: the row's last clickable view, else the row. */
    public static void clickItem(View top, String idName, int n) throws Exception {
        AppDriver.idle(300);
        RecyclerView list = shownList(top, idName);
        if (list == null) {
            throw new IllegalArgumentException("no shown list " + idName);
        }
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
        if (row == null) {
            throw new IllegalArgumentException("no row " + n + " in " + idName);
        }
        View v = clickable(row.itemView);
        (v != null ? v : row.itemView).performClick();
    }

    /** The list with that id that shows on screen ("rv.2" = the second such list), or null. */
    public static RecyclerView shownList(View top, String idName) {
        String[] name = idName.split("\\.");
        List<RecyclerView> lists = new ArrayList<>();
        shown(window(top), top.getResources().getIdentifier(name[0], "id", RuntimeEnvironment.getApplication().getPackageName()), lists);
        int k = name.length > 1 ? Integer.parseInt(name[1]) - 1 : 0;
        return k < lists.size() ? lists.get(k) : null;
    }

    private static void shown(View v, int id, List<RecyclerView> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof RecyclerView && v.getGlobalVisibleRect(new Rect())) {
            found.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static View clickable(View v) {
        View found = v.hasOnClickListeners() ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = clickable(((ViewGroup) v).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** Drags a finger from x1,y1 to x2,y2 over the window in ten moves (scrolls a list, pulls for more). */
    public static void swipe(View top, float x1, float y1, float x2, float y2) {
        View w = window(top);
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Turns the n-th shown wheel of the picker on top to that row, as a finger spinning it would. */
    public static void wheel(View top, int n, int row) {
        List<com.talteza.view.iosroopiker.wheelview.view.WheelView> wheels = new ArrayList<>();
        wheels(top, wheels);
        wheels.get(n - 1).setCurrentItem(row);
    }

    private static void wheels(View v, List<com.talteza.view.iosroopiker.wheelview.view.WheelView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof com.talteza.view.iosroopiker.wheelview.view.WheelView) {
            out.add((com.talteza.view.iosroopiker.wheelview.view.WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Presses at x1,y1 until it is a long press, then drags to x2,y2 in ten moves and lifts (a list that drags its rows on a long press). */
    public static void drag(View top, float x1, float y1, float x2, float y2) throws Exception {
        View w = window(top);
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        AppDriver.idle(android.view.ViewConfiguration.getLongPressTimeout() + 300);
        for (int i = 1; i <= 10; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
            AppDriver.idle(50);
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    public static MapView map(View v) {
        if (v instanceof MapView) {
            return (MapView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = map(((ViewGroup) v).getChildAt(i));
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The markers on the map, in the order the app added them. */
    public static List<Marker> markers(MapView view) throws Exception {
        List<Marker> markers = new ArrayList<>();
        for (Object o : (List<?>) field(view.getMap(), "mOverlays")) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    /** Taps marker n where the map shows it, as a finger would. */
    public static void tapMarker(View top, int n) throws Exception {
        MapView view = map(top);
        Marker marker = markers(view).get(n);
        LatLng at = (LatLng) field(field(marker, "mOptions"), "mPosition");
        Point p = view.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Taps the middle of the map where the screen shows it (a map preview on a detail page), as a finger would. */
    public static void tapMap(View top) {
        MapView view = map(top);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Zooms the map as a pinch would (the app hears of it through its status-change listener). */
    public static void zoom(View top, float zoom) {
        BaiduMap map = map(top).getMap();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
    }

    /** One line a marker: its kind and the item it stands for (name and count), as the app put them in. */
    public static String describe(View top) throws Exception {
        MapView view = map(top);
        if (view == null) {
            return "";
        }
        StringBuilder b = new StringBuilder("== map zoom " + view.getMap().getMapStatus().zoom + ", markers:\n");
        int i = 0;
        for (Marker m : markers(view)) {
            Bundle extra = m.getExtraInfo();
            b.append("  marker ").append(i++);
            if (extra != null) {
                for (String key : extra.keySet()) {
                    Object v = extra.get(key);
                    b.append(' ').append(v instanceof String ? v : describeItem(v));
                }
            }
            b.append('\n');
        }
        return b.toString();
    }

    private static String describeItem(Object item) {
        StringBuilder b = new StringBuilder();
        for (String name : new String[]{"id", "name", "stationName", "houseCount"}) {
            try {
                Object v = field(item, name);
                b.append(name).append('=').append(v).append(' ');
            } catch (ReflectiveOperationException absent) {
                // not a field of this item
            }
        }
        return b.toString().trim();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
