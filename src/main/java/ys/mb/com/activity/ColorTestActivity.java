package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import ys.mb.com.common.CommonUtils;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;

/**
 * The colour test: skin, hair and eye colour are chosen, submitted, and the season found is shown
 * with its image.
 */
public class ColorTestActivity extends BaseActivity {

    private RadioGroup rgSkin, rgHair, rgEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_test);
        preInit();
        header_title.setText(R.string.color_test_title);

        rgSkin = addChoices(R.id.rgSkin, R.array.color_test_skin);
        rgHair = addChoices(R.id.rgHair, R.array.color_test_hair);
        rgEye = addChoices(R.id.rgEye, R.array.color_test_eye);
        findView(R.id.btnSubmit).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ColorTestActivity.class));
    }

    /** Fills the group with one radio button per entry of the array. */
    private RadioGroup addChoices(int groupId, int arrayId) {
        RadioGroup group = findView(groupId);
        for (String choice : getResources().getStringArray(arrayId)) {
            RadioButton button = new RadioButton(this);
            button.setText(choice);
            group.addView(button);
        }
        return group;
    }

    /** Index of the checked button, -1 when none is. */
    private int checkedIndex(RadioGroup group) {
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    /** Sends the index of each choice; every question must be answered. */
    private void submit() {
        Map<String, Integer> params = new HashMap<>();
        params.put("skin", checkedIndex(rgSkin));
        params.put("hair", checkedIndex(rgHair));
        params.put("eye", checkedIndex(rgEye));
        if (params.containsValue(-1)) {
            CommonUtils.showToast(this, getString(R.string.color_test_incomplete));
            return;
        }
        // ColorTestCallback closes the dialog.
        getMProgressDialog().show();
        RestClient.api().saveColorTest(params).enqueue(new ColorTestCallback(this));
    }

    /**
     * season runs from 1 (spring) to 4 (winter); any other value shows no name.
     */
    void showResult(int season, String img) {
        String[] seasons = getResources().getStringArray(R.array.color_test_seasons);
        ((TextView) findView(R.id.txtvSeason)).setText(season >= 1 && season <= seasons.length ? seasons[season - 1] : "");
        ImageView imgvSeason = findView(R.id.imgvSeason);
        Glide.with(this)
                .load(CommonUtils.getFullImageUrl(img))
                .placeholder(CommonUtils.getDefaultImage())
                .into(imgvSeason);
    }
}
