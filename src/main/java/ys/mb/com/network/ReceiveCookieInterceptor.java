/*
 * Copies the Set-Cookie headers of each response into the shared cookie set in CityPrefs, which
 * AddCookiesInterceptor sends back on later requests. Only the name=value part before the first
 * semicolon is kept, and attributes are dropped. The set is written back only when the response
 * set at least one cookie.
 */
package ys.mb.com.network;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;

public class ReceiveCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // The request proceeds first, so the cookies are read from the real server response.
        Response originalResponse = chain.proceed(request);
        List<String> cookieList = originalResponse.headers("Set-Cookie");
        AppLogger.info("cookieList", String.valueOf(cookieList.size()));
        if (!cookieList.isEmpty()) {
            HashSet<String> cookies = CityPrefs.getInstance().getCookies();
            // Example: the header "sid=abc; Path=/; HttpOnly" is stored as "sid=abc".
            for (String cookie : cookieList) {
                // A later "a=2" replaces a stored "a=1".
                String pair = cookie.split(";")[0].trim();
                StringUtils.removeCookie(cookies, pair);
                cookies.add(pair);
            }
            CityPrefs.getInstance().setCookies(cookies);
            AppLogger.info("Cookies", String.valueOf(cookies.size()));
        }
        return originalResponse;
    }
}
