/*
 * Shows the outcome of an Alipay payment on the UI thread: a what 1 message carries the raw result
 * string, PayResult parses it, and the status code picks one of three toasts.
 */
package ys.mb.com.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import ys.mb.com.common.PayResult;

/** 支付处理 */
class BrowserPayHandler extends Handler {
    final BrowserActivity activity;

    BrowserPayHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled; any other code is dropped without effect.
        switch (msg.what) {
            case 1: {

                // msg.obj must be the result String; any other object type makes this cast throw
                // ClassCastException.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                // resultStatus "9000" shows success, "8000" shows a pending-confirmation toast,
                // and any other value, null included, shows failure.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            default:
                break;
        }
    }
}
