/*
 * OkHttp CookieJar backed by the same string set in CityPrefs. saveFromResponse stores each cookie
 * in its full Cookie.toString form, after calling removeCookie with the name followed by "=".
 * loadForRequest parses every stored string against the base URL, whatever URL the request
 * targets, so all stored cookies go to every request.
 */
package ys.mb.com.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;

public class ReceiveCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        HashSet<String> shareSet = CityPrefs.getInstance().getCookies();
        AppLogger.info("saveFromResponse","url:"+url.toString()+";shareSet:"+shareSet.size());
        for (Cookie cookie : cookies){
            StringUtils.removeCookie(shareSet, cookie.name() + "=");
            shareSet.add(cookie.toString());
        }
        CityPrefs.getInstance().setCookies(shareSet);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        HashSet<String> shareSet = CityPrefs.getInstance().getCookies();
        AppLogger.info("loadForRequest","url:"+url.toString()+";shareSet:"+shareSet.size());
        List<Cookie> cookies = new ArrayList<>();
        for (String cookie : shareSet){
            // Parsing against the base URL means a stored string with no domain attribute, such as
            // those written by ReceiveCookieInterceptor, is scoped to the base URL's host.
            cookies.add(Cookie.parse(HttpUrl.parse(URLS.Base_URL),cookie));
        }
        return cookies;
    }

}
