/*
 * Tests the theme pager launched with a title, theme id 1, intro text, an image path and a web
 * path. Page 0 shows the intro and later pages show items; a radio group of five dots follows the
 * current page; each item page has a heart that toggles; the header shows a bitmap 20 px wide;
 * sharing ends in a toast; and dragging past the last page opens the theme's item list. open()
 * sets the shared fields a and pager, which the helpers read.
 */
package ys.mb.com.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import app.fenvevik.R;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class ThemeProdPagerActivityTest extends AppTestBase {

    private ThemeProdPagerActivity a;
    private ViewPager pager;

    private void open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeProdPagerActivity.launch(from, "红色婚纱照", 1, "红色系的婚纱摄影套餐", "img/theme1.png", "web/theme?id=1");
        a = Robolectric.buildActivity(ThemeProdPagerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        pager = a.findViewById(R.id.viewPager);
        // Five dots mean five pages, the intro at 0 and items at 1 to 4, have been built.
        waitFor(() -> a.pagerBar.getChildCount() == 5);
    }

    /**
     * Pages are found among the pager's live children: the intro has no tag and item pages are
     * tagged with their Integer position. It returns null when the pager has not attached that
     * page.
     */
    private View page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (position == 0 ? tag == null : Integer.valueOf(position).equals(tag)) return pager.getChildAt(i);
        }
        return null;
    }

    /**
     * Returns false while the page, the icon or its drawable is missing, so waitFor keeps waiting.
     * Otherwise it compares the resource the drawable was created from.
     */
    private boolean heart(int position, int drawable) {
        View p = page(position);
        ImageView love = p == null ? null : p.findViewById(R.id.imgvLove);
        return love != null && love.getDrawable() != null && shadowOf(love.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void introAndItemPagesWithDotsAndHeartTap() {
        open();
        assertEquals("红色系的婚纱摄影套餐", ((TextView) page(0).findViewById(R.id.txtvContent)).getText().toString());
        assertEquals("红装外景套餐", ((TextView) page(1).findViewById(R.id.txtvTitle)).getText().toString());
        pager.setCurrentItem(2);
        // Moving to page 2 checks the dot at the same index.
        assertEquals(a.pagerBar.getChildAt(2).getId(), a.pagerBar.getCheckedRadioButtonId());
        waitFor(() -> heart(1, R.drawable.love_off) && heart(2, R.drawable.love_off));
        // The first tap turns page 1's heart on and leaves page 2 off; the second tap turns it off
        // again.
        page(1).findViewById(R.id.imgvLove).performClick();
        waitFor(() -> heart(1, R.drawable.love_on) && heart(2, R.drawable.love_off));
        page(1).findViewById(R.id.imgvLove).performClick();
        waitFor(() -> heart(1, R.drawable.love_off));
        page(1).performClick();
        assertEquals(URLS.Base_URL + "web/item?id=101", shadowOf(a).getNextStartedActivity().getStringExtra(BrowserActivity.TARGET_URL));
    }

    @Test
    public void shareBlurredHeaderAndLastPageOpensList() {
        open();
        ImageView bg = a.findViewById(R.id.imgvBg);
        waitFor(() -> bg.getDrawable() instanceof BitmapDrawable);
        assertEquals(20, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
        a.header_right.performClick();
        // The fourth entry of the share dialog is the one whose success toast names WEIXIN.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> "WEIXIN 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The jump to page 3 skips animation. A full-width drag then reaches page 4 without
        // starting anything, and only a further 50 px drag on the last page opens the list for
        // theme 1.
        pager.setCurrentItem(3, false);
        swipe(-pager.getWidth());
        assertEquals(4, pager.getCurrentItem());
        assertNull(shadowOf(a).getNextStartedActivity());
        swipe(-50);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeProdListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra(ThemeProdPagerActivity.EXTRA_THEME_ID, 0));
    }

    /**
     * A fake drag moves the pager by dx pixels as a user drag would, with negative values going
     * forward.
     */
    private void swipe(float dx) {
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
    }
}
