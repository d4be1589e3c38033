/*
 * Confirm button handler for the city-change dialog: it stores the located city, city code and
 * coordinates in the shared city preferences, then broadcasts the refresh action so receivers
 * reload.
 */
package ys.mb.com.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.location.AMapLocation;

import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;

class CitySwitchClickListener implements DialogInterface.OnClickListener {
	final LocationHandler locationHandler;
	final CityPrefs cityPrefs;
	final AMapLocation location;

	CitySwitchClickListener(LocationHandler locationHandler, CityPrefs cityPrefs,
			AMapLocation location) {
		this.locationHandler = locationHandler;
		this.cityPrefs = cityPrefs;
		this.location = location;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		cityPrefs.setCity(location.getCity());
		cityPrefs.setCityCode(location.getCityCode());
		// The setters are given strings, so each double coordinate is turned into its decimal text
		// form first.
		cityPrefs.setLongitude(location.getLongitude() + "");
		cityPrefs.setLatitude(location.getLatitude() + "");
		Intent refreshIntent = new Intent(MyApplication.refreshAction);
		locationHandler.activity.sendBroadcast(refreshIntent);
	}
}
