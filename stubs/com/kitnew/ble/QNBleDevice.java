// Stand-in for the QN body-fat scale SDK (com.kitnew.ble.QNBleDevice): a scale found by a Bluetooth scan.
package com.kitnew.ble;

public class QNBleDevice {

    private final String deviceName;
    private final String mac;
    private final int rssi;

    public QNBleDevice(String deviceName, String mac, int rssi) {
        this.deviceName = deviceName;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }
}
