/*
 * Builds the bottom bar's slide animations once the bar has been laid out, then removes itself so
 * this work is done only once.
 */
package ys.mb.com.activity;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

/**
 * 布局监听
 */
class MainActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    MainActivityLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Before the bar is measured its height is 0, so the listener stays registered and tries
        // again on the next layout pass.
        if (activity.bottomView.getHeight() > 0) {
            // Hide slides the bar down by its own height, for example from 0 to 120 px for a 120
            // px bar; show reverses that, both over 500 ms.
            activity.hideAnimator = ObjectAnimator.ofFloat(activity.bottomView, "translationY", 0f, activity.bottomView.getHeight());
            activity.hideAnimator.setDuration(500);

            activity.showAnimator = ObjectAnimator.ofFloat(activity.bottomView, "translationY", activity.bottomView.getHeight(), 0f);
            activity.showAnimator.setDuration(500);

            activity.bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }
    }
}
