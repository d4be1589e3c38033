/*
 * Sends the JPush broadcasts the push receiver handles and checks what comes out. A new
 * registration id must reach BackendServer. A custom message is toasted while MainActivity is in
 * front but not after it pauses, and it is re-broadcast to MainActivity with its extras. Opening a
 * notification starts BrowserActivity only when its extra holds a non-empty url. The main looper
 * is idled after each send so the receiver has run before asserting, and notInFront resets the
 * static foreground flag so one test can't leak it into the next.
 */
package ys.mb.com.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.fenvevik.AppTestBase;

public class MyReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void notInFront() {
        MainActivity.isForeground = false;
    }

    @Test
    public void registrationUploadedMessageShownInFrontAndNotificationOpensBrowser() {
        // A fresh id on each run, so a token left on the server by an earlier run can't satisfy
        // the wait.
        String regId = "reg" + System.nanoTime();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, regId));
        waitFor(() -> BackendServer.pushTokens().contains(regId));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(message("你好", null));
        waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));
        // After the pause, the next message must not replace the latest toast.
        main.pause();
        app.sendBroadcast(message("再见", null));
        settle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        shadowOf(app).clearNextStartedActivities();
        // The url and the title extras become BrowserActivity's TARGET_URL and TITLE.
        app.sendBroadcast(opened("{\"url\":\"http://127.0.0.1/web/sale\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/sale", browser.getStringExtra(BrowserActivity.TARGET_URL));
        assertEquals("促销", browser.getStringExtra(BrowserActivity.TITLE));
    }

    @Test
    public void receiverBranches() {
        // Set directly so messages take the in-front branch without building the activity.
        MainActivity.isForeground = true;
        // Non-empty JSON extras are passed on, while an empty object or text that is not JSON
        // gives a re-broadcast without the extras field.
        assertEquals("{\"k\":\"v\"}", rebroadcastExtras(message("m", "{\"k\":\"v\"}")));
        assertEquals("empty json", "none", rebroadcastExtras(message("m", "{}")));
        assertEquals("not json", "none", rebroadcastExtras(message("m", "oops")));
        // A missing extra, JSON without a url and an empty url must each start nothing.
        for (String extra : new String[] { null, "{\"id\":3}", "{\"url\":\"\"}" }) {
            shadowOf(app).clearNextStartedActivities();
            app.sendBroadcast(opened(extra));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(extra, shadowOf(app).getNextStartedActivity());
        }
    }

    /**
     * Returns the extras of the MESSAGE_RECEIVED_ACTION broadcast, "none" when it carries none, or
     * null when no such broadcast was sent. Earlier broadcasts are cleared first so only this
     * push's output is read.
     */
    private String rebroadcastExtras(Intent push) {
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (MainActivity.MESSAGE_RECEIVED_ACTION.equals(sent.getAction())) {
                return sent.hasExtra("extras") ? sent.getStringExtra("extras") : "none";
            }
        }
        return null;
    }

    /**
     * A custom-message broadcast that leaves the extra out entirely when extras is null.
     */
    private static Intent message(String text, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, text);
        return extras == null ? intent : intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    /**
     * A notification-opened broadcast with a fixed title that leaves the extra out when it is
     * null.
     */
    private static Intent opened(String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_TITLE, "促销");
        return extra == null ? intent : intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }
}
