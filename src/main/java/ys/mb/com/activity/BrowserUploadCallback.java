/*
 * Logs the outcome of an image upload and changes nothing in the activity. With Retrofit,
 * onResponse also runs for HTTP error codes, so "success" here only means a reply arrived;
 * onFailure covers network and conversion errors.
 */
package ys.mb.com.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.network.ReceiveDataWrapper;

/** 上传回调 */
class BrowserUploadCallback implements Callback<ReceiveDataWrapper.UpImgResponse> {
    final BrowserActivity activity;
    BrowserUploadCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.UpImgResponse> call, Response<ReceiveDataWrapper.UpImgResponse> response) {
        AppLogger.info("Upload", "success");
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.UpImgResponse> call, Throwable t) {
        AppLogger.e("Upload error:", t.getMessage());
    }
}
