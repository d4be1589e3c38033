/*
 * Builds WBShareActivity with an intent that names itself, and checks that after setup it is
 * already finishing, so it closes without any further input.
 */
package app.fenvevik;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ys.mb.com.fenvevik.AppTestBase;

public class WBShareActivityTest extends AppTestBase {

    @Test
    public void weiboShareCallbackScreenStartsAndCloses() {
        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
