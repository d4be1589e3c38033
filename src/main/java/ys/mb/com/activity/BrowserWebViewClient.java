/*
 * Routes WebView navigation: mailto, geo and tel links go to an outside app through ACTION_VIEW,
 * and all other links load in the activity's webView with its progress bar shown.
 */
package ys.mb.com.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView监听事件 */
class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            activity.webView.loadUrl(url);
            activity.webProg.setVisibility(View.VISIBLE);
        }
        // Returning true stops the WebView's own loading, so each URL is loaded once, through the
        // loadUrl call above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
