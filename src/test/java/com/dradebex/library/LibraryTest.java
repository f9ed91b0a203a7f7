/*
 * Robolectric tests of library pieces. They cover typed preferences kept apart by file name, and
 * URL tables built from the server-scheme choice. They also check the push library's resource ids,
 * the page-view table's insert, query and clear, and the measured heights of the two-thumb seek
 * bar and the distance bar. The @After step restores the default scheme and drops the cached URL
 * table, so every test begins with a table built on the default scheme.
 */
package com.dradebex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.LibUtils.url.BaseApiConfig;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.database.PageTaDao;
import com.dradebex.library.database.TaInput;
import com.dradebex.library.view.seekbar.DoubleSlideSeekBarView2;
import com.talteza.view.HomeSlideSeekBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The library as MyApplication sets it up: preferences, server addresses, the page-view table; the seek bars. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @After
    public void release() {
        // Resetting the flag alone would not be enough: UrlConstant keeps one built instance, so
        // it is cleared as well and the next getInstance rebuilds from the restored flag.
        BaseApiConfig.setUrlEnvirment(false);
        UrlConstant.clearInstance();
    }

    @Test
    public void preferenceStoresEachTypeInItsNamedFile() {
        // Writes a string, an int and a boolean under two different file constants. Each get then
        // passes a default of the same type as the stored value.
        LibPreference.put(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION, "s-1");
        LibPreference.put(LibPreference.BUSINESS_INFO, LibPreference.KEY_USER_TYPE, 2);
        LibPreference.put(LibPreference.IS_PRIVATE, LibPreference.KEY_IS_PRIVATE, true);

        assertEquals("s-1", LibPreference.get(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION, ""));
        assertEquals(2, LibPreference.get(LibPreference.BUSINESS_INFO, LibPreference.KEY_USER_TYPE, 1));
        // Reads the raw SharedPreferences file by its name. This proves the BUSINESS_INFO constant
        // maps to that file and KEY_USER_TYPE to that key, so renaming either would lose stored
        // values.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("912_business_info", Context.MODE_PRIVATE)
                .getInt("key_user_type", 0));
        // another file does not see the key; a missing key gives the default of the asked type
        assertFalse(LibPreference.contains(LibPreference.COMMON_FILE, LibPreference.KEY_SESSION));
        assertEquals(true, LibPreference.get(LibPreference.IS_PRIVATE, LibPreference.KEY_IS_PRIVATE, false));

        // remove takes the key out entirely, so contains turns false; an empty value would have
        // left it true.
        LibPreference.remove(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION);
        assertFalse(LibPreference.contains(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION));
    }

    @Test
    public void entriesAreBuiltOnTheChosenScheme() {
        // By default both the library's table and the agent module's own UrlConstant build their
        // entries on the release scheme.
        assertEquals("https://m.release.example/api/home/checkH5", UrlConstant.getInstance().APP_CONTROL.mUrl);
        assertEquals("https://m.release.example/user/demand/regAgent",
                com.ellazo.agent.utils.UrlUtils.UrlConstant.getInstance().REGISTER_AGENT.mUrl);

        // a stored choice counts only when switching is asked for; rebuilding takes the new scheme
        LibPreference.put(LibPreference.COMMON_FILE, BaseApiConfig.ENVIRMENT, 1);
        BaseApiConfig.setUrlEnvirment(true);
        // The instance built by the first assertion is still cached, so the stored choice does not
        // show until the table is rebuilt.
        assertEquals("https://m.release.example/api/home/checkH5", UrlConstant.getInstance().APP_CONTROL.mUrl);
        UrlConstant.clearInstance();
        assertEquals("https://m-p.pre.example/api/home/checkH5", UrlConstant.getInstance().APP_CONTROL.mUrl);
        // With switching off, the stored 1 is ignored even though the preference still holds it,
        // and the rebuild goes back to release.
        BaseApiConfig.setUrlEnvirment(false);
        UrlConstant.clearInstance();
        assertEquals("https://m.release.example/api/home/checkH5", UrlConstant.getInstance().APP_CONTROL.mUrl);
    }

    @Test
    public void pushChannelResourcesKeepTheirCommittedIds() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Entry names are looked up from the push library's R ids, so a change that renumbers or
        // drops those resources fails here. The library's app_name must also resolve to the app's
        // own text.
        assertEquals("upush_notification_banner", res.getResourceEntryName(com.umeng.message.push.R.id.upush_notification_banner));
        assertEquals("upush_notification_banner_layout", res.getResourceEntryName(com.umeng.message.push.R.layout.upush_notification_banner_layout));
        assertEquals(res.getString(com.talteza.ui.R.string.app_name), res.getString(com.umeng.message.push.R.string.app_name));
    }

    @Test
    public void pageViewRowsAreStoredReadBackAndCleared() {
        PageTaDao dao = PageTaDao.getInstance();
        // Clearing first removes rows that other tests may have left in the same table, so the
        // count below is exact.
        dao.clearAll();
        TaInput row = new TaInput();
        row.fromPage = "a1";
        row.currentPage = "a2";
        row.extraInfo = "{\"id\":7}";
        row.device = "android";
        row.sessionId = "s-1";
        dao.insert(row);
        // An object that is not a TaInput is passed to insert as well; the size check of 1 shows
        // it adds no row.
        dao.insert("not a row");

        List<TaInput> rows = dao.query();
        assertEquals(1, rows.size());
        assertEquals("a1", rows.get(0).fromPage);
        assertEquals("a2", rows.get(0).currentPage);
        assertEquals("{\"id\":7}", rows.get(0).extraInfo);
        assertEquals("s-1", rows.get(0).sessionId);

        dao.clearAll();
        assertTrue(dao.query().isEmpty());
    }

    @Test
    public void thumbSetLaterIsMeasuredAtItsOwnSize() {
        // The thumb drawable is set after construction, so measuring must use that drawable's size
        // and not a size fixed in the constructor.
        DoubleSlideSeekBarView2 bar = new DoubleSlideSeekBarView2(RuntimeEnvironment.getApplication())
                .setImageSlide(R.drawable.seekbar_slide_image);
        // Width is fixed at 600 and height left UNSPECIFIED, so the view reports the height it
        // wants.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // the 40 px thumb plus padding 10 + 10 and 10 more
        assertEquals(70, bar.getMeasuredHeight());
    }

    @Test
    public void thumbsOfTwoSizesAreBothScaledToTheSetSize() {
        // Two thumbs of different sizes, both sized 20dp by attributes. At Robolectric's default
        // density 20dp is 20 px, and adding the 30 px of padding and extra seen in the previous
        // test gives 50.
        DoubleSlideSeekBarView2 bar = new DoubleSlideSeekBarView2(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.imageLow, "@mipmap/ic_launcher_app_912")
                        .addAttribute(R.attr.imageBig, "@drawable/seekbar_slide_image")
                        .addAttribute(R.attr.imagewidth, "20dp").addAttribute(R.attr.imageheight, "20dp").build());
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(50, bar.getMeasuredHeight());
    }

    @Test
    public void distanceBarBuiltInCodeTakesItsThumbsOwnSize() {
        // Built in code with no attributes, so no size is given and the drawable's own size
        // decides the height.
        HomeSlideSeekBarView bar = new HomeSlideSeekBarView(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // the 144 px launcher icon plus padding 1 + 1 and 10 more
        assertEquals(156, bar.getMeasuredHeight());
    }

    @Test
    public void distanceBarShowsAgainWhenValidStopsFollowInvalidOnes() {
        HomeSlideSeekBarView bar = new HomeSlideSeekBarView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imagewidth, "20dp").addAttribute(R.attr.imageheight, "20dp").build());
        // The first data set must leave the bar GONE. The second call, with three stops and index
        // 1, must make it VISIBLE again, so setData has to restore visibility and not only hide.
        bar.setData(Arrays.asList(1f, 2f), Arrays.asList(0.5f, 0.5f), 0);
        assertEquals(View.GONE, bar.getVisibility());
        bar.setData(Arrays.asList(1f, 2f, 3f), Arrays.asList(0.5f, 0.5f), 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
