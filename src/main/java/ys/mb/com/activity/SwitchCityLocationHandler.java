/*
 * Handles messages whose what is 1 and whose obj is an AMapLocation, and applies the fix to
 * SwitchCityActivity. A fix with error code 0 that is not from the gps provider has its city code
 * checked against the city_code array. A supported city is saved with its coordinates to
 * CityPrefs, announced through the refresh broadcast and shown. An unsupported city leaves the
 * saved city on screen. Error or gps fixes show a failure text and toast, while null objects and
 * other codes do nothing.
 */
package ys.mb.com.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import app.fenvevik.R;

class SwitchCityLocationHandler extends Handler {

    final SwitchCityActivity activity;

    SwitchCityLocationHandler(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                boolean isSupportedCity = false;
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0
                            && !aMapLocation.getProvider().equalsIgnoreCase("gps")) {
                        String[] codes = activity.getResources()
                                .getStringArray(R.array.city_code);
                        for (int i = 0; i < codes.length; i++) {
                            // Matching ignores case and trims the fix's city code, and the first
                            // match ends the loop.
                            if (codes[i].equalsIgnoreCase(aMapLocation
                                    .getCityCode().trim())) {
                                isSupportedCity = true;
                                break;
                            }
                        }
                        if (isSupportedCity) {
                            CityPrefs cityPrefs = CityPrefs.getInstance();
                            cityPrefs.setCity(aMapLocation.getCity());
                            cityPrefs.setCityCode(aMapLocation.getCityCode());
                            // Coordinates are stored as decimal strings built by string
                            // concatenation.
                            cityPrefs.setLongitude(aMapLocation.getLongitude() + "");
                            cityPrefs.setLatitude(aMapLocation.getLatitude() + "");

                            // The broadcast goes out only after all four preferences are written,
                            // so receivers read the new city.
                            Intent intent = new Intent(MyApplication.refreshAction);
                            activity.sendBroadcast(intent);

                            activity.locationText.setText(aMapLocation.getCity());
                        } else {
                            // An unsupported city keeps showing the previously saved city instead
                            // of the located one.
                            activity.locationText.setText(CityPrefs.getInstance().getCity());
                        }
                    } else {
                        // "定位失败" means "location failed" and appears both in the label and a
                        // toast.
                        activity.locationText.setText("定位失败");
                        CommonUtils.showToast(activity, "定位失败");
                    }
                }
                break;
        }
    }
}
