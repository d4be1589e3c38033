/*
 * Delayed task posted by ServiceBroadcastReceiver that sends message code 1 to the my-page
 * fragment's handler, reaching the fragment through the receiver.
 */
package com.veltafen.fragment;

/**
 * 我的界面
 */
class ServiceRetryRunnable implements Runnable{
    final ServiceBroadcastReceiver serviceReceiver;

    ServiceRetryRunnable(ServiceBroadcastReceiver receiver) {
        this.serviceReceiver = receiver;
    }

    @Override
    public void run() {
        serviceReceiver.myFragment.handler.sendMessage(serviceReceiver.myFragment.handler.obtainMessage(1));
    }
}
