/*
 * Captures LoginEntity as a Gson TypeToken, so getType() gives the generic type needed to parse
 * login JSON into that entity.
 */
package ys.mb.com.activity;

import com.google.gson.reflect.TypeToken;

import ys.mb.com.entity.LoginEntity;

/** 登陆 */
class BrowserLoginTypeToken extends TypeToken<LoginEntity> {
    final BrowserActivity activity;
    BrowserLoginTypeToken(BrowserActivity activity) {
        this.activity = activity;
    }

}
