/*
 * One-shot layout listener that builds three 200 ms translate animations for the home tab
 * indicator once it has a width. One moves it from the origin to the centre of the first of two
 * equal tabs; the others move it forward and back between the two centres. It starts the first at
 * once, then unregisters.
 */
package com.veltafen.fragment;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 首页
 */
class TabIndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment mainFragment;

    TabIndicatorLayoutListener(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Stored before the check, so a zero width is also written to the fragment while layout is
        // pending.
        mainFragment.tabIndicatorWidth = mainFragment.tabIndicator.getWidth();
        if (mainFragment.tabIndicatorWidth > 0) {
            // A quarter of screenSize[0] is the centre of the left half. Example: 1080 wide,
            // indicator 200 gives start 270 - 100 = 170.
            int start = mainFragment.screenSize[0] / 4 - mainFragment.tabIndicatorWidth / 2;
            // Half a screen further right: end = 540 + 170 = 710 in the same example.
            int end = mainFragment.screenSize[0] / 2 + start;
            mainFragment.tabAnimStart = new TranslateAnimation(0, start, 0, 0);
            // setFillAfter keeps the indicator at its end offset, since a translate animation does
            // not move the view's real position.
            mainFragment.tabAnimStart.setFillAfter(true);
            mainFragment.tabAnimStart.setDuration(200);
            mainFragment.tabAnimStart.setInterpolator(new AccelerateDecelerateInterpolator());
            mainFragment.tabIndicator.startAnimation(mainFragment.tabAnimStart);

            mainFragment.tabAnimForward = new TranslateAnimation(start, end, 0, 0);
            mainFragment.tabAnimForward.setFillAfter(true);
            mainFragment.tabAnimForward.setDuration(200);
            mainFragment.tabAnimForward.setInterpolator(new AccelerateDecelerateInterpolator());

            mainFragment.tabAnimBackward = new TranslateAnimation(end, start, 0, 0);
            mainFragment.tabAnimBackward.setInterpolator(new AccelerateDecelerateInterpolator());
            mainFragment.tabAnimBackward.setFillAfter(true);
            mainFragment.tabAnimBackward.setDuration(200);

            // Removed only after all three animations exist, so none is built from a zero width.
            mainFragment.tabIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
