/*
 * Turns JSON response strings into entity objects and hands each result to the caller's Handler,
 * tagged with the caller's request code. parserPersonMsg reads an "infos" array into
 * PersonServiceEntity objects and also replaces the stored PersonServiceEntity rows through the
 * shared DbManager. parserPersonFunctionState reads one flat object into a FunctionStateNumEntity
 * and does not touch the database. Both methods call handleMessage directly, so the handler code
 * runs synchronously on whatever thread called the parser. Neither method sends a message when
 * parsing throws.
 */
package com.eldero.android.product.qcproduct.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

public class PersonServiceParserJson {

	private Context context;
	private Handler handler;
	private DbManager db;

	public PersonServiceParserJson(Context context, Handler handler, DbManager db) {
		this.context = context;
		this.handler = handler;
		this.db = db;
	}

	/**
	 * json must hold an "infos" array. If the key is missing, getJSONArray throws, the catch logs
	 * it and no message reaches the handler. cardid is stamped onto every parsed entity.
	 */
	public void parserPersonMsg(String json, int requestCode, String cardid) {
		ArrayList<PersonServiceEntity> serviceEntities = new ArrayList<PersonServiceEntity>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("infos");
			if (array != null && array.length() > 0) {
				// Every stored PersonServiceEntity row is deleted before the new batch is saved.
				// This only happens for a non-empty batch, so an empty "infos" array leaves the
				// old rows in place.
				db.delete(PersonServiceEntity.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					PersonServiceEntity entity = new PersonServiceEntity();
					// isNull is true both for an absent key and for a JSON null, so such fields
					// are left unset on the entity rather than being read through optString.
					if (!item.isNull("infoid")) {
						entity.setInfoid(item.optString("infoid"));
					}
					if (!item.isNull("infourl")) {
						entity.setInfourl(item.optString("infourl"));
					}
					if (!item.isNull("updatetime")) {
						entity.setUpdatetime(item.optString("updatetime"));
					}
					if (!item.isNull("infotitle")) {
						entity.setInfotitle(item.optString("infotitle"));
					}
					if (!item.isNull("infohint")) {
						entity.setInfohint(item.optString("infohint"));
					}
					if (!item.isNull("infomsg")) {
						entity.setInfomsg(item.optString("infomsg"));
					}
					if (!item.isNull("imgurl")) {
						entity.setImgurl(item.optString("imgurl"));
					}
					if (!item.isNull("state")) {
						entity.setState(item.optString("state"));
					}
					// The JSON key "type" fills the entity's infotype field.
					if (!item.isNull("type")) {
						entity.setInfotype(item.optString("type"));
					}
					entity.setCardid(cardid);
					/***
					 * @描述：保存用户消息到数据库
					 */
					serviceEntities.add(entity);
					db.save(entity);
				}
				Message message = new Message();
				message.what = requestCode;
				message.obj = serviceEntities;
				handler.handleMessage(message);
			} else {
				Message message = new Message();
				message.what = requestCode;
				message.obj = serviceEntities;
				handler.handleMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * @Description: 解析功能状态数量
	 */
	public void parserPersonFunctionState(String json, int requestCode) {
		// Keys that are missing or null in the JSON leave the matching field unset. A malformed
		// string throws JSONException and no message is sent.
		FunctionStateNumEntity stateNum = new FunctionStateNumEntity();
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("infoid")) {
				stateNum.setInfoid(object.optString("infoid"));
			}
			if (!object.isNull("bjcount")) {
				stateNum.setBjcount(object.optString("bjcount"));
			}
			if (!object.isNull("zxcount")) {
				stateNum.setZxcount(object.optString("zxcount"));
			}
			if (!object.isNull("tscount")) {
				stateNum.setTscount(object.optString("tscount"));
			}
			if (!object.isNull("social")) {
				stateNum.setSocial(object.optString("social"));
			}
			if (!object.isNull("gjj")) {
				stateNum.setGjj(object.optString("gjj"));
			}
			if (!object.isNull("pushcount")) {
				stateNum.setPushcount(object.optString("pushcount"));
			}
			Message message = new Message();
			message.what = requestCode;
			message.obj = stateNum;
			handler.handleMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
