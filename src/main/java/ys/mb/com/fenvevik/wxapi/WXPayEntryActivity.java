/*
 * Receives the WeChat SDK's result for a payment and turns it into an app-wide broadcast. onCreate
 * and onNewIntent hand the launching intent to the SDK, which calls onResp. onResp stores the
 * response and calls handlePayResult, which broadcasts success or failure, logs the response type
 * and finishes the activity. The OK button calls the same handler, reusing the response stored by
 * the last onResp.
 */
package ys.mb.com.fenvevik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ys.mb.com.common.AppLogger;
import app.fenvevik.R;

public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    public static final String ACTION_PAY_SUCCESS = "wx_pay_action_success";
    public static final String ACTION_PAY_FAIL = "wx_pay_action_fail";
    /**
     * Extra key for the localized failure text, which is put only on fail broadcasts; success
     * broadcasts carry no extra.
     */
    public static String EXTRA_MESSAGE = "what";

    private IWXAPI wxApi;
    /**
     * Last response delivered by the SDK; handlePayResult reads it whether called from onResp or
     * from the button.
     */
    private BaseResp resp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinpay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

        findViewById(R.id.txtvOkBtn).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the new one when this
		// activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.i("WX", "wx pay resp");
        this.resp = resp;
        handlePayResult();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtvOkBtn:
                handlePayResult();
                break;
        }
    }

    private void handlePayResult() {

        // 5: WeChat pay command type
        if (resp.getType() == 5) {

            Intent intent;
            String payMsg;
            // errCode 0 means success. Any code outside -5..-1 gets the system-error text. For
            // example, -2 puts the pay_cancel_pay text under "what" on a wx_pay_action_fail
            // broadcast.
            if (resp.errCode == 0) {
                intent = new Intent(ACTION_PAY_SUCCESS);
                payMsg = getString(R.string.pay_success);
            } else {
                switch (resp.errCode) {
                    case -5:
                        payMsg = getString(R.string.pay_unsupport_error);
                        break;
                    case -4:
                        payMsg = getString(R.string.pay_auth_denied);
                        break;
                    case -3:
                        payMsg = getString(R.string.pay_send_failed);
                        break;
                    case -2:
                        payMsg = getString(R.string.pay_cancel_pay);
                        break;
                    case -1:
                        payMsg = getString(R.string.pay_common_error);
                        break;
                    default:
                        payMsg = getString(R.string.pay_system_error);
                        break;
                }
                intent = new Intent(ACTION_PAY_FAIL);
                intent.putExtra(EXTRA_MESSAGE, payMsg);
            }
            // The default category is added to both the success and the fail broadcast before
            // sending.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(intent);
        }
        // Logging and finish run for every response type, so a non-payment response closes the
        // activity without any broadcast.
        AppLogger.info("WX PAY TYPE:" + resp.getType());
        finish();
    }
}
