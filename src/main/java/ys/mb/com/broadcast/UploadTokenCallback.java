/*
 * Logs the outcome of uploading the push registration ID under the "JPush" tag. On any HTTP
 * response, error statuses included, it logs the status code, and on failure it logs the
 * throwable; it does nothing else.
 */
package ys.mb.com.broadcast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.network.ReceiveDataWrapper;

/** 上传推送注册ID回调 */
class UploadTokenCallback implements Callback<ReceiveDataWrapper.BaseResponse> {

	@Override
	public void onResponse(Call<ReceiveDataWrapper.BaseResponse> call, Response<ReceiveDataWrapper.BaseResponse> response) {
		AppLogger.info("JPush", "upload token: " + response.code());
	}

	@Override
	public void onFailure(Call<ReceiveDataWrapper.BaseResponse> call, Throwable t) {
		AppLogger.error("JPush", "upload token failed: " + t);
	}
}
