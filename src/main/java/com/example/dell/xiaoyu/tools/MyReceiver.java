/*
 * Handles JPush broadcast intents. On each receive it copies the saved user id from the "gestures"
 * preferences into BaseActivity.userId and renders the intent extras into a log string through
 * bundleToString. It then branches on the JPush action name, reading the matching extra for each.
 * Any exception inside onReceive is caught and dropped, so a bad intent ends the call quietly.
 */
package com.example.dell.xiaoyu.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private PreferenceHelper preferences;


	/**
	 * Writes one line per extra in the form key:K, value:V; for example, NOTIFICATION_ID 7 gives
	 * key:cn.jpush.android.NOTIFICATION_ID, value:7. The EXTRA string is parsed as JSON and
	 * expanded to one line per JSON key, such as value: [a - b] for {"a":"b"}. An empty EXTRA is
	 * skipped, and unparsable JSON adds nothing for that key.
	 */
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
				}

			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			preferences = new PreferenceHelper(context, "gestures");
			// Refreshed on every broadcast, so the static user id follows whatever is saved, and
			// it is an empty string when nothing is stored.
			BaseActivity.userId =preferences.getString("user_id", "");
			Bundle bundle = intent.getExtras();
			// A null extras bundle makes bundleToString throw, and the outer catch absorbs this
			// before any action branch runs.
			String logText = "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle);
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				String message = bundle.getString("cn.jpush.android.MESSAGE");

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					return;
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				String extra = bundle.getString("cn.jpush.android.EXTRA");

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			} else {
			}
		}catch (Exception e){

		}

	}

}
