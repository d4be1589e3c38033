/*
 * Reacts to the two broadcasts that UpgradeResponseCallback sends after a version check. For
 * ACTION_UPGRADE it shows a CustomDialog with two buttons: the positive one starts the download
 * through UpgradeBackListener, and the negative one postpones the next check through
 * UpgradeLaterListener. For ACTION_NO_UPGRADE it shows a short toast.
 */
package ys.mb.com.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ys.mb.com.common.AppLogger;
import ys.mb.com.dialog.CustomDialog;
import ys.mb.com.upgrade.UpgradeManager;
import app.fenvevik.R;

/**
 * 广播接收者,负责本地升级
 */
public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(UpgradeManager.ACTION_UPGRADE)) {
            String android_verName = intent
                    .getStringExtra(UpgradeManager.KEY_VERSION_NAME);
            AppLogger.debug("receive broadcast:"
                    + intent.getAction()
                    + ";android_verName:" + android_verName);

            String message = context.getString(R.string.upgra_tip2);
            // A new UpgradeManager is built here with autoCheck true and shared by both button
            // listeners, so the download and the saved postpone time use the same context.
            final UpgradeManager upgradeManager = new UpgradeManager(context,
                    true);
            CustomDialog cd = new CustomDialog.Builder(context)
                    .setTitle("")
                    .setPositiveButton(R.string.upgra_back,
                            new UpgradeBackListener(this, upgradeManager))
                    .setNegativeButton(R.string.upgra_later,
                            new UpgradeLaterListener(this, context, upgradeManager)
                            )
                    .setMessage(message).create();

            cd.show();
        } else if (intent.getAction().equals(UpgradeManager.ACTION_NO_UPGRADE)) {
            Toast.makeText(context,
                    context.getString(R.string.no_need_upgrade),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
