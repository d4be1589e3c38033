/*
 * Receives one style test result through start(), which packs it into the intent under
 * EXTRA_RESULT, and onCreate reads it back and fills every view from it. The similarity count is
 * driven by a ValueAnimator whose frames go to ScoreAnimationListener, which is given this
 * activity. The link button and the share panel both build the same absolute address from
 * URLS.Base_URL plus result.link. Because the share panel starts other apps, onActivityResult
 * passes their results on to the sharing library.
 */
package ys.mb.com.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import ys.mb.com.common.CommonUtils;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.network.URLS;

/**
 * The style the test found: its similarity counted up from 0, its name, title, tags, text and
 * image, a link to its page, and sharing from the header.
 */
public class StyleTestResultActivity extends BaseActivity {

    /**
     * start() stores a Serializable result under this key, and onCreate casts getSerializableExtra
     * back to the same type.
     */
    public static final String EXTRA_RESULT = "result";

    TextView scoreText;

    private ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_test_result);
        preInit();
        header_title.setText(R.string.style_test_result_title);
        header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.header_right_share, 0);

        // The activity has to be opened with this extra, as start() does; without it result is
        // null and the setText calls below fail.
        result = (ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult) getIntent().getSerializableExtra(EXTRA_RESULT);

        scoreText = findView(R.id.txtvScore);
        ((TextView) findView(R.id.txtvName)).setText(result.name);
        ((TextView) findView(R.id.txtvTitle)).setText(result.title);
        ((TextView) findView(R.id.txtvTags)).setText(result.tags);
        ((TextView) findView(R.id.txtvDescript)).setText(result.descript);
        findView(R.id.btnLink).setOnClickListener(this);

        ImageView imgvStyle = findView(R.id.imgvStyle);
        Glide.with(this)
                .load(CommonUtils.getFullImageUrl(result.img))
                .placeholder(CommonUtils.getDefaultImage())
                .into(imgvStyle);

        // The count runs from 0 up to result.similarity over one second. For example, a similarity
        // of 80 sends the ints 0 to 80 to the listener.
        ValueAnimator animator = ValueAnimator.ofInt(0, result.similarity);
        animator.setDuration(1000);
        animator.addUpdateListener(new ScoreAnimationListener(this));
        animator.start();
    }

    public static void start(Context context, ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result) {
        Intent intent = new Intent(context, StyleTestResultActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLink) {
            // result.link is relative, so it is appended to URLS.Base_URL; result.title is passed
            // to the browser screen with it.
            BrowserActivity.entryActivity(this, result.title, URLS.Base_URL + result.link);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onHeaderRightClicked() {
        // The panel offers five platforms. Each share carries the result's title, text, full image
        // URL and the same absolute link as the button.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(result.title)
                .withText(result.descript)
                .withMedia(new UMImage(this, CommonUtils.getFullImageUrl(result.img)))
                .withTargetUrl(URLS.Base_URL + result.link)
                .setCallback(new ShareResultListener(this))
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sharing opens other apps, and this forwarding hands their results to the sharing
        // library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
