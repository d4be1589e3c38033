package ys.mb.com.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ThemeOfColorRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    final ThemeOfColorActivity activity;

    ThemeOfColorRefreshListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull down reloads the first page; pull up appends the next one.
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadNextPage();
    }
}
