/*
 * Reacts to messages from the navigation runnables on the handler's thread: what 0 finishes the
 * activity with fade animations, and any other value moves the pager to page 1.
 */
package ys.mb.com.activity;

import android.os.Handler;
import android.os.Message;

import app.fenvevik.R;

class NavigationHandler extends Handler {
	final NavigationActivity activity;

	NavigationHandler(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			activity.finish();
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else
			activity.viewPager.setCurrentItem(1);
	}
}
