/*
 * Receives the JPush result of clearing the alias and only logs the result code; the alias and
 * tags passed back are ignored and nothing in the activity changes.
 */
package ys.mb.com.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import ys.mb.com.common.AppLogger;

/** 删除别名 */
class BrowserClearAliasCallback implements TagAliasCallback {
    final BrowserActivity activity;
    BrowserClearAliasCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        AppLogger.debug("clear jpush result:" + code);
    }
}
