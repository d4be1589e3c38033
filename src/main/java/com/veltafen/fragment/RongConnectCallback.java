/*
 * Connection callback for the RongIM client used by the my-page fragment; success, wrong token and
 * error are only logged under the LoginActivity tag, with no change to fragment state.
 */
package com.veltafen.fragment;

import io.rong.imlib.RongIMClient;

import ys.mb.com.common.AppLogger;

/**
 * 我的界面
 */
class RongConnectCallback extends RongIMClient.ConnectCallback{
    final MyFragment myFragment;

    RongConnectCallback(MyFragment fragment) {
        this.myFragment = fragment;
    }

    @Override
    public void onSuccess(String userId) {
        logSuccess(userId);
    }

    @Override
    public void onTokenIncorrect() {
        AppLogger.logDebug("LoginActivity", "--onTokenIncorrect");
    }

    /**
     * Public helper that onSuccess delegates to; it adds the user id to the log line.
     */
    public void logSuccess(String userId){
        AppLogger.logDebug("LoginActivity", "--onSuccess---" + userId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLogger.logDebug("LoginActivity", "--onError" + errorCode);
    }
}
