/*
 * Runs the home screen: two pull-to-refresh lists of themes, loaded from the API by theme type and
 * switched by a pair of radio tabs with a sliding indicator. onActivityCreated wires the header,
 * floating button, tabs and lists, registers a receiver and asks for the first page of both lists.
 * refreshList and loadMore only send requests; separate callback classes fill themeAdapter or
 * orderAdapter and move the append counters. Each request ends the pull gesture at once through a
 * posted RefreshCompleteRunnable. The receiver is registered in onActivityCreated and must be
 * unregistered in onDestroy.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.activity.SwitchCityActivity;
import ys.mb.com.activity.ThemeProdPagerActivity;
import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.dialog.ServiceDialog;
import ys.mb.com.dialog.ThemeColorDialog;
import ys.mb.com.entity.ThemeEntity;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;

/**
 * 首页: two pull lists of themes under two tabs. ptrlTheme pages through themeAdapter with
 * themeAppendCount, ptrlOrder through orderAdapter with orderAppendCount; page 0 is the first.
 */
public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /** theme_type of each list's themes. */
    private static final String THEME_TYPE_THEME = "10";
    private static final String THEME_TYPE_ORDER = "20";

    /**
     * Items per request. With 3, a refresh asks for page 0; after one successful append the count
     * is 1, so the next loadMore asks for page 2.
     */
    private static final int PAGE_SIZE = 3;

    View floatView;
    /**
     * headerHeight and tabIndicatorWidth are not assigned in this class; onActivityCreated passes
     * this fragment to the layout listeners that observe the header and the indicator.
     */
    int headerHeight;
    View topTabLayout;
    View bottomTabLayout;
    View tabIndicator;
    int tabIndicatorWidth;
    /**
     * Filled in onActivityCreated before any row is bound; ThemeImageTarget reads it through
     * ThemeFragmentHolder when scaling images.
     */
    int[] screenSize;
    /**
     * None of the three animations is assigned in this class; showList checks for null and then
     * switches lists without animating.
     */
    TranslateAnimation tabAnimStart;
    TranslateAnimation tabAnimForward;
    TranslateAnimation tabAnimBackward;

    /**
     * Two instances of one adapter class, one for each list; the response callbacks reach them
     * through the fragment held in their holder.
     */
    ThemeAdapter themeAdapter = new ThemeAdapter();
    ThemeAdapter orderAdapter = new ThemeAdapter();
    /** Pages added to each list after its first page. */
    int themeAppendCount;
    /**
     * Only the append callbacks raise these; refreshList sets them back to 0.
     */
    int orderAppendCount;

    private PullToRefreshListView themeList;
    private PullToRefreshListView orderList;
    private ThemeColorDialog themeDialog;

    /**
     * Listens for refreshAction and ACTION_COUPON; registered in onActivityCreated and
     * unregistered in onDestroy.
     */
    BroadcastReceiver couponReceiver = new CouponBroadcastReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        screenSize = CommonUtils.getScreenSize(getActivity());

        TextView txtvHeaderGps = findView(R.id.txtvHeaderGps);
        txtvHeaderGps.setText(CityPrefs.getInstance().getCityName());
        // Clicks on the header, floating view and tabs all go to onClick below, which dispatches
        // on the view id.
        txtvHeaderGps.setOnClickListener(this);
        findView(R.id.txtvHeaderColor).setOnClickListener(this);

        floatView = findView(R.id.floatView);
        floatView.setOnClickListener(this);
        // Layout listeners run once the views have been measured, so sizes read there are real
        // rather than 0.
        floatView.getViewTreeObserver().addOnGlobalLayoutListener(new GridMarginLayoutListener(this));

        topTabLayout = findView(R.id.topTabLayout);
        bottomTabLayout = findView(R.id.bottomTabLayout);
        RadioGroup tabGroup = findView(R.id.rgThemeTab);
        tabGroup.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightLayoutListener(this, tabGroup));
        findView(R.id.rbTheme).setOnClickListener(this);
        findView(R.id.rbOrder).setOnClickListener(this);

        tabIndicator = findView(R.id.tabIndicator);
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new TabIndicatorLayoutListener(this));

        themeList = findView(R.id.ptrlTheme);
        // BOTH allows pulling from the top and from the bottom; ThemePullRefreshListener receives
        // both gestures.
        themeList.setMode(PullToRefreshBase.Mode.BOTH);
        themeList.setOnRefreshListener(new ThemePullRefreshListener(this));
        themeList.setAdapter(themeAdapter);
        themeList.setOnItemClickListener(this);

        orderList = findView(R.id.ptrlOrder);
        // Hidden here, not in the layout: the pull view hands its attributes to the list inside it.
        orderList.setVisibility(View.GONE);
        orderList.setMode(PullToRefreshBase.Mode.BOTH);
        orderList.setOnRefreshListener(new OrderPullRefreshListener(this));
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(this);

        IntentFilter filter = new IntentFilter(MyApplication.refreshAction);
        filter.addAction(BrowserActivity.ACTION_COUPON);
        // Registered on the activity, so it keeps receiving while the fragment is alive, whichever
        // tab is visible.
        getActivity().registerReceiver(couponReceiver, filter);

        // Both lists load at start, so the hidden order list already has rows when its tab is
        // first selected.
        refreshList(R.id.ptrlTheme);
        refreshList(R.id.ptrlOrder);
    }

    /**
     * Reloads the first page of a list; its callback replaces what the list shows, so paging starts over.
     */
    void refreshList(int listId)
    {
        switch (listId)
        {
            case R.id.ptrlTheme:
                // Reset when the request is sent; the first-page callback leaves the count alone.
                themeAppendCount = 0;
                // Arguments after the type: page 0 and PAGE_SIZE; the two nulls are not used by
                // this screen.
                RestClient.api().getThemes(null, THEME_TYPE_THEME, null, 0, PAGE_SIZE)
                        .enqueue(new ThemeListResponseCallback(new ThemeListHolder(this)));
                // Ends the pull while the request is still pending, so the spinner never waits for
                // the network.
                endRefresh(themeList);
                break;
            case R.id.ptrlOrder:
                orderAppendCount = 0;
                RestClient.api().getThemes(null, THEME_TYPE_ORDER, null, 0, PAGE_SIZE)
                        .enqueue(new OrderListResponseCallback(new OrderListHolder(this)));
                endRefresh(orderList);
                break;
        }
    }

    /**
     * Requests the page after those already added; its callback appends it and counts it.
     */
    void loadMore(int listId)
    {
        switch (listId)
        {
            case R.id.ptrlTheme:
                // Page is count + 1 because page 0 came from refreshList; a failed append leaves
                // the count as it was, so the same page is asked for again next time.
                RestClient.api().getThemes(null, THEME_TYPE_THEME, null, themeAppendCount + 1, PAGE_SIZE)
                        .enqueue(new ThemeAppendResponseCallback(new ThemeListHolder(this)));
                endRefresh(themeList);
                break;
            case R.id.ptrlOrder:
                RestClient.api().getThemes(null, THEME_TYPE_ORDER, null, orderAppendCount + 1, PAGE_SIZE)
                        .enqueue(new OrderAppendResponseCallback(new OrderListHolder(this)));
                endRefresh(orderList);
                break;
        }
    }

    /**
     * The callbacks do not reach the lists, so the pull ends once the request is under way.
     */
    private void endRefresh(PullToRefreshListView list)
    {
        // Posting to the list's queue makes onRefreshComplete run on the UI thread after the
        // current call has returned.
        list.post(new RefreshCompleteRunnable(list));
    }

    ThemeColorDialog getThemeDialog()
    {
        // Built on first use, so the dialog and its color listener are created once for each
        // fragment.
        if (themeDialog == null)
        {
            themeDialog = new ThemeColorDialog(getActivity());
            themeDialog.setColorClickListener(new ThemeClickListener(this));
        }
        return themeDialog;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtvHeaderGps:
                SwitchCityActivity.start(getActivity());
                break;
            case R.id.txtvHeaderColor:
                getThemeDialog().show();
                break;
            case R.id.floatView:
                new ServiceDialog(getActivity()).show();
                break;
            case R.id.rbTheme:
                // The theme tab is on the left, so returning to it plays the backward slide; the
                // order tab plays the forward one.
                showList(themeList, orderList, tabAnimBackward);
                break;
            case R.id.rbOrder:
                showList(orderList, themeList, tabAnimForward);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Moves the indicator only when the shown list changes.
     */
    private void showList(View shown, View hidden, TranslateAnimation indicatorAnim)
    {
        // Tapping the tab that is already shown does nothing, so the indicator is not animated
        // twice.
        if (shown.getVisibility() != View.VISIBLE)
        {
            shown.setVisibility(View.VISIBLE);
            hidden.setVisibility(View.GONE);
            if (indicatorAnim != null)
            {
                tabIndicator.startAnimation(indicatorAnim);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition skips the pull list's own header rows.
        ThemeEntity theme = (ThemeEntity) parent.getItemAtPosition(position);
        // Guards the header and footer positions of the pull list, where no theme is returned.
        if (theme != null)
        {
            ThemeProdPagerActivity.launch(getActivity(), theme.getTitle(), theme.getId(),
                    theme.getContent(), theme.getImg(), theme.getLink());
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with registerReceiver in onActivityCreated.
        getActivity().unregisterReceiver(couponReceiver);
        super.onDestroy();
    }

    /** Carries the fragment to the ptrlTheme callbacks. */
    static class ThemeListHolder
    {
        final MainFragment mainFragment;

        ThemeListHolder(MainFragment fragment)
        {
            this.mainFragment = fragment;
        }
    }

    /** Carries the fragment to the ptrlOrder callbacks. */
    static class OrderListHolder
    {
        final MainFragment mainFragment;

        OrderListHolder(MainFragment fragment)
        {
            this.mainFragment = fragment;
        }
    }

    /** Carries the fragment, for its screen width, to ThemeImageTarget. */
    static class ThemeFragmentHolder
    {
        final MainFragment mainFragment;

        ThemeFragmentHolder(MainFragment fragment)
        {
            this.mainFragment = fragment;
        }
    }

    /** The views of one theme row. */
    static class ThemeImageHolder
    {
        final ImageView imageView;
        final TextView titleView;

        ThemeImageHolder(ImageView imageView, TextView titleView)
        {
            this.imageView = imageView;
            this.titleView = titleView;
        }
    }

    /**
     * Wraps one list so endRefresh can post its completion.
     */
    static class RefreshCompleteRunnable implements Runnable
    {
        final PullToRefreshListView list;

        RefreshCompleteRunnable(PullToRefreshListView list)
        {
            this.list = list;
        }

        @Override
        public void run()
        {
            list.onRefreshComplete();
        }
    }

    /**
     * Theme rows: the image, scaled to the screen width by ThemeImageTarget, and the title.
     */
    class ThemeAdapter extends BaseAdapter
    {
        /**
         * Empty until a callback adds themes, so getCount is 0 before the first response.
         */
        private List<ThemeEntity> themes = new ArrayList<>();

        @Override
        public int getCount()
        {
            return themes.size();
        }

        @Override
        public Object getItem(int position)
        {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id is just the position; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ThemeImageHolder holder;
            // Inflates only when no recycled row is given; the holder kept in the tag saves
            // repeated findViewById calls.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_theme_list_main, parent, false);
                holder = new ThemeImageHolder((ImageView) convertView.findViewById(R.id.imgvHead),
                        (TextView) convertView.findViewById(R.id.txtvTitle));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ThemeImageHolder) convertView.getTag();
            }

            ThemeEntity theme = themes.get(position);
            holder.titleView.setText(theme.getTitle());
            // A new ThemeImageTarget is made on each bind, so a recycled row gets the image for
            // its current position.
            Glide.with(getActivity())
                    .load(Uri.parse(CommonUtils.getFullImageUrl(theme.getImg())))
                    .asBitmap()
                    .placeholder(CommonUtils.getDefaultImage())
                    .fitCenter()
                    .into(new ThemeImageTarget(new ThemeFragmentHolder(MainFragment.this), holder));
            return convertView;
        }

        /**
         * Neither addThemes nor clear notifies the list; callers follow them with
         * notifyDataSetChanged.
         */
        public void addThemes(List<ThemeEntity> list)
        {
            themes.addAll(list);
        }

        public void clear()
        {
            themes.clear();
        }
    }
}
