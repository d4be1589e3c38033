/*
 * Glide target that, when a theme bitmap is ready, resizes the holder's image view to the bitmap's
 * proportions and then shows the bitmap.
 */
package com.veltafen.fragment;

import android.graphics.Bitmap;
import android.view.ViewGroup;

class ThemeImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final MainFragment.ThemeFragmentHolder fragmentHolder;
    final MainFragment.ThemeImageHolder imageHolder;

    ThemeImageTarget(MainFragment.ThemeFragmentHolder fragmentHolder, MainFragment.ThemeImageHolder imageHolder) {
        this.fragmentHolder = fragmentHolder;
        this.imageHolder = imageHolder;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        // Scale the image height to the screen width while keeping its aspect ratio
        ViewGroup.LayoutParams lp = imageHolder.imageView.getLayoutParams();
        // Example: screen 1080 wide, bitmap 600x400 gives 1080 * 400 / 600 = 720; multiplying
        // first avoids losing precision to integer division.
        lp.height = fragmentHolder.mainFragment.screenSize[0] * resource.getHeight() / resource.getWidth();
        imageHolder.imageView.setLayoutParams(lp);
        // The bitmap is set after the new height so it is drawn at the scaled size.
        imageHolder.imageView.setImageBitmap(resource);
    }
}
