/*
 * Click handler for theme dialog entries: it dismisses the fragment's theme dialog, then opens
 * ThemeOfColorActivity with the clicked view's tag as a string.
 */
package com.veltafen.fragment;

import android.view.View;

import ys.mb.com.activity.ThemeOfColorActivity;

/**
 * 首页
 */
class ThemeClickListener implements View.OnClickListener {

    final MainFragment mainFragment;

    ThemeClickListener(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        mainFragment.getThemeDialog().dismiss();
        // A view with no tag passes the string "null", since String.valueOf of a null Object
        // returns it.
        ThemeOfColorActivity.start(mainFragment.getActivity(), String.valueOf(view.getTag()));
    }
}
