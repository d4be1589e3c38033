/*
 * Robolectric tests of the discover and benefit web tabs, tagged "tab1" and "tab2", each a
 * BaseFragment with a WebView. startTabs stores a uid cookie and a logged-in session before
 * MainActivity is built, so no refresh broadcast is sent. The tests check that each start page
 * loads with the stored cookies copied into CookieManager, and that login, logout and refresh
 * broadcasts reload both start pages. They also check that a login through the browserJs bridge
 * saves the page's session and reloads the other tab.
 */
package com.veltafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fenvevik.R;
import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class WebTabsTest extends AppTestBase {

    private MainActivity main;

    /** The app's session cookies, name=value. */
    private static Set<String> sessions() {
        // Cuts each cookie at its first ";" and keeps only the PHPSESSID pairs; equal pairs merge
        // in the set.
        return CityPrefs.getInstance().getCookieSet().stream().map(c -> c.split(";")[0])
                .filter(c -> c.startsWith("PHPSESSID=")).collect(Collectors.toSet());
    }

    /** A login at the server's login page, as a web page carrying the app's session; returns the session it names. */
    private static String serverLogin(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URLS.Base_URL + "login?name=" + name).openConnection();
        // Needs at least one stored session, otherwise next throws; when the server answers
        // without Set-Cookie, the session that was sent is the one returned.
        String carried = sessions().iterator().next();
        c.setRequestProperty("Cookie", carried);
        String set = c.getHeaderField("Set-Cookie");
        return set == null ? carried : set.split(";")[0];
    }

    /** After the app start's cookie write, the main screen with a member logged in (so no refresh broadcast). */
    private BaseFragment[] startTabs() throws Exception {
        waitFor(() -> CityPrefs.getInstance().getCookieSet().stream().anyMatch(c -> !c.contains(";")));
        HashSet<String> cookies = CityPrefs.getInstance().getCookieSet();
        cookies.add("uid=t1");
        // uid=t1 is checked later in CookieManager, and the session is logged in as Mei before the
        // screen exists.
        cookies.add(serverLogin("Mei"));
        CityPrefs.getInstance().saveCookieSet(cookies);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        // The name shows Mei only once member info has loaded, which marks the end of the
        // logged-in start.
        waitFor(() -> "Mei".equals(((TextView) my.findView(R.id.txtvName)).getText().toString()));
        return new BaseFragment[] {
                (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("tab1"),
                (BenefitFragment) main.getSupportFragmentManager().findFragmentByTag("tab2")};
    }

    private static long sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    private static String loaded(BaseFragment tab) {
        return shadowOf(tab.webView).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadWithCookiesAndReloadOnLoginLogoutRefresh() throws Exception {
        BaseFragment[] tabs = startTabs();
        // The start pages are Base_URL followed by the discover and benifit strings.
        String[] urls = {URLS.Base_URL + main.getString(R.string.discover), URLS.Base_URL + main.getString(R.string.benifit)};
        for (int t = 0; t < 2; t++) {
            assertEquals(urls[t], loaded(tabs[t]));
            assertTrue(CookieManager.getInstance().getCookie(urls[t]).contains("uid=t1"));
        }
        // n gives each broadcast a fresh cookie, c2, c3 and c4, so each reload must carry a cookie
        // stored after startup.
        int n = 2;
        for (String action : new String[] {BrowserActivity.ACTION_LOGIN, BrowserActivity.ACTION_LOGOUT, BrowserActivity.ACTION_REFRESH}) {
            HashSet<String> cookies = CityPrefs.getInstance().getCookieSet();
            cookies.add("c" + n + "=1");
            CityPrefs.getInstance().saveCookieSet(cookies);
            for (BaseFragment tab : tabs) {
                // Each tab first navigates away, so that a reload of the start page shows up in
                // getLastLoadedUrl.
                shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, URLS.Base_URL + "web/theme?id=1");
                assertEquals(URLS.Base_URL + "web/theme?id=1", loaded(tab));
            }
            main.sendBroadcast(new Intent(action));
            settle();
            for (int t = 0; t < 2; t++) {
                // The action is the assertion message, naming the broadcast that failed to reload.
                assertEquals(action, urls[t], loaded(tabs[t]));
                assertTrue(CookieManager.getInstance().getCookie(urls[t]).contains("c" + n + "=1"));
            }
            n++;
        }
        // The one refresh counted is the one this test sent; startup sent none because a member is
        // logged in.
        assertEquals(1, sent(BrowserActivity.ACTION_REFRESH));
        // A tel link is handed to an activity as its data instead of being loaded in the page.
        shadowOf(tabs[0].webView).getWebViewClient().shouldOverrideUrlLoading(tabs[0].webView, "tel:10086");
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bridgeLoginSavesPageCookieAndReloadsBothTabs() throws Exception {
        BaseFragment[] tabs = startTabs();
        for (int t = 0; t < 2; t++) {
            // The second login comes without the app's session, so the server names a new one, which replaces the old.
            String session = t == 0 ? serverLogin("Mei0")
                    : new URL(URLS.Base_URL + "login?name=Mei1").openConnection().getHeaderField("Set-Cookie").split(";")[0];
            // The session goes into the tab's own WebView cookies, where the bridge's doLogin has
            // to read it.
            CookieManager.getInstance().setCookie(tabs[t].getTargetUrl(), session);
            long before = sent(BrowserActivity.ACTION_LOGIN);
            // The other tab first moves off its target, so that its reload after the login can be
            // seen.
            shadowOf(tabs[1 - t].webView).getWebViewClient().shouldOverrideUrlLoading(tabs[1 - t].webView, URLS.Base_URL + "web/item?id=1");
            Object bridge = shadowOf(tabs[t].webView).getJavascriptInterface("browserJs");
            if (t == 0) {
                ((DiscoverFragment) bridge).doLogin("{\"id\":1}");
            } else {
                ((BenefitFragment) bridge).doLogin("{\"id\":1}");
            }
            // The saved page session replaces the older PHPSESSID, so exactly one session remains
            // after each login.
            assertTrue(CityPrefs.getInstance().getCookieSet().contains(session));
            assertEquals(1, sessions().size());
            assertEquals(before + 1, sent(BrowserActivity.ACTION_LOGIN));
            settle();
            assertEquals(tabs[1 - t].getTargetUrl(), loaded(tabs[1 - t]));
        }
        // Bridge logins send login broadcasts, never a refresh.
        assertEquals(0, sent(BrowserActivity.ACTION_REFRESH));
        ((BenefitFragment) tabs[1]).doShowCoupon("{\"id\":2}");
        // The benefit tab's doShowCoupon bridge call sends ACTION_COUPON exactly once.
        assertEquals(1, sent(BrowserActivity.ACTION_COUPON));
    }
}
