/*
 * Applies upload results to the page: what 0 is only logged, and what 1 with a non-empty URL and
 * path writes the image URL into two page elements through JavaScript.
 */
package ys.mb.com.activity;

import android.os.Handler;
import android.os.Message;

import ys.mb.com.common.AppLogger;
import ys.mb.com.common.StringUtils;

/** 图片上传处理 */
class BrowserUploadImageHandler extends Handler {
    final BrowserActivity activity;

    BrowserUploadImageHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AppLogger.debug("BrowserActivity", "upLoadFail");
                break;
            case 1:
                String imgUrl = msg.getData().getString("imgUrl");
                String imgPath = msg.getData().getString("imgPath");
                // Both values must be present, though only imgUrl is placed into the scripts.
                if (StringUtils.isEmpty(imgUrl) || StringUtils.isEmpty(imgPath)) {
                    break;
                }
                // 转义后再拼入脚本的单引号字符串
                String jsImgUrl = imgUrl.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are escaped before quotes so the added escapes are not doubled; for
                // example a\b'c becomes a\\b\'c.
                activity.webView.loadUrl("javascript:$(\"#headimg_show\").attr(\"src\",'" + jsImgUrl + "')");
                activity.webView.loadUrl("javascript:$(\"#head_img\").val('" + jsImgUrl + "')");
                break;
        }
    }

}
