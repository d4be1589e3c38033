/*
 * Connects the grid's pull gestures to paging: pulling down asks the activity to load the first
 * page, and pulling up asks it to load the next one.
 */
package ys.mb.com.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 产品列表刷新 */
class ThemeProdListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final ThemeProdListActivity activity;
    ThemeProdListRefreshListener(ThemeProdListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadNextPage();
    }
}
