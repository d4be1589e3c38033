/*
 * Adds a further page of theme items to ThemeOfColorActivity without clearing the container. It
 * ends the pull-to-refresh state whether the reply had data, had none, or the call failed.
 */
package ys.mb.com.activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeItemEntity;
import ys.mb.com.network.ReceiveDataWrapper;

class ThemeItemsPageCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeOfColorActivity activity;

    ThemeItemsPageCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {

        if (response.body() != null && response.body().data != null) {
            final List<ThemeItemEntity> themeItems = response.body().data.items;
            activity.renderItems(themeItems);

            // pageIndex moves forward only after a reply with data, so a failed or empty reply
            // leaves the page counter where it was.
            activity.pageIndex++;
        }
        activity.scrollView.onRefreshComplete();

    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
