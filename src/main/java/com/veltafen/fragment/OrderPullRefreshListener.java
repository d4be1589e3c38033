/*
 * Pull-to-refresh listener for the home order list: pulling down calls refreshList and pulling up
 * calls loadMore, each given the ptrlOrder id so the fragment knows which list to act on.
 */
package com.veltafen.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.fenvevik.R;

/**
 * 首页
 */
class OrderPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MainFragment mainFragment;

    OrderPullRefreshListener(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mainFragment.refreshList(R.id.ptrlOrder);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mainFragment.loadMore(R.id.ptrlOrder);
    }
}
