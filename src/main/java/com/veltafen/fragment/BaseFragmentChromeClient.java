package com.veltafen.fragment;

import android.webkit.WebChromeClient;

import ys.mb.com.common.AppLogger;

/**
 * Logs the tab page's console messages, as BrowserChromeClient does for the browser.
 */
class BaseFragmentChromeClient extends WebChromeClient {

    final BaseFragment fragment;

    BaseFragmentChromeClient(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        AppLogger.debug(fragment.getClass().getSimpleName(), message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }
}
