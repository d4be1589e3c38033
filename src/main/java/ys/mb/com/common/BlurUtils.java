package ys.mb.com.common;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, first along the
 * rows and then along the columns. Two rounds come close to a Gaussian blur.
 */
public class BlurUtils {

    private static final int ROUNDS = 2;

    /**
     * With canReuseInBitmap the pixels of the given (mutable) bitmap are replaced; otherwise a
     * blurred copy is returned. A radius below 1 leaves the image as it is.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int round = 0; round < ROUNDS; round++) {
            // rows: pixels -> temp, then columns: temp -> pixels
            blurLines(pixels, temp, h, w, w, 1, radius);
            blurLines(temp, pixels, w, h, 1, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lineCount lines of length len. Line l starts at l * lineStep, and consecutive pixels
     * of a line are step apart. Pixels past the ends repeat the edge pixel.
     */
    private static void blurLines(int[] in, int[] out, int lineCount, int len, int lineStep, int step,
            int radius) {
        int div = 2 * radius + 1;
        for (int l = 0; l < lineCount; l++) {
            int base = l * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[base + clamp(k, len) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
