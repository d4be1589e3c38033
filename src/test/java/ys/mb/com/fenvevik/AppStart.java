/*
 * Runs the whole app once under Robolectric and reports what the home screen shows. The server and
 * the location fix are set up once before start() runs. start() launches MainActivity, pumps the
 * main looper until the theme list fills, collects every visible text and draws the window to a
 * PNG. Native graphics mode and the fixed 360 by 640 dp xhdpi qualifiers give the drawing real
 * pixels and a fixed size.
 */
package ys.mb.com.fenvevik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import app.fenvevik.R;
import backend.BackendServer;
import ys.mb.com.activity.MainActivity;

/**
 * The start command (README), not a test: does the host's part. The local server replacement, then the app
 * as Android creates it (MyApplication, the launcher MainActivity, the guide it starts), the main looper run
 * until the home tab has its themes; prints the texts on the screen and writes target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Started before any activity is built, and its return value is printed.
        System.out.println("server: " + BackendServer.start());
        // the device's fix: Beijing, one of the supported cities
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("北京");
        fix.setCityCode("010");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        AMapLocationClient.setDeviceLocation(fix);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started activities without launching them, so the guide is only
        // reported and the home screen stays in front.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("guide started: " + (guide == null ? "none" : guide.getComponent().getClassName()));
        AdapterView<?> themes = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.ptrlTheme)).getRefreshableView();
        // Each round is one idle plus 20 ms of sleep. The loop runs at least 100 rounds (about 2
        // s), then stops once the list has more than two rows, or after 500 rounds (about 10 s).
        for (int i = 0; i < 500 && (themes.getCount() <= 2 || i < 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("home tab shows:" + texts);
        // Drawn at the decor view's laid-out size, so the image matches the configured screen.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots if it is missing; the quality value of 100 is ignored for
        // PNG, which is lossless.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree, and each non-empty TextView, including subclasses such as buttons, adds one
     * indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
