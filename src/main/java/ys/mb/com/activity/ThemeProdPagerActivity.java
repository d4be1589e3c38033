/*
 * Shows a theme's service items in a horizontal ViewPager. Page 0 is an introduction built from
 * the intent's title and content, followed by one card per item. onCreate reads the extras written
 * by launch, sizes the pager, attaches the adapter, then requests the item list and loads the
 * cover image into a ThemeProdPagerBlurTarget. Building a card sends followServiceItem with 0 and
 * hands its heart icon to a ThemeProdPagerFavoriteCallback; tapping the heart sends it with 1.
 * Settling on the last page without changing page opens ThemeProdListActivity, and the header's
 * right button opens a share panel.
 */
package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import ys.mb.com.adapter.RecyclingPagerAdapter;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.ViewHolderUtils;
import ys.mb.com.customView.ClipViewPager;
import ys.mb.com.entity.ThemeItemEntity;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;
import ys.mb.com.network.URLS;

/**
 * Service items in the theme shown in ViewPager.
 * <p/>
 * User can swipe right or left to view theme items.
 */
public class ThemeProdPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Extra keys written by launch and read back in onCreate, so both sides must use the same
     * names.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_THEME_ID = "themeId";
    public static String EXTRA_CONTENT = "content";
    public static String EXTRA_IMG = "img";
    public static String EXTRA_LINK = "link";

    private String title;
    private String imageUrl;
    private String content;
    private String link;
    private int themeId;
    /**
     * onPageSelected checks the child at the page's index, so this group needs a child for every
     * page.
     */
    RadioGroup pagerBar;
    ThemeProdPagerAdapter pagerAdapter;
    private ClipViewPager viewPager;
    /**
     * Set when onPageScrolled reports a new position, meaning the page changed during the current
     * gesture; cleared when a new drag starts.
     */
    private boolean isDragging = false;
    private int currentPosition;
    private int[] screenSize;
    private com.umeng.socialize.media.UMImage shareImage;
    /**
     * One listener is shared by every card's heart icon and reads the item id from the icon's tag.
     */
    private FollowClickListener followListener = new FollowClickListener();

    private UMAuthListener authListener = new ThemeProdPagerAuthListener(this);
    private UMShareListener shareListener = new ThemeProdPagerShareListener(this);

    /**
     * Shared by all item cards, each of which carries its pager position as tag.
     */
    View.OnClickListener itemClickListener = new ThemeProdPagerLinkClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onCreate");
        setContentView(R.layout.activity_theme_prod_list);
        preInit();

        title = getIntent().getStringExtra(EXTRA_TITLE);
        // -1 when the extra is missing, and that value is still passed to getThemeItems.
        themeId = getIntent().getIntExtra(EXTRA_THEME_ID, -1);
        imageUrl = getIntent().getStringExtra(EXTRA_IMG);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        link = getIntent().getStringExtra(EXTRA_LINK);

        // Built once from the intent's image path and reused for every share.
        shareImage = new com.umeng.socialize.media.UMImage(this, CommonUtils.getFullImageUrl(imageUrl));

        // Puts the share icon at the right end of the inherited header button.
        header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.header_right_share, 0);

        viewPager = findView(R.id.viewPager);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.addOnPageChangeListener(this);
        viewPager.setiCallBack(new ThemeProdPagerItemCallback(this));

        pagerBar = findView(R.id.rgPagerBar);
        pagerBar.setEnabled(false);
        pagerBar.setClickable(false);

        screenSize = CommonUtils.getScreenSize(this);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager is 100 pixels narrower than the screen, for example 980 on a 1080-wide screen.
        params.width = screenSize[0] - 100;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(params);
        // Pages up to three positions away stay alive, so they are not rebuilt during short swipes
        // and do not resend their follow request.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter = new ThemeProdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        loadThemeItems();
        loadHeaderImage();
    }

    private void loadThemeItems() {
        // One request per screen, with 0, 8 and a null second argument; this activity is passed to
        // the reply's ThemeProdPagerIndicatorCallback.
        RestClient.api().getThemeItems(themeId, null, 0, 8)
                .enqueue(new ThemeProdPagerIndicatorCallback(this));
    }

    private void loadHeaderImage() {
        ThemeProdPagerBlurTarget target = new ThemeProdPagerBlurTarget(this);

        // The same cover image used for sharing is loaded as a Bitmap, because the target takes a
        // bitmap.
        com.bumptech.glide.Glide.with(this).fromUri().asBitmap()
                .load(Uri.parse(CommonUtils.getFullImageUrl(imageUrl)))
                .into(target);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, so platforms that finish through another
        // activity can report to the share and auth listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each frame reports the leftmost visible page, so a change since the last frame means the
        // user moved to another page in this gesture.
        if (currentPosition != position) {
            isDragging = true;
        }
        currentPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        // The radio button at the same index as the page is checked, so the bar follows the pager.
        pagerBar.check(pagerBar.getChildAt(position).getId());

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A new drag clears the flag, so only page changes in the current gesture count.
            isDragging = false;
        }

        // Settled on the last page without moving to another page: open the full list
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                // With 3 items getCount is 4, so the last index is 3. A pull past page 3 that
                // springs back keeps the position at 3, isDragging stays false, and the list
                // screen opens. Swiping from page 2 to page 3 sets isDragging and does not open
                // it.
                if (viewPager.getCurrentItem() == currentPosition && !isDragging) {
                    ThemeProdListActivity.start(this, themeId);
                }
            }
        }
    }

    @Override
    protected void onHeaderRightClicked() {
        super.onHeaderRightClicked();
        // The share carries the title, content and cover image and links to URLS.Base_URL followed
        // by the intent's link; shareListener receives the outcome.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(title)
                .withText(content)
                .withMedia(shareImage)
                .withTargetUrl(URLS.Base_URL + link)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Scales each page by its distance from the centre. MIN_SCALE and MAX_SCALE are both 1.0, so
     * for example position 0.5 gives 1.0 + 0.5 * 0 = 1.0, and every page keeps full size.
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {

        public static final float MIN_SCALE = 1.0f;
        public static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are treated as exactly one page away.
            if (position < -1.0F) {
                position = -1.0F;
            } else if (position > 1.0F) {
                position = 1.0F;
            }

            // Gives 1 at the centre and 0 one page away; for example, -0.25 gives 0.75.
            float targetScale = position < 0 ? 1 + position : 1 - position;
            targetScale = MIN_SCALE + targetScale * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(targetScale);
            page.setScaleY(targetScale);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                page.getParent().requestLayout();
            }
        }
    }

    /**
     * Sends followServiceItem with 1 for the item id in the tapped view's tag, which must be an
     * Integer for the cast to succeed.
     */
    class FollowClickListener implements View.OnClickListener {
        /**
         * Lets code that holds this listener, such as the callback created in onClick, reach the
         * enclosing activity.
         */
        final ThemeProdPagerActivity activity = ThemeProdPagerActivity.this;

        @Override
        public void onClick(View v) {
            int itemId = (int) v.getTag();
            RestClient.api().followServiceItem(itemId, 1).enqueue(new ThemeProdPagerFollowCallback(this));
        }
    }

    /**
     * Page 0 is the introduction and page n shows items[n - 1], so the item list is always one
     * shorter than the page count.
     */
    class ThemeProdPagerAdapter extends RecyclingPagerAdapter {

        private final List<ThemeItemEntity> items = new ArrayList<>();
        private ThemeItemEntity currentItem;

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // A fresh layout is inflated on every call, replacing any view passed in; page 0 uses
            // its own layout.
            if (position > 0) {
                view = LayoutInflater.from(ThemeProdPagerActivity.this).inflate(R.layout.item_theme_prod_list, null);
            } else {
                view = LayoutInflater.from(ThemeProdPagerActivity.this).inflate(R.layout.item_theme_prod_list_first, null);
            }
            if (position > 0) {
                // currentItem holds only the item of the card built most recently.
                currentItem = items.get(position - 1);
                final TextView txtvPrice = ViewHolderUtils.get(view, R.id.txtvPrice);
                final TextView txtvTitle = ViewHolderUtils.get(view, R.id.txtvTitle);
                final TextView txtvContent = ViewHolderUtils.get(view, R.id.txtvContent);
                final ImageView imgvLove = ViewHolderUtils.get(view, R.id.imgvLove);
                // The id tag is what FollowClickListener reads back when the heart is tapped.
                imgvLove.setTag(currentItem.getId());
                imgvLove.setOnClickListener(followListener);

                txtvTitle.setText(currentItem.getService_item_name());
                txtvContent.setText(Html.fromHtml(currentItem.getDescription()));
                txtvPrice.setText(String.valueOf(currentItem.getPrice()));

                int itemId = currentItem.getId();
                // Every time a card is built it sends followServiceItem with 0 and passes this
                // card's heart icon to the callback.
                RestClient.api().followServiceItem(itemId, 0)
                        .enqueue(new ThemeProdPagerFavoriteCallback(this, imgvLove));

                ImageView imgvHead = ViewHolderUtils.get(view, R.id.imgvHead);
                com.bumptech.glide.Glide.with(ThemeProdPagerActivity.this).fromUri()
                        .load(Uri.parse(CommonUtils.getFullImageUrl(currentItem.getMain_img())))
                        .error(CommonUtils.getDefaultImage())
                        .into(imgvHead);

                // The tag is the pager position, which is one more than the item's index in items.
                view.setTag(position);
                view.setOnClickListener(itemClickListener);
            } else {
                final TextView txtvTitle = ViewHolderUtils.get(view, R.id.txtvTitle);
                final TextView txtvContent = ViewHolderUtils.get(view, R.id.txtvContent);

                txtvTitle.setText(title);
                txtvContent.setText(content);
            }

            return view;
        }

        @Override
        public int getCount() {

            // The extra page is the introduction, so an empty item list still shows one page.
            return items.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so the pages show items
            // added or cleared since.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<ThemeItemEntity> getItems() {
            return items;
        }

        public void addItems(List<ThemeItemEntity> items) {
            // Items are added at the end, and the pager shows them only after
            // notifyDataSetChanged.
            this.items.addAll(items);
        }

        public void clearItems() {
            this.items.clear();
        }

    }

    public static void launch(Context context, String title, int themeId,
                              String content, String img, String link) {
        // Writes the five extras that onCreate reads back, then starts the screen from the given
        // context.
        Intent intent = new Intent(context, ThemeProdPagerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_IMG, img);
        intent.putExtra(EXTRA_LINK, link);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug(ThemeProdPagerActivity.class.getSimpleName(), "onDestroy");
    }
}
