/*
 * Receives item clicks from the ClipViewPager on the product pager screen and takes no action on
 * them.
 */
package ys.mb.com.activity;

import android.view.View;

import ys.mb.com.customView.ClipViewPager;

/** 项目点击回调 */
class ThemeProdPagerItemCallback implements ClipViewPager.ICallBack {
    final ThemeProdPagerActivity activity;
    ThemeProdPagerItemCallback(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View view, int position) {

    }
}
