/*
 * Receives a bitmap that Glide has loaded for one theme row. It sizes the row's ImageView to keep
 * the bitmap's aspect ratio at full screen width, then shows the bitmap.
 */
package ys.mb.com.activity;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

class ThemeImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final ImageView imageView;
    final ThemeListCallback owner;

    ThemeImageTarget(ThemeListCallback owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    // Scales the image height so it fills the screen width
    @Override
    public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        int height = resource.getHeight();
        int width = resource.getWidth();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Screen width comes from screenSize[0] of the owning callback's activity. For example, an
        // 800x400 bitmap on a 1080-wide screen gets 1080 * 400 / 800 = 540, and the integer
        // division drops any remainder.
        params.height = owner.activity.screenSize[0] * height / width;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(resource);
    }
}
