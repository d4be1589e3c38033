/*
 * Bluetooth scan callback that hands each found device to the activity's device handler and
 * ignores the completion code.
 */
package ys.mb.com.activity;

import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;

class PersonDocBleScanCallback implements QNBleScanCallback {
	final PersonDocActivity activity;

	PersonDocBleScanCallback(PersonDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompete(int code) {

	}

	@Override
	public void onScan(QNBleDevice qnBleDevice) {
		activity.handleDevice(qnBleDevice);
	}
}
