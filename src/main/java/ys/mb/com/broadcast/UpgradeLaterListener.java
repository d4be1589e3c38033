/*
 * Handles the negative button of the upgrade dialog. It stores a later check time, so that
 * UpgradeManager.checkUpgradeOnStart skips the version request until the current formatted time
 * reaches it, and then closes the dialog.
 */
package ys.mb.com.broadcast;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

import ys.mb.com.common.DateUtil;
import ys.mb.com.upgrade.UpgradeManager;
import app.fenvevik.R;

/**
 * 升级提示框的"稍后"按钮,推迟下次检查升级的时间
 */
class UpgradeLaterListener implements DialogInterface.OnClickListener {
    final UpgradeBroadcastReceiver receiver;
    final Context context;
    final UpgradeManager upgradeManager;

    UpgradeLaterListener(UpgradeBroadcastReceiver receiver, Context context, final UpgradeManager upgradeManager) {
        this.receiver = receiver;
        this.context = context;
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The week count comes from the delayUpdateInterval string resource through
        // Integer.parseInt, so that resource must hold a plain integer or a NumberFormatException
        // is thrown.
        Date upgradeDate = DateUtil.addDate(Calendar.WEEK_OF_YEAR, Integer.parseInt(context.getString(R.string.delayUpdateInterval)));
        upgradeManager.saveUpdateTime(DateUtil.formatDate("", upgradeDate));
        dialog.dismiss();
    }
}
