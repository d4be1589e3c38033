/*
 * Drives the browser screen's pay handler directly with payment result strings, including a null
 * one, and checks which toast each produces. One activity, built on a blank page, serves every
 * case in turn.
 */
package ys.mb.com.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ys.mb.com.fenvevik.AppTestBase;

public class BrowserPayHandlerTest extends AppTestBase {

    // Alipay's result string: 9000 paid, 8000 pending, anything else (or no status) failed, whatever the order and braces.
    @Test
    public void alipayStatusesGiveTheirToasts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.TITLE, "pay").putExtra(BrowserActivity.TARGET_URL, "about:blank");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Each row pairs an input with its expected toast. The fourth row puts resultStatus last,
        // after braces and semicolons nested inside the memo and result values. The fifth leaves
        // its brace unclosed, and the last passes null.
        String[][] cases = {
                {"resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}", "支付成功"},
                {"resultStatus={8000};memo={正在处理中};result={}", "支付结果确认中"},
                {"resultStatus={6001};memo={用户中途取消};result={}", "支付失败"},
                {"memo={a};b}};result={body=\"x};y\"};resultStatus={9000}", "支付成功"},
                {"resultStatus={9000", "支付失败"},
                {null, "支付失败"},
        };
        for (String[] c : cases) {
            // Resetting first means the latest toast can only come from this case, so a case that
            // shows nothing cannot pass on the previous row's text.
            ShadowToast.reset();
            // The message carries what = 1 and the result string as obj.
            browser.payHandler.handleMessage(Message.obtain(browser.payHandler, 1, c[0]));
            // The input is the assertion message, so a failing row names itself.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
