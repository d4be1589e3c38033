// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): the response the WeChat app sends
// back in an intent's extras. toBundle is the WeChat app's part (it writes the response into the
// intent); fromBundle is what IWXAPI.handleIntent reads.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
    static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
    static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

    /** 0 success, -1 common error, -2 user cancelled, -3 sending failed, -4 auth denied, -5 unsupported. */
    public int errCode;
    public String errStr;
    public String transaction;

    private final int type;

    /**
     * @param type the command type, e.g. 5 for a payment
     */
    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND_TYPE, type);
        bundle.putInt(KEY_ERRCODE, errCode);
        bundle.putString(KEY_ERRSTR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERRCODE);
        errStr = bundle.getString(KEY_ERRSTR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /** The response an intent's extras carry, or null when they carry none. */
    public static BaseResp fromIntentExtras(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_COMMAND_TYPE)) {
            return null;
        }
        BaseResp resp = new BaseResp(bundle.getInt(KEY_COMMAND_TYPE));
        resp.fromBundle(bundle);
        return resp;
    }
}
