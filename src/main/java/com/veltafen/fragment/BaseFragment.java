/*
 * Base for fragments that show a header bar and an embedded web page with back, forward and
 * refresh buttons. Subclasses call preInit and initWebView once their view exists; both register
 * this fragment as click listener, and onClick routes header taps to two overridable hooks and web
 * buttons to the webView field. Cookies move both ways between the WebView's CookieManager and a
 * set in CityPrefs: syncCookieToShare copies them out, and syncCookieToUrl pushes them back before
 * a load.
 */
package com.veltafen.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashSet;

import ys.mb.com.application.MyApplication;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.StringUtils;
import ys.mb.com.customView.ObservableWebView;
import app.fenvevik.R;

public class BaseFragment extends Fragment implements View.OnClickListener
{
    public Button header_left, header_right;
    public TextView header_title;
    /**
     * Created by initWebView, read by onClick and by subclasses, and set to null in onDestroy.
     */
    public ObservableWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs a non-null getView(), since findView(int) calls it without a check, so it can only run
     * after onCreateView has returned a view.
     */
    public final void preInit()
    {
        header_left = findView(R.id.header_left);
        header_right = findView(R.id.header_right);
        header_title = findView(R.id.header_title);
        header_right.setOnClickListener(this);
        header_left.setOnClickListener(this);
    }

    public <T extends View> T findView(View v, int id)
    {
        return (T) v.findViewById(id);
    }

    public <T extends View> T findView(int id)
    {
        return (T) (getView().findViewById(id));
    }

    @Override
    public void onClick(View v)
    {
        // Ids not listed fall through with no effect, and the back and forward cases do nothing
        // when there is no history in that direction.
        switch (v.getId())
        {
            case R.id.header_left:
                onHeaderLeftClicked();
                break;
            case R.id.header_right:
                onHeaderRightClicked();
                break;
            case R.id.imgvBack:
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
                break;
            case R.id.imgvRefresh:
                webView.reload();
                break;
            case R.id.imgvNext:
                if (webView.canGoForward())
                {
                    webView.goForward();
                }
                break;
        }
    }

    protected void onHeaderLeftClicked()
    {
    }


    protected void onHeaderRightClicked()
    {
    }


    public void initWebView()
    {
        // Without a view nothing is wired and webView keeps its earlier value.
        if (getView() != null)
        {
            getView().findViewById(R.id.imgvBack).setOnClickListener(this);
            getView().findViewById(R.id.imgvNext).setOnClickListener(this);
            getView().findViewById(R.id.imgvRefresh).setOnClickListener(this);

            // Built in code with the application context, sized to fill its parent, and appended
            // to the llWebView container, which the layout must supply as a ViewGroup.
            webView = new ObservableWebView(MyApplication.getAppContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup linearLayout = findView(R.id.llWebView);
            linearLayout.addView(webView);

            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setSaveFormData(false);
            webView.setWebChromeClient(new BaseFragmentChromeClient(this));
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);

            webView.setWebViewClient(new BaseFragmentWebViewClient(this));
            webView.setOnScrollChangedCallback(new ScrollChangedListener(this));
        }
    }

    public void syncCookieToShare(String url)
    {
        CookieManager manager = CookieManager.getInstance();
        String cookieStr = manager.getCookie(url);
        if (cookieStr != null)
        {
            // getCookie returns one string like "a=1; b=2", which splits into "a=1" and " b=2",
            // trimmed to "b=2" before each check; a URL with no cookies returns null and nothing
            // is saved.
            String[] cookies = cookieStr.split(";");
            HashSet<String> cookieSet = CityPrefs.getInstance().getCookieSet();
            for (int i = 0; i < cookies.length; i++)
            {
                if (StringUtils.isCookieValid(cookies[i].trim()))
                {
                    // Accepted entries pass through StringUtils.removeCookie before being added,
                    // and the set is written back to CityPrefs once, after the loop.
                    StringUtils.removeCookie(cookieSet, cookies[i].trim());
                    cookieSet.add(cookies[i].trim());
                }
            }
            AppLogger.debug("cookieSet", cookieSet.toString());
            CityPrefs.getInstance().saveCookieSet(cookieSet);
        }
    }

    /**
     * Each stored string is set against url, so a set {"a=1","b=2"} gives two setCookie calls; any
     * exception is only logged, leaving the page to load without them.
     */
    public void syncCookieToUrl(Context context, String url)
    {
        try
        {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            //获取本地缓存的cookie  更新cookie
            HashSet<String> cookieSet = CityPrefs.getInstance().getCookieSet();
            for (String s : cookieSet)
            {
                cookieManager.setCookie(url, s);
            }
            // Before Lollipop cookies are persisted by CookieSyncManager.sync, and from Lollipop
            // on by CookieManager.flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                CookieSyncManager.getInstance().sync();
            }
            else
            {
                CookieManager.getInstance().flush();
            }
        }
        catch (Exception e)
        {
            AppLogger.error("Cookie sync: webView.syncCookieToUrl failed", e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onDestroy()
    {
        // Loading is stopped before the cache, disk files included, is cleared and the view
        // destroyed; the null field keeps the destroyed view from being used again.
        if (webView != null)
        {
            webView.stopLoading();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Empty here; subclasses return the page to load and to sync cookies for.
     */
    public String getTargetUrl(){
        return "";
    }
}
