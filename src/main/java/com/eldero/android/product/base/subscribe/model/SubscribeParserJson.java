/*
 * Turns JSON responses about subscriptions into xUtils database rows and reports each outcome to
 * the caller's Handler as a Message whose what is a SubscribeBlf success code or
 * BaseConfig.REQUEST_FAIL. The two catalogue parsers first check for an error field, then pass the
 * response's "flag" to FlagBlf, and only rebuild their whole table when FlagBlf does not report it
 * as the same. parserMycateslist merges rows by resource id instead of wiping the table.
 * parserMyaddcates sends no message and returns the result and message strings in a Bundle.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

public class SubscribeParserJson {
	
	private Context context;
	private DbManager db;
	/**
	 * The context is only passed on to FlagBlf; the same DbManager is shared by every parser here
	 * and by the FlagBlf they create.
	 */
	public SubscribeParserJson(Context context,DbManager db) {
		super();
		this.context = context;
		this.db=db;
	}
	/**
	 * Sends SUBCLASSIFY only after the class table has been rebuilt; an error response, an empty
	 * flag, an unchanged flag and any exception all send REQUEST_FAIL, so the handler cannot tell
	 * "nothing new" apart from an error by the code alone.
	 */
	public void parserSubClassify(String json, Handler handler) {
		FlagBlf flagsData = new FlagBlf(context,db);
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			// A present, non-null "modecode" marks an error reply; its "message" is toasted only
			// when non-empty.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if(msg!=null&&!"".equals(msg))
					ToastUtils.showShort(msg);
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				String newflag = jsonObject.optString("flag", "");
				if(!"".equals(newflag)){
					// The pair "1","8" is the key this data set uses in FlagBlf; when isSameOrSave
					// returns true the cached rows are kept and REQUEST_FAIL is sent.
					if(!flagsData.isSameOrSave("1","8",newflag)){
						// The table is emptied before the new list is saved, so afterwards it
						// holds exactly this response's classes; if an exception is thrown between
						// the delete and the save, the table stays empty and REQUEST_FAIL is sent.
						db.delete(SubscribeClassifyEntity.class);
						ArrayList<SubscribeClassifyEntity> list = new ArrayList<>();
						JSONArray jsonArray = jsonObject.optJSONArray("classes");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Fields missing from an element fall back to "" or, for orderid, to
							// 0.
							JSONObject classJson = new JSONObject(jsonArray.get(i).toString());
							SubscribeClassifyEntity classifyEntity = new SubscribeClassifyEntity();
							classifyEntity.setClassid(classJson.optString("classid", ""));
							classifyEntity.setClassname(classJson.optString("classname", ""));
							classifyEntity.setOrderid(classJson.optInt("orderid", 0));
							classifyEntity.setClassbgcolor(classJson.optString("classbgcolor", ""));
							list.add(classifyEntity);
						}
						db.save(list);
						Message message=new Message();
						message.what=SubscribeBlf.SUBCLASSIFY;
						handler.sendMessage(message);
					}else{
						Message message=new Message();
						message.what=BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}
	/**
	 * Follows the same steps as parserSubClassify, but uses the FlagBlf key "1","9", rebuilds the
	 * SubscribeEntity table from the "resource" array and reports BOOKCATES on success.
	 */
	public void parserBookCates(String json, Handler handler) {
		FlagBlf flagsData = new FlagBlf(context,db);
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if(msg!=null&&!"".equals(msg))
					ToastUtils.showShort(msg);
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				String newflag = jsonObject.optString("flag", "");
				if(!"".equals(newflag)){
					if(!flagsData.isSameOrSave("1","9",newflag)){
						db.delete(SubscribeEntity.class);
						ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
						JSONArray jsonArray = jsonObject.optJSONArray("resource");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject resourceJson = new JSONObject(jsonArray.get(i).toString());
							SubscribeEntity subscribeEntity = new SubscribeEntity();
							subscribeEntity.setResourceId(resourceJson.optString("resourceid", ""));
							subscribeEntity.setResourceName(resourceJson.optString("resourcename", ""));
							subscribeEntity.setCommonType(resourceJson.optString("commontype", ""));
							subscribeEntity.setHudongType(resourceJson.optString("hudongtype", ""));
							subscribeEntity.setHudongUrl(resourceJson.optString("hudongurl", ""));
							subscribeEntity.setResourceType(resourceJson.optString("resourcetype", ""));
							subscribeEntity.setCateimgUrl(resourceJson.optString("cateimgurl", ""));
							subscribeEntity.setIslogin(resourceJson.optString("islogin", ""));
							subscribeEntity.setOrderid(resourceJson.optInt("orderid", 0));
							subscribeEntity.setWeibotype(resourceJson.optString("weibotype", ""));

							subscribeEntity.setParid(resourceJson.optString("parid", ""));
							// The JSON field "classid" is stored as the entity's channelid.
							subscribeEntity.setChannelid(resourceJson.optString("classid", ""));
							subscribeEntity.setBannerid(resourceJson.optString("bannerid", ""));
							subscribeEntity.setIssearch(resourceJson.optInt("issearch", 0));
							list.add(subscribeEntity);
						}
						db.save(list);
						Message message=new Message();
						message.what=SubscribeBlf.BOOKCATES;
						handler.sendMessage(message);
					}else{
						Message message=new Message();
						message.what=BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}
	
	/**
	 * Success is judged by "result" being exactly "success" rather than by "modecode". There is no
	 * flag check and no table wipe: each listed resource is inserted or has its oprtime refreshed,
	 * and rows the response does not list stay in place.
	 */
	public void parserMycateslist(String json, String loginid, Handler handler){
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("result", "");
			if ("success".equals(result)) {
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				// A missing or empty "resource" array still ends in MYCATES_LIST, with the table
				// left unchanged.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject resourceJson = jsonArray.getJSONObject(i);
						String resourceid = resourceJson.optString("resourceid", "");
						String oprtime = resourceJson.optString("oprtime", "");
						// resourceid is looked up as the primary key. For example, if a row with
						// id "12" exists, only its oprtime column is updated; otherwise a new row
						// holding just the id and oprtime is saved.
						SubscribeMyEntity mycatesListLogin =db.findById(SubscribeMyEntity.class,resourceid);
						if (mycatesListLogin != null) {
							mycatesListLogin.setOprtime(oprtime);
							db.update(mycatesListLogin,"oprtime");
						} else {
							mycatesListLogin = new SubscribeMyEntity();
							mycatesListLogin.setResourceId(resourceid);
							mycatesListLogin.setOprtime(oprtime);
							db.save(mycatesListLogin);
						}
					}
				}
				Message message = new Message();
				message.what = SubscribeBlf.MYCATES_LIST;
				handler.sendMessage(message);
			}else{
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg)) {
					ToastUtils.showShort(msg);
				}
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Returns a Bundle holding the "result" and "message" strings, each "" when absent. If the
	 * JSON cannot be parsed, the Bundle comes back empty.
	 */
	public Bundle parserMyaddcates(String json){ 
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("result", "");
				bundle.putString("result", result);
				String message = jsonObject.optString("message", "");
				bundle.putString("message", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
