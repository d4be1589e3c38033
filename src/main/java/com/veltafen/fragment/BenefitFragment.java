/*
 * Shows the benefit web page inside the base fragment's WebView and exposes itself to that page as
 * the JavaScript object browserJs. Setup in onActivityCreated runs in a fixed order, after which a
 * receiver listens for login, logout and refresh broadcasts until onDestroy. The page calls
 * doLogin to store the login result and its cookies and announce the login, and doShowCoupon to
 * forward coupon data as a broadcast.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;
import ys.mb.com.entity.LoginEntity;
import app.fenvevik.R;
import ys.mb.com.network.URLS;

public class BenefitFragment extends BaseFragment
{
    /**
     * Created with this fragment and registered on the activity in onActivityCreated; onDestroy
     * unregisters it, so the two calls must stay paired.
     */
    BroadcastReceiver broadcastReceiver = new BenefitSyncReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_benefit, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initWebView needs the view from onCreateView; the interface is added and stored cookies
        // are set before loadUrl so both the page and its first request see them.
        initWebView();
        webView.addJavascriptInterface(this, "browserJs");
        syncCookieToUrl(getActivity(), getTargetUrl());
        webView.loadUrl(getTargetUrl());

        IntentFilter intentFilter = new IntentFilter(BrowserActivity.ACTION_LOGIN);
        intentFilter.addAction(BrowserActivity.ACTION_LOGOUT);
        intentFilter.addAction(BrowserActivity.ACTION_REFRESH);
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // onResume is looked up by name at runtime; any failure, a null webView included, only
            // prints a stack trace.
            Method mResume = webView.getClass().getMethod("onResume");
            mResume.invoke(webView, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        try
        {
            Method mPause = webView.getClass().getMethod("onPause");
            mPause.invoke(webView, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void doLogin(String loginResult)
    {
        // Empty input returns early; malformed JSON makes Gson throw out of this method.
        if (StringUtils.isEmpty(loginResult))
        {
            return;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        LoginEntity loginEntity = gson.fromJson(loginResult, new BenefitLoginTypeToken(this).getType());
        CityPrefs.getInstance().saveLoginEntity(loginEntity);
        CityPrefs.getInstance().setLogin(true);

        // Cookies the login page set are copied into CityPrefs, and the ACTION_LOGIN broadcast
        // also reaches this fragment's own receiver, which is registered for that action.
        syncCookieToShare(getTargetUrl());

        Intent intent = new Intent(BrowserActivity.ACTION_LOGIN);
        getActivity().sendBroadcast(intent);
    }

    @JavascriptInterface
    public void doShowCoupon(String data)
    {
        Intent intent = new Intent(BrowserActivity.ACTION_COUPON);
        intent.putExtra(BrowserActivity.DATA, data);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy()
    {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public String getTargetUrl()
    {
        // getResources needs the fragment to be attached to an activity.
        return URLS.Base_URL + getResources().getString(R.string.benifit);
    }
}
