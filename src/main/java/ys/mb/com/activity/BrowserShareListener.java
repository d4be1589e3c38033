/*
 * Reports the outcome of a share started from the browser screen as a toast naming the platform; a
 * successful share is also logged with its platform.
 */
package ys.mb.com.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CommonUtils;

/** 分享监听 */
class BrowserShareListener implements UMShareListener {
    final BrowserActivity activity;

    BrowserShareListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        AppLogger.debug("plat", "platform" + platform);
        CommonUtils.showToast(activity,platform + " 分享成功",Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        CommonUtils.showToast(activity,platform + " 分享失败",Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancel uses the helper's default toast, while success and error pass LENGTH_SHORT
        // explicitly; the error Throwable is never shown.
        CommonUtils.showDefaultToast(activity,platform + " 分享取消");
    }
}
