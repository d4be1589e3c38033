/*
 * Shows the themes and products related to a color passed in the launching intent. onCreate strips
 * the '#' from the color and sets up a scroll view that can be pulled from either end, then
 * loadFirstPage sends the theme request and the first items request. loadNextPage asks for the
 * page after pageIndex, and the callback classes receive the results. renderItems lays out items
 * two per row into prodContainer. Each product cell carries its link as its view tag, and
 * itemClickListener handles the taps.
 */
package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.entity.ThemeItemEntity;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;

public class ThemeOfColorActivity extends BaseActivity {

    /**
     * Intent extra key for the color string read in onCreate.
     */
    public static String EXTRA_COLOR = "color";

    LinearLayout themeContainer;

    LinearLayout prodContainer;

    private String colorValue;

    PullToRefreshScrollView scrollView;

    int pageIndex;

    /**
     * Number of items asked for per page.
     */
    private int pageSize = 6;

    int[] screenSize;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_theme_of_color);

        preInit();

        header_title.setText("相关推荐");

        // Every '#' is removed, so "#FF8800" is sent to the server as "FF8800".
        colorValue = getIntent().getStringExtra(EXTRA_COLOR).replace("#", "");

        screenSize = CommonUtils.getScreenSize(this);

        themeContainer = findView(R.id.llThemes);
        prodContainer = findView(R.id.llProds);

        scrollView = findView(R.id.ptrsResult);
        // BOTH enables both pull-down and pull-up; ThemeOfColorRefreshListener receives both
        // gestures.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new ThemeOfColorRefreshListener(this));

        loadFirstPage();
    }


    /**
     * Resets pageIndex to 0 and enqueues two separate asynchronous requests, whose callbacks may
     * arrive in either order.
     */
    final void loadFirstPage() {
        pageIndex = 0;

        RestClient.api().getThemes(colorValue, "10", 1, 0, 3)
                .enqueue(new ThemeListCallback(this));

        RestClient.api().getThemeItems(-1, colorValue, pageIndex, pageSize)
                .enqueue(new ThemeItemsCallback(this));
    }


    /**
     * Requests the page after pageIndex but does not change pageIndex itself.
     */
    final void loadNextPage() {
        RestClient.api().getThemeItems(-1, colorValue, pageIndex + 1, pageSize)
                .enqueue(new ThemeItemsPageCallback(this));
    }


    /**
     * Appends rows and never clears prodContainer. The loop fills items.size() / 2 full rows, and
     * an odd final item gets a row to itself. For example, 5 items give rows (0,1) and (2,3), and
     * then item 4 sits alone in a third row.
     */
    final void renderItems(List<ThemeItemEntity> items) {
        if (items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size() / 2; i++) {
            ViewGroup grp = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_theme_of_color, null);
            // left item
            View left = grp.getChildAt(0);

            ThemeItemEntity leftItem = items.get(i * 2);
            ImageView imgvHead = findView(left, R.id.imgvHead);
            TextView txtvTitle = findView(left, R.id.txtvTitle);
            TextView txtvPrice = findView(left, R.id.txtvPrice);
            TextView txtvDeal = findView(left, R.id.txtvDealNum);

            // If the image fails to load, the default image is shown instead.
            com.bumptech.glide.Glide.with(this)
                    .fromUri()
                    .load(Uri.parse(CommonUtils.getFullImageUrl(leftItem.getMain_img())))
                    .error(CommonUtils.getDefaultImage())
                    .into(imgvHead);

            txtvTitle.setText(leftItem.getService_item_name());
            txtvPrice.setText("¥" + leftItem.getPrice());
            txtvDeal.setText(leftItem.getOrdercnt() + "人做过");

            // The link is stored as the view tag for itemClickListener to read on a tap.
            left.setTag(leftItem.getLink());
            left.setOnClickListener(itemClickListener);

            // right item
            View right = grp.getChildAt(1);

            ThemeItemEntity rightItem = items.get(i * 2 + 1);
            imgvHead = findView(right, R.id.imgvHead);
            txtvTitle = findView(right, R.id.txtvTitle);
            txtvPrice = findView(right, R.id.txtvPrice);
            txtvDeal = findView(right, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(this)
                    .fromUri()
                    .load(Uri.parse(CommonUtils.getFullImageUrl(rightItem.getMain_img())))
                    .error(CommonUtils.getDefaultImage())
                    .into(imgvHead);

            txtvTitle.setText(rightItem.getService_item_name());
            txtvPrice.setText("¥" + rightItem.getPrice());
            txtvDeal.setText(rightItem.getOrdercnt() + "人做过");

            right.setTag(rightItem.getLink());
            right.setOnClickListener(itemClickListener);

            prodContainer.addView(grp);
        }

        // Handles the odd final item.
        if (items.size() % 2 != 0) {
            ViewGroup grp = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_theme_of_color, null);

            // left item
            View v = grp.getChildAt(0);

            ThemeItemEntity leftItem = items.get(items.size() - 1);
            ImageView imgvHead = findView(v, R.id.imgvHead);
            TextView txtvTitle = findView(v, R.id.txtvTitle);
            TextView txtvPrice = findView(v, R.id.txtvPrice);
            TextView txtvDeal = findView(v, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(this)
                    .fromUri()
                    .load(Uri.parse(CommonUtils.getFullImageUrl(leftItem.getMain_img())))
                    .into(imgvHead);

            txtvTitle.setText(leftItem.getService_item_name());
            txtvPrice.setText("¥" + leftItem.getPrice());
            txtvDeal.setText(leftItem.getOrdercnt() + "人做过");

            v.setTag(leftItem.getLink());
            v.setOnClickListener(itemClickListener);

            // hide right item
            v = grp.getChildAt(1);
            // INVISIBLE, unlike GONE, keeps the empty cell's space in the row.
            v.setVisibility(View.INVISIBLE);

            prodContainer.addView(grp);
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both listeners
     * exist before renderItems uses them.
     */
    View.OnClickListener themeClickListener = new ThemeOfColorThemeClickListener(this);

    View.OnClickListener itemClickListener = new ThemeOfColorLinkClickListener(this);

    public static void start(Context context, String bgColor) {
        Intent intent = new Intent(context, ThemeOfColorActivity.class);
        intent.putExtra(EXTRA_COLOR, bgColor);
        context.startActivity(intent);
    }
}
