/*
 * Opens WXPayEntryActivity with a WeChat BaseResp packed into its intent and checks what the
 * activity broadcasts. open() builds a response of a given type and error code and runs the
 * activity through setup(). last() reads the most recent broadcast the app sent. In every case
 * checked the screen is finishing: type 5 broadcasts success for code 0 and failure with a message
 * for the other codes, while type 1 broadcasts nothing.
 */
package ys.mb.com.fenvevik.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fenvevik.R;
import ys.mb.com.fenvevik.AppTestBase;

public class WXPayEntryActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paidResultIsBroadcastAndTheScreenCloses() {
        // Type 5 with error code 0 gives the success action and no message.
        WXPayEntryActivity screen = open(5, 0);
        assertTrue(screen.isFinishing());
        Intent sent = last();
        assertEquals(WXPayEntryActivity.ACTION_PAY_SUCCESS, sent.getAction());
        assertNull(sent.getStringExtra(WXPayEntryActivity.EXTRA_MESSAGE));
    }

    // Each WeChat error code broadcasts failure with its own message; a response that is not a payment only closes.
    @Test
    public void errorCodesGiveTheirMessages() {
        int[] codes = {-1, -2, -3, -4, -5, -6};
        int[] messages = {R.string.pay_common_error, R.string.pay_cancel_pay, R.string.pay_send_failed,
                R.string.pay_auth_denied, R.string.pay_unsupport_error, R.string.pay_system_error};
        for (int i = 0; i < codes.length; i++) {
            assertTrue(open(5, codes[i]).isFinishing());
            Intent sent = last();
            assertEquals(WXPayEntryActivity.ACTION_PAY_FAIL, sent.getAction());
            assertEquals(app.getString(messages[i]), sent.getStringExtra(WXPayEntryActivity.EXTRA_MESSAGE));
        }
        // The broadcast list keeps every earlier intent, so the count is compared before and
        // after.
        int before = shadowOf(app).getBroadcastIntents().size();
        assertTrue(open(1, 0).isFinishing());
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }

    private WXPayEntryActivity open(int type, int errCode) {
        BaseResp resp = new BaseResp(type);
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // The response is written into a Bundle and sent as intent extras for the activity to
        // read.
        resp.toBundle(extras);
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    private Intent last() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Fails with a clear assertion instead of indexing -1 when nothing was broadcast.
        assertFalse(sent.isEmpty());
        return sent.get(sent.size() - 1);
    }
}
