/*
 * Broadcast receiver for the discover fragment that syncs cookies for the fragment's target URL,
 * then reloads its web view at that URL after a login, logout or refresh broadcast.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ys.mb.com.activity.BrowserActivity;

/**
 * 发现界面
 */
class DiscoverSyncReceiver extends BroadcastReceiver {

    final DiscoverFragment discoverFragment;

    DiscoverSyncReceiver(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the action check, so every delivered intent syncs cookies, including actions
        // that trigger no reload.
        discoverFragment.syncCookieToUrl(context, discoverFragment.getTargetUrl());
        // The three actions share one outcome, a reload of getTargetUrl(); any other action only
        // gets the cookie sync above.
        if (intent.getAction().equals(BrowserActivity.ACTION_LOGIN)) {
            discoverFragment.webView.loadUrl(discoverFragment.getTargetUrl());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)) {
            discoverFragment.webView.loadUrl(discoverFragment.getTargetUrl());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_REFRESH)) {
            discoverFragment.webView.loadUrl(discoverFragment.getTargetUrl());
        }
    }
}
