package ys.mb.com.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.fenvevik.R;
import retrofit2.Response;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.common.DateUtil;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.network.URLS;

public class UpgradeTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionAsksThenLaterPostponesAndNowDownloads() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = waitForDialog(1);
        assertEquals(app.getString(R.string.upgra_tip2), ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.nativeButton).performClick();
        assertTrue(updateTime().compareTo(inDays(6)) > 0 && updateTime().compareTo(inDays(8)) < 0);
        new UpgradeManager(main, true).checkUpgradeOnStart();
        settle();
        assertEquals("not due: no check", 1, ShadowDialog.getShownDialogs().size());
        new UpgradeManager(main, true).saveUpdateTime(inDays(0));
        new UpgradeManager(main, true).checkUpgradeOnStart();
        File older = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UpgradeManager.APK_DIR_NAME);
        older.getParentFile().mkdirs();
        assertTrue(older.createNewFile());
        waitForDialog(2).findViewById(R.id.positiveButton).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertFalse("an older download goes first", older.exists());
        assertEquals(URLS.Base_URL + app.getString(R.string.upgrade_apkname),
                shadowOf(shadowOf(downloads).getRequest(UpgradeManager.downloadId)).getUri().toString());
        // As on a phone, the public folders lie under the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        new UpgradeManager(main, true).installApk();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("content://ys.mb.com.fenvevik.fileprovider/download/" + UpgradeManager.APK_DIR_NAME, install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void equalVersionToastsAndPostpones() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app.getString(R.string.no_need_upgrade).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertTrue(updateTime().compareTo(inDays(13)) > 0);
    }

    @Test
    public void versionCodesCompareAsNumbers() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        UpgradeResponseCallback callback = new UpgradeResponseCallback(new UpgradeManager(app, true));
        String[] codes = { "9", "10", "10.5", "11" };
        for (int i = 0; i < codes.length; i++) {
            shadowOf(app).clearBroadcastIntents();
            callback.onResponse(null, Response.success(new Gson().fromJson(
                    "{data:{android_verCode:'" + codes[i] + "'}}", ReceiveDataWrapper.UpgradeResponse.class)));
            assertEquals(codes[i], i < 2 ? UpgradeManager.ACTION_NO_UPGRADE : UpgradeManager.ACTION_UPGRADE,
                    shadowOf(app).getBroadcastIntents().get(0).getAction());
        }
        shadowOf(app).clearBroadcastIntents();
        callback.onResponse(null, Response.success(new Gson().fromJson("{state:1}", ReceiveDataWrapper.UpgradeResponse.class)));
        assertEquals("no data: nothing", 0, shadowOf(app).getBroadcastIntents().size());
    }

    private static Dialog waitForDialog(int shown) {
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String updateTime() {
        return app.getSharedPreferences("update_info", Context.MODE_PRIVATE).getString("update_time", "");
    }

    private static String inDays(int days) {
        return DateUtil.formatDate("", DateUtil.addDate(Calendar.DAY_OF_YEAR, days));
    }
}
