/*
 * Handles the positive button of the upgrade dialog built by UpgradeBroadcastReceiver: it closes
 * the dialog, then calls checkUpgrade on the given UpgradeManager, which starts the APK download.
 */
package ys.mb.com.broadcast;

import android.content.DialogInterface;

import ys.mb.com.upgrade.UpgradeManager;

/**
 * 升级提示框的确认按钮,开始下载升级
 */
class UpgradeBackListener implements DialogInterface.OnClickListener {
    final UpgradeBroadcastReceiver receiver;
    final UpgradeManager upgradeManager;

    UpgradeBackListener(UpgradeBroadcastReceiver receiver, final UpgradeManager upgradeManager) {
        this.receiver = receiver;
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        upgradeManager.checkUpgrade();
    }
}
