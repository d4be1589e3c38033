package ys.mb.com.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veltafen.fragment.BenefitFragment;
import com.veltafen.fragment.DiscoverFragment;
import com.veltafen.fragment.MainFragment;
import com.veltafen.fragment.MyFragment;

import ys.mb.com.broadcast.UpgradeBroadcastReceiver;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.StringUtils;
import ys.mb.com.upgrade.UpgradeManager;
import app.fenvevik.R;

/**
 * The launcher: four tabs under a bottom bar that slides away while a tab's content scrolls down
 * and comes back when it scrolls up.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener {

	/** Sent by the tabs' scroll listeners; EXTRA_SCROLL_DY is old minus new position. */
	public static final String ACTION_SCROLL_CHANGED = "ys.mb.com.fenvevik.action.SCROLL_CHANGED";
	public static final String EXTRA_SCROLL_DY = "scroll_dy";

	/** The custom message that MyReceiver passes on while this screen is in front. */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";

	/** MyReceiver rebroadcasts push messages only while this is true. */
	public static boolean isForeground = false;

	private static final String TAB_TAG = "tab";
	private static final String PREFS_NAME = "navigation";
	private static final String KEY_GUIDE_SHOWN = "guide_shown";

	RadioGroup bottomView;

	ObjectAnimator hideAnimator;

	ObjectAnimator showAnimator;

	private boolean bottomHidden;

	private AMapLocationClient locationClient;

	Handler locationHandler = new LocationHandler(this);

	private BroadcastReceiver scrollReceiver = new ScrollReceiver();

	private BroadcastReceiver messageReceiver = new MessageReceiver();

	private BroadcastReceiver upgradeReceiver = new UpgradeBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bottomView = findView(R.id.bottomView);
		// The animators need the bar's measured height, so they are built after layout.
		bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new MainActivityLayoutListener(this));
		bottomView.setOnCheckedChangeListener(this);
		showTab(bottomView.indexOfChild(findViewById(bottomView.getCheckedRadioButtonId())));

		registerReceiver(scrollReceiver, new IntentFilter(ACTION_SCROLL_CHANGED));
		registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));

		// UpgradeResponseCallback sends its broadcasts with the default category.
		IntentFilter upgradeFilter = new IntentFilter(UpgradeManager.ACTION_UPGRADE);
		upgradeFilter.addAction(UpgradeManager.ACTION_NO_UPGRADE);
		upgradeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(upgradeReceiver, upgradeFilter);

		if (savedInstanceState == null) {
			startLocation();
			new UpgradeManager(this, true).checkUpgradeOnStart();
			showGuideOnce();
		}
	}

	/**
	 * The guide is shown on the first start only.
	 */
	private void showGuideOnce() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
			prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
			startActivity(new Intent(this, NavigationActivity.class));
		}
	}

	/**
	 * One fix; LocationHandler decides what to do with it.
	 */
	private void startLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null fix is passed on too; the handler counts it as ignored.
		Message msg = locationHandler.obtainMessage(1, aMapLocation);
		locationHandler.sendMessage(msg);
	}

	/**
	 * No usable fix: the user picks the city, unless one is already saved.
	 */
	void onLocationIgnored() {
		if (StringUtils.isEmpty(CityPrefs.getInstance().getCityCode())) {
			SwitchCityActivity.start(this);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(group.indexOfChild(group.findViewById(checkedId)));
	}

	/**
	 * Shows the tab at index and hides the others. The first call adds all four, so each tab's
	 * receivers listen from the start.
	 */
	private void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < bottomView.getChildCount(); i++) {
			Fragment tab = fm.findFragmentByTag(TAB_TAG + i);
			if (tab == null) {
				tab = createTab(i);
				ft.add(R.id.flContent, tab, TAB_TAG + i);
			}
			if (i == index) {
				ft.show(tab);
			} else {
				ft.hide(tab);
			}
		}
		ft.commit();
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new MainFragment();
		case 1:
			return new DiscoverFragment();
		case 2:
			return new BenefitFragment();
		default:
			return new MyFragment();
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(scrollReceiver);
		unregisterReceiver(messageReceiver);
		unregisterReceiver(upgradeReceiver);
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
		super.onDestroy();
	}

	/**
	 * A positive dy (moving back toward the top) shows the bar, a negative one hides it. Before
	 * the first layout there are no animators, and the bar stays as it is.
	 */
	class ScrollReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int dy = intent.getIntExtra(EXTRA_SCROLL_DY, 0);
			if (dy < 0 && !bottomHidden && hideAnimator != null) {
				bottomHidden = true;
				hideAnimator.start();
			} else if (dy > 0 && bottomHidden && showAnimator != null) {
				bottomHidden = false;
				showAnimator.start();
			}
		}
	}

	/**
	 * Shows a push message passed on by MyReceiver.
	 */
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra(KEY_MESSAGE);
			if (StringUtils.isNotEmpty(message)) {
				CommonUtils.showToast(MainActivity.this, message);
			}
		}
	}
}
