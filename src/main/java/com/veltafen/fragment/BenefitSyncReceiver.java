/*
 * Broadcast receiver for the benefit fragment that syncs cookies for the fragment's target URL,
 * then reloads its web view at that URL after a login, logout or refresh broadcast.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ys.mb.com.activity.BrowserActivity;

/**
 * 福利界面
 */
class BenefitSyncReceiver extends BroadcastReceiver {
    final BenefitFragment benefitFragment;

    BenefitSyncReceiver(BenefitFragment fragment) {
        this.benefitFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the action check, so every delivered intent syncs cookies, including actions
        // that trigger no reload.
        benefitFragment.syncCookieToUrl(context, benefitFragment.getTargetUrl());
        // All three actions lead to the same reload of getTargetUrl(); any other action only gets
        // the cookie sync above.
        if (intent.getAction().equals(BrowserActivity.ACTION_LOGIN)) {
            benefitFragment.webView.loadUrl(benefitFragment.getTargetUrl());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)) {
            benefitFragment.webView.loadUrl(benefitFragment.getTargetUrl());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_REFRESH)) {
            benefitFragment.webView.loadUrl(benefitFragment.getTargetUrl());
        }
    }
}
