/*
 * Tests the paged grid of theme items, opened with theme id -1. The first page holds 8 items;
 * pull-up appends another 8 and pull-down reloads the first 8; an error reply to either the
 * refresh or the load-more callback ends the pull; tapping an item opens the browser on that
 * item's URL. It borrows pull() from the colour test.
 */
package ys.mb.com.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.fenvevik.R;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class ThemeProdListActivityTest extends AppTestBase {

    @Test
    public void firstPageNextPageRefreshAndItemOpensBrowser() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeProdListActivity.start(from, -1);
        Intent i = shadowOf(from).getNextStartedActivity();
        ThemeProdListActivity a = Robolectric.buildActivity(ThemeProdListActivity.class, i).setup().get();
        waitFor(() -> a.adapter.getCount() == 8);
        GridView grid = a.gridView.getRefreshableView();
        // Calling getView directly with the grid as parent reads the third item's price without
        // waiting for layout.
        assertEquals("¥599.0", ((TextView) a.adapter.getView(2, null, grid).findViewById(R.id.txtvPrice)).getText().toString());
        ThemeOfColorActivityTest.pull(a.gridView, false);
        waitFor(() -> a.adapter.getCount() == 16 && !a.gridView.isRefreshing());
        // After one pull-up, pageIndex is 1 and 16 items are shown; after pull-down it is back to
        // 0 and 8.
        assertEquals(1, a.pageIndex);
        ThemeOfColorActivityTest.pull(a.gridView, true);
        waitFor(() -> a.adapter.getCount() == 8 && !a.gridView.isRefreshing());
        assertEquals(0, a.pageIndex);
        // An error reply to a refresh or a next page still ends the pull.
        a.gridView.setRefreshing(false);
        new ThemeProdListRefreshCallback(a).onResponse(null, errorReply());
        assertFalse(a.gridView.isRefreshing());
        a.gridView.setRefreshing(false);
        new ThemeProdListLoadMoreCallback(a).onResponse(null, errorReply());
        assertFalse(a.gridView.isRefreshing());
        settle();
        // Position 6, the seventh item of the reloaded first page, is expected to link to id 301.
        grid.performItemClick(null, 6, 0);
        assertEquals(URLS.Base_URL + "web/item?id=301", shadowOf(a).getNextStartedActivity().getStringExtra(BrowserActivity.TARGET_URL));
    }
}
