/*
 * Runnable that sends message code 1 to the my-page fragment's handler when run; that handler
 * decides what code 1 does.
 */
package com.veltafen.fragment;

/**
 * 我的界面
 */
class HandlerMessageRunnable implements Runnable {
    final MyFragment myFragment;

    HandlerMessageRunnable(MyFragment fragment) {
        this.myFragment = fragment;
    }

    @Override
    public void run() {
        myFragment.handler.sendMessage(myFragment.handler.obtainMessage(1));
    }
}
