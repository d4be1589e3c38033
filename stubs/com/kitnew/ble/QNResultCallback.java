// Stand-in for the QN body-fat scale SDK (com.kitnew.ble.QNResultCallback): the result code of a call.
package com.kitnew.ble;

public interface QNResultCallback {

    /** @param code QNApiManager.SUCCESS, or an error code */
    void onCompete(int code);
}
