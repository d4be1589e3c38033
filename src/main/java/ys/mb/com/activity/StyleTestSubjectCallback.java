/*
 * Loads the style-test questions into StyleTestActivity, where each question is a list of
 * StyleEntity options. Every option is tagged with its question index as row and its place in the
 * list as column. The first question's options are then shown. The item click listener later
 * builds answer keys from these row and column tags.
 */
package ys.mb.com.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.StyleEntity;
import ys.mb.com.network.ReceiveDataWrapper;

class StyleTestSubjectCallback implements Callback<ReceiveDataWrapper.StyleTestSubjectResponse> {

    final StyleTestActivity activity;

    StyleTestSubjectCallback(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.StyleTestSubjectResponse> call,
                           Response<ReceiveDataWrapper.StyleTestSubjectResponse> response) {
        // An error reply, or one with no questions, leaves the screen as it is.
        if (response.body() == null || response.body().data == null || response.body().data.questions.isEmpty()) {
            return;
        }
        activity.questions = response.body().data.questions;

        // Index of the final question; for example, 10 questions give 9.
        activity.lastQuestionIndex = activity.questions.size() - 1;

        for (int i = 0; i < activity.questions.size(); i++) {
            // Tags must be set before any option is shown, because clicks read the row and column
            // from the option itself.
            for (int j = 0; j < activity.questions.get(i).size(); j++) {
                StyleEntity entity = activity.questions.get(i).get(j);
                entity.setRow(i);
                entity.setCol(j);
            }
        }

        activity.optionAdapter.setOptions(activity.questions.get(0));
        activity.optionAdapter.notifyDataSetChanged();
        // The count of options shown so far starts with the first question's options.
        activity.shownOptionCount += activity.questions.get(0).size();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.StyleTestSubjectResponse> call, Throwable t) {

    }
}
