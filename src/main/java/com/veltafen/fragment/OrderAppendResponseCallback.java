/*
 * Retrofit callback that loads a further page into the home fragment's order list. On a body with
 * data, it counts the page in orderAppendCount and adds its themes to orderAdapter. Failures are
 * logged and change nothing.
 */
package com.veltafen.fragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.AppLogger;
import ys.mb.com.entity.ThemeEntity;
import ys.mb.com.network.ReceiveDataWrapper;

/**
 * 首页
 */
class OrderAppendResponseCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.OrderListHolder holder;

    OrderAppendResponseCallback(MainFragment.OrderListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        // A response with no body or null data is ignored and does not advance orderAppendCount.
        if (response.body() != null && response.body().data != null) {
            // Counts only pages that arrive with data, one per page, before the rows are added.
            holder.mainFragment.orderAppendCount++;
            List<ThemeEntity> themeList = response.body().data.themes;
            // Appends to orderAdapter without clearing it, so
            // repeated responses add duplicates.
            holder.mainFragment.orderAdapter.addThemes(themeList);
            // Makes the list redraw with the appended rows.
            holder.mainFragment.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        AppLogger.logDebug("onFailure", String.valueOf(t));
    }
}
