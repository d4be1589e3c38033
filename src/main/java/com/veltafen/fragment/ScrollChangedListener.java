package com.veltafen.fragment;

import android.content.Intent;

import ys.mb.com.activity.MainActivity;
import ys.mb.com.customView.ObservableWebView;

/**
 * Passes the tab page's scrolls to MainActivity, as ScrollBroadcastListener does for the my tab.
 */
class ScrollChangedListener implements ObservableWebView.OnScrollChangedCallback {

    final BaseFragment fragment;

    ScrollChangedListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int dx, int dy) {
        Intent intent = new Intent(MainActivity.ACTION_SCROLL_CHANGED);
        // dy is new minus old; the broadcast carries old minus new, as ScrollBroadcastListener's.
        intent.putExtra(MainActivity.EXTRA_SCROLL_DY, -dy);
        fragment.getActivity().sendBroadcast(intent);
    }
}
