package ys.mb.com.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import app.fenvevik.R;
import ys.mb.com.network.URLS;

public class CommonUtils {

    /**
     * Closes the activity with the going-back transition.
     */
    public static void goBack(Activity activity) {
        activity.finish();
        applyAnim(activity, AnimDisplayMode.PUSH_LEFT);
    }

    /**
     * Call right after startActivity or finish, as overridePendingTransition requires.
     */
    public static void applyAnim(Activity activity, AnimDisplayMode mode) {
        switch (mode) {
            case PUSH_RIGHT:
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case PUSH_LEFT:
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * Returns {width, height} of the display in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showDefaultToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shown while an image loads and when it fails.
     */
    public static int getDefaultImage() {
        return R.drawable.default_image;
    }

    /**
     * A server-relative path such as "/Uploads/a.jpg" becomes an absolute URL on
     * URLS.IMG_Base_URL; an absolute http(s) URL is returned as it is.
     */
    public static String getFullImageUrl(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = URLS.IMG_Base_URL;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
