package ys.mb.com.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.ViewHolderUtils;
import ys.mb.com.entity.StyleEntity;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;

/**
 * The dress style test: one question at a time, its options in a grid; a tap answers and moves
 * on, and after the last question the answers are submitted.
 */
public class StyleTestActivity extends BaseActivity {

    ProgressBar progressBar;
    View progressIndicator;
    int[] screenSize;
    int indicatorWidth;

    /** getRowKey(row) -> the column of the option chosen for that question. */
    Map<String, Integer> answers = new HashMap<>();
    OptionAdapter optionAdapter;

    List<List<StyleEntity>> questions;
    int lastQuestionIndex;
    int shownOptionCount;

    /** Index in questions of the question on screen. */
    private int currentQuestionIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_test);
        preInit();
        header_title.setText(R.string.style_test_title);

        screenSize = CommonUtils.getScreenSize(this);
        progressBar = findView(R.id.progressBar);
        progressIndicator = findView(R.id.progressIndicator);
        progressIndicator.post(new StyleTestLayoutRunnable(this));

        PullToRefreshGridView gridView = findView(R.id.ptrgOptions);
        // Nothing to refresh: the listener does no work, so pulling is switched off.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView.setOnRefreshListener(new StyleTestRefreshListener(this));
        optionAdapter = new OptionAdapter();
        gridView.setAdapter(optionAdapter);
        gridView.setOnItemClickListener(new StyleTestItemClickListener(this));

        RestClient.api().getStyleQuestion().enqueue(new StyleTestSubjectCallback(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StyleTestActivity.class));
    }

    /** The form field under which the answer to question row is submitted. */
    String getRowKey(int row) {
        return "answer" + row;
    }

    /**
     * Moves the progress bar to the share of questions answered, then shows the next question, or
     * after the last one submits the answers.
     */
    void nextQuestion() {
        ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(),
                answers.size() * 1000 / questions.size());
        animator.setDuration(300);
        animator.addUpdateListener(new ProgressAnimationListener(this));
        animator.start();

        if (currentQuestionIndex < lastQuestionIndex) {
            currentQuestionIndex++;
            optionAdapter.setOptions(questions.get(currentQuestionIndex));
            optionAdapter.notifyDataSetChanged();
            shownOptionCount += questions.get(currentQuestionIndex).size();
        } else {
            // StyleTestAnswerCallback closes the dialog.
            getMProgressDialog().show();
            RestClient.api().saveStyleAnswer(answers).enqueue(new StyleTestAnswerCallback(this));
        }
    }

    /**
     * The options of the question on screen.
     */
    class OptionAdapter extends BaseAdapter {

        private List<StyleEntity> options = new ArrayList<>();

        void setOptions(List<StyleEntity> options) {
            this.options = options;
        }

        StyleEntity getOption(int position) {
            return options.get(position);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(StyleTestActivity.this).inflate(R.layout.item_style_option, parent, false);
            }
            ImageView imgvOption = ViewHolderUtils.get(convertView, R.id.imgvOption);
            Glide.with(StyleTestActivity.this)
                    .load(CommonUtils.getFullImageUrl(options.get(position).getImg()))
                    .placeholder(CommonUtils.getDefaultImage())
                    .into(imgvOption);
            return convertView;
        }
    }
}
