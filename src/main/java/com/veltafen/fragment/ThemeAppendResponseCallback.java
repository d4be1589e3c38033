/*
 * Retrofit callback that appends a further page of themes to the home theme adapter and counts it
 * in themeAppendCount. Unlike ThemeListResponseCallback, it keeps the existing rows. Empty
 * responses and failures leave the adapter and the count unchanged.
 */
package com.veltafen.fragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeEntity;
import ys.mb.com.network.ReceiveDataWrapper;

/**
 * 首页
 */
class ThemeAppendResponseCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.ThemeListHolder holder;

    ThemeAppendResponseCallback(MainFragment.ThemeListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            // Counts only pages that arrive with data, one per page.
            holder.mainFragment.themeAppendCount++;
            List<ThemeEntity> themeList = response.body().data.themes;
            holder.mainFragment.themeAdapter.addThemes(themeList);
            holder.mainFragment.themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are dropped without a log, unlike OrderAppendResponseCallback.
     */
    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {

    }
}
