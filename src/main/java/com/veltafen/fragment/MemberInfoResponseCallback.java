/*
 * Retrofit callback that fills the my-page header from the member info response. Each response
 * first clears the tag row and the name. If the body or its data is missing, it may show the
 * server message and then broadcasts a refresh. Otherwise it stores the chat token, connects the
 * RongIM client, marks the user logged in, and loads the avatar with Glide. It then fills the
 * name, up to five tags and two counters, logging any exception instead of throwing.
 */
package com.veltafen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.entity.MemberInfoEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

class MemberInfoResponseCallback implements Callback<ReceiveDataWrapper.MemberInfoResponse> {
    final MyFragment myFragment;

    MemberInfoResponseCallback(MyFragment fragment) {
        this.myFragment = fragment;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.MemberInfoResponse> call, Response<ReceiveDataWrapper.MemberInfoResponse> response) {
        try {
            LinearLayout llTags = myFragment.findView(R.id.llTags);
            // Clearing before the null check means a failed or empty response leaves tags and name
            // blank rather than stale.
            llTags.removeAllViews();
            ((TextView) myFragment.findView(R.id.txtvName)).setText("");
            // A null response, null body or null data all take this early-exit path.
            if (response == null || response.body() == null || response.body().data == null) {
                // A toast appears only when a body exists and its state is not STATE_NO_LOGIN, so
                // a logged-out user gets the refresh without a message.
                if (response != null && response.body() != null
                        && response.body().state != ReceiveDataWrapper.BaseResponse.STATE_NO_LOGIN) {
                    CommonUtils.showToast(myFragment.getActivity(), response.body().info);
                }
                // ACTION_REFRESH is the action the sync receivers in this package answer by
                // reloading their web views.
                Intent intent = new Intent(BrowserActivity.ACTION_REFRESH);
                myFragment.getActivity().sendBroadcast(intent);
                return;
            }

            MemberInfoEntity entity = response.body().data;
            // Kept on the fragment because ServiceBroadcastReceiver checks rongToken before
            // opening the customer service chat.
            myFragment.rongToken = entity.getRongcloud_token();
            myFragment.connectRong(myFragment.rongToken);
            // ServiceBroadcastReceiver also reads this flag to decide whether the chat can start.
            CityPrefs.getInstance().setLoggedIn(true);
            com.bumptech.glide.Glide.with(myFragment.getActivity()).fromUri().asBitmap().load(Uri.parse(
                    CommonUtils.getFullImageUrl(entity.getHead_img())))
                    .placeholder(R.drawable.my_head)
                    .centerCrop().into(((ImageView) myFragment.findView(R.id.imgvHead)));
            ((TextView) myFragment.findView(R.id.txtvName)).setText(entity.getReal_name());
            // split drops trailing empty strings, so "a;b;" gives two tags, but an empty tags
            // string still yields one empty tag.
            String[] tags = entity.getTags().split(";");
            // At most five tags are shown; for example, seven tags render only the first five.
            for (int i = 0; i < Math.min(tags.length, 5); i++){
                TextView textView = new TextView(myFragment.getActivity());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                textView.setText(tags[i]);
                textView.setBackgroundResource(R.drawable.shape_corner3_white);
                llTags.addView(textView);
                // Read after addView because the LinearLayout supplies the params there; a new
                // TextView has none before it is added.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                // 5 dp converted to pixels for the device density, spacing each tag from its left
                // neighbour.
                lp.leftMargin = CommonUtils.dpToPx(myFragment.getContext(), 5);
                textView.setLayoutParams(lp);
            }

            ((TextView) myFragment.findView(R.id.txtvWalletTip)).setText(entity.getActive_cnt() +"");
            ((TextView) myFragment.findView(R.id.txtvMsgTip)).setText(entity.getMsg_cnt() +"");
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            AppLogger.logError(String.valueOf(e.getMessage()));
        }

    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.MemberInfoResponse> call, Throwable t) {
        // Failures are only logged; the views keep whatever the last onResponse left.
        AppLogger.logDebug("onFailure", String.valueOf(t));
    }
}
