/*
 * Base pager adapter that reuses page views the way list adapters reuse rows. Pages the pager
 * removes are parked in a view recycler, and instantiateItem passes a parked view of the same type
 * to the subclass's getView as convertView. On a data change, active views are moved to scrap
 * before the normal pager refresh runs.
 */
package ys.mb.com.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	static final int NO_VIEW_TYPE = -1;

	private final ViewRecycler recycler;

	public RecyclingPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler recycler) {
		this.recycler = recycler;
		// The type count is read once, here in the constructor; changing what getViewTypeCount
		// returns later does not resize the scrap piles.
		this.recycler.setViewTypeCount(getViewTypeCount());
	}

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public void notifyDataSetChanged() {
		recycler.moveActiveViewsToScrap();
		super.notifyDataSetChanged();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final int viewType = getItemViewType(position);
		final View view = getView(position, viewType != NO_VIEW_TYPE ? recycler.getScrapView(
				position, viewType) : null, container);
		container.addView(view, 0);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		final View view = (View) object;
		container.removeView(view);
		final int viewType = getItemViewType(position);
		if (viewType != NO_VIEW_TYPE)
			recycler.addScrapView(view, position, viewType);
	}

	/** @implSpec This implementation returns 1. */
	public int getViewTypeCount() {
		return 1;
	}

	/** @implSpec This implementation returns 0. */
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
