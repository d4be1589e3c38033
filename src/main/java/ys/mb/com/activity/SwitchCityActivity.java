/*
 * Shows the cities stored in the local city database as a pinyin-sorted list with a letter side
 * bar, and lets the user refresh their current location through the AMap client. onCreate first
 * reads city names and codes into cityNames and cityCodes, then initViews turns each name into a
 * SortModel with an index letter, sorts the models and hands them to CityListAdapter. The list has
 * a header row holding the location text and a refresh button. A location fix arrives in
 * onLocationChanged and is posted to the handler. filterCities narrows the adapter's items by name
 * substring or pinyin prefix.
 */
package ys.mb.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ys.mb.com.citydb.CityDao;
import ys.mb.com.adapter.CityListAdapter;
import ys.mb.com.common.AnimDisplayMode;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.entity.CityEntity;
import ys.mb.com.entity.SortModel;
import app.fenvevik.R;
import ys.mb.com.pinyin.PinyinComparator;
import ys.mb.com.pinyin.PinyinHelper;
import ys.mb.com.pinyin.SideBar;

public class SwitchCityActivity extends BaseActivity implements AMapLocationListener {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SEARCH = 1;
    public static final int MODE_LOCATION = 2;

    private Button headerLeftButton;

    private Button headerRightButton;

    private SideBar sideBar;

    private TextView dialogText;

    ListView cityList;

    CityListAdapter cityAdapter;

    /**
     * City names in the order the cursor returned them; initViews reads this only to build
     * sortedCities.
     */
    private ArrayList<String> cityNames;

    /**
     * Maps each city name to its code; if two rows share a name, the code read last wins.
     */
    HashMap<String, String> cityCodes;

    private PinyinHelper pinyinHelper;

    private PinyinComparator pinyinComparator;

    /**
     * The complete sorted list; an empty query in filterCities restores this same object to the
     * adapter.
     */
    List<SortModel> sortedCities;

    private CityDao cityDao;

    private View headerView;

    TextView locationText;

    private Button gpsRefreshButton;

    private CityPrefs cityPrefs;

    /**
     * Stays null until the first refresh tap; onClick and onDestroy are the only places that
     * release it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Receives each location result as a message with what = 1 and the AMapLocation in obj.
     */
    Handler handler = new SwitchCityLocationHandler(this);

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        AppLogger.log("onSwitchCity", "onCreate");

        setContentView(R.layout.activity_switch_city);

        // Must run before initViews, which builds the list from cityNames; in the other order
        // buildSortModels would get a null list and throw.
        loadCityData();

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Handles the header back button and the list header's refresh button; initViews registers
        // this activity as the click listener on both.
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                CommonUtils.applyAnim(this, AnimDisplayMode.PUSH_LEFT);
                break;
            case R.id.gps_refresh_bt:
                // The text stays until the handler shows the new result.
                locationText.setText("定位中...");
                // Each tap builds a new client; the one before it is released first, and onDestroy
                // releases the last.
                if (locationClient != null) {
                    locationClient.onDestroy();
                }
                locationClient = new AMapLocationClient(this.getApplicationContext());
                locationOption = new AMapLocationClientOption();
                // Uses high-accuracy mode and asks for an address, and does not wait for GPS
                // first. It takes a single fix and then stops, so each tap yields at most one
                // callback.
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationClient.setLocationListener(this);
                locationOption.setNeedAddress(true);
                locationOption.setGpsFirst(false);
                locationOption.setOnceLocation(true);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
                break;
        }
    }

    /**
     * Reads every row the DAO returns for state 1 and records each row's name and code. If there
     * are no rows, the list shows only its header.
     */
    private void loadCityData() {
        cityNames = new ArrayList<>();
        cityCodes = new HashMap<>();
        Cursor result = getCityDao().getCityByState(1);
        while (result.moveToNext()) {
            cityNames.add(result.getString(result.getColumnIndex(CityEntity.NAME)));
            cityCodes.put(
                    result.getString(result.getColumnIndex(CityEntity.NAME)),
                    result.getString(result.getColumnIndex(CityEntity.CODE))
            );
        }
        result.close();
    }

    private void initViews() {

        headerLeftButton = (Button) findViewById(R.id.header_left);
        headerRightButton = (Button) findViewById(R.id.header_right);

        headerLeftButton.setOnClickListener(this);

        pinyinHelper = PinyinHelper.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.switch_city_sidebar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The side bar shows the selected letter in dialogText; SideBarListener reacts to the
        // selection.
        sideBar.setTextView(dialogText);
        sideBar.setOnLetterSelectedListener(new SideBarListener(this));

        cityList = (ListView) findViewById(R.id.switch_city_list);
        headerView = getLayoutInflater().inflate(R.layout.header_switch_city, null);
        locationText = (TextView) headerView.findViewById(R.id.gps_dingwei_tv);
        gpsRefreshButton = (Button) headerView.findViewById(R.id.gps_refresh_bt);
        gpsRefreshButton.setOnClickListener(this);
        // The header takes position 0, so item-click positions are one higher than indexes into
        // sortedCities; it is not selectable, so a tap on it picks no city. It is added before
        // setAdapter because older ListView versions reject headers added afterwards.
        cityList.addHeaderView(headerView, null, false);

        cityList.setOnItemClickListener(new SwitchCityItemClickListener(this));

        // init list data
        sortedCities = buildSortModels(cityNames);

        Collections.sort(sortedCities, pinyinComparator);

        cityAdapter = new CityListAdapter(this, sortedCities);

        cityList.setAdapter(cityAdapter);

        // Until a refresh finishes, the header shows the location city last saved in CityPrefs.
        locationText.setText(CityPrefs.getInstance().getLocationCity());
    }

    /**
     * Builds one SortModel per name, in input order, and leaves sorting to the caller. The index
     * letter is the first character of the name's pinyin, upper-cased. A name whose pinyin starts
     * with "b" gets "B", and one whose pinyin starts with a digit or a symbol gets "#".
     */
    private List<SortModel> buildSortModels(ArrayList<String> names) {

        List<SortModel> list = new ArrayList<>();

        for (int i = 0; i < names.size(); i++) {

            SortModel model = new SortModel();
            model.setName(names.get(i));

            String pinyin = pinyinHelper.toPinyin(names.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            list.add(model);
        }

        return list;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // 发送一个消息，通知主线程进行定位显示
            Message msg = handler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * With a null or empty query the full list comes back. Otherwise a city is kept if its name
     * contains the query or its pinyin starts with it, and the match is case-sensitive. For
     * example, "shang" keeps the names whose pinyin begins with "shang".
     */
    private void filterCities(String query) {
        List<SortModel> filteredCities = new ArrayList<>();

        if (TextUtils.isEmpty(query)) {
            filteredCities = sortedCities;
        } else {
            filteredCities.clear();
            for (SortModel model : sortedCities) {
                String name = model.getName();

                if (name.indexOf(query) != -1 || pinyinHelper.toPinyin(name).startsWith(query)) {
                    filteredCities.add(model);
                }
            }
        }

        // The result is sorted again and then replaces the adapter's items.
        Collections.sort(filteredCities, pinyinComparator);
        cityAdapter.setItems(filteredCities);
    }

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, SwitchCityActivity.class);
        // NEW_TASK is set so the launch still works when the caller's context is outside an
        // activity stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

        CommonUtils.applyAnim(ctx, AnimDisplayMode.PUSH_RIGHT);
    }

    /**
     * Caches the CityPrefs singleton on first use.
     */
    final CityPrefs getCityPrefs() {
        if (cityPrefs == null) {
            cityPrefs = CityPrefs.getInstance();
        }
        return cityPrefs;
    }

    /**
     * Creates the DAO on first use; in this class, loadCityData is the first caller.
     */
    private CityDao getCityDao() {
        if (cityDao == null) {
            cityDao = new CityDao(this);
        }

        return cityDao;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLogger.log("onSwitchCity", "onDestroy");

        // Releases the last client built by onClick, if one was built.
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
