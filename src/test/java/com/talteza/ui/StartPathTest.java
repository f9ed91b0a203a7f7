/*
 * Drives the app's launch flow under Robolectric by following the intent each activity starts. The
 * first test begins with no stored version: the splash's consent button must appear, and clicking
 * it must set the consent flag and store "3.5.0". It then steps through the guide activity and the
 * main activity, clicking the bottom boxes cb1 to cb4 and checking which fragment is visible after
 * each click. The second test seeds the stored version and expects the splash to start the main
 * activity directly. The shown helper inspects fragment state.
 */
package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.AppDriver;
import com.talteza.fragment.homepage.HomePageShangYeFragment;
import com.talteza.fragment.homepage.MessageQAFragment;
import com.talteza.fragment.homepage.UserCenterFragment;
import com.talteza.fragment.shangye.PingPaiFilterListFragment;
import com.talteza.stub.StubBackend;
import com.talteza.view.common.MainBottmCheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run: splash, privacy consent, guide pages, then the four main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @After
    public void close() {
        // Runs after every test, so neither test depends on the order in which they run.
        AppDriver.closeAll();
        StubBackend.reset();
    }

    @Test
    public void firstRunAsksConsentThenGuidesToTheMainTabs() throws Exception {
        Activity splash = AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talteza.ui"));
        // Polls for up to 5000 ms. The consent flag must still read false before the click, which
        // proves that the click is what sets it.
        assertTrue("privacy dialog", AppDriver.idleUntil(() -> AppDriver.find(AppDriver.top(splash), "tv_positive") != null, 5000));
        assertEquals(false, LibPreference.get(LibPreference.IS_PRIVATE, LibPreference.KEY_IS_PRIVATE, false));

        AppDriver.click(AppDriver.top(splash), "tv_positive");
        assertEquals(true, LibPreference.get(LibPreference.IS_PRIVATE, LibPreference.KEY_IS_PRIVATE, false));
        // The second test seeds this same stored value to take the other branch.
        assertEquals("3.5.0", LibPreference.get(LibPreference.COMMON_FILE, LibPreference.KEY_APP_VERSION, ""));
        assertTrue(splash.isFinishing());
        Intent guideIntent = AppDriver.nextStarted();
        assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = AppDriver.start(guideIntent);
        ViewPager pager = (ViewPager) AppDriver.find(guide.getWindow().getDecorView(), "banner");
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to index 2, the last of the three pages, without animation. The 100 ms idle lets
        // the pager lay out that page before its children are searched.
        pager.setCurrentItem(2, false);
        AppDriver.idle(100);
        lastPageImage(pager).performClick();
        assertTrue(guide.isFinishing());
        Intent mainIntent = AppDriver.nextStarted();
        assertEquals(ShangYeMainActivity.class.getName(), mainIntent.getComponent().getClassName());

        ShangYeMainActivity main = AppDriver.start(mainIntent);
        View root = main.getWindow().getDecorView();
        // Visits each tab in turn and then returns to cb1, so the home fragment must be shown
        // again after being hidden.
        assertTrue(shown(main) instanceof HomePageShangYeFragment);
        AppDriver.find(root, "cb2", MainBottmCheckBox.class).performClick();
        assertTrue(shown(main) instanceof MessageQAFragment);
        AppDriver.find(root, "cb3", MainBottmCheckBox.class).performClick();
        assertTrue(shown(main) instanceof PingPaiFilterListFragment);
        AppDriver.find(root, "cb4", MainBottmCheckBox.class).performClick();
        assertTrue(shown(main) instanceof UserCenterFragment);
        AppDriver.find(root, "cb1", MainBottmCheckBox.class).performClick();
        assertTrue(shown(main) instanceof HomePageShangYeFragment);
        assertNotNull(StubBackend.lastPayload("/api/home/broad"));
    }

    @Test
    public void sameVersionGoesStraightToTheMainScreen() throws Exception {
        LibPreference.put(LibPreference.COMMON_FILE, LibPreference.KEY_APP_VERSION, "3.5.0");
        Activity splash = AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talteza.ui"));
        // No consent click is made here, so the stored version alone must be enough for the splash
        // to finish within 5000 ms.
        assertTrue(AppDriver.idleUntil(splash::isFinishing, 5000));
        assertEquals(ShangYeMainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /**
     * Scans only the pager's attached children. It returns the first page whose first child has a
     * click listener and throws if none does. A child that is not a ViewGroup would fail the cast.
     */
    private static View lastPageImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (image != null && image.hasOnClickListeners()) {
                return image;
            }
        }
        throw new AssertionError("no clickable last page");
    }

    /**
     * Idles 300 ms so the tab switch can settle. If several fragments in fragment_content_fl are
     * visible, the last one listed wins. If none is visible, it returns null, which fails every
     * instanceof check.
     */
    private static Fragment shown(ShangYeMainActivity main) throws Exception {
        AppDriver.idle(300);
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_content_fl && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }
}
