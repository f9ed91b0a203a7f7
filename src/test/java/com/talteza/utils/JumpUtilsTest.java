/*
 * Checks, under Robolectric, how JumpUtils routes a url. A url on host 912 whose path names an
 * intent action makes jumpNativeByUrl return true and start that action, with the query values as
 * typed extras. Other urls return false, and jumpX5H5Activity opens X5WebviewActivity with the url
 * in m_url.
 */
package com.talteza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.talteza.AppDriver;
import com.talteza.ui.tailor.TailorFindHouseActivity;
import com.talteza.ui.webview.X5WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Native pages named by a url (H5 pages, the "定制找房" button): the action and the typed extras. */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void nativeUrlStartsItsActionWithTypedExtras() {
        assertTrue(JumpUtils.jumpNativeByUrl(mContext,
                "https://912/android.intent.action.TailorFindHouseActivity?houseType=60&price=3.5&name=abc&zero=0&empty="));
        Intent intent = AppDriver.nextStarted();

        assertEquals("android.intent.action.TailorFindHouseActivity", intent.getAction());
        assertEquals("com.talteza.ui", intent.getPackage());
        // Each value keeps the type it parses to: 60 is read back as an int and 3.5 as a double,
        // since a typed getter returns the default 0 when the extra holds another type.
        assertEquals(60, intent.getIntExtra("houseType", 0));
        assertEquals(3.5, intent.getDoubleExtra("price", 0), 0);
        assertEquals("abc", intent.getStringExtra("name"));
        // a value that parses to 0 stays a String; an empty one is dropped
        assertEquals("0", intent.getStringExtra("zero"));
        assertFalse(intent.hasExtra("empty"));
        // Resolving through the package manager shows the action is registered to
        // TailorFindHouseActivity, not merely set on the intent.
        assertEquals(TailorFindHouseActivity.class.getName(),
                mContext.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void otherUrlsOpenTheWebPage() {
        // Neither the bare 912 host with no action path nor the action path on another host counts
        // as a native page.
        assertFalse(JumpUtils.jumpNativeByUrl(mContext, "https://912/"));
        assertFalse(JumpUtils.jumpNativeByUrl(mContext, "https://m.release.example/android.intent.action.TailorFindHouseActivity"));

        JumpUtils.jumpX5H5Activity(mContext, "https://m.release.example/912protocol/agreement.html");
        Intent intent = AppDriver.nextStarted();
        assertEquals(X5WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.release.example/912protocol/agreement.html", intent.getStringExtra("m_url"));
    }
}
