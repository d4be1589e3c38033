/*
 * Opens the browser for a tapped pager view: its Integer tag, counted from 1, selects adapter item
 * tag minus one, and that item's link is appended to URLS.Base_URL.
 */
package ys.mb.com.activity;

import android.view.View;

import ys.mb.com.entity.ThemeItemEntity;
import ys.mb.com.network.URLS;

/** 获取色系分类点击事件 */
class ThemeProdPagerLinkClickListener implements View.OnClickListener {
    final ThemeProdPagerActivity activity;
    ThemeProdPagerLinkClickListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // A tag of 1 opens item 0; a tag of 0 would make get throw IndexOutOfBoundsException.
        ThemeItemEntity themeItemEntity = activity.pagerAdapter.getItems().get(index - 1);
        BrowserActivity.entryActivity(activity, "", URLS.Base_URL + themeItemEntity.getLink());
    }
}
