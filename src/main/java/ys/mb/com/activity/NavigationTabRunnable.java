/*
 * Posts message 1 to the navigation activity's handler, which switches the pager to its second
 * page.
 */
package ys.mb.com.activity;

class NavigationTabRunnable implements Runnable {

	final NavigationActivity activity;

	NavigationTabRunnable(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
