/*
 * One-shot layout listener that waits until the given radio group has a height. It then records
 * the header's height on the home fragment and gives both the top and bottom tab layouts the radio
 * group's height. Finally it unregisters itself.
 */
package com.veltafen.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import app.fenvevik.R;

/**
 * 首页
 */
class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment mainFragment;
    final RadioGroup radioGroup;

    HeaderHeightLayoutListener(MainFragment fragment, RadioGroup group) {
        this.mainFragment = fragment;
        radioGroup = group;
    }

    @Override
    public void onGlobalLayout() {
        // With a null group this never passes, so the listener stays registered and nothing is
        // sized.
        if (radioGroup != null && radioGroup.getHeight() > 0) {
            mainFragment.headerHeight = mainFragment.findView(R.id.llHeader).getHeight();
            ViewGroup.LayoutParams lp = mainFragment.topTabLayout.getLayoutParams();
            lp.height = radioGroup.getHeight();
            mainFragment.topTabLayout.setLayoutParams(lp);

            // The params variable is reused for the second view; each setLayoutParams applies the
            // height to its own layout.
            lp = mainFragment.bottomTabLayout.getLayoutParams();
            lp.height = radioGroup.getHeight();
            mainFragment.bottomTabLayout.setLayoutParams(lp);
            // Removed only after both heights are applied, so the sizing happens once.
            radioGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
