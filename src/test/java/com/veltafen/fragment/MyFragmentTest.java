/*
 * Robolectric tests of the my tab, the fragment tagged "tab3", against the server: member info
 * that appears after a login broadcast, and the customer service chat that waits for an IM
 * connection. startMyTab waits for the cookie written at app start, builds MainActivity, and waits
 * for the single refresh broadcast the tab sends when no member is logged in. serverLogin logs in
 * over HTTP and stores the session cookie in CityPrefs, the way a page login stores it.
 */
package com.veltafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.fenvevik.R;
import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.broadcast.MyReceiver;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class MyFragmentTest extends AppTestBase {

    private MainActivity main;

    /** After the app start's cookie write, the main screen; its my tab finds no login and sends the refresh. */
    private MyFragment startMyTab() {
        // A stored cookie without ";" is the session pair saved at app start; the screen is built
        // only once it is there.
        waitFor(() -> CityPrefs.getInstance().getCookieSet().stream().anyMatch(c -> !c.contains(";")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one ACTION_REFRESH at this point; the service test later expects the count to
        // reach 2.
        waitFor(() -> sent(BrowserActivity.ACTION_REFRESH) == 1);
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
    }

    /**
     * Counts every broadcast of the action since the test began, so the numbers only grow.
     */
    private static long sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    /** A login at the server's login page; its session cookie is stored as a page login stores it. */
    private static void serverLogin(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URLS.Base_URL + "login?name=" + name).openConnection();
        HashSet<String> cookies = CityPrefs.getInstance().getCookieSet();
        // Keeps only the name=value part of Set-Cookie and drops attributes such as path; the call
        // fails if the server sends no cookie.
        cookies.add(c.getHeaderField("Set-Cookie").split(";")[0]);
        CityPrefs.getInstance().saveCookieSet(cookies);
    }

    private String text(MyFragment my, int id) {
        return ((TextView) my.findView(id)).getText().toString();
    }

    @Test
    public void memberInfoShownAfterLoginRefreshSentBefore() throws Exception {
        MyFragment my = startMyTab();
        // Before any login, the name is empty and no "not logged in" toast has been shown.
        assertEquals("", text(my, R.id.txtvName));
        assertFalse(CityPrefs.getInstance().isLoggedIn());
        assertFalse(ShadowToast.showedToast("not logged in"));
        serverLogin("Mei");
        // The login broadcast makes the tab fetch member info with the new cookie; the name, the
        // three tags and the wallet and message counts all come from the server's data for Mei.
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_LOGIN));
        waitFor(() -> "Mei".equals(text(my, R.id.txtvName)));
        LinearLayout tags = my.findView(R.id.llTags);
        assertEquals(3, tags.getChildCount());
        assertEquals("简约", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("2", text(my, R.id.txtvWalletTip));
        assertEquals("3", text(my, R.id.txtvMsgTip));
        assertTrue(CityPrefs.getInstance().isLoggedIn());
    }

    @Test
    public void serviceChatWaitsThenFailsOrOpensAfterConnect() throws Exception {
        MyFragment my = startMyTab();
        // Hands RongConnectCallback to RongIM.connect with an empty token; clearing
        // lastCustomerServiceChat afterwards means each later check sees only chats opened from
        // this point on.
        RongIM.connect("", new RongConnectCallback(my));
        RongIM.lastCustomerServiceChat = null;
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_SERVICE));
        // With no connection, the service request shows the wait dialog and sends a second
        // refresh.
        waitFor(() -> my.getWaitDialog().isShowing() && sent(BrowserActivity.ACTION_REFRESH) == 2);
        // After five seconds with no connection, the wait ends: the dialog closes, the failure
        // toast shows and no chat opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(my.getWaitDialog().isShowing());
        assertEquals("客服连接失败,请登录后再试", ShadowToast.getTextOfLatestToast());
        assertNull(RongIM.lastCustomerServiceChat);
        // logged in during the wait: member info and the IM connect arrive, the retry opens the chat
        serverLogin("Mei");
        // This time a login lands during the wait; settling alone does not open the chat, only the
        // next five seconds do, and the chat is opened with MyReceiver.kefuId.
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_SERVICE));
        waitFor(() -> "Mei".equals(text(my, R.id.txtvName)) && my.getWaitDialog().isShowing());
        settle();
        assertNull(RongIM.lastCustomerServiceChat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(my.getWaitDialog().isShowing());
        assertEquals(MyReceiver.kefuId, RongIM.lastCustomerServiceChat.customerServiceId);
        assertNotNull(RongIM.lastCustomerServiceChat.userId);
        // connected: the chat opens at once, no wait
        RongIM.lastCustomerServiceChat = null;
        // Once connected, a service request opens the chat at once and never shows the wait
        // dialog.
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_SERVICE));
        settle();
        assertFalse(my.getWaitDialog().isShowing());
        assertNotNull(RongIM.lastCustomerServiceChat);
    }
}
