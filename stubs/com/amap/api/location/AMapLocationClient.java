// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): this machine has no location
// hardware, so the device is a stand-in too: setDeviceLocation gives it the fix it is at (a run or a test
// calls it). startLocation hands that fix to the listener on the main thread, once with setOnceLocation(true),
// otherwise every INTERVAL_MS until stopLocation. Without a fix, or without an address when the option
// asks for one, the listener gets an AMapLocation with error code ERROR_NO_FIX.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The SDK's code for "no location source could give a fix". */
    public static final int ERROR_NO_FIX = 13;
    /** The SDK's default time between fixes. */
    static final long INTERVAL_MS = 2000;

    private static volatile AMapLocation deviceLocation;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    AMapLocationClientOption option = new AMapLocationClientOption();
    AMapLocationListener listener;
    boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL_MS);
            }
            listener.onLocationChanged(currentFix());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** Where the device is; null when it has no fix. */
    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        AMapLocation fix = deviceLocation;
        if (fix == null || (option.isNeedAddress() && fix.getErrorCode() == 0 && fix.getCityCode() == null)) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(ERROR_NO_FIX);
            none.setErrorInfo(fix == null ? "no location source gave a fix" : "no address for this fix");
            none.setLocationDetail("device has no fix");
            return none;
        }
        return fix;
    }
}
