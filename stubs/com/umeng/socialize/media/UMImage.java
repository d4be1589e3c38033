// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage): an image attached to a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final Context context;
    final String url;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
