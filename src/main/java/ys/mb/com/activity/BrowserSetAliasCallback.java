/*
 * Receives the JPush result of setting the alias and only logs the result code; the alias and tags
 * passed back are not used.
 */
package ys.mb.com.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import ys.mb.com.common.AppLogger;

/** 设置别名 */
class BrowserSetAliasCallback implements TagAliasCallback {
    final BrowserActivity activity;
    BrowserSetAliasCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        //设置别名回调
        AppLogger.debug("set jpush result:" + code);
    }
}
