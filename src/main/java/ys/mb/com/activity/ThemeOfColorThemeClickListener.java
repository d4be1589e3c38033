/*
 * Opens the product pager for a tapped color theme: the view's tag must be a ThemeEntity, and its
 * title, id, content, image and link are passed to ThemeProdPagerActivity.launch.
 */
package ys.mb.com.activity;

import android.view.View;

import ys.mb.com.entity.ThemeEntity;

/** 色系点击监听 */
class ThemeOfColorThemeClickListener implements View.OnClickListener {
    final ThemeOfColorActivity activity;

    ThemeOfColorThemeClickListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View itemView) {
        ThemeEntity entity = (ThemeEntity) itemView.getTag();
        ThemeProdPagerActivity.launch(activity, entity.getTitle(), entity.getId(), entity.getContent(), entity.getImg(), entity.getLink());
    }
}
