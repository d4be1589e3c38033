/*
 * Receives JPush broadcasts and branches on the intent action. A new registration ID is uploaded
 * through RestClient. A custom message is re-sent as a local broadcast while MainActivity reports
 * it is in the foreground. An opened notification whose extra JSON carries a "url" opens
 * BrowserActivity. Every other action is only logged, and each intent's extras are first flattened
 * to text by bundleToString for the log line.
 */
package ys.mb.com.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.activity.MainActivity;
import ys.mb.com.common.AppLogger;
import ys.mb.com.common.StringUtils;
import ys.mb.com.network.RestClient;

public class MyReceiver extends BroadcastReceiver {
	private static final String logTag = "JPush";
	
	public static String kefuId = "KEFU_ID_PLACEHOLDER";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// bundleToString runs before the action is examined, so every branch gets its extras
		// logged, including actions that fall through to the unhandled case.
		AppLogger.info(logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			AppLogger.info(logTag, "[MyReceiver] 接收Registration Id : " + regId);
			// send the Registration Id to your server...
			RestClient.api().uploadJpushToken(regId).enqueue(new UploadTokenCallback());
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			AppLogger.info(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			broadcastMessage(context, bundle);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			AppLogger.info(logTag, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			AppLogger.info(logTag, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			AppLogger.info(logTag, "[MyReceiver] 用户点击打开了通知");

			if(bundle.containsKey(JPushInterface.EXTRA_EXTRA)){
				//如果含有extra数据, 则认为是url消息
				try {
					// The extra payload is parsed as a JSON object. getString throws JSONException
					// when "url" is absent, so the catch below is also the path for notifications
					// without a URL, and in that case nothing is opened.
					JSONObject json = new JSONObject(bundle.get(JPushInterface.EXTRA_EXTRA).toString());
					String targetUrl = json.getString("url");
					
					if(StringUtils.isNotEmpty(targetUrl)){
						Intent browserIntent = new Intent(context, BrowserActivity.class);
						browserIntent.putExtra(BrowserActivity.TITLE, bundle.getString(JPushInterface.EXTRA_TITLE));
						browserIntent.putExtra(BrowserActivity.TARGET_URL, targetUrl);
						// A receiver's Context is not an Activity, so NEW_TASK is needed for
						// startActivity. CLEAR_TOP closes activities above a BrowserActivity
						// already in that task, so the page comes to the front.
						browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(browserIntent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			AppLogger.info(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			AppLogger.warn(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			
		} else {
			AppLogger.info(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(logTag, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					AppLogger.error(logTag, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	//send msg as broadcast while MainActivity is in foreground
	private void broadcastMessage(Context context, Bundle bundle) {
		if(MainActivity.isForeground){
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			if(!StringUtils.isEmpty(extras)){
				try {
					JSONObject extraJson = new JSONObject(extras);
					if(null != extraJson && extraJson.length() > 0){
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {
				}
			}
			context.sendBroadcast(msgIntent);
		}
	}
}
