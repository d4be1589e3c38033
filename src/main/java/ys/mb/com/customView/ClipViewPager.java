package ys.mb.com.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager that reports a tap on one of its pages, with the page's position, to its ICallBack.
 * A drag is not a tap.
 */
public class ClipViewPager extends ViewPager {

    public interface ICallBack {
        void onItemClicked(View view, int position);
    }

    private ICallBack iCallBack;
    private float downX;
    private float downY;
    private final int touchSlop;

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setiCallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (iCallBack != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    View page = findPageAt(ev.getX() + getScrollX());
                    if (page != null) {
                        iCallBack.onItemClicked(page, positionOf(page));
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The page whose horizontal extent holds x, in content coordinates.
     */
    private View findPageAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * ViewPager lays page n out at paddingLeft + n * (page width + page margin).
     */
    private int positionOf(View page) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        return pageWidth <= 0 ? getCurrentItem()
                : Math.round((page.getLeft() - getPaddingLeft()) / (float) pageWidth);
    }
}
