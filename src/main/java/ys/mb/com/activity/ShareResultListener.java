/*
 * Reports the outcome of a share started from StyleTestResultActivity. It shows a short toast that
 * names the platform and says whether the share succeeded, failed or was cancelled. Only a success
 * is also written to the debug log.
 */
package ys.mb.com.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ys.mb.com.common.AppLogger;

class ShareResultListener implements UMShareListener {

    final StyleTestResultActivity activity;

    ShareResultListener(StyleTestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA plat) {
        AppLogger.debug("plat", "platform" + plat);
        Toast.makeText(activity, plat + " 分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA plat, Throwable t) {
        Toast.makeText(activity, plat + " 分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA plat) {
        Toast.makeText(activity, plat + " 分享取消", Toast.LENGTH_SHORT).show();
    }
}
