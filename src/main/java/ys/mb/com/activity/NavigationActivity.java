package ys.mb.com.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fenvevik.R;

/**
 * The guide: its pager turns to the second page by itself, then the screen fades out.
 */
public class NavigationActivity extends BaseActivity {

	/** Delay of the turn to page 1, and of the close after it, in ms. */
	private static final long TAB_DELAY = 2000;
	private static final long FINISH_DELAY = 4000;

	final NavigationHandler handler = new NavigationHandler(this);

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		viewPager = findView(R.id.viewPager);
		viewPager.setAdapter(new GuideAdapter(new int[] { R.string.guide_page_1, R.string.guide_page_2 }));

		handler.postDelayed(new NavigationTabRunnable(this), TAB_DELAY);
		handler.postDelayed(new NavigationFinishRunnable(this), FINISH_DELAY);
	}

	/**
	 * One text page per string.
	 */
	static class GuideAdapter extends PagerAdapter {
		final int[] texts;

		GuideAdapter(int[] texts) {
			this.texts = texts;
		}

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setText(texts[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
