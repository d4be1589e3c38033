/*
 * Connects a WebView to BrowserActivity: console messages go to the debug log, and load progress
 * drives the activity's progress bar. File-chooser requests store the page's callback in one of
 * the activity's two upload fields and then call selectImage. The three openFileChooser overloads
 * all end in the two-argument one, which starts a pick only while no single-Uri callback is
 * pending. onShowFileChooser always replaces the Uri[] callback and returns true, which tells the
 * WebView the request is handled here.
 */
package ys.mb.com.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ys.mb.com.application.MyApplication;
import ys.mb.com.common.AppLogger;

class BrowserChromeClient extends WebChromeClient {

    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The log tag is MyApplication's simple name, not this class's.
        AppLogger.debug(MyApplication.class.getSimpleName(), message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden, and its progress is still set to 100 afterwards.
        if (newProgress >= 100) {
            activity.webProg.setVisibility(View.GONE);
        }
        activity.webProg.setProgress(newProgress);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }


    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback uploadMsg,
                                String acceptType) {
        if (null == activity.mUploadMessage) {
            activity.mUploadMessage = uploadMsg;
            activity.selectImage();
        }
    }


    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        activity.mUploadCallbackAboveL = filePathCallback;
        activity.selectImage();
        return true;
    }

}
