/*
 * Opens the share panel from a message: msg.obj is read as JSON with url, title, desc and logo,
 * and these feed a ShareAction offering five platforms, whose outcome goes to
 * activity.umShareListener.
 */
package ys.mb.com.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/** 分享处理 */
class BrowserShareHandler extends Handler {
    final BrowserActivity activity;
    BrowserShareHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // String.valueOf turns a null obj into "null", which does not parse as a JSON object and
        // ends in the catch below.
        String json = String.valueOf(msg.obj);
        try {
            JSONObject object = new JSONObject(json);
            // getString throws if any of the four keys is missing, so nothing is shared; for
            // example {"title":"t","desc":"d","logo":"l"} fails here at url.
            String url = object.getString("url");
            String title = object.getString("title");
            String desc = object.getString("desc");
            String logo = object.getString("logo");
            UMImage shareimg = new UMImage(activity, logo);
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(title).withText(desc).withMedia(shareimg)
                    .withTargetUrl(url).setCallback(activity.umShareListener).open();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
