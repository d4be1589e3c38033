/*
 * Fills the product pager from the theme item reply: the adapter's items are replaced, one dot
 * radio button per page is added to pagerBar, and the first dot is checked. A reply without body
 * or data changes nothing.
 */
package ys.mb.com.activity;

import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ThemeItemEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

/** 获取色系分类 */
class ThemeProdPagerIndicatorCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {
    final ThemeProdPagerActivity activity;
    ThemeProdPagerIndicatorCallback(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() == null || response.body().data == null) {
            return;
        }
        List<ThemeItemEntity> items = response.body().data.items;
        activity.pagerAdapter.clearItems();
        activity.pagerAdapter.addItems(items);
        activity.pagerAdapter.notifyDataSetChanged();
        // One LayoutParams object with 5 px margins and centered gravity is shared by every dot.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);
        lp.gravity = Gravity.CENTER;
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setButtonDrawable(R.drawable.point_white_selector);
            // The tag holds the dot's page index, 0 for the first page.
            radioButton.setTag(i);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(lp);
            // Dots are added to whatever pagerBar already holds, one for each adapter item after
            // the refresh.
            activity.pagerBar.addView(radioButton);
        }
        // This needs at least one item, since getChildAt(0) returns null for an empty group; the
        // id checked is the one RadioGroup assigned when the dot was added.
        activity.pagerBar.check(activity.pagerBar.getChildAt(0).getId());
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {

    }
}
