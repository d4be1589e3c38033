/*
 * Turns the upload reply into a message for activity.imgHeaderHandler: a JSON reply with status 1
 * yields the image URL and path, carried by a what 1 message. A failure sends what 0, and the
 * progress dialog is closed either way.
 */
package ys.mb.com.activity;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import ys.mb.com.common.AppLogger;
import ys.mb.com.network.ICallback;

/** 上传图片回调 */
class BrowserUploadImageCallback implements ICallback {
    final BrowserActivity activity;
    BrowserUploadImageCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object result) {
        AppLogger.debug("uploadImg", String.valueOf(result));
        // Both start empty, so any other status or a parse error still sends what 1 with blank
        // values, which the handler then ignores.
        String imgUrl = "";
        String imgPath = "";
        try {
            JSONObject object = new JSONObject(result.toString());
            if (object.getInt("status") == 1) {
                imgUrl = object.getJSONObject("data").getString("http_img");
                // If http_img parses but http_path is missing, imgUrl stays set while imgPath
                // stays empty, so nothing is shown on the page.
                imgPath = object.getJSONObject("data").getString("http_path");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = activity.imgHeaderHandler.obtainMessage(1);//upLaodSuccess
        msg.getData().putString("imgUrl", imgUrl);
        msg.getData().putString("imgPath", imgPath);
        activity.imgHeaderHandler.sendMessage(msg);
        activity.getMProgressDialog().dismiss();
    }

    @Override
    public void fail(String message) {
        activity.imgHeaderHandler.sendMessage(activity.imgHeaderHandler.obtainMessage(0));//upLaodFail
        activity.getMProgressDialog().dismiss();
    }
}
