/*
 * Builds ThemeOfColorActivity's theme list from the server's reply. The theme container is
 * cleared, then each ThemeEntity gets an inflated row. The row's title is the theme's add time,
 * and its image is loaded by Glide into a ThemeImageTarget that sizes the picture to the screen
 * width. Each row carries its entity as tag and uses the activity's shared themeClickListener,
 * which can read the tapped theme from the view's tag. Pull-to-refresh is ended on every outcome.
 */
package ys.mb.com.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.entity.ThemeEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

class ThemeListCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {

    final ThemeOfColorActivity activity;

    ThemeListCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call,
                           Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            // Clearing first makes a refresh replace the rows instead of adding to them.
            activity.themeContainer.removeAllViews();
            final List<ThemeEntity> themeList = response.body().data.themes;
            for (int i = 0; i < themeList.size(); i++) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_theme_list_main, null);
                final TextView title = (TextView) view.findViewById(R.id.txtvTitle);
                final ImageView head = (ImageView) view.findViewById(R.id.imgvHead);

                title.setText(themeList.get(i).getAdd_time());

                // The target keeps this callback so it can reach the activity's screen width when
                // the bitmap arrives.
                ThemeImageTarget target = new ThemeImageTarget(this, head);

                // The placeholder shows until the bitmap arrives; the target then sets the image
                // height from the bitmap's proportions.
                com.bumptech.glide.Glide.with(activity).fromUri().asBitmap()
                        .placeholder(CommonUtils.getDefaultImage())
                        .load(Uri.parse(CommonUtils.getFullImageUrl(themeList.get(i).getImg())))
                        .centerCrop()
                        .into(target);

                activity.themeContainer.addView(view);
                // The entity tag is how the shared click listener knows which theme a row stands
                // for.
                view.setTag(themeList.get(i));
                view.setOnClickListener(activity.themeClickListener);
            }
        }
        // Refresh ends after every theme view is added, or at once when no themes came.
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
