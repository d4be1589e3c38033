package ys.mb.com.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService on URLS.Base_URL. Cookies the server sets are kept in CityPrefs and sent
 * with every later request.
 */
public class RestClient {

    private static ApiService apiService;

    /**
     * Built on first use.
     */
    public static synchronized ApiService api() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new ReceiveCookieInterceptor())
                    .cookieJar(new ReceiveCookieJar())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URLS.Base_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Callbacks touch views, so they run on the main thread, as Retrofit does on a device.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
