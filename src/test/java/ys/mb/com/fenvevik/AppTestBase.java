package ys.mb.com.fenvevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Base of the app's tests: the local server replacement answers on 127.0.0.1 before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** Runs the main looper until the condition holds; the server's replies arrive on other threads. */
    public static void waitFor(Condition condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** A reply with an HTTP error status, which has no body. */
    public static <T> Response<T> errorReply() {
        return Response.error(500, ResponseBody.create(null, ""));
    }

    /** Lets pending replies and posted work run for a short while. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
