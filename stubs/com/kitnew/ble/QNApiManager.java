// Stand-in for the QN body-fat scale SDK (com.kitnew.ble.QNApiManager): this machine has no Bluetooth and no
// scale, so the scales in range are stand-ins too: addDevice puts one in range (a run or a test calls it).
// startLeScan reports, on the main thread, each scale in range that matches its name and MAC filters
// (null or "" matches any), then SUCCESS; a scan before initSDK answers ERROR_NOT_INIT and one while
// another runs ERROR_SCANNING, at once. initSDK keeps the app id (the SDK checks it with QN's server,
// which is not here either) and answers SUCCESS.
package com.kitnew.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class QNApiManager {

    public static final int SUCCESS = 0;
    public static final int ERROR_SCANNING = 1;
    public static final int ERROR_NOT_INIT = 2;

    private static final List<QNBleDevice> devicesInRange = new ArrayList<>();
    private static QNApiManager instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    String appId;
    Runnable scan;

    private QNApiManager(Context context) {
        this.context = context;
    }

    public static synchronized QNApiManager getApi(Context context) {
        if (instance == null) {
            instance = new QNApiManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Puts a scale in range of the phone. */
    public static void addDevice(QNBleDevice device) {
        synchronized (devicesInRange) {
            devicesInRange.add(device);
        }
    }

    public synchronized void initSDK(String appId, boolean isRelease, final QNResultCallback callback) {
        this.appId = appId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompete(SUCCESS);
            }
        });
    }

    public synchronized void startLeScan(final String deviceName, final String mac, final QNBleScanCallback callback) {
        if (appId == null) {
            callback.onCompete(ERROR_NOT_INIT);
            return;
        }
        if (scan != null) {
            callback.onCompete(ERROR_SCANNING);
            return;
        }
        final List<QNBleDevice> found = new ArrayList<>();
        synchronized (devicesInRange) {
            for (QNBleDevice device : devicesInRange) {
                if (matches(deviceName, device.getDeviceName()) && matches(mac, device.getMac())) {
                    found.add(device);
                }
            }
        }
        scan = new Runnable() {
            @Override
            public void run() {
                synchronized (QNApiManager.this) {
                    if (scan != this) {
                        return;
                    }
                    scan = null;
                }
                for (QNBleDevice device : found) {
                    callback.onScan(device);
                }
                callback.onCompete(SUCCESS);
            }
        };
        handler.post(scan);
    }

    public synchronized void stopScan() {
        if (scan != null) {
            handler.removeCallbacks(scan);
            scan = null;
        }
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.length() == 0 || filter.equalsIgnoreCase(value);
    }
}
