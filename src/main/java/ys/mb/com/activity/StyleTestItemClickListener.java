/*
 * Records a tapped option as the answer to its question in StyleTestActivity's answers map. The
 * key is getRowKey of the option's row and the value is its column. The option is marked checked
 * and the test moves to the next question.
 */
package ys.mb.com.activity;

import android.view.View;
import android.widget.AdapterView;

class StyleTestItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final StyleTestActivity activity;

    StyleTestItemClickListener(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first answer given for a question is recorded
        if (!activity.answers.containsKey(activity.getRowKey(activity.optionAdapter.getOption(position).getRow()))){
            activity.optionAdapter.getOption(position).setIsChecked(true);

            activity.answers.put(activity.getRowKey(activity.optionAdapter.getOption(position).getRow()),
                    activity.optionAdapter.getOption(position).getCol());

            // nextQuestion is reached only after a new answer, so tapping an already answered
            // question does not skip ahead.
            activity.nextQuestion();
        }
    }
}
