/*
 * Broadcast receiver for the my-page fragment. Login, logout and profile-update broadcasts each
 * reload member info. A service broadcast opens the customer service chat only when the user is
 * logged in and a chat token is known. Otherwise it requests member info, shows the wait dialog
 * and posts ServiceRetryRunnable after five seconds.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.broadcast.MyReceiver;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;

/**
 * 我的界面
 */
class ServiceBroadcastReceiver extends BroadcastReceiver {
    final MyFragment myFragment;

    ServiceBroadcastReceiver(MyFragment fragment) {
        this.myFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BrowserActivity.ACTION_LOGIN)) {
            myFragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)) {
            myFragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_UP_INFO)) {
            myFragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_SERVICE)) {
            // MemberInfoResponseCallback sets both the logged-in flag and rongToken on a
            // successful load.
            if (!CityPrefs.getInstance().isLoggedIn() || StringUtils.isEmpty(myFragment.rongToken)) {
                myFragment.loadMemberInfo();
                myFragment.getWaitDialog().setMessage("等待连接");
                myFragment.getWaitDialog().show();
                // 5000 ms delay; the runnable only sends message 1 to this same handler, so any
                // follow-up happens in the handler.
                myFragment.handler.postDelayed(new ServiceRetryRunnable(this), 5000);
                // Returning here keeps the chat from starting before a token is available.
                return;
            }

            RongIM.getInstance().startCustomerServiceChat(myFragment.getActivity(), MyReceiver.kefuId, "在线客服");
        }
    }
}
