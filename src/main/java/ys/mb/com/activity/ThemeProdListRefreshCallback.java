/*
 * Replaces the grid's theme items with the page from the reply and stops the pull-to-refresh
 * spinner on every outcome, including failure.
 */
package ys.mb.com.activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeItemEntity;
import ys.mb.com.network.ReceiveDataWrapper;

/** 产品列表刷新 */
class ThemeProdListRefreshCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {
    final ThemeProdListActivity activity;
    ThemeProdListRefreshCallback(ThemeProdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        // With no body or no data, the list is left as it was; the spinner stops.
        if (response.body() == null || response.body().data == null) {
            activity.gridView.onRefreshComplete();
            return;
        }
        List<ThemeItemEntity> items = response.body().data.items;
        // Clearing before adding makes a refresh show only the new page instead of stacking it
        // onto old items; pageIndex is not changed here.
        activity.adapter.clearItems();
        activity.adapter.addItems(items);
        activity.adapter.notifyDataSetChanged();
        activity.gridView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        // A failed call keeps the current items and only ends the refresh.
        activity.gridView.onRefreshComplete();
    }
}
