/*
 * Tests the screen that lists themes and items of one colour. The first load fills one theme and
 * rows of two item cells; taps open the theme pager or the browser; pull-up appends a page and
 * pull-down reloads; an error reply to any of its three callbacks ends refreshing. pull() is
 * public because the grid list test reuses it.
 */
package ys.mb.com.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.fenvevik.R;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class ThemeOfColorActivityTest extends AppTestBase {

    private static ThemeOfColorActivity open(String color) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeOfColorActivity.start(from, color);
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeOfColorActivity.class, i).setup().get();
    }

    /**
     * Reads the private listener by reflection and calls it directly in place of a drag.
     * setRefreshing(false) first puts the view into the refreshing state without scrolling, so
     * later isRefreshing() checks show that the load ended it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase v, boolean down) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        v.setRefreshing(false);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
        if (down) l.onPullDownToRefresh(v); else l.onPullUpToRefresh(v);
    }

    /**
     * Each child of prodContainer is a row of two cells: side 0 is the left one and side 1 the
     * right.
     */
    private static View cell(ThemeOfColorActivity a, int row, int side) {
        return ((ViewGroup) a.prodContainer.getChildAt(row)).getChildAt(side);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void themesAndItemRowsOfOneColourOpenPagerAndBrowser() {
        ThemeOfColorActivity a = open("#e53935");
        waitFor(() -> a.themeContainer.getChildCount() == 1 && a.prodContainer.getChildCount() == 3);
        assertEquals("2017-03-01", text(a.themeContainer.getChildAt(0), R.id.txtvTitle));
        assertEquals("红装外景套餐", text(cell(a, 0, 0), R.id.txtvTitle));
        assertEquals("¥3999.0", text(cell(a, 0, 0), R.id.txtvPrice));
        assertEquals("9人做过", text(cell(a, 1, 1), R.id.txtvDealNum));
        // A visible right cell in row 3 means the first page fills three full rows, six items.
        assertEquals(View.VISIBLE, cell(a, 2, 1).getVisibility());
        a.themeContainer.getChildAt(0).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra(ThemeProdPagerActivity.EXTRA_THEME_ID, 0));
        cell(a, 1, 1).performClick();
        assertEquals(URLS.Base_URL + "web/item?id=104", shadowOf(a).getNextStartedActivity().getStringExtra(BrowserActivity.TARGET_URL));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void pullDownReloadsAndPullUpAppendsRowsOfTwo() throws Exception {
        // The colour is passed here without a leading '#', unlike the first test.
        ThemeOfColorActivity a = open("1e88e5");
        waitFor(() -> a.prodContainer.getChildCount() == 3);
        assertEquals(View.VISIBLE, cell(a, 2, 1).getVisibility());
        // Pull-up loads page index 1. It adds two rows, and the last right cell is INVISIBLE, so
        // the appended count is odd; with six items already shown, that means three more.
        pull(a.scrollView, false);
        waitFor(() -> a.prodContainer.getChildCount() == 5 && !a.scrollView.isRefreshing());
        assertEquals(1, a.pageIndex);
        assertEquals("宝蓝晚宴妆", text(cell(a, 3, 0), R.id.txtvTitle));
        assertEquals(View.INVISIBLE, cell(a, 4, 1).getVisibility());
        // Pull-down reloads the first page and resets pageIndex to 0, dropping back to three rows.
        pull(a.scrollView, true);
        waitFor(() -> a.prodContainer.getChildCount() == 3 && !a.scrollView.isRefreshing());
        assertEquals(0, a.pageIndex);
        // An empty item list leaves the existing rows in place.
        a.renderItems(new java.util.ArrayList<>());
        assertEquals(3, a.prodContainer.getChildCount());
        // An error reply to any of the three loads still ends the pull.
        for (retrofit2.Callback c : new retrofit2.Callback[] {new ThemeListCallback(a), new ThemeItemsCallback(a), new ThemeItemsPageCallback(a)}) {
            // Re-marking the view as refreshing before each callback checks each one on its own.
            a.scrollView.setRefreshing(false);
            c.onResponse(null, errorReply());
            assertFalse(c.getClass().getSimpleName(), a.scrollView.isRefreshing());
        }
    }
}
