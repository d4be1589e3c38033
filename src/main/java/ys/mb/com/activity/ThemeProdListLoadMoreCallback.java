/*
 * Appends the next page of theme items to the grid adapter and stops the pull-to-refresh spinner
 * on every outcome, including failure.
 */
package ys.mb.com.activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeItemEntity;
import ys.mb.com.network.ReceiveDataWrapper;

/** 产品列表加载 */
class ThemeProdListLoadMoreCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {
    final ThemeProdListActivity activity;
    ThemeProdListLoadMoreCallback(ThemeProdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() == null || response.body().data == null) {
            activity.gridView.onRefreshComplete();
            return;
        }
        List<ThemeItemEntity> items = response.body().data.items;
        // New items go after the existing ones; the refresh callback, by contrast, clears the list
        // first.
        activity.adapter.addItems(items);
        activity.adapter.notifyDataSetChanged();
        activity.gridView.onRefreshComplete();
        // pageIndex advances only after a page has been added, so an empty reply or a failed call
        // leaves it unchanged.
        activity.pageIndex++;
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.gridView.onRefreshComplete();
    }
}
