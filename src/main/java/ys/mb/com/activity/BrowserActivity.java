/*
 * Hosts a WebView that loads one URL with the app's stored cookies and exposes this activity to
 * the page as the "browserJs" bridge. Bridge methods store login state and cookies in CityPrefs
 * and broadcast actions that MainFragment and MyFragment listen for; sharing and payment run
 * through handlers or a separate thread, because bridge calls do not arrive on the main thread.
 * Picture flow: doUploadHeadImg shows selectImage, the dialog listener opens the album or camera,
 * and onActivityResult writes the picture as JPEG. The file then either answers the page's pending
 * file chooser or is uploaded as the new head image.
 */
package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;
import ys.mb.com.entity.LoginEntity;
import app.fenvevik.R;
import ys.mb.com.network.ICallback;
import ys.mb.com.network.ReceiveCookieJar;
import ys.mb.com.network.RestClient;

/**
 * Shows one web page (TARGET_URL, titled TITLE) with the app's cookies, and answers the page's
 * "browserJs" bridge: login, logout, user info, share, pay, head image, coupon and service.
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Intent extra keys: TITLE and TARGET_URL are read in onCreate, and DATA carries the coupon
     * payload.
     */
    public static final String TITLE = "title";
    public static final String TARGET_URL = "target_url";
    public static final String DATA = "data";

    /**
     * Actions broadcast by the bridge methods; receivers in other screens register for them by
     * these strings.
     */
    public static final String ACTION_LOGIN = "ys.mb.com.action.LOGIN";
    public static final String ACTION_LOGOUT = "ys.mb.com.action.LOGOUT";
    public static final String ACTION_REFRESH = "ys.mb.com.action.REFRESH";
    public static final String ACTION_COUPON = "ys.mb.com.action.COUPON";
    public static final String ACTION_UP_INFO = "ys.mb.com.action.UP_INFO";
    public static final String ACTION_SERVICE = "ys.mb.com.action.SERVICE";

    /**
     * onActivityResult acts only on these two codes; other results are passed to the share library
     * alone.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    WebView webView;
    ProgressBar webProg;

    /** The page's pending file chooser: before Lollipop one Uri, from Lollipop on an array. */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    /** Where the picked or taken picture is written as JPEG; set by BrowserPhotoDialogListener. */
    String compressPath;

    /**
     * Handlers and the share listener are created with the activity, and each receives this
     * activity.
     */
    BrowserPayHandler payHandler = new BrowserPayHandler(this);
    BrowserShareHandler shareHandler = new BrowserShareHandler(this);
    BrowserUploadImageHandler imgHeaderHandler = new BrowserUploadImageHandler(this);
    UMShareListener umShareListener = new BrowserShareListener(this);

    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        preInit();

        header_title.setText(getIntent().getStringExtra(TITLE));
        targetUrl = getIntent().getStringExtra(TARGET_URL);

        webProg = findView(R.id.webProg);
        webView = findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        // Exposes every @JavascriptInterface method of this activity to the page as
        // window.browserJs.
        webView.addJavascriptInterface(this, "browserJs");

        // Cookies are written before loadUrl, so the first request for the page already carries
        // them.
        syncCookieToUrl(targetUrl);
        webView.loadUrl(targetUrl);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
     */
    public static void entryActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TARGET_URL, url);
        context.startActivity(intent);
    }

    /** Puts the stored cookies into the WebView's cookie store for url. */
    private void syncCookieToUrl(String url) {
        try {
            // On versions before Lollipop, CookieSyncManager must exist before cookies can be
            // synced.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String s : CityPrefs.getInstance().getCookieSet()) {
                cookieManager.setCookie(url, s);
            }
            // Before Lollipop, sync() writes the cookies; from Lollipop on, flush() does.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Exception e) {
            // A failed sync is only logged, and the page then loads without the stored cookies.
            AppLogger.error("Cookie sync: syncCookieToUrl failed", e.toString());
        }
    }

    /** Saves the page's cookies for url into the stored set, so API calls carry them. */
    private void syncCookieToShare(String url) {
        // getCookie returns one string such as "sid=abc; lang=zh", or null when the URL has no
        // cookies, in which case the stored set is left alone.
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (cookieStr != null) {
            HashSet<String> cookieSet = CityPrefs.getInstance().getCookieSet();
            // Splitting on ";" and trimming turns that example into "sid=abc" and "lang=zh".
            for (String cookie : cookieStr.split(";")) {
                if (StringUtils.isCookieValid(cookie.trim())) {
                    // removeCookie runs before add, so the set's earlier entry for the cookie is
                    // taken out before the new value goes in.
                    StringUtils.removeCookie(cookieSet, cookie.trim());
                    cookieSet.add(cookie.trim());
                }
            }
            CityPrefs.getInstance().saveCookieSet(cookieSet);
        }
    }

    @JavascriptInterface
    public void doLogin(String loginResult) {
        // An empty result is ignored: nothing is stored and nothing is broadcast.
        if (StringUtils.isEmpty(loginResult)) {
            return;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        LoginEntity loginEntity = gson.fromJson(loginResult, new BrowserLoginTypeToken(this).getType());
        CityPrefs.getInstance().saveLoginEntity(loginEntity);
        CityPrefs.getInstance().setLogin(true);
        // Pushes for this member reach this device under its id.
        JPushInterface.setAlias(this, String.valueOf(loginEntity.getId()), new BrowserSetAliasCallback(this));

        // Cookies are saved before the broadcast, so listeners that call the API right away send
        // the new session.
        syncCookieToShare(targetUrl);

        sendBroadcast(new Intent(ACTION_LOGIN));
    }

    @JavascriptInterface
    public void doLogout() {
        // An empty alias unbinds this device from the member's pushes.
        JPushInterface.setAlias(this, "", new BrowserClearAliasCallback(this));
        CityPrefs.getInstance().setLogin(false);
        // The session cookie goes with the login, from the app's set and from the WebView's.
        CityPrefs.getInstance().saveCookieSet(new HashSet<String>());
        CookieManager.getInstance().removeAllCookie();

        sendBroadcast(new Intent(ACTION_LOGOUT));
    }

    @JavascriptInterface
    public void doUpdateUserInfo(String userInfo) {
        // Only the stored member entity changes; the login flag and cookies stay as they are.
        if (StringUtils.isEmpty(userInfo)) {
            return;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        LoginEntity loginEntity = gson.fromJson(userInfo, new BrowserUserTypeToken(this).getType());
        CityPrefs.getInstance().saveLoginEntity(loginEntity);

        sendBroadcast(new Intent(ACTION_UP_INFO));
    }

    /**
     * data is the JSON that BrowserShareHandler reads (url, title, desc, logo).
     */
    @JavascriptInterface
    public void doShare(String data) {
        shareHandler.sendMessage(shareHandler.obtainMessage(0, data));
    }

    @JavascriptInterface
    public void doAliPay(String orderInfo) {
        // Runs on a thread of its own, off both the bridge thread and the main thread.
        new Thread(new BrowserAlipayRunnable(this, orderInfo)).start();
    }

    /**
     * The page calls this from its bridge thread; the choice dialog is shown on the main thread.
     */
    @JavascriptInterface
    public void doUploadHeadImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectImage();
            }
        });
    }

    @JavascriptInterface
    public void doShowCoupon(String data) {
        Intent intent = new Intent(ACTION_COUPON);
        intent.putExtra(DATA, data);
        // The page's data string is forwarded unchanged; MainFragment's receiver handles
        // ACTION_COUPON.
        sendBroadcast(intent);
    }

    @JavascriptInterface
    public void doService() {
        // MyFragment's receiver handles ACTION_SERVICE.
        sendBroadcast(new Intent(ACTION_SERVICE));
    }

    /**
     * Album or camera. Not cancelable, so a pending file chooser always gets an answer in
     * onActivityResult.
     */
    void selectImage() {
        new AlertDialog.Builder(this)
                .setItems(R.array.browser_photo_choices, new BrowserPhotoDialogListener(this))
                .setCancelable(false)
                .show();
    }

    void choosePicture() {
        // The picked image comes back as a content Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    void openCamera() {
        // With no output Uri given, the camera returns only a small bitmap in the "data" extra,
        // which compressPicture reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library sees every result first, because its login and share screens also
        // report back here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA) {
            return;
        }
        File picture = null;
        // On cancel or error the picture stays null, and a waiting chooser is still answered with
        // null; without that answer the WebView would not open a chooser again.
        if (resultCode == RESULT_OK && data != null) {
            picture = compressPicture(requestCode, data);
        }
        Uri result = picture == null ? null : Uri.fromFile(picture);
        // At most one of the two callbacks is waiting; each is cleared after it is answered, so a
        // later result cannot answer it twice.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // No file chooser waiting: the page asked for a new head image.
            if (picture != null) {
                upLoadHeadImg(picture);
            }
            return;
        }
        // A picture handed to the page is also stored on the server.
        if (picture != null) {
            RestClient.api().upLoadImg(description(), imagePart(picture)).enqueue(new BrowserUploadCallback(this));
        }
    }

    /**
     * Writes the album picture or the camera's picture to compressPath as JPEG; null when there is
     * no picture or it cannot be written.
     */
    private File compressPicture(int requestCode, Intent data) {
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_PICK) {
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } else if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null || compressPath == null) {
                return null;
            }
            File file = new File(compressPath);
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80 overwrites any earlier file at compressPath.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file;
        } catch (IOException e) {
            AppLogger.error("compressPicture", e.toString());
            return null;
        }
    }

    private RequestBody description() {
        return RequestBody.create(MediaType.parse("text/plain"), "image");
    }

    private MultipartBody.Part imagePart(File picture) {
        // Sent as form field "imgfile", named after the file at compressPath.
        return MultipartBody.Part.createFormData("imgfile", picture.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), picture));
    }

    /**
     * The same upload as ApiService.upLoadImg, read as text: BrowserUploadImageCallback takes the
     * reply's JSON (status, data.http_img, data.http_path), which the typed reply leaves out.
     */
    private void upLoadHeadImg(File picture) {
        getMProgressDialog().show();
        final ICallback callback = new BrowserUploadImageCallback(this);
        // Builds the request from the Retrofit service but sends it with a new OkHttp client that
        // uses ReceiveCookieJar.
        okhttp3.Request request = RestClient.api().upLoadImg(description(), imagePart(picture)).request();
        new OkHttpClient.Builder().cookieJar(new ReceiveCookieJar()).build().newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // Both callbacks run on OkHttp's worker thread, not the main thread.
                        callback.fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        callback.success(response.body().string());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super.onDestroy, and the field is
        // nulled so it cannot be used again.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
