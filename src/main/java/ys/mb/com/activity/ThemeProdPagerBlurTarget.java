/*
 * Makes a blurred background from a Glide-loaded image: it shrinks the bitmap eight times, blurs
 * the small copy with BlurUtils and shows the result in the activity's imgvBg view.
 */
package ys.mb.com.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.BlurUtils;
import app.fenvevik.R;

/** 加载模糊背景目标 */
class ThemeProdPagerBlurTarget extends SimpleTarget<Bitmap> {
    final ThemeProdPagerActivity activity;

    ThemeProdPagerBlurTarget(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

        AppLogger.debug("bitmap width:" + bitmap.getWidth() + ";height:" + bitmap.getHeight());
        int scaleFactor = 8;

        // For example, an 800 x 600 image gives a 100 x 75 target; a side shorter than 8 pixels
        // gives 0, which createBitmap rejects.
        Bitmap destBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / (float) scaleFactor),
                (int) (bitmap.getHeight() / (float) scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(destBitmap);
        // Scaling the canvas by 1/8 lets the full bitmap, drawn at 0,0, fill the small target, and
        // the filter flag smooths the shrink.
        canvas.scale(1 / (float) scaleFactor, 1 / (float) scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        AppLogger.debug("canvas width:" + canvas.getWidth() + ";height:" + canvas.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Blurring the shrunk copy takes less work than blurring the full image, and shrinking has
        // already softened detail.
        int radius = 2; // 半径
        Bitmap resultBitmap = BlurUtils.blur(destBitmap, radius, true);

        ImageView imgvBg = (ImageView) activity.findViewById(R.id.imgvBg);
        imgvBg.setImageBitmap(resultBitmap);
    }
}
