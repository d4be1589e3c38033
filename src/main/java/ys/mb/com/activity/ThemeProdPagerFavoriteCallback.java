/*
 * Shows the favorite state returned for one pager item: the ImageView given at construction shows
 * the filled heart when the reply's count is 1 and the empty heart otherwise.
 */
package ys.mb.com.activity;

import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.FollowEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

/** 关注回调 */
class ThemeProdPagerFavoriteCallback implements Callback<ReceiveDataWrapper.FollowResponse> {
    final ThemeProdPagerActivity.ThemeProdPagerAdapter owner;
    final ImageView imageView;

    ThemeProdPagerFavoriteCallback(ThemeProdPagerActivity.ThemeProdPagerAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.FollowResponse> call, Response<ReceiveDataWrapper.FollowResponse> response) {
        // With no body or no data the icon keeps its current image; a failed call is ignored as
        // well.
        if (response.body() == null || response.body().data == null) {
            return;
        }
        FollowEntity data = response.body().data;
        // For example, count 1 gives love_on, while 0 or 2 gives love_off.
        imageView.setImageResource(data.getCount() == 1 ? R.drawable.love_on : R.drawable.love_off);
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.FollowResponse> call, Throwable t) {

    }
}
