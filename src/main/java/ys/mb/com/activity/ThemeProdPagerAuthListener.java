/*
 * Reports the three outcomes of a social login authorization, success, error or cancel, as short
 * English toasts; the platform, action, returned data and error are never used.
 */
package ys.mb.com.activity;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** 授权监听 */
class ThemeProdPagerAuthListener implements UMAuthListener {
    final ThemeProdPagerActivity activity;

    ThemeProdPagerAuthListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The toast uses the application context rather than the activity, and the returned
        // authorization data is not read or stored.
        Toast.makeText(activity.getApplicationContext(), "Authorize succeed", Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "Authorize fail",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(activity.getApplicationContext(), "Authorize cancel",
                Toast.LENGTH_SHORT).show();
    }
}
