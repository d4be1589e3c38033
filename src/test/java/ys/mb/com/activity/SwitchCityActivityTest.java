/*
 * Tests the city picker on a 160dp-tall screen. Its list holds the supported cities below a
 * located-city header row, the side bar jumps to a letter, tapping a row saves that city, and the
 * GPS refresh button saves a supported located city while leaving an unsupported or failed fix
 * unsaved. Each test opens the picker through its static start() from a plain host activity. Saves
 * are counted through the application's refresh broadcasts.
 */
package ys.mb.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.fenvevik.R;
import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.entity.SortModel;
import ys.mb.com.fenvevik.AppTestBase;

/**
 * The short screen keeps the five rows from all fitting, so a side-bar jump shows up as a first
 * visible position above 0.
 */
@Config(qualifiers = "h160dp")
public class SwitchCityActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void citiesGroupedJumpedPickedAndLocated() {
        SwitchCityActivity city = open();
        ListView list = city.findViewById(R.id.switch_city_list);
        StringBuilder names = new StringBuilder();
        // Starting at 1 skips the header row. The rest read in sorted letter order B, G, H, S, S.
        for (int i = 1; i < list.getCount(); i++) {
            names.append(((SortModel) list.getItemAtPosition(i)).getName());
        }
        assertEquals("北京广州杭州上海深圳", names.toString());
        assertFalse(list.getAdapter().isEnabled(0)); // the 定位城市 row: the list sends no item click for it

        View sideBar = city.findViewById(R.id.switch_city_sidebar);
        // The bar is split into 27 equal slots. 6.5 slot heights from the top is the middle of
        // slot index 6, which is G when slot 0 is A.
        float y = sideBar.getHeight() * 6.5f / 27; // "G"
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // The list has to be laid out and scrolled past the header before its first visible row
        // means anything.
        waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() > 0);
        assertEquals("广州", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        // The overlay with id dialog shows the touched letter.
        assertEquals("G", ((TextView) city.findViewById(R.id.dialog)).getText().toString());

        // Position 4 is the header plus 北京, 广州 and 杭州, which lands on 上海.
        list.performItemClick(null, 4, 4);
        waitFor(() -> app.getSharedPreferences("city_prefs", 0).getInt("city_id", 0) == 2);
        assertEquals("上海", CityPrefs.getInstance().getCity());
        assertEquals("021", CityPrefs.getInstance().getCityCode());
        assertEquals("上海", city.locationText.getText().toString());
        // The count runs from the start of the test: 1 after this pick, and 2 after the GPS save
        // below.
        assertEquals(1, refreshBroadcasts());

        // 深圳 with 0755 is a supported city, so the refresh saves it as city_id 4.
        AMapLocationClient.setDeviceLocation(fix("深圳", "0755"));
        city.findViewById(R.id.gps_refresh_bt).performClick();
        waitFor(() -> "深圳".equals(city.locationText.getText().toString()));
        assertEquals("0755", CityPrefs.getInstance().getCityCode());
        waitFor(() -> app.getSharedPreferences("city_prefs", 0).getInt("city_id", 0) == 4);
        assertEquals(2, refreshBroadcasts());
    }

    // An unsupported city shows the saved one; a failed fix says so; neither saves nor broadcasts.
    @Test
    public void gpsRefreshIgnoresUnsupportedCityAndFailedFix() {
        // A saved city is set first, so the unsupported fix has something to fall back on and
        // show.
        CityPrefs.getInstance().setCity("北京");
        CityPrefs.getInstance().setCityCode("010");
        SwitchCityActivity city = open();
        AMapLocationClient.setDeviceLocation(fix("成都", "028"));
        city.findViewById(R.id.gps_refresh_bt).performClick();
        waitFor(() -> "北京".equals(city.locationText.getText().toString()));

        // A null device location makes the refresh fail.
        AMapLocationClient.setDeviceLocation(null);
        city.findViewById(R.id.gps_refresh_bt).performClick();
        waitFor(() -> "定位失败".equals(city.locationText.getText().toString()));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals("010", CityPrefs.getInstance().getCityCode());
        // Zero covers both refreshes: neither the unsupported fix nor the failed one broadcast.
        assertEquals(0, refreshBroadcasts());
    }

    /**
     * Opening through start() checks the intent start() builds, and the isFinishing check shows
     * the picker accepted it.
     */
    private SwitchCityActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchCityActivity.start(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SwitchCityActivity city = Robolectric.buildActivity(SwitchCityActivity.class, intent).setup().get();
        assertFalse(city.isFinishing());
        return city;
    }

    /**
     * Counts refreshAction among every broadcast the application has sent during the test.
     */
    private int refreshBroadcasts() {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            n += MyApplication.refreshAction.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static AMapLocation fix(String name, String code) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity(name);
        fix.setCityCode(code);
        return fix;
    }
}
