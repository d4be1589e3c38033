/*
 * Retrofit callback for a fresh load of the home theme list: it replaces the adapter's contents
 * with the returned themes and leaves themeAppendCount untouched. A null body or null data keeps
 * the old rows, and failures are ignored.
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
class ThemeListResponseCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.ThemeListHolder holder;

    ThemeListResponseCallback(MainFragment.ThemeListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            List<ThemeEntity> themeList = response.body().data.themes;
            // Clearing first is what separates a refresh from ThemeAppendResponseCallback, which
            // adds on top.
            holder.mainFragment.themeAdapter.clear();
            // Notified after clearing and again after adding, so the list sees the empty state
            // before the new rows.
            holder.mainFragment.themeAdapter.notifyDataSetChanged();
            holder.mainFragment.themeAdapter.addThemes(themeList);
            holder.mainFragment.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {

    }
}
