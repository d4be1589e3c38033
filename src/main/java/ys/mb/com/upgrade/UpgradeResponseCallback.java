/*
 * Retrofit callback for the version request made in UpgradeManager.requestVersionInfo. It writes
 * the server's version code and name into the manager, compares the code with the installed one,
 * and broadcasts ACTION_UPGRADE or ACTION_NO_UPGRADE with the version name. Only the no-upgrade
 * case pushes the next check time forward, and a response without a body or data is ignored.
 */
package ys.mb.com.upgrade;

import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.DateUtil;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

class UpgradeResponseCallback implements Callback<ReceiveDataWrapper.UpgradeResponse> {
    final UpgradeManager upgradeManager;

    UpgradeResponseCallback(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.UpgradeResponse> call,  Response<ReceiveDataWrapper.UpgradeResponse> response) {
        if (response == null || response.body() == null || response.body().data == null) {
            return;
        }
        ReceiveDataWrapper.UpgradeResponse.UpgradeInfo upgradeInfo = response.body().data;

        // Non-numeric text makes parseDouble throw. A server code of "12" becomes 12.0, which is
        // greater than an installed code of 11 and so leads to ACTION_UPGRADE.
        upgradeManager.latestVersionCode = Double.parseDouble(upgradeInfo.android_verCode);
        upgradeManager.latestVersionName = upgradeInfo.android_verName;
        int appVerCode = upgradeManager.getAppVersionCode();
        AppLogger.debug("upgrade;android_verCode:" + upgradeManager.latestVersionCode + ";appVerCode:" + appVerCode);

        upgradeManager.getProgressDialog().dismiss();
        if (upgradeManager.latestVersionCode > appVerCode) {
            Intent upgradeIntent = new Intent(UpgradeManager.ACTION_UPGRADE);
            upgradeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            upgradeIntent.putExtra(UpgradeManager.KEY_VERSION_NAME, upgradeManager.latestVersionName);
            upgradeManager.context.sendBroadcast(upgradeIntent);
        } else {
            Intent upgradeIntent = new Intent(UpgradeManager.ACTION_NO_UPGRADE);
            upgradeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            upgradeIntent.putExtra(UpgradeManager.KEY_VERSION_NAME, upgradeManager.latestVersionName);
            upgradeManager.context.sendBroadcast(upgradeIntent);

            // The next check is set the updateInterval resource's number of weeks ahead, so an
            // up-to-date install is not checked again until then. When an upgrade is offered
            // instead, the time changes only if the user picks later.
            Date upgradeDate = DateUtil.addDate(Calendar.WEEK_OF_YEAR, Integer.parseInt(upgradeManager.context.getString(R.string.updateInterval)));
            upgradeManager.saveUpdateTime(DateUtil.formatDate("", upgradeDate));
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.UpgradeResponse> call, Throwable t) {
    }
}
