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

/**
 * Turns server JSON about subscriptions into rows in the local database and reports each outcome
 * to the caller's Handler as a Message whose what field is the result code.
 */
public class SubscribeParserJson {
	
	private Context context;
	private DbManager db;
	public SubscribeParserJson(Context context,DbManager db) {
		super();
		this.context = context;
		this.db=db;
	}
	/**
	 * Reports SubscribeBlf.SUBCLASSIFY only when the server's flag differs from the one stored
	 * under keys "1","8". A missing flag, an unchanged flag, a "modecode" error or any exception
	 * all send BaseConfig.REQUEST_FAIL.
	 */
	public void parserSubClassify(String json, Handler handler) {
		FlagBlf flagsData = new FlagBlf(context,db);
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			// A non-null "modecode" marks a server error. Its "message" is shown as a toast, and
			// the database is left untouched.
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
					if(!flagsData.isSameOrSave("1","8",newflag)){
						// The whole table is cleared before the new list is saved, so the stored
						// classes always match the latest response. If parsing throws after this
						// line, the table stays empty.
						db.delete(SubscribeClassifyEntity.class);
						ArrayList<SubscribeClassifyEntity> list = new ArrayList<>();
						JSONArray jsonArray = jsonObject.optJSONArray("classes");
						// If "classes" is absent, optJSONArray returns null and length() throws.
						// The catch then reports REQUEST_FAIL, after the delete has already run.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
							SubscribeClassifyEntity baseinfoListEntity = new SubscribeClassifyEntity();
							baseinfoListEntity.setClassid(jsonObject2.optString("classid", ""));
							baseinfoListEntity.setClassname(jsonObject2.optString("classname", ""));
							baseinfoListEntity.setOrderid(jsonObject2.optInt("orderid", 0));
							baseinfoListEntity.setClassbgcolor(jsonObject2.optString("classbgcolor", ""));
							list.add(baseinfoListEntity);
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
	 * Follows the same flag-gated replace pattern as parserSubClassify, using flag keys "1","9"
	 * and the "resource" array, and reports SubscribeBlf.BOOKCATES on success.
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
							JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
							SubscribeEntity baseinfoListEntity = new SubscribeEntity();
							baseinfoListEntity.setResourceId(jsonObject2.optString("resourceid", ""));
							baseinfoListEntity.setResourceName(jsonObject2.optString("resourcename", ""));
							baseinfoListEntity.setCommonType(jsonObject2.optString("commontype", ""));
							baseinfoListEntity.setHudongType(jsonObject2.optString("hudongtype", ""));
							baseinfoListEntity.setHudongUrl(jsonObject2.optString("hudongurl", ""));
							baseinfoListEntity.setResourceType(jsonObject2.optString("resourcetype", ""));
							baseinfoListEntity.setCateimgUrl(jsonObject2.optString("cateimgurl", ""));
							baseinfoListEntity.setIslogin(jsonObject2.optString("islogin", ""));
							baseinfoListEntity.setOrderid(jsonObject2.optInt("orderid", 0));
							baseinfoListEntity.setWeibotype(jsonObject2.optString("weibotype", ""));

							baseinfoListEntity.setParid(jsonObject2.optString("parid", ""));
							// The server's "classid" is stored as the channel id.
							baseinfoListEntity.setChannelid(jsonObject2.optString("classid", ""));
							baseinfoListEntity.setBannerid(jsonObject2.optString("bannerid", ""));
							baseinfoListEntity.setIssearch(jsonObject2.optInt("issearch", 0));
							list.add(baseinfoListEntity);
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
	 * Merges the user's subscription list into SubscribeMyEntity by resource id without deleting
	 * anything. Rows the server no longer returns are kept. An empty or missing "resource" array
	 * still counts as success.
	 */
	public void parserMycateslist(String json, String loginid, Handler handler){
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("result", "");
			if ("success".equals(result)) {
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						String resourceid = jsonObject2.optString("resourceid", "");
						String oprtime = jsonObject2.optString("oprtime", "");
						// An existing row has only its oprtime updated. A new resource id gets a
						// fresh row.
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
	 * Returns a Bundle holding "result" and "message". If the JSON cannot be parsed, the Bundle
	 * comes back empty rather than as null.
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
