// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing. No payment can be made on this machine,
// so pay answers unpaid: resultStatus 6001 (the user left the payment) for an order, 4000 for no order.
// Only a test's own call to answerPaidForTest(true) makes it answer paid (9000); app code never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Answers in Alipay's form resultStatus={..};memo={..};result={..}. Blocks like the SDK's, so it
     * runs off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return answer("4000", "订单支付失败", "");
        }
        if (answerPaid) {
            return answer("9000", "", orderInfo + "&success=\"true\"");
        }
        return answer("6001", "用户中途取消", "");
    }

    private static String answer(String status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
