/*
 * Runs an Alipay payment away from the UI thread: PayTask.pay blocks until the payment flow
 * returns, and its raw result string is then posted to activity.payHandler as a message with what
 * 1.
 */
package ys.mb.com.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** 支付宝支付 */
class BrowserAlipayRunnable implements Runnable {
    final BrowserActivity activity;
    final String orderInfo;
    BrowserAlipayRunnable(BrowserActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
