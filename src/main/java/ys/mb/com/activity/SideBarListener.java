/*
 * Scrolls SwitchCityActivity's city list to the first city under the letter picked on the side
 * bar.
 */
package ys.mb.com.activity;

import ys.mb.com.pinyin.SideBar;

class SideBarListener implements SideBar.OnLetterSelectedListener {

    final SwitchCityActivity activity;

    SideBarListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        int position = activity.cityAdapter.getPositionForSection(letter.charAt(0));
        // -1 means no city falls under that letter. The header count is added because list
        // positions include header views.
        if (position != -1) {
            activity.cityList.setSelection(position + activity.cityList.getHeaderViewsCount());
        }
    }
}
