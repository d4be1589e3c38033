/*
 * Runs the "my" tab: loads the member's information when created, and opens the customer service
 * chat when the web page asks for it. A receiver registered in onActivityCreated reacts to the
 * login, logout, user info and service broadcasts sent by BrowserActivity. The chat needs
 * rongToken, which arrives with the member info, so a service request can be put off behind a wait
 * dialog, after which RetryHandler's message 1 calls retryService. onDestroy drops pending
 * messages before unregistering, so no retry runs once the fragment has gone.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongIM;

import ys.mb.com.activity.BeautyDocActivity;
import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.broadcast.MyReceiver;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.StringUtils;
import ys.mb.com.customView.MProgressDialog;
import ys.mb.com.customView.ObservableScrollView;
import app.fenvevik.R;
import ys.mb.com.network.RestClient;

/**
 * 我的界面: the member's head, name, tags and counts, the customer service chat, and the beauty
 * archive.
 */
public class MyFragment extends BaseFragment
{
    /** Message 1 retries the customer service chat after the wait. */
    Handler handler = new RetryHandler(this);

    /** Set from the member info; the chat needs it. */
    String rongToken;

    /**
     * Made on first use by getWaitDialog; retryService closes it.
     */
    private MProgressDialog waitDialog;

    BroadcastReceiver serviceReceiver = new ServiceBroadcastReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ObservableScrollView scrollView = findView(R.id.svMy);
        // Scroll changes go to ScrollBroadcastListener, which passes them on to the activity as
        // broadcasts.
        scrollView.setScrollViewListener(new ScrollBroadcastListener(this));
        findView(R.id.llBeautyDoc).setOnClickListener(this);

        IntentFilter filter = new IntentFilter(BrowserActivity.ACTION_LOGIN);
        filter.addAction(BrowserActivity.ACTION_LOGOUT);
        filter.addAction(BrowserActivity.ACTION_UP_INFO);
        filter.addAction(BrowserActivity.ACTION_SERVICE);
        // Unregistered in onDestroy; the four actions are broadcast by BrowserActivity's bridge
        // methods.
        getActivity().registerReceiver(serviceReceiver, filter);

        // Called once at start; the receiver can call it again after a login or an info update.
        loadMemberInfo();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.llBeautyDoc)
        {
            BeautyDocActivity.start(getActivity());
        }
        else
        {
            super.onClick(v);
        }
    }

    void loadMemberInfo()
    {
        // Result handled by MemberInfoResponseCallback, which receives this fragment.
        RestClient.api().getMemberInfo().enqueue(new MemberInfoResponseCallback(this));
    }

    void connectRong(String token)
    {
        // The connection result goes to RongConnectCallback; the token must be the one from the
        // member info.
        RongIM.connect(token, new RongConnectCallback(this));
    }

    MProgressDialog getWaitDialog()
    {
        if (waitDialog == null)
        {
            waitDialog = new MProgressDialog(getActivity(), R.style.Dialog);
        }
        return waitDialog;
    }

    /**
     * After the wait the chat opens if the member info has come in by then; otherwise the user is
     * told it failed.
     */
    void retryService()
    {
        getWaitDialog().dismiss();
        // Both checks are needed: the stored login flag and a non-empty token, since the token can
        // still be missing after login if the info request has not answered.
        if (CityPrefs.getInstance().isLoggedIn() && StringUtils.isNotEmpty(rongToken))
        {
            RongIM.getInstance().startCustomerServiceChat(getActivity(), MyReceiver.kefuId, "在线客服");
        }
        else
        {
            CommonUtils.showToast(getActivity(), "客服连接失败,请登录后再试");
        }
    }

    @Override
    public void onDestroy()
    {
        // Removes every queued message, so a pending retry cannot reach a fragment whose activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(serviceReceiver);
        super.onDestroy();
    }

    /**
     * Static, holding the fragment in a field, so the handler class keeps no hidden reference to
     * an outer instance.
     */
    static class RetryHandler extends Handler
    {
        final MyFragment myFragment;

        RetryHandler(MyFragment fragment)
        {
            this.myFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Any other message code is ignored.
            if (msg.what == 1)
            {
                myFragment.retryService();
            }
        }
    }
}
