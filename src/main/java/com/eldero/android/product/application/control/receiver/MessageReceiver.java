/*
 * Opens a detail screen when a push notification is tapped, but only while the
 * "issetting_pushopen" flag in the "config_info" preferences is true. A click carrying action type
 * 0 has its custom content parsed as JSON, and the "id" found there is used to request the item's
 * detail through InfoListBlf. That request answers through the handler field, which builds an
 * intent and starts the activity. The handler needs the mContext set in the callback before it can
 * do this. The shown, text and showed callbacks only store the context, and the other callbacks do
 * nothing.
 */
package com.eldero.android.product.application.control.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Replaced by the entity carried in each INFO_DETAIL message before it is used.
	 */
	InfoListEntity infoEntity = new InfoListEntity();
	/**
	 * Written by the callbacks only while push is switched on, and read later by the handler to
	 * build and start the intent.
	 */
	Context mContext;
	private SharedPreferences sharedPreferences;
	private Boolean ispushopen;
	private String titleid;
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult clickedResult) {
		// The flag is read again on every callback, so a change to the setting applies at once.
		// When the flag is absent it defaults to false, which ignores every click.
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen =sharedPreferences.getBoolean("issetting_pushopen", false);
		if(ispushopen){
		mContext = context;
		// 通知被点击时，获取自定义内容
		if (clickedResult.getActionType() == 0L) {
			String customContent = clickedResult.getCustomContent();
			JSONObject customJson;
			try {
				// Custom content that is not valid JSON ends in the catch block, so nothing is
				// opened.
				customJson = new JSONObject(customContent);
				if (!customJson.isNull("id")) {
					titleid = customJson.getString("id");
					// The detail arrives later through the handler below, so the activity starts
					// only after that request completes.
					InfoListBlf messageBlf = new InfoListBlf(mContext, handler);
					messageBlf.requestInfodetail(titleid, "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult showedResult) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen =sharedPreferences.getBoolean("issetting_pushopen", false);
		if(ispushopen){
		mContext = context;
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerMessage) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen =sharedPreferences.getBoolean("issetting_pushopen", false);
		if(ispushopen){
		mContext = context;		
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

	/**
	 * Built without a Looper, so it posts to the looper of the thread that creates the receiver.
	 * Only INFO_DETAIL messages are handled, and any other what value is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == InfoListBlf.INFO_DETAIL){
				infoEntity =(InfoListEntity)msg.obj;
				Intent intent = ListIntentMethod.intentActivity(mContext,
						infoEntity, "push", BaseConfig.HOME_PACKAGE_URL, 0);
				// ListIntentMethod may return null for an entity it cannot route, and in that case
				// nothing starts.
				if(intent != null){
					// NEW_TASK is required because the context comes from a receiver, not an
					// activity, and Android rejects startActivity from such a context without it.
					// CLEAR_TOP removes any activities above an existing instance of the target.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}
		};
    };
}
