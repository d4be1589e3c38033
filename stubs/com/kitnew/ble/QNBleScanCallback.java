// Stand-in for the QN body-fat scale SDK (com.kitnew.ble.QNBleScanCallback): each scale a scan finds, then
// the scan's result code.
package com.kitnew.ble;

public interface QNBleScanCallback extends QNResultCallback {

    void onScan(QNBleDevice device);
}
