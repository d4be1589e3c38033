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
class ThemeRefreshResponseCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.ThemeAppendHolder holder;

     ThemeRefreshResponseCallback(MainFragment.ThemeAppendHolder holder) {
         this.holder = holder;
     }

     @Override
     public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
         // A null body or data leaves appendAdapter as it is.
         if (response.body() != null && response.body().data != null) {
             List<ThemeEntity> themeList = response.body().data.themes;
             // This replaces the contents of appendAdapter, not
             // themeAdapter. The adapter is notified once the
             // list is empty and again after the new themes are
             // added.
             holder.mainFragment.appendAdapter.clear();
             holder.mainFragment.appendAdapter.notifyDataSetChanged();
             holder.mainFragment.appendAdapter.addThemes(themeList);
             // loadMoreCount is left unchanged. Only the
             // load-more callback raises it.
             holder.mainFragment.appendAdapter.notifyDataSetChanged();
         }
     }

     @Override
     public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
         // Failures are only logged, and the shown list stays
         // as it was.
         AppLogger.logDebug("onFailure", String.valueOf(t));
     }
 }
