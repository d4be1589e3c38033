/*
 * Routes link taps in the tab fragment's WebView: mailto, geo and tel links open an outside
 * activity through ACTION_VIEW, and every other URL loads in the fragment's own webView.
 */
package com.veltafen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the tab's links in its WebView, as BrowserWebViewClient does for the browser.
 */
class BaseFragmentWebViewClient extends WebViewClient {
    final BaseFragment fragment;

    BaseFragmentWebViewClient(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix checks are case-sensitive, so a link such as "TEL:123" is loaded in the
        // webView.
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(intent);
        } else {
            fragment.webView.loadUrl(url);
        }
        // Returning true in both branches tells the WebView the URL is already handled, so it does
        // not load the link itself.
        return true;
    }
}
