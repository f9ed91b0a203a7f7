/*
 * Drives the linked options picker through its real dialog. A listener records the three chosen
 * indexes, the picker gets two districts each with its own streets, and taps on the visible
 * WheelViews move them. Submit must hand the listener the landed indexes and close the dialog.
 */
package com.talteza.view.iosroopiker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talteza.AppDriver;
import com.talteza.ui.R;
import com.talteza.view.iosroopiker.pickerview.builder.OptionsPickerBuilder;
import com.talteza.view.iosroopiker.view.OptionsPickerView;
import com.talteza.view.iosroopiker.wheelview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wheel picker the publishing and filter screens use: linked levels, the chosen indexes handed back. */
@RunWith(RobolectricTestRunner.class)
public class OptionsPickerTest {

    @Test
    public void lowerWheelFollowsTheUpperOneAndTheChoiceReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = new int[3];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> {
            chosen[0] = o1;
            chosen[1] = o2;
            chosen[2] = o3;
            return false;
        }).build();
        picker.setPicker(Arrays.asList("南山区", "福田区"),
                Arrays.asList(Arrays.asList("科技园", "蛇口"), Arrays.asList("华强北", "车公庙", "香蜜湖")));
        picker.show();
        // The taps are placed from the wheel's height, so the dialog needs to be laid out first.
        AppDriver.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);

        // One row below centre moves the upper wheel to 福田区 (index 1), which swaps the lower
        // wheel's items for its three streets.
        tapRowsBelowCentre(wheels.get(0), 1);
        AppDriver.idle(100);
        // Two rows down lands on 香蜜湖, index 2, which exists only because the lower wheel followed
        // the upper one, as the first district has two streets.
        tapRowsBelowCentre(wheels.get(1), 2);
        AppDriver.idle(100);
        assertEquals(2, wheels.get(1).getCurrentItem());

        dialog.findViewById(R.id.tv_picker_submit).performClick();
        // The third index stays 0, since only two levels were set.
        assertArrayEquals(new int[]{1, 2, 0}, chosen);
        assertFalse(dialog.isShowing());
    }

    private static void tapRowsBelowCentre(WheelView wheel, int rows) {
        // For example, a height of 700 and rows 2 give y = 350 + 200 = 550.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    private static void collect(View v, List<WheelView> out) {
        // Only visible wheels are kept, in depth-first order, so indexes 0 and 1 are the first two
        // levels and the unused third wheel is skipped.
        if (v instanceof WheelView && v.getVisibility() == View.VISIBLE) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
