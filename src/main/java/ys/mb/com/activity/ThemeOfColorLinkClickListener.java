/*
 * Opens the browser screen for a tapped link: the view's tag holds a relative path that is
 * appended to URLS.Base_URL, with an empty title. A null tag becomes the text "null".
 */
package ys.mb.com.activity;

import android.view.View;

import ys.mb.com.network.URLS;

/** 色系链接点击监听 */
class ThemeOfColorLinkClickListener implements View.OnClickListener {
    final ThemeOfColorActivity activity;

    ThemeOfColorLinkClickListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View itemView) {
        String url =  String.valueOf(itemView.getTag());
        BrowserActivity.entryActivity(activity,"", URLS.Base_URL + url);
    }
}
