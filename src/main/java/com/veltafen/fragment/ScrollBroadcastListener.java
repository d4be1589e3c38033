/*
 * Forwards each scroll change of the my-page scroll view to the activity as a broadcast carrying
 * the vertical scroll delta.
 */
package com.veltafen.fragment;

import android.content.Intent;

import ys.mb.com.activity.MainActivity;
import ys.mb.com.customView.ObservableScrollView;

/**
 * 我的界面
 */
class ScrollBroadcastListener implements ObservableScrollView.ScrollViewListener {

    final MyFragment myFragment;

    ScrollBroadcastListener(MyFragment fragment) {
        this.myFragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Intent intent = new Intent(MainActivity.ACTION_SCROLL_CHANGED);
        // The extra is oldy minus y: scrolling content down from 100 to 140 sends -40, and
        // scrolling back sends a positive value.
        intent.putExtra(MainActivity.EXTRA_SCROLL_DY, oldy - y);
        myFragment.getActivity().sendBroadcast(intent);
    }
}
