/*
 * Saves the tapped city to the city preferences, with its code looked up by name in cityCodes. It
 * then shows the city in the location text and broadcasts the refresh action so receivers can
 * reload for the new city.
 */
package ys.mb.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ys.mb.com.application.MyApplication;
import ys.mb.com.entity.SortModel;

class SwitchCityItemClickListener implements AdapterView.OnItemClickListener {

    final SwitchCityActivity activity;

    SwitchCityItemClickListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of sortedCities, so list row 1 maps to index 0. The same
        // element is read three times below.
        activity.getCityPrefs()
                .setCityCode(activity.cityCodes.get(activity.sortedCities.get(position - 1).getName()));
        activity.getCityPrefs().setCity(activity.sortedCities.get(position - 1).getName());
        activity.locationText.setText(activity.sortedCities.get(position - 1).getName());
        Intent intent = new Intent(MyApplication.refreshAction);
        activity.sendBroadcast(intent);
    }
}
