/*
 * Click handler for the coupon dialog's positive button: it only dismisses the dialog, whichever
 * button index arrives, and keeps the receiver that built it.
 */
package com.veltafen.fragment;

import android.content.DialogInterface;

/**
 * 首页
 */
class CouponDialogClickListener implements DialogInterface.OnClickListener {
    final CouponBroadcastReceiver couponReceiver;

    CouponDialogClickListener(CouponBroadcastReceiver receiver) {
        this.couponReceiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
