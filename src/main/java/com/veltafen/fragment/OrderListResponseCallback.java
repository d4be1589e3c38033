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
class OrderListResponseCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.OrderListHolder holder;

    OrderListResponseCallback(MainFragment.OrderListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        // A null body or data leaves orderAdapter as it is.
        if (response.body() != null && response.body().data != null) {
            List<ThemeEntity> themeList = response.body().data.themes;
            // This replaces the contents of orderAdapter, not
            // themeAdapter. The adapter is notified once the
            // list is empty and again after the new themes are
            // added.
            holder.mainFragment.orderAdapter.clear();
            holder.mainFragment.orderAdapter.notifyDataSetChanged();
            holder.mainFragment.orderAdapter.addThemes(themeList);
            // orderAppendCount is left unchanged. Only the
            // load-more callback raises it.
            holder.mainFragment.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        // Failures are only logged, and the shown list stays
        // as it was.
        AppLogger.logDebug("onFailure", String.valueOf(t));
    }
}
