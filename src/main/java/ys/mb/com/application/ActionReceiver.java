/*
 * Listens for the application's refresh broadcast and, when one arrives, has MyApplication look up
 * the saved city code again and store the matching city id.
 */
package ys.mb.com.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final MyApplication app;
    ActionReceiver(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MyApplication.refreshAction)) {
            app.loadCityId();
        }
    }
}
