/*
 * Checks how cookies move between the server and CityPrefs. The first test calls the follow
 * endpoint through RestClient.api() and shows that the follow state lasts only while the session
 * cookie the server set is sent back. The second builds a client from the two cookie interceptors
 * plus a last interceptor that records the request and replies with two Set-Cookie headers, then
 * runs ReceiveCookieJar on its own. Both tests first wait until the city fetch started with the
 * app has set its due time.
 */
package ys.mb.com.network;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.DateUtil;
import ys.mb.com.fenvevik.AppTestBase;

public class CookieTest extends AppTestBase {

    @Test
    public void sessionCookieFromServerCarriesTheFollow() throws IOException {
        waitForStartFetch();
        // The first call answers 1, and a second call in the same session still reads 1.
        assertEquals(1, RestClient.api().followServiceItem(101, 1).execute().body().data.count);
        assertEquals(1, RestClient.api().followServiceItem(101, 0).execute().body().data.count);
        // Emptying the saved cookie set means the next call starts a new session on the server,
        // whose count is 0.
        CityPrefs.getInstance().saveCookieSet(new HashSet<String>());
        assertEquals("without the cookie: a new session", 0, RestClient.api().followServiceItem(101, 0).execute().body().data.count);
    }

    @Test
    public void cookieClassesRules() throws IOException {
        waitForStartFetch();
        CityPrefs.getInstance().setCookies(new HashSet<>(Collections.singleton("a=1")));
        // A one-element array lets the lambda hand back the request it saw.
        Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceiveCookieInterceptor()).addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .addHeader("Set-Cookie", "b=2; path=/; HttpOnly").addHeader("Set-Cookie", "a=3")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(new Request.Builder().url(URLS.Base_URL + "x").build()).execute();
        assertEquals(Arrays.asList("a=1; path=/", ";domain=127.0.0.1"), seen[0].headers("Cookie"));
        assertEquals("name=value parts, a new value replaces the old", new TreeSet<>(Arrays.asList("a=3", "b=2")),
                new TreeSet<>(CityPrefs.getInstance().getCookies()));

        CityPrefs.getInstance().setCookies(new HashSet<String>());
        // Saving cookie s twice, as 8 and then 9, keeps only the later value, so exactly one
        // cookie is loaded.
        for (String value : new String[] {"8", "9"}) {
            new ReceiveCookieJar().saveFromResponse(HttpUrl.parse(URLS.Base_URL + "p"), Collections.singletonList(
                    new Cookie.Builder().name("s").value(value).hostOnlyDomain("127.0.0.1").path("/").build()));
        }
        List<Cookie> loaded = new ReceiveCookieJar().loadForRequest(HttpUrl.parse("http://elsewhere.example/q"));
        assertEquals("kept in prefs, sent whatever the URL", "s=9", loaded.get(0).name() + "=" + loaded.get(0).value());
        assertEquals(1, loaded.size());
    }

    /**
     * Waits until the stored due time, as text, is later than DateUtil's text for one day ahead; a
     * fetch sets it further out than that.
     */
    private static void waitForStartFetch() {
        String tomorrow = DateUtil.formatDate("", DateUtil.addDate(Calendar.DAY_OF_YEAR, 1));
        waitFor(() -> String.valueOf(CityPrefs.getInstance().getUpdateTime()).compareTo(tomorrow) > 0);
    }
}
