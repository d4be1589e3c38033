/*
 * Dialog button handler that closes the dialog and tells the owning activity the located city was
 * declined.
 */
package ys.mb.com.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LocationHandler handler;

	CancelClickListener(LocationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.onLocationIgnored();
	}
}
