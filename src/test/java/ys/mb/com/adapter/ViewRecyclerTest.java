/*
 * Tests ViewRecycler's scrap pool, kept per view type and keyed by position, and how
 * RecyclingPagerAdapter reuses destroyed views through it.
 */
package ys.mb.com.adapter;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ys.mb.com.fenvevik.AppTestBase;

public class ViewRecyclerTest extends AppTestBase {

    private static View view() {
        return new View(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scrapsAreTakenByPositionThenLargestKeyPerType() {
        ViewRecycler r = new ViewRecycler();
        // Two view types allow types 0 and 1; type 2 is out of range and yields null.
        r.setViewTypeCount(2);
        View a = view(), b = view(), c = view();
        r.addScrapView(a, 1, 0);
        r.addScrapView(b, 4, 0);
        r.addScrapView(c, 1, 1);
        assertNull(r.getScrapView(1, 2));
        // An exact position match for the type wins.
        assertSame(a, r.getScrapView(1, 0));
        // With no view at position 7, the only type-1 scrap is returned, and taking it removes it,
        // so the next request for type 1 finds nothing.
        assertSame(c, r.getScrapView(7, 1));
        assertNull(r.getScrapView(1, 1));
        // Type 0 now holds b at key 4 and a at key 2. Asking for position 0 has no exact match, so
        // the largest key, 4, gives b.
        r.addScrapView(a, 2, 0);
        assertSame(b, r.getScrapView(0, 0));
        try {
            // A type count of 0 has to be rejected with IllegalArgumentException.
            r.setViewTypeCount(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pagerAdapterReusesDestroyedViewsOfTheSameType() {
        List<View> given = new ArrayList<>();
        RecyclingPagerAdapter adapter = new RecyclingPagerAdapter() {
            public View getView(int position, View convertView, ViewGroup container) {
                given.add(convertView);
                return convertView != null ? convertView : view();
            }

            public int getCount() {
                return 6;
            }

            public int getViewTypeCount() {
                return 2;
            }

            public int getItemViewType(int position) {
                // Position 5 has NO_VIEW_TYPE, so its view is never parked for reuse.
                return position == 5 ? NO_VIEW_TYPE : position % 2;
            }
        };
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        Object p0 = adapter.instantiateItem(pager, 0);
        adapter.destroyItem(pager, 0, p0);
        // Destroying an item removes its view from the container.
        assertEquals(0, pager.getChildCount());
        adapter.instantiateItem(pager, 1);
        // Position 2 has the same type as 0, so it receives p0 as its convertView.
        assertSame(p0, adapter.instantiateItem(pager, 2));
        Object p5 = adapter.instantiateItem(pager, 5);
        adapter.destroyItem(pager, 5, p5);
        adapter.destroyItem(pager, 2, p0);
        adapter.notifyDataSetChanged();
        // Position 4 gets null even though p0 was parked at 2, so nothing scrapped before
        // notifyDataSetChanged is handed out after it.
        adapter.instantiateItem(pager, 4);
        // convertView per call: 0 null, 1 null, 2 p0, 5 null, 4 null.
        assertEquals(Arrays.asList(null, null, p0, null, null), given);
    }
}
