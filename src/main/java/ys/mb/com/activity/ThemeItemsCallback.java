/*
 * Handles a reply of theme items for ThemeOfColorActivity. A reply with data replaces the product
 * container's views with the newly rendered items. A reply without a body or data leaves the old
 * items in place. On every outcome, including failure, the pull-to-refresh view is told the
 * refresh is complete so its indicator stops.
 */
package ys.mb.com.activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeItemEntity;
import ys.mb.com.network.ReceiveDataWrapper;

class ThemeItemsCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeOfColorActivity activity;

    ThemeItemsCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() != null && response.body().data != null) {
            // Old views are removed before renderItems, so this reply replaces the list instead of
            // adding to it.
            activity.prodContainer.removeAllViews();
            final List<ThemeItemEntity> themeItems = response.body().data.items;
            activity.renderItems(themeItems);
        }
        // Refresh is completed after the new items are rendered, or at once when none came.
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
