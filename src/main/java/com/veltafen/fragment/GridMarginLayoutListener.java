/*
 * One-shot layout callback for the home fragment's floating view. It waits for the first pass in
 * which the view has a width, rewrites its margin layout params from the parent's size, then
 * unregisters itself.
 */
package com.veltafen.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 首页
 */
class GridMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment mainFragment;

    GridMarginLayoutListener(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // A zero width means layout has not sized the view yet; the listener stays registered and
        // tries again on the next pass.
        if (mainFragment.floatView.getWidth() > 0) {
            // Turn the right/bottom margins into left/top margins so the view keeps its bottom-right position
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainFragment.floatView.getLayoutParams();
            // Example: parent 1080 wide, view 150 wide, rightMargin 30 gives leftMargin 1080 - 150
            // - 30 = 900.
            int left = ((ViewGroup) mainFragment.floatView.getParent()).getWidth() - mainFragment.floatView.getMeasuredWidth() - params.rightMargin;
            // Same sum vertically: parent 1920 high, view 150 high, bottomMargin 30 gives
            // topMargin 1740.
            int top = ((ViewGroup) mainFragment.floatView.getParent()).getHeight() - mainFragment.floatView.getMeasuredHeight() - params.bottomMargin;
            params.leftMargin = left;
            params.topMargin = top;
            mainFragment.floatView.setLayoutParams(params);
            // Removal makes this run only once, so later parent resizes do not recompute the
            // margins.
            mainFragment.floatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
