/*
 * Handles location results posted as message code 1 and decides what to do with the located city.
 * A null result, a failed or GPS-provided fix, or a city whose code is missing from the
 * supported-code resource array makes the activity take its ignored-location path. A supported
 * city is saved and broadcast at once when no city code is stored yet. If a different code is
 * stored, a dialog lets the user switch or cancel through the two dialog listener classes.
 */
package ys.mb.com.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import ys.mb.com.application.MyApplication;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;
import app.fenvevik.R;
import ys.mb.com.dialog.CustomDialog;

class LocationHandler extends Handler {
	final MainActivity activity;

	LocationHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 定位结果返回
			AMapLocation location = (AMapLocation) msg.obj;
			if (location == null) {
				activity.onLocationIgnored();
				return;
			}
			// Fixes with a non-zero error code, or from the GPS provider, are treated as failures,
			// and their error details are logged.
			if (location.getErrorCode() != 0 || location.getProvider().equalsIgnoreCase("gps")) {
				activity.onLocationIgnored();
				AppLogger.log("定位失败\n");
				AppLogger.log("错误码:" + location.getErrorCode() + "\n");
				AppLogger.log("错误信息:" + location.getErrorInfo() + "\n");
				AppLogger.log("错误描述:" + location.getLocationDetail() + "\n");
				return;
			}
			String[] codes = activity.getApplicationContext().getResources()
					.getStringArray(R.array.city_code);
			boolean isSupportedCity = false;
			// Matching is case-insensitive against the trimmed city code, and the first hit ends
			// the scan.
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equalsIgnoreCase(location.getCityCode().trim())) {
					isSupportedCity = true;
					break;
				}
			}

			CityPrefs prefs = CityPrefs.getInstance();
			String savedCode = prefs.getCityCode();
			if (isSupportedCity && StringUtils.isEmpty(savedCode)) {
				prefs.setCity(location.getCity());
				prefs.setCityCode(location.getCityCode());
				prefs.setLongitude(location.getLongitude() + "");
				prefs.setLatitude(location.getLatitude() + "");

				Intent refreshIntent = new Intent(MyApplication.refreshAction);
				activity.sendBroadcast(refreshIntent);
			} else if (isSupportedCity && !location.getCityCode().equalsIgnoreCase(savedCode)) {
				new CustomDialog.Builder(activity).setTitle("城市切换")
						.setMessage("您当前所在城市发生变化,是否切换至" + location.getCity())
						.setPositiveButton("切换", new CitySwitchClickListener(this, prefs, location))
						.setNegativeButton("取消", new CancelClickListener(this)).create().show();
			}

			if (!isSupportedCity) {
				activity.onLocationIgnored();
			}

			break;
		}
	}
}
