// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): no platform app is on this machine.
// open() shows the panel of the display list; the platform picked there (or set with setPlatform) is
// shared to, and the outcome goes to the UMShareListener on the main thread: onResult(platform) when a
// platform and something to share were given, onError otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    final Activity activity;
    SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    SHARE_MEDIA platform;
    String title;
    String text;
    String targetUrl;
    UMImage media;
    UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share panel; picking a platform shares to it. */
    public void open() {
        if (displayList.length == 0) {
            share();
            return;
        }
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setPlatform(displayList[which]).share();
                    }
                })
                .show();
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        final boolean hasContent = notEmpty(title) || notEmpty(text) || notEmpty(targetUrl)
                || (media != null && notEmpty(media.toUrl()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    listener.onError(null, new IllegalStateException("no platform chosen"));
                } else if (!hasContent) {
                    listener.onError(target, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
