/*
 * Copies the progress indicator's width into StyleTestActivity for the animation's offset math;
 * getWidth is 0 until the view has been laid out.
 */
package ys.mb.com.activity;

class StyleTestLayoutRunnable implements Runnable {

    final StyleTestActivity activity;

    StyleTestLayoutRunnable(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.indicatorWidth = activity.progressIndicator.getWidth();
    }
}
