/*
 * Shows a paged grid of products for one theme, whose id comes from the launching intent.
 * loadFirstPage resets to page 0 and loadNextPage asks for the page after pageIndex, each through
 * RestClient with its own callback class. ProdAdapter holds the displayed items and offers
 * clearItems and addItems to change them. Tapping a cell opens BrowserActivity at the base URL
 * followed by the item's link.
 */
package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.ViewHolderUtils;
import ys.mb.com.entity.ThemeItemEntity;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;
import ys.mb.com.network.URLS;

public class ThemeProdListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PullToRefreshGridView gridView;

    ProdAdapter adapter;

    int pageIndex;

    /**
     * Number of items asked for per page.
     */
    private int pageSize = 8;


    private int themeId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_relativeprod);

        preInit();

        // If the extra is missing, -1 is sent as the theme id.
        themeId = getIntent().getIntExtra(ThemeProdPagerActivity.EXTRA_THEME_ID, -1);
        header_title.setText("相关产品推荐");

        gridView = findView(R.id.ptrgIntroduce);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pulling at either end of the grid reaches ThemeProdListRefreshListener.
        gridView.setOnRefreshListener(new ThemeProdListRefreshListener(this));
        adapter = new ProdAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        loadFirstPage();
    }


    /**
     * Resets pageIndex to 0 and requests page 0; the color argument is sent as null.
     */
    final void loadFirstPage() {
        pageIndex = 0;

        RestClient.api().getThemeItems(themeId, null, pageIndex, pageSize)
                .enqueue(new ThemeProdListRefreshCallback(this));
    }


    /**
     * Requests the page after pageIndex without changing pageIndex.
     */
    final void loadNextPage() {
        RestClient.api().getThemeItems(themeId, null, pageIndex + 1, pageSize)
                .enqueue(new ThemeProdListLoadMoreCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the adapter index, and the title passed is
        // empty.
        BrowserActivity.entryActivity(this, "", URLS.Base_URL + adapter.getItemAt(position).getLink());
    }


    public static void start(Context context, int themeId) {
        Intent intent = new Intent(context, ThemeProdListActivity.class);
        intent.putExtra(ThemeProdPagerActivity.EXTRA_THEME_ID, themeId);
        context.startActivity(intent);
    }


    /**
     * Keeps its own item list, which starts empty. Neither addItems nor clearItems notifies the
     * grid, so the caller must call notifyDataSetChanged for a change to show.
     */
    class ProdAdapter extends BaseAdapter {

        List<ThemeItemEntity> items = new ArrayList<>();


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }


        public ThemeItemEntity getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick looks items up by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is, and every field is overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(ThemeProdListActivity.this).inflate(R.layout.item_intruduce_prod_grid, null);
            }

            ImageView imgvHead = ViewHolderUtils.get(convertView, R.id.imgvHead);
            TextView txtvTitle = ViewHolderUtils.get(convertView, R.id.txtvTitle);
            TextView txtvPrice = ViewHolderUtils.get(convertView, R.id.txtvPrice);
            TextView txtvDealNum = ViewHolderUtils.get(convertView, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(ThemeProdListActivity.this)
                    .fromUri()
                    .load(Uri.parse(CommonUtils.getFullImageUrl(items.get(position).getMain_img())))
                    .error(CommonUtils.getDefaultImage())
                    .into(imgvHead);

            txtvTitle.setText(items.get(position).getService_item_name());
            txtvPrice.setText("¥" + items.get(position).getPrice());
            txtvDealNum.setText(items.get(position).getOrdercnt() + "人做过");

            return convertView;
        }

        /**
         * Appends to the existing items, so repeated pages accumulate.
         */
        public void addItems(List<ThemeItemEntity> items) {
            this.items.addAll(items);
        }

        public void clearItems() {
            this.items.clear();
        }
    }
}
