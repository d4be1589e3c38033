// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's handle on the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands the handler the response that the intent from the WeChat app carries.
     *
     * @return false when the intent carries no WeChat response
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
