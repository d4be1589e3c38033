/*
 * On each animation frame, moves StyleTestActivity's progress bar and its indicator view together,
 * with animated values on a 0 to 1000 scale.
 */
package ys.mb.com.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final StyleTestActivity activity;

    ProgressAnimationListener(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        activity.progressBar.setProgress(value);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.progressIndicator.getLayoutParams();
        // At 0 the indicator sits at the left edge, and at 1000 its left edge is at screen width
        // minus its own width. For example, 500 on a 1080-wide screen with a 100-wide indicator
        // gives 500 * 980 / 1000 = 490.
        params.leftMargin = value * (activity.screenSize[0] - activity.indicatorWidth) / 1000;
        activity.progressIndicator.setLayoutParams(params);
    }
}
