/*
 * Pull-to-refresh listener for a grid view. Both the pull-down and pull-up gestures are received,
 * but neither triggers any work, so the grid never reloads from them.
 */
package ys.mb.com.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StyleTestRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final StyleTestActivity activity;

	StyleTestRefreshListener(StyleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

	}
}
