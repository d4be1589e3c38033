/*
 * Robolectric tests of BrowserActivity against the backend server. They cover the header title,
 * the progress bar and the cookie copy, outgoing links, and the bridge calls for login, user info,
 * logout, share, Alipay, head image upload, coupon and service, plus the page's file chooser. open
 * waits for the app start's cookie write, has a plain activity start the browser through
 * entryActivity, and builds the browser from that intent. Broadcasts are read back from the
 * application, JPush alias results from the log, and uploads from BackendServer.
 */
package ys.mb.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;

import com.alipay.sdk.app.PayTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.RestClient;
import ys.mb.com.network.URLS;

public class BrowserActivityTest extends AppTestBase {

    /** Waits for the app start's request to store its session cookie, the start's last cookie write. */
    private static void startDone() {
        waitFor(() -> CityPrefs.getInstance().getCookieSet().stream().anyMatch(c -> !c.contains(";")));
    }

    private static BrowserActivity open(String url) {
        startDone();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The title passed here, 页面, is what the header shows.
        BrowserActivity.entryActivity(caller, "页面", url);
        return Robolectric.buildActivity(BrowserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static List<Intent> sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Matches whole messages, such as the alias results that the login test waits for.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** Picks an entry of the browser's album/camera dialog, returns the request it starts. */
    private static Intent pick(BrowserActivity b, int which) {
        // The latest dialog is the album/camera choice; index 0 starts the album request and index
        // 1 the camera.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        return shadowOf(b).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pageProgressAndOutgoingLinks() {
        String url = URLS.Base_URL + "web/discover";
        startDone();
        // Saved after startDone, so the start's own cookie write has already happened; the stored
        // set then holds only uid=s1, which the page's cookies must contain.
        CityPrefs.getInstance().saveCookieSet(Collections.singleton("uid=s1"));
        BrowserActivity b = open(url);
        assertEquals("页面", b.header_title.getText().toString());
        assertEquals(url, shadowOf(b.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("uid=s1"));
        WebChromeClient chrome = shadowOf(b.webView).getWebChromeClient();
        chrome.onProgressChanged(b.webView, 40);
        assertEquals(40, b.webProg.getProgress());
        // At 100 the bar hides; a later in-page navigation makes it visible again.
        chrome.onProgressChanged(b.webView, 100);
        assertEquals(View.GONE, b.webProg.getVisibility());
        // Each of these schemes returns true and becomes an ACTION_VIEW intent with the link as
        // its data, while the page stays as it was.
        for (String link : new String[] {"tel:10086", "mailto:a@b.cn", "geo:39.9,116.4"}) {
            assertTrue(shadowOf(b.webView).getWebViewClient().shouldOverrideUrlLoading(b.webView, link));
            Intent out = shadowOf(b).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        assertEquals(url, shadowOf(b.webView).getLastLoadedUrl());
        shadowOf(b.webView).getWebViewClient().shouldOverrideUrlLoading(b.webView, URLS.Base_URL + "web/theme?id=1");
        assertEquals(URLS.Base_URL + "web/theme?id=1", shadowOf(b.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, b.webProg.getVisibility());
    }

    @Test
    public void loginUserInfoAndLogout() throws Exception {
        JPushInterface.setDebugMode(true);
        String url = URLS.Base_URL + "login";
        BrowserActivity b = open(url);
        // An empty login argument logs no one in and sends no broadcast.
        b.doLogin("");
        assertFalse(CityPrefs.getInstance().isLoggedIn());
        assertTrue(sent(BrowserActivity.ACTION_LOGIN).isEmpty());
        // the page's login at the server left its session cookie in the WebView
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?name=Mei").openConnection();
        String session = c.getHeaderField("Set-Cookie").split(";")[0];
        CookieManager.getInstance().setCookie(url, session);
        // doLogin copies the WebView's session into CityPrefs, marks the member as logged in and
        // broadcasts ACTION_LOGIN once; the member info call then answers as Mei.
        b.doLogin("{\"id\":7}");
        assertTrue(CityPrefs.getInstance().isLoggedIn());
        assertTrue(CityPrefs.getInstance().getCookieSet().contains(session));
        assertEquals(1, sent(BrowserActivity.ACTION_LOGIN).size());
        assertEquals("Mei", RestClient.api().getMemberInfo().execute().body().data.getReal_name());
        // The alias 7 comes from the id in the login data; its result appears in the log later,
        // hence the wait.
        waitFor(() -> logged("setAlias 7 -> 0"));
        b.doUpdateUserInfo("{\"id\":7}");
        assertEquals(1, sent(BrowserActivity.ACTION_UP_INFO).size());
        // Logout empties the stored cookies and the WebView's cookies, broadcasts once, and sets
        // an empty alias.
        b.doLogout();
        assertFalse(CityPrefs.getInstance().isLoggedIn());
        assertTrue(CityPrefs.getInstance().getCookieSet().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(url));
        assertEquals(1, sent(BrowserActivity.ACTION_LOGOUT).size());
        waitFor(() -> logged("setAlias  -> 0"));
    }

    @Test
    public void shareNeedsAllFieldsThenReportsPlatform() {
        BrowserActivity b = open(URLS.Base_URL + "web/discover");
        // Without desc and logo, no share dialog appears.
        b.doShare("{\"url\":\"http://a.cn\",\"title\":\"t\"}");
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        b.doShare("{\"url\":\"http://a.cn\",\"title\":\"t\",\"desc\":\"d\",\"logo\":\"http://a.cn/l.png\"}");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 3 of the platform list gives WEIXIN, and the success toast names it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> "WEIXIN 分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payThroughAlipayAnswersUnpaid() {
        BrowserActivity b = open(URLS.Base_URL + "web/benefit");
        // The Alipay task is set to answer that the order is unpaid, so the payment ends with the
        // toast 支付失败.
        PayTask.answerPaidForTest(false);
        b.doAliPay("out_trade_no=1");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void headImageIsUploadedAndPutInPage() {
        BrowserActivity b = open(URLS.Base_URL + "web/benefit");
        b.doUploadHeadImg();
        settle();
        Intent album = pick(b, 0);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri img = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG registered under the content URI serves as the picked album image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(b.getContentResolver()).registerInputStream(img, new ByteArrayInputStream(png.toByteArray()));
        // The upload keys taken before the result, so that the single new key is this upload.
        Set<String> before = new HashSet<>(BackendServer.uploads().keySet());
        shadowOf(b).receiveResult(album, Activity.RESULT_OK, new Intent().setData(img));
        waitFor(() -> String.valueOf(shadowOf(b.webView).getLastLoadedUrl()).contains("#head_img"));
        Set<String> added = new HashSet<>(BackendServer.uploads().keySet());
        added.removeAll(before);
        assertEquals(1, added.size());
        String path = added.iterator().next();
        assertTrue(BackendServer.uploads().get(path).length > 0);
        // The loaded URL writes Base_URL plus the stored path into #head_img, and the progress
        // dialog is closed by then.
        assertTrue(shadowOf(b.webView).getLastLoadedUrl().endsWith("val('" + URLS.Base_URL + path + "')"));
        assertFalse(b.getMProgressDialog().isShowing());
    }

    @Test
    public void pageFileChooserGetsNullOnCancelAndTakenPhotoOtherwise() {
        BrowserActivity b = open(URLS.Base_URL + "web/benefit");
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(b.webView).getWebChromeClient();
        // The chooser shows the same album/camera dialog; answers collects each value the page's
        // callback receives.
        chrome.onShowFileChooser(b.webView, answers::add, null);
        Intent camera = pick(b, 1);
        int count = BackendServer.uploads().size();
        // A cancelled camera hands the page null, and the only upload after it is the photo taken
        // next.
        shadowOf(b).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        chrome.onShowFileChooser(b.webView, answers::add, null);
        camera = pick(b, 1);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The taken photo comes as the data extra; the page gets the file URI of compressPath, and
        // the photo is uploaded.
        shadowOf(b).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(Uri.fromFile(new java.io.File(b.compressPath)), answers.get(1)[0]);
        waitFor(() -> BackendServer.uploads().size() == count + 1);
    }

    @Test
    public void couponAndServiceAreBroadcast() {
        BrowserActivity b = open(URLS.Base_URL + "web/benefit");
        b.doShowCoupon("{\"id\":3}");
        b.doService();
        // The coupon's JSON is passed on unchanged as the DATA extra.
        assertEquals("{\"id\":3}", sent(BrowserActivity.ACTION_COUPON).get(0).getStringExtra(BrowserActivity.DATA));
        assertEquals(1, sent(BrowserActivity.ACTION_SERVICE).size());
    }
}
