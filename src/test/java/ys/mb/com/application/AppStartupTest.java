/*
 * Checks what starting the app does. Launching MainActivity with a Beijing location fix must write
 * the ysmb.db database, start NavigationActivity, fill the home theme list from the server, and
 * store the fetched city list. The second test re-runs MyApplication.onCreate under different
 * stored states to pin down when the city list is fetched again. Both tests share the app's
 * database and CityPrefs, so each step first sets the state it needs. fetched() and cities() read
 * that state back.
 */
package ys.mb.com.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fenvevik.R;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.activity.NavigationActivity;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.DateUtil;
import ys.mb.com.entity.CityEntity;
import ys.mb.com.entity.ThemeEntity;
import ys.mb.com.fenvevik.AppTestBase;

public class AppStartupTest extends AppTestBase {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startInstallsCitiesShowsGuideAndLoadsHomeTab() {
        // The fix the stubbed location client hands to the app, with city name and city code 010.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("北京");
        fix.setCityCode("010");
        AMapLocationClient.setDeviceLocation(fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The database file must exist and hold data once setup() returns.
        assertTrue(app.getDatabasePath("ysmb.db").length() > 0);
        // The first activity started after launch must be the guide screen.
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ListAdapter themes = ((PullToRefreshListView) main.findViewById(R.id.ptrlTheme)).getRefreshableView().getAdapter();
        // Theme replies and the city fetch arrive off the main thread, so the looper is pumped
        // until both are in.
        waitFor(() -> shows(themes, "红色婚纱照") && fetched());
        assertEquals(5, cities());
    }

    @Test
    public void cityListFetchedOnlyWhenNoneStoredOrDue() {
        // Lets the fetch started with the app finish first, so it can't overwrite the single city
        // stored below.
        waitFor(this::fetched);
        CityEntity one = new CityEntity();
        one.state = 1;
        app.getDatabase().clearCities();
        app.getDatabase().saveCities(Collections.singletonList(one));
        app.onCreate();
        settle();
        assertEquals("stored and not due: kept", 1, cities());
        // A due time in the past makes the stored list due on the next onCreate.
        CityPrefs.getInstance().setUpdateTime("2000-01-01 00:00:00");
        app.onCreate();
        waitFor(() -> cities() == 5 && fetched());
        // With no cities stored, the list is fetched even though the due time was just pushed
        // ahead.
        app.getDatabase().clearCities();
        app.onCreate();
        waitFor(() -> cities() == 5);
        // With no active network, the due fetch does not happen and the cleared table stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getDatabase().clearCities();
        CityPrefs.getInstance().setUpdateTime("2000-01-01 00:00:00");
        app.onCreate();
        settle();
        assertEquals("offline: nothing fetched", 0, cities());
    }

    /**
     * Compares the stored due time, as text, with DateUtil's text for seven days from now. A later
     * value is taken to mean a fetch has just set it.
     */
    private boolean fetched() {
        String due = CityPrefs.getInstance().getUpdateTime();
        return due != null && due.compareTo(DateUtil.formatDate("", DateUtil.addDate(java.util.Calendar.DAY_OF_YEAR, 7))) > 0;
    }

    /**
     * Counts rows of state 1 and closes the cursor, since waitFor may call this hundreds of times.
     */
    private int cities() {
        Cursor cursor = app.getDatabase().getCityByState(1);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Looks for a ThemeEntity with the given title among the adapter's items, skipping items of
     * any other type.
     */
    private static boolean shows(ListAdapter themes, String title) {
        for (int i = 0; i < themes.getCount(); i++) {
            if (themes.getItem(i) instanceof ThemeEntity && title.equals(((ThemeEntity) themes.getItem(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }
}
