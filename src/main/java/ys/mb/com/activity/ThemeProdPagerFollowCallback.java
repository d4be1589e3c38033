/*
 * After a follow request returns, tells the pager adapter, reached through the click listener's
 * activity, to redraw its pages whatever the reply contains; a failed call does nothing.
 */
package ys.mb.com.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.network.ReceiveDataWrapper;

/** 关注回调 */
class ThemeProdPagerFollowCallback implements Callback<ReceiveDataWrapper.FollowResponse> {
    final ThemeProdPagerActivity.FollowClickListener owner;

    ThemeProdPagerFollowCallback(ThemeProdPagerActivity.FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.FollowResponse> call, Response<ReceiveDataWrapper.FollowResponse> response) {
        owner.activity.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.FollowResponse> call, Throwable t) {
    }
}
