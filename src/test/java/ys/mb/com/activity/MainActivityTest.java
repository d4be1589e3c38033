/*
 * Tests cover the guide screen's timed paging, the main screen's four tabs and its scroll-driven
 * bottom bar, and how a location fix decides between opening the city picker, keeping the saved
 * city, or asking to switch. Helpers run one step, drain the main looper, and fold what happened
 * into a "started|savedCode|dialogs" string, so each outcome is a single assertion. The @Before
 * step seeds update_info so every test starts from the same stored update_time.
 */
package ys.mb.com.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fenvevik.R;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;

public class MainActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noUpgradeDue() {
        // commit() writes synchronously, so the value is stored before any activity under test
        // reads it.
        app.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit().putString("update_time", "9999").commit();
    }

    @Test
    public void guideTurnsToSecondPageThenFadesOut() {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(0, guide.viewPager.getCurrentItem());
        // idleFor runs the main-looper tasks due within 2000 ms; that moves the guide to page 1,
        // and a second 2000 ms ends it with the fade_in enter animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, guide.viewPager.getCurrentItem());
        assertFalse(guide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(guide.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(guide).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void tabsSwitchAndBottomBarFollowsScrollSign() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // Every tab is clicked once, and the loop ends back on tab 0.
        for (int tab : new int[] { 3, 1, 2, 0 }) {
            main.bottomView.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                // Tab fragments are found by tags tab0 to tab3; only the clicked tab's view may be
                // VISIBLE.
                assertEquals(i == tab, fm.findFragmentByTag("tab" + i).getView().getVisibility() == View.VISIBLE);
            }
        }
        float height = main.bottomView.getHeight();
        assertTrue(height > 0);
        // A negative dy translates the bar down by its full height. dy 0 leaves it where the
        // previous step put it, which is why that row expects height. A positive dy brings it back
        // to 0, so the order of these three steps matters.
        assertEquals("down: hidden", height, scroll(main, -8), 0f);
        assertEquals("no move: as it was", height, scroll(main, 0), 0f);
        assertEquals("up: shown", 0f, scroll(main, 8), 0f);
    }

    @Test
    public void supportedCityIsSavedOnStartWhenNoneIs() {
        // The location client will report an "lbs" fix with error 0 and code 010, and nothing is
        // saved yet.
        AMapLocationClient.setDeviceLocation(fix("lbs", 0, "010"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The save is awaited rather than checked straight after setup().
        waitFor(() -> "010".equals(CityPrefs.getInstance().getCityCode()));
        assertEquals("北京", CityPrefs.getInstance().getCity());
    }

    @Test
    public void locationOutcomes() {
        // With no device fix, start-up opens the city picker. started() drains that intent, so
        // later outcomes begin from an empty list.
        AMapLocationClient.setDeviceLocation(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("no fix: error code", "SwitchCityActivity", started());
        // A null fix, a "gps" fix, and the unsupported code 028 with nothing saved each open the
        // picker, keep the empty saved code, and show no dialog.
        assertEquals("SwitchCityActivity||0", outcome(main, null, ""));
        assertEquals("SwitchCityActivity||0", outcome(main, fix("gps", 0, "010"), ""));
        assertEquals("SwitchCityActivity||0", outcome(main, fix("lbs", 0, "028"), ""));
        // An unsupported city with a code already saved keeps 021 and stays silent.
        assertEquals("unsupported, one saved", "|021|0", outcome(main, fix("lbs", 0, "028"), "021"));
        assertEquals("same city", "|010|0", outcome(main, fix("lbs", 0, "010"), "010"));
        // A supported city that differs from the saved one shows one dialog, whose message names
        // the located city.
        assertEquals("other city asks", "|021|1", outcome(main, fix("lbs", 0, "010"), "021"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString().contains("北京"));
        // The negative button keeps 021 and closes the dialog.
        assertEquals("declined", "|021|false", click(R.id.nativeButton));
        // Re-running the same fix raises a fresh dialog, because the declined one is closed.
        outcome(main, fix("lbs", 0, "010"), "021");
        assertEquals("switched", "|010|false", click(R.id.positiveButton));
        assertEquals("北京", CityPrefs.getInstance().getCity());
    }

    /**
     * The dialog count is taken before the call, so the result counts only dialogs shown by this
     * fix. The saved code is set first because the fix is compared against it.
     */
    private String outcome(MainActivity main, AMapLocation fix, String savedCode) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        CityPrefs.getInstance().setCityCode(savedCode);
        main.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return started() + "|" + CityPrefs.getInstance().getCityCode() + "|" + (ShadowDialog.getShownDialogs().size() - dialogs);
    }

    private String click(int button) {
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started() + "|" + CityPrefs.getInstance().getCityCode() + "|" + ask.isShowing();
    }

    /**
     * Drains every started intent and concatenates simple class names, skipping NavigationActivity
     * so the guide never appears in expected strings. It returns "" when nothing started.
     */
    private String started() {
        StringBuilder names = new StringBuilder();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!next.getComponent().getClassName().equals(NavigationActivity.class.getName())) {
                names.append(next.getComponent().getClassName().replaceAll(".*\\.", ""));
            }
        }
        return names.toString();
    }

    /**
     * The 600 ms idle lets the bar's movement run before its translationY is read.
     */
    private float scroll(MainActivity main, int dy) {
        main.sendBroadcast(new Intent(MainActivity.ACTION_SCROLL_CHANGED).putExtra(MainActivity.EXTRA_SCROLL_DY, dy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main.bottomView.getTranslationY();
    }

    /**
     * The city name follows the code: 010 gives 北京 and any other code gives 成都, so the dialog
     * check at the 010 fix looks for 北京.
     */
    private static AMapLocation fix(String provider, int errorCode, String cityCode) {
        AMapLocation fix = new AMapLocation(provider);
        fix.setErrorCode(errorCode);
        fix.setCity("010".equals(cityCode) ? "北京" : "成都");
        fix.setCityCode(cityCode);
        return fix;
    }
}
