/*
 * Checks the city list adapter's section lookups after a PinyinComparator sort. Sort letters are
 * matched as given, so lowercase g sorts after S, "#" goes last, and the two S rows keep their
 * input order: 北京, 上海, 深圳, 广州, 3号城 at positions 0 to 4.
 */
package ys.mb.com.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.fenvevik.R;
import ys.mb.com.entity.SortModel;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.pinyin.PinyinComparator;

public class CityListAdapterTest extends AppTestBase {

    // Sections: "#" sorted last, the first row of a letter, a letter matched whatever its case, -1 when absent.
    @Test
    public void sectionsFindTheFirstRowOfEachLetter() {
        List<SortModel> cities = new ArrayList<>();
        String[][] rows = {{"3号城", "#"}, {"上海", "S"}, {"北京", "B"}, {"深圳", "S"}, {"广州", "g"}};
        for (String[] row : rows) {
            SortModel city = new SortModel();
            city.setName(row[0]);
            city.setSortLetters(row[1]);
            cities.add(city);
        }
        Collections.sort(cities, new PinyinComparator());
        CityListAdapter adapter = new CityListAdapter(RuntimeEnvironment.getApplication(), cities);

        // Each lookup returns the first row for its letter: B at 0, S at 1 rather than 2, G at 3
        // through the stored g, # at 4, and -1 for X.
        assertEquals(0, adapter.getPositionForSection('B'));
        assertEquals(1, adapter.getPositionForSection('S'));
        assertEquals(3, adapter.getPositionForSection('G'));
        assertEquals(4, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('X'));
        // Position 2, 深圳, reports section S.
        assertEquals('S', adapter.getSectionForPosition(2));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 4 is the # row, and its view shows that row's name.
        assertEquals("3号城", ((TextView) adapter.getView(4, null, parent).findViewById(R.id.city_tv)).getText().toString());
    }
}
