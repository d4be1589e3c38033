/*
 * Holds detached views in scrap piles so a pager can reuse them, with one sparse array per view
 * type, keyed by page position. setViewTypeCount must be called first, since it creates the piles.
 * addScrapView parks a view, and getScrapView pops one, preferring the view parked at the same
 * position and otherwise taking the entry with the largest key. moveActiveViewsToScrap moves any
 * tracked active views into the piles, then trims each pile to the length of the active array.
 */
package ys.mb.com.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

	private int viewTypeCount;
	private int[] activeViewTypes = new int[0];
	private View[] activeViews = new View[0];
	private SparseArray<View>[] scrapViews;
	private SparseArray<View> singleScrapView;

	public ViewRecycler() {
	}

	@SuppressWarnings("unchecked")
	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1)
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");

		final SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++)
			scrapViews[i] = new SparseArray<View>();

		this.viewTypeCount = viewTypeCount;
		// With a single type, that pile is cached so lookups skip the type index.
		singleScrapView = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	protected boolean isValidType(int viewType) {
		return viewType >= 0;
	}

	View getScrapView(int position, int viewType) {
		// With several types, an out-of-range type yields null instead of throwing.
		return viewTypeCount == 1 ? popScrapView(singleScrapView, position)
				: (viewType >= 0 && viewType < scrapViews.length ? popScrapView(
						scrapViews[viewType], position) : null);
	}

	void addScrapView(View scrap, int position, int viewType) {
		if (viewTypeCount == 1)
			singleScrapView.put(position, scrap);
		else
			scrapViews[viewType].put(position, scrap);

		// The accessibility delegate is cleared before a view is parked; that call needs API 14,
		// hence the version check.
		if (Build.VERSION.SDK_INT >= 14)
			scrap.setAccessibilityDelegate(null);
	}

	void moveActiveViewsToScrap() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean hasMultipleScraps = viewTypeCount > 1;
		SparseArray<View> scrap = singleScrapView;
		for (int i = activeViews.length - 1; i >= 0; i--) {
			final View view = activeViews[i];
			if (view != null) {
				final int viewType = activeViewTypes[i];

				activeViews[i] = null;
				activeViewTypes[i] = -1;

				if (!isValidType(viewType))
					continue;
				if (hasMultipleScraps)
					scrap = scrapViews[viewType];

				scrap.put(i, view);

				if (Build.VERSION.SDK_INT >= 14)
					view.setAccessibilityDelegate(null);
			}
		}

		trimScrapViews();
	}

	private void trimScrapViews() {
		final int activeCount = activeViews.length;
		final int viewTypeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = this.scrapViews;
		for (int i = 0; i < viewTypeCount; i++) {
			final SparseArray<View> scrapPile = scrapViews[i];
			final int scrapCount = scrapPile.size();
			// Example: with 3 active slots and 5 scrapped views, the 2 views with the largest
			// positions are removed; a zero or negative excess removes nothing.
			final int excess = scrapCount - activeCount;
			final int lastIndex = scrapCount - 1;
			for (int j = 0; j < excess; j++)
				scrapPile.remove(scrapPile.keyAt(lastIndex - j));
		}
	}

	static View popScrapView(SparseArray<View> pile, int position) {
		View result = null;
		View scrap;

		int i;
		final int length = pile.size();
		if (length > 0) {
			for (i = 0; i < length; i++) {
				int key = pile.keyAt(i);
				scrap = pile.get(key);

				if (key == position) {
					pile.remove(key);
					result = scrap;
					return result;
				}
			}
			i = length - 1;
			result = pile.valueAt(i);
			pile.remove(pile.keyAt(i));
			return result;
		}

		return null;

	}
}
