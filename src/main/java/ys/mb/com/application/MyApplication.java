/*
 * Starts the application: it registers the refresh receiver, sets up the push, sharing and IM
 * libraries, copies the bundled city database on first run and decides whether to fetch a fresh
 * city list. A lazily created CityDao holds the city data. ActionReceiver and CityListCallback
 * reach it through getDatabase. initDatabase must run before checkCityUpdate, because the check
 * queries the database file that the copy creates.
 */
package ys.mb.com.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

import ys.mb.com.citydb.CityDao;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.DateUtil;
import ys.mb.com.common.NetworkUtils;
import ys.mb.com.common.StringUtils;
import ys.mb.com.entity.CityEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.network.RestClient;

public class MyApplication extends Application {
    /**
     * The action the receiver is registered for in onCreate; ActionReceiver compares each incoming
     * action with this value.
     */
    public static String refreshAction = "";
    private CityDao database;
    /**
     * Created during field initialization with a reference to this application, and registered in
     * onCreate.
     */
    private BroadcastReceiver receiver = new ActionReceiver(this);
    public static IWXAPI wxApi;
    /**
     * Assigned in onCreate, so getAppContext returns null if it is called before the application
     * is created.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public MyApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(refreshAction);
        getApplicationContext().registerReceiver(receiver, filter);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        initDatabase();
        checkCityUpdate();
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "");
        PlatformConfig.setQQZone("", "");

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "");
        wxApi.registerApp("");

        // RongIM is initialised only in the app's main process or in the io.rong.push process. If
        // getProcessName finds no match it returns null, and then both checks are false.
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))||"io.rong.push".equals(getProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }


    }

    // Copies the bundled city database into the app's databases folder on first run
    private void initDatabase() {
        try {
            InputStream is = getResources().openRawResource(R.raw.ysmb);
            File file = getDatabasePath("ysmb.db").getParentFile();
            if (!file.exists()) {
                file.mkdir();
            }
            file = getDatabasePath("ysmb.db");
            // An existing database file is never overwritten, so a newer bundled database only
            // reaches installs that have no copy yet.
            if (!file.exists()) {
                AppLogger.log("Init DB;" + file.getAbsolutePath());
                // Copied beside it first and renamed when whole, so a failed copy is not taken for the database.
                File part = new File(file.getPath() + ".part");
                FileOutputStream fos = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop. A read of zero
                // bytes just writes nothing.
                while ((count = is.read(buffer)) >= 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                part.renameTo(file);
            } else {
                AppLogger.log("DB exists" + file.length());
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list at once when no state-1 city is stored and a network is up; otherwise it
     * fetches only when the stored due time has been reached. A missing due time is set to now, so
     * the comparison is equal and passes. For example, on a first run with bundled cities and a
     * network, the list is fetched immediately.
     */
    private void checkCityUpdate() {
        Cursor cursor = getDatabase().getCityByState(1);
        boolean networkAvailable = NetworkUtils.isWifiConnected(this) || NetworkUtils.isMobileConnected(this);
        boolean hasLocalCities = cursor.moveToFirst();
        if (!hasLocalCities && networkAvailable) {
            cursor.close();
            fetchCityList();
        } else {
            cursor.close();
            String dueTime = CityPrefs.getInstance().getUpdateTime();
            Date now = new Date();
            if (dueTime == null) {
                dueTime = DateUtil.formatDate("", now);
                CityPrefs.getInstance().setUpdateTime(dueTime);
            }
            String nowString = DateUtil.formatDate("", now);
            // Both times are formatted the same way and compared as strings, in lexicographic
            // order.
            if (nowString.compareTo(dueTime) >= 0 && networkAvailable) {
                fetchCityList();
            }
        }
    }

    /**
     * Requests city info with argument 1. The reply arrives asynchronously in CityListCallback.
     */
    private void fetchCityList() {
        Call<ReceiveDataWrapper.CityListResponse> call = RestClient.api().getCityInfo(1);
        call.enqueue(new CityListCallback(this));
    }

    /**
     * Looks up the saved city code in the database and stores the id of the matching row. An empty
     * code, or a code with no matching row, stores 0.
     */
    final void loadCityId() {
        CityPrefs cityPrefs = CityPrefs.getInstance();
        int cityId = 0;
        String cityCode = cityPrefs.getCityCode();
        if (StringUtils.isNotEmpty(cityCode)) {
            Cursor cursor = getDatabase().getCityByCode(cityCode);
            if (cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityEntity.ID));
            }
            cursor.close();
        }
        cityPrefs.setCityId(cityId);
    }

    /**
     * The CityDao is created on the first call and the same instance is returned after that.
     */
    final CityDao getDatabase() {
        if (database == null) {
            database = new CityDao(getApplicationContext());
        }
        return database;
    }

    /**
     * Finds the current process name by matching this process's pid against ActivityManager's list
     * of running processes. Returns null when no entry matches.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }



}
