/*
 * Counts up StyleTestResultActivity's score by writing each animated integer value into its score
 * text as a string.
 */
package ys.mb.com.activity;

import android.animation.ValueAnimator;

class ScoreAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final StyleTestResultActivity activity;

    ScoreAnimationListener(StyleTestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        activity.scoreText.setText(value + "");
    }
}
