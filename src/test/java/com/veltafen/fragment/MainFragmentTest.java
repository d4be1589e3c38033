/*
 * Robolectric tests of the home tab of MainActivity, the fragment tagged "tab0": its
 * pull-to-refresh lists of themes and orders, the tab indicator's animations, the coupon dialog
 * and the city header driven by broadcasts, and the colour dialog. Each test starts after
 * openHomeTab, which waits for the first pages of both lists. The helpers send real touch
 * sequences, scan the started activities and find dialogs by their title, and the tests wait on
 * fragment fields such as the append counts and the adapters.
 */
package com.veltafen.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import java.time.Duration;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import app.fenvevik.R;
import ys.mb.com.activity.*;
import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;

public class MainFragmentTest extends AppTestBase {

    private MainActivity main;
    private MainFragment f;

    /**
     * Both lists load asynchronously; the counts 3 and 2 are the first page sizes that the tests
     * below build on.
     */
    @Before
    public void openHomeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        f = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        waitFor(() -> f.themeAdapter.getCount() == 3 && f.orderAdapter.getCount() == 2);
    }

    /**
     * Consumes started intents in order until one targets the class; the intents it skips are no
     * longer available to later calls, and null means that none matched.
     */
    private static Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(c.getName())) return i;
        return null;
    }

    /**
     * Reads the item through the ListView, so position is a position in the list, not in the
     * adapter.
     */
    private String title(int listId, int position) {
        ListView lv = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        return ((ys.mb.com.entity.ThemeEntity) lv.getItemAtPosition(position)).getTitle();
    }

    /** A finger pull on a list scrolled to its top or end: down from its middle, ten moves, up; then the pull's animations run. */
    private void drag(int listId, boolean down) {
        PullToRefreshListView v = main.findViewById(listId);
        // Twenty scrolls of 100 pixels each move the list to its top for a down pull, or to its
        // end for an up pull, so that the pull starts from that edge.
        for (int i = 0; i < 20; i++) {
            v.getRefreshableView().scrollListBy(down ? -100 : 100);
        }
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, dy = down ? 400 : -400;
        // Step 0 presses, steps 1 to 10 move a tenth of the 400 pixels each, and step 11 lifts at
        // the full distance; on a view 600 pixels high, a down pull goes from 300 to 700.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y + dy * Math.min(i, 10) / 10, 0));
        }
        // One second of main looper time lets the refresh and its return animation run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bothListsShowRefreshAndPageOverAfterRefresh() {
        // Two up pulls append two pages of themes, so themeAppendCount reaches 2 and row 4 holds
        // appended data.
        drag(R.id.ptrlTheme, false);
        drag(R.id.ptrlTheme, false);
        waitFor(() -> f.themeAppendCount == 2);
        assertEquals("白色简约婚纱", title(R.id.ptrlTheme, 4));
        // A down pull reloads from the first page, so the count falls back to 3; one up pull after
        // that gives 4.
        drag(R.id.ptrlTheme, true);
        waitFor(() -> f.themeAdapter.getCount() == 3);
        drag(R.id.ptrlTheme, false);
        waitFor(() -> f.themeAdapter.getCount() == 4);
        main.findViewById(R.id.rbOrder).performClick();
        ListView order = ((PullToRefreshListView) main.findViewById(R.id.ptrlOrder)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // isShown needs the order tab's view to be visible, and more than one child means rows
        // were laid out during that second of looper time.
        assertTrue(order.isShown() && order.getChildCount() > 1); // its rows are laid out under the tab
        drag(R.id.ptrlOrder, false);
        drag(R.id.ptrlOrder, false);
        waitFor(() -> f.orderAppendCount == 2);
        Object first = f.orderAdapter.getItem(0);
        drag(R.id.ptrlOrder, true);
        // The down pull replaces the rows; the check compares by identity, so it needs a new item
        // object, not merely a different value.
        waitFor(() -> f.orderAdapter.getItem(0) != first);
        drag(R.id.ptrlOrder, false);
        // The refresh restarts the append count, so one more up pull reads 1.
        waitFor(() -> f.orderAppendCount == 1);
        assertEquals("蓝色晚礼服", title(R.id.ptrlOrder, 2));
    }

    @Test
    public void tabIndicatorMovesAndThemeOpensPager() {
        // The assertions below compare the indicator's animation by identity, so the test waits
        // until tabAnimForward exists.
        waitFor(() -> f.tabAnimForward != null);
        View order = main.findViewById(R.id.ptrlOrder), theme = main.findViewById(R.id.ptrlTheme);
        assertSame(f.tabAnimStart, f.tabIndicator.getAnimation());
        main.findViewById(R.id.rbOrder).performClick();
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals(View.GONE, theme.getVisibility());
        assertSame(f.tabAnimForward, f.tabIndicator.getAnimation());
        main.findViewById(R.id.rbTheme).performClick();
        assertSame(f.tabAnimBackward, f.tabIndicator.getAnimation());
        // With the animation cleared, a click on the theme tab, which is already checked, sets no
        // animation, so getAnimation stays null.
        f.tabIndicator.clearAnimation();
        main.findViewById(R.id.rbTheme).performClick();
        assertNull(f.tabIndicator.getAnimation());
        ListView lv = ((PullToRefreshListView) theme).getRefreshableView();
        // A click at position 0 starts no pager, while position 1 starts ThemeProdPagerActivity
        // with theme id 1 and the link web/theme?id=1.
        lv.performItemClick(null, 0, 0);
        assertNull(started(ThemeProdPagerActivity.class));
        lv.performItemClick(null, 1, 0);
        Intent pager = started(ThemeProdPagerActivity.class);
        assertEquals(1, pager.getIntExtra(ThemeProdPagerActivity.EXTRA_THEME_ID, 0));
        assertEquals("web/theme?id=1", pager.getStringExtra(ThemeProdPagerActivity.EXTRA_LINK));
    }

    /**
     * Dialogs without the inquiry title view are skipped; null means that no shown dialog has this
     * title.
     */
    private static Dialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.inquiry_dialog_title);
            if (t != null && title.contentEquals(t.getText())) return d;
        }
        return null;
    }

    @Test
    public void couponBroadcastShowsDialogAndRefreshSetsCity() {
        // The second coupon has no pic field, and the test expects no dialog for it.
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_COUPON).putExtra(BrowserActivity.DATA,
                "{\"coupon_name\":\"满减券\",\"remark\":\"满500减50\",\"pic\":\"img/c.png\"}"));
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_COUPON).putExtra(BrowserActivity.DATA,
                "{\"coupon_name\":\"无图券\",\"remark\":\"x\"}"));
        settle();
        Dialog coupon = dialogTitled("满减券");
        assertTrue(coupon.isShowing());
        assertNull(dialogTitled("无图券"));
        // The positive button dismisses the coupon dialog.
        coupon.findViewById(R.id.positiveButton).performClick();
        assertFalse(coupon.isShowing());
        // After the refresh broadcast, the header shows the city just stored in CityPrefs.
        CityPrefs.getInstance().setCity("上海");
        main.sendBroadcast(new Intent(MyApplication.refreshAction));
        settle();
        assertEquals("上海", ((TextView) main.findViewById(R.id.txtvHeaderGps)).getText().toString());
    }

    @Test
    public void colourDialogListsServerColoursAndOpensThemeOfColour() {
        main.findViewById(R.id.txtvHeaderColor).performClick();
        ViewGroup colours = f.getThemeDialog().findViewById(R.id.flThemeColor);
        // The four colour views come from the server, so the test waits for the count instead of
        // reading it at once.
        waitFor(() -> colours.getChildCount() == 4);
        f.getThemeDialog().findViewById(R.id.imgvClose).performClick();
        assertFalse(f.getThemeDialog().isShowing());
        // Reopening the dialog rebuilds the colour views, so its first child becomes a new view
        // object.
        View first = colours.getChildAt(0);
        main.findViewById(R.id.txtvHeaderColor).performClick();
        waitFor(() -> colours.getChildAt(0) != first);
        assertEquals(4, colours.getChildCount());
        // Clicking child 1 closes the dialog and starts ThemeOfColorActivity with the colour
        // 1e88e5.
        colours.getChildAt(1).performClick();
        assertFalse(f.getThemeDialog().isShowing());
        assertEquals("1e88e5", started(ThemeOfColorActivity.class).getStringExtra(ThemeOfColorActivity.EXTRA_COLOR));
    }
}
