/*
 * Adds the cookies stored in CityPrefs to every outgoing request as Cookie headers, one header per
 * stored string, each with "; path=/" appended. After them comes one extra Cookie header carrying
 * the base URL's host as domain. Only cookie names are logged, never values.
 */
package ys.mb.com.network;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        URL url = new URL(URLS.Base_URL);
        HashSet<String> cookies = CityPrefs.getInstance().getCookies();
        for (String cookie : cookies) {
            // Example: a stored "sid=abc" is sent as "sid=abc; path=/".
            String str = cookie+String.format("; path=%s", "/");
            builder.addHeader("Cookie", str);
            AppLogger.debug("Cookie", "Adding Header: " + cookie.split("=")[0]);
        }
        builder.addHeader("Cookie", String.format(";domain=%s", url.getHost()));
        return chain.proceed(builder.build());
    }
}
