/*
 * Broadcast receiver for the home fragment that handles two actions. A refresh action rewrites the
 * header location text from the stored city name. A coupon action parses a JSON string extra and
 * shows a dialog with the coupon's name, remark and picture. The dialog's single button closes it
 * through CouponDialogClickListener.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.application.MyApplication;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.dialog.CustomDialog;
import app.fenvevik.R;

/**
 * 首页
 */
class CouponBroadcastReceiver extends BroadcastReceiver{
    final MainFragment mainFragment;

    CouponBroadcastReceiver(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MyApplication.refreshAction)) {
            ((TextView) mainFragment.findView(R.id.txtvHeaderGps)).setText(CityPrefs.getInstance().getCityName());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_COUPON)) {
            String data = intent.getStringExtra(BrowserActivity.DATA);
            // getString throws JSONException if coupon_name, remark or pic is missing, so no
            // dialog is built and the error is only printed.
            try {
                JSONObject object = new JSONObject(data);
                // The fragment's activity is the dialog context, so the fragment must be attached
                // when the coupon broadcast arrives.
                new CustomDialog.Builder(mainFragment.getActivity()).setTitle(object.getString("coupon_name"))
                        .setMessage(object.getString("remark"))
                        .setIconUrl(object.getString("pic"))
                        .setPositiveButton("确定", new CouponDialogClickListener(this)).create().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
