/*
 * Captures LoginEntity as a Gson TypeToken, so getType() gives the generic type needed to parse
 * user JSON into that entity.
 */
package ys.mb.com.activity;

import com.google.gson.reflect.TypeToken;

import ys.mb.com.entity.LoginEntity;

/** 用户类型 */
class BrowserUserTypeToken extends TypeToken<LoginEntity> {
    final BrowserActivity activity;
    BrowserUserTypeToken(BrowserActivity activity) {
        this.activity = activity;
    }
}
