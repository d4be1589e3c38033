/*
 * Holds no state of its own: each accessor reopens the SharedPreferences file through prefs() and
 * reads or writes one key. Several methods are aliases for the same key: getCityName and
 * getLocationCity return getCity, getCookieSet and saveCookieSet go through the cookie pair, and
 * setLoggedIn calls setLogin. Defaults differ by key: city strings fall back to "", the update
 * time to null, the season to 0 and the login flag to false.
 */
package ys.mb.com.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import ys.mb.com.application.MyApplication;
import ys.mb.com.entity.LoginEntity;

/**
 * The app's saved settings (city, cookies, login), kept in one SharedPreferences file of the
 * application context.
 */
public class CityPrefs {
    private static final String PREFS_NAME = "city_prefs";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_CITY = "city";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_SEASON = "season";

    private static CityPrefs instance;

    private CityPrefs() {
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized CityPrefs getInstance() {
        if (instance == null) {
            instance = new CityPrefs();
        }
        return instance;
    }

    /**
     * Looked up on each use, so the values always belong to the current application context.
     */
    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null until a time has been saved.
     */
    public String getUpdateTime() {
        return prefs().getString(KEY_UPDATE_TIME, null);
    }

    public void setUpdateTime(String updateTime) {
        // apply makes the new value visible to readers at once and writes it to disk in the
        // background; every setter here does the same.
        prefs().edit().putString(KEY_UPDATE_TIME, updateTime).apply();
    }

    public String getCity() {
        // Reads return "" until a value is saved, never null. MainActivity.onLocationIgnored
        // relies on an empty city code meaning no city is chosen.
        return prefs().getString(KEY_CITY, "");
    }

    public String getCityName() {
        return getCity();
    }

    public String getLocationCity() {
        return getCity();
    }

    public void setCity(String city) {
        prefs().edit().putString(KEY_CITY, city).apply();
    }

    public String getCityCode() {
        return prefs().getString(KEY_CITY_CODE, "");
    }

    public void setCityCode(String cityCode) {
        prefs().edit().putString(KEY_CITY_CODE, cityCode).apply();
    }

    public void setCityId(int cityId) {
        prefs().edit().putInt(KEY_CITY_ID, cityId).apply();
    }

    public void setLongitude(String longitude) {
        prefs().edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public void setLatitude(String latitude) {
        prefs().edit().putString(KEY_LATITUDE, latitude).apply();
    }

    /**
     * A fresh copy each time, so callers may change it and then save it back.
     */
    public HashSet<String> getCookies() {
        Set<String> saved = prefs().getStringSet(KEY_COOKIES, null);
        // When no cookies are saved yet, this returns an empty set rather than null.
        return saved == null ? new HashSet<String>() : new HashSet<>(saved);
    }

    public void setCookies(Set<String> cookies) {
        // A copy is stored, so later changes to the caller's set do not alter what was saved.
        prefs().edit().putStringSet(KEY_COOKIES, new HashSet<>(cookies)).apply();
    }

    public HashSet<String> getCookieSet() {
        return getCookies();
    }

    public void saveCookieSet(Set<String> cookies) {
        setCookies(cookies);
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGIN, false);
    }

    /**
     * setLoggedIn writes the same key.
     */
    public void setLogin(boolean login) {
        prefs().edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public void setLoggedIn(boolean login) {
        setLogin(login);
    }

    public void saveLoginEntity(LoginEntity loginEntity) {
        // Only the entity's id is saved, so loginEntity must not be null.
        prefs().edit().putInt(KEY_LOGIN_ID, loginEntity.getId()).apply();
    }

    public int getSeason() {
        // Returns 0 until a season has been saved.
        return prefs().getInt(KEY_SEASON, 0);
    }

    public void setSeason(int season) {
        prefs().edit().putInt(KEY_SEASON, season).apply();
    }
}
