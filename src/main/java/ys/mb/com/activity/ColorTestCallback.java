/*
 * Handles the color test reply: a reply with data stores its season in the CityPrefs singleton and
 * shows the stored season with the result image. Every path, including failure, closes the
 * progress dialog.
 */
package ys.mb.com.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.CityPrefs;
import ys.mb.com.network.ReceiveDataWrapper;

/** 配色测试回调 */
class ColorTestCallback implements Callback<ReceiveDataWrapper.ColorTestResponse> {
    final ColorTestActivity activity;
    ColorTestCallback(ColorTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ColorTestResponse> call, Response<ReceiveDataWrapper.ColorTestResponse> response) {
        // An error reply has no body or no data: only the dialog closes.
        if (response.body() == null || response.body().data == null) {
            activity.getMProgressDialog().dismiss();
            return;
        }
        ReceiveDataWrapper.ColorTestResponse.ColorTestResult result = response.body().data;
        CityPrefs cityPrefs = CityPrefs.getInstance();
        cityPrefs.setSeason(result.season);
        // The dialog closes before showResult, and the season passed on is read back from
        // CityPrefs rather than taken straight from the reply.
        activity.getMProgressDialog().dismiss();
        activity.showResult(cityPrefs.getSeason(), result.img);
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ColorTestResponse> call, Throwable t) {
        activity.getMProgressDialog().dismiss();
    }
}
