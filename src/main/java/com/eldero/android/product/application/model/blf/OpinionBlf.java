/*
 * Sends a feedback message and fetches the feedback list over HTTP with xUtils, then reports the
 * results to the caller's Handler. An upload response goes to doOnSuccess with OPINION_UPLOAD: any
 * "errormsg" is shown as a toast, and OPINION_UPLOAD is sent only when "result" is "true". A list
 * response is parsed by parserList and sent as OPINION_LIST with the list in obj. A network error
 * goes to onFail, which sends 444 for the list and BaseConfig.REQUEST_FAIL for the upload.
 */
package com.eldero.android.product.application.model.blf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpinionBlf {
	/**
	 * These message codes are compared against what in the caller's handler, so any change must
	 * match there.
	 */
	public static int OPINION_UPLOAD =111;
	public static int OPINION_LIST =222;
	private Context context;
	private Handler handler;
	public OpinionBlf(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Sends site, client, device and version identifiers together with the user's login name,
	 * feedback text and contact details as POST body fields.
	 */
	public void requestUploadfeed(String content ,String contact,String loginname) {
		String requestUrl =BaseRequestUrl.getInstance().responseOpinion();
		RequestParams params = new RequestParams(requestUrl);
		params.addBodyParameter("siteid",BaseConfig.SITEID);
		params.addBodyParameter("clienttype",BaseConfig.CLIENTTYPE);
		params.addBodyParameter("uuid",BaseConfig.UUID);
		params.addBodyParameter("version",BaseConfig.VERSION);
		params.addBodyParameter("loginname", loginname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("contact",contact);
		// One Date is used for both fields, so "uniquecode" and the timestamp hashed into
		// "tokenuuid" are the same millisecond value.
		Date date = new Date();
		params.addBodyParameter("uniquecode",date.getTime()+"");
		// The token is the MD5 of that timestamp string, a fixed suffix and BaseConfig.UUID.
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime()+"318qwe"+BaseConfig.UUID));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				doOnSuccess(result, OPINION_UPLOAD);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// In xUtils, isOnCallback is true when the error was thrown from inside onSuccess
				// itself. Such errors do not produce a failure message.
				if (!isOnCallback) {
					// Any type other than 1 takes the upload-failure branch in onFail.
					onFail(2);
				}
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

	public void requestList(String sendtime,int type,String loginname) {
		// The query values are built into the URL by BaseRequestUrl, so no body parameters are
		// added.
		String url =BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
		RequestParams params = new RequestParams(url);
		x.http().get(params,new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				doOnSuccess(result, OPINION_LIST);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// List failures use type 1, which onFail turns into what 444.
				if (!isOnCallback) {
					onFail(1);
				}
			}
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Dispatches on requestCode. A code that matches neither constant sends nothing.
	 */
	public void doOnSuccess(String jsonBack, int requestCode){
		if (requestCode ==OPINION_UPLOAD) {
			// 上传反馈意见
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				String tishi = "";
				Message message = new Message();
				// The server's message is kept whether or not the upload succeeded, and it is
				// shown only when it is non-empty.
				if (!jsonObject.isNull("errormsg")) {
					tishi = jsonObject.getString("errormsg");
				}
				// If "result" is missing, or is anything other than "true", the handler receives
				// nothing. At most a toast appears.
				if (!jsonObject.isNull("result")) {
					String result = jsonObject.getString("result");
					if ("true".equals(result)) {
						if(!"".equals(tishi)){
							Toast.makeText(context, tishi, Toast.LENGTH_SHORT).show();
						}
						message.what = OPINION_UPLOAD;
						handler.sendMessage(message);
					}else{
						if(!"".equals(tishi)){
							Toast.makeText(context, tishi, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				// On a malformed response the handler gets no message.
				e.printStackTrace();
			}
			
		}else if (requestCode == OPINION_LIST) {
			// 反馈列表
			// parserList returns a non-null list on bad JSON too, so the handler always gets a
			// list, possibly empty.
			ArrayList<OpinionEntity> list =parserList(jsonBack);
			Message message = new Message();
			message.what = OPINION_LIST;
			message.obj =list;
			handler.sendMessage(message);
		}

	}
	/**
	 * Failure messages carry no obj, so the handler can tell them apart only by what.
	 */
	public void onFail(int type) {
		if (type == 1) {
			// 获取反馈列表失败
			Message message = new Message();
			message.what = 444;
			handler.sendMessage(message);
		}else{
			// 上传反馈意见失败
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}

	/**
	 * Returns an empty list when "infolist" is missing, and fields absent from an item stay unset.
	 * If a JSONException occurs partway through, the items already added are kept: for example, if
	 * the third of three entries is not an object, two are returned.
	 */
	private ArrayList<OpinionEntity> parserList(String jsonBack) {
		ArrayList<OpinionEntity> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			if (!jsonObject.isNull("infolist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("infolist");
				for (int i = 0; i < jsonArray.length(); i++) {
					OpinionEntity opinionEntity =new OpinionEntity();
					JSONObject item = jsonArray.getJSONObject(i);
					if (!item.isNull("iid")) {
						opinionEntity.setI_id(item.getString("iid"));
					}
					if (!item.isNull("siteid")) {
						opinionEntity.setI_siteid(item.getString("siteid"));
					}
					if (!item.isNull("content")) {
						opinionEntity.setVc_feedback(item.getString("content"));
					}
					if (!item.isNull("contact")) {
						opinionEntity.setC_contact(item.getString("contact"));
					}
					if (!item.isNull("createtime")) {
						opinionEntity.setVc_createtime(item.getString("createtime"));
					}
					if (!item.isNull("loginname")) {
						opinionEntity.setVc_userloginname(item.getString("loginname"));
					}
					list.add(opinionEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
