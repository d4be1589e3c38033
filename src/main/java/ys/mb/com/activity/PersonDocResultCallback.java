/*
 * Result callback for a Bluetooth operation whose completion code is received but not acted on.
 */
package ys.mb.com.activity;

import com.kitnew.ble.QNResultCallback;

class PersonDocResultCallback implements QNResultCallback {
	final PersonDocActivity activity;

	PersonDocResultCallback(PersonDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompete(int code) {

	}
}
