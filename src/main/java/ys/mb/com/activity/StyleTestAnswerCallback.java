/*
 * Handles the server's reply to the submitted style-test answers. A reply with data opens
 * StyleTestResultActivity with the result, dismisses the progress dialog and finishes the test
 * screen. A failed call logs the error message, and both failure paths only dismiss the dialog.
 */
package ys.mb.com.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.network.ReceiveDataWrapper;

class StyleTestAnswerCallback implements Callback<ReceiveDataWrapper.StyleTestAnswerResponse> {

    final StyleTestActivity activity;

    StyleTestAnswerCallback(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.StyleTestAnswerResponse> call,
                           Response<ReceiveDataWrapper.StyleTestAnswerResponse> response) {
        // An error reply has no body or no data: only the dialog closes, as on failure.
        if (response.body() == null || response.body().data == null) {
            activity.getMProgressDialog().dismiss();
            return;
        }
        ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result = response.body().data;
        StyleTestResultActivity.start(activity, result);
        activity.getMProgressDialog().dismiss();
        // Finishing only on success keeps the test screen and its recorded answers open after an
        // error reply or failure.
        activity.finish();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.StyleTestAnswerResponse> call, Throwable t) {
        AppLogger.error(t.getMessage());
        activity.getMProgressDialog().dismiss();
    }
}
