/*
 * Reports each share outcome on the product pager screen as a short toast naming the platform; a
 * successful share is also logged with its platform.
 */
package ys.mb.com.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ys.mb.com.common.AppLogger;

/** 分享监听 */
class ThemeProdPagerShareListener implements UMShareListener {
    final ThemeProdPagerActivity activity;
    ThemeProdPagerShareListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        AppLogger.debug("plat", "platform" + platform);
        Toast.makeText(activity, platform + " 分享成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The Throwable is neither logged nor shown; only the platform name appears in the toast.
        Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享取消", Toast.LENGTH_SHORT).show();

    }
}
