/*
 * Posts message 0 to the navigation activity's handler, which closes that activity with a fade.
 */
package ys.mb.com.activity;

class NavigationFinishRunnable implements Runnable {

	final NavigationActivity activity;

	NavigationFinishRunnable(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
