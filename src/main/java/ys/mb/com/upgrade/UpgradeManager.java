/*
 * Handles the app's self-upgrade. checkUpgradeOnStart uses a time saved in SharedPreferences to
 * decide whether to ask the server for version info. UpgradeResponseCallback then compares the
 * answer with the installed version code and broadcasts the outcome, and checkUpgrade runs
 * DownloadTask to enqueue the APK with the system DownloadManager. The saved time is also
 * rewritten by the callback and the dialog listeners through saveUpdateTime. installApk opens the
 * path that DownloadTask targets.
 */
package ys.mb.com.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.DateUtil;
import ys.mb.com.customView.MProgressDialog;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;
import ys.mb.com.network.URLS;

public class UpgradeManager {
    /**
     * UpgradeBroadcastReceiver matches on these exact action strings for the result broadcasts.
     */
    public final static String ACTION_UPGRADE = "zaixian.intent.action.upgrade";

    public final static String ACTION_NO_UPGRADE = "zaixian.intent.action.noupgrade";

    private DownloadManager downloadManager;

    /**
     * Static, so the ID returned by DownloadManager.enqueue outlives this instance; it stays -1
     * until an enqueue happens in this process.
     */
    public static long downloadId = -1;
    
    public static String KEY_VERSION_CODE = "android_verCode";
    
    public static String KEY_VERSION_NAME = "android_verName";

    /**
     * Filled by UpgradeResponseCallback. It is parsed as a double, so a server code with a
     * fractional part still compares against the int app code.
     */
    double latestVersionCode = 0.0;
    
    String latestVersionName = "";
    
    public static String APK_DIR_NAME = "veltafen";
    
    private final String defaultTitle = "";
    
    private final String defaultMessage = "";

    private final String PREFS_NAME = "update_info";
    
    private final String KEY_UPDATE_TIME = "update_time";
    
    private final String defaultExtra = "";
    
    private final String STATUS_FAIL = "fail";

    /**
     * When false, checkUpgradeOnStart never requests version info, and isNetworkAvailable shows a
     * toast when there is no network.
     */
    private boolean autoCheck = true;
    
    Context context;

    private DownloadTask downloadTask;
    
    private MProgressDialog progressDialog;
    
    /**
     * @param context
     * @param autoCheck
     *            是否自动检查升级
     */
    public UpgradeManager(Context context, boolean autoCheck) {
        this.context = context;
        this.autoCheck = autoCheck;
    }

    /**
     * 手动升级
     */
    public void checkUpgrade() {
        if (!CommonUtils.isExternalStorageWritable()) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            AppLogger.debug("upgrade app");
            downloadTask = new DownloadTask();
            downloadTask.execute(0);
        }
    }

    /**
     * 到了保存的检查时间后请求新版本信息
     */
    public void checkUpgradeOnStart() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String upgradeTime = prefs.getString(KEY_UPDATE_TIME, null);
        Date currentDate = new Date();
        // On first run no time is stored yet, so the current time is saved and used, which makes
        // the check below pass at once.
        if(upgradeTime == null){
            upgradeTime = DateUtil.formatDate("", currentDate);
            saveUpdateTime(upgradeTime);
        }
        
        String currentTime = DateUtil.formatDate("", currentDate);
        AppLogger.debug("upgrade currentTime:" + currentTime + ";upgradeTime:" + upgradeTime);

        // Both times are formatted the same way and compared as strings, so the check passes once
        // the current text sorts at or after the stored text.
        if (autoCheck && currentTime.compareTo(upgradeTime) >= 0) {
            // 如果是自动升级,则判断网络环境
            if (!isNetworkAvailable()) {// 网络不可用
                return;
            }
            requestVersionInfo();
        }
    }

    /**
     * 请求检查版本信息
     */
    private void requestVersionInfo() {
    	RestClient.api().getVersion().enqueue(new UpgradeResponseCallback(this));
    }

    /**
     * 获得应用的版本号
     * 
     * @return 版本号
     */
    public int getAppVersionCode() {
        // Stays -1 if the package lookup fails, and then any non-negative server code counts as
        // newer.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error(e.getMessage());
        }
        return versionCode;
    }

    public String getVersionName() {
        return context.getString(R.string.version_name);
    }

    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    public void saveUpdateTime(final String upgradeDate) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_UPDATE_TIME, upgradeDate);
        // commit writes synchronously, so a later read of KEY_UPDATE_TIME in this process sees the
        // new value.
        editor.commit();
    }
    
    
    public boolean isNetworkAvailable(){
        //检查升级,如果是自动检查，判断网络时，不提示无网络连接
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as available and is cleared when there is no active network or the network
        // reports itself unavailable; the toast is shown only for manual checks.
        boolean networkEnable = true;
        if (manager == null) {
            networkEnable = false;
        }
        
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            networkEnable = false;
        }
        
        if(!autoCheck && !networkEnable){
            Toast.makeText(context, context.getString(R.string.upgrade_net_tip), Toast.LENGTH_SHORT).show();
        }
        AppLogger.debug("net enable:" + networkEnable);
        return networkEnable;
    }
    
    /** The file DownloadTask downloads to. */
    private static File apkFile() {
        // DownloadTask passes this same Downloads path to DownloadManager as the destination, so
        // installApk and the pre-download delete both act on that file.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_DIR_NAME);
    }

    public void installApk(){
        AppLogger.debug("install apk");
    
        File file = apkFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 7+ lets no file: URI leave the app, so the installer reads it through FileProvider.
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", which must match a provider
            // declared for the app. Read permission on that URI is granted to the installer.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Enqueues the download off the main thread. The transfer itself runs in the system
     * DownloadManager, so onPostExecute fires right after enqueueing, not when the file is
     * complete, and the "0" result carries nothing.
     */
    private class DownloadTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            
            // 先确保apk的目录存在
            File apkDir = apkFile().getParentFile();
            if(!apkDir.exists() || !apkDir.isDirectory()){
                apkDir.mkdirs();
            }
            
            // 先确保升级文件不在
            File f = apkFile();
            // A leftover file at the target path is removed first, so installApk does not open an
            // older APK there.
            if (f.exists()) {
                f.delete();
            }

            String downloadUrl = URLS.Base_URL + context.getString(R.string.upgrade_apkname);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_DIR_NAME); // Android 10+ takes standard directories only
            request.setTitle(context.getResources().getString(R.string.app_name));
            request.setDescription(context.getResources().getString(R.string.app_name));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Roaming is disallowed, so the download does not proceed over a roaming connection.
            request.setAllowedOverRoaming(false);
            downloadId = downloadManager.enqueue(request);
            return "0";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            AppLogger.debug("download progress:"+values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
        }

    }

    /**
     * 读取已下载的字节数
     */
    private void updateDownloadProgress() {
        // Looks up the enqueued download by downloadId and reads its byte count from the first row
        // of the query.
        if (null != downloadManager) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor.moveToFirst()) {
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            }
        }
    }
    
    final MProgressDialog getProgressDialog(){
        // Creates the dialog lazily, once per manager, so repeated calls, such as the dismiss in
        // UpgradeResponseCallback, act on the same instance.
        if(progressDialog == null){
            progressDialog = new MProgressDialog(context, 0);
            progressDialog.setContent("");
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

}
