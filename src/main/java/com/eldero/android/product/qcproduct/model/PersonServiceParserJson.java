package com.eldero.android.product.qcproduct.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * Parses server JSON for the personal service page and hands the result to the handler
 * synchronously on the calling thread via handleMessage, not through the message queue.
 */
public class PersonServiceParserJson {

	private Context context;
	private Handler handler;
	private DbManager db;

	public PersonServiceParserJson(Context context, Handler handler, DbManager db) {
		this.context = context;
		this.handler = handler;
		this.db = db;
	}

	public void parserPersonMsg(String json, int requestCode, String cardid) {
		ArrayList<PersonServiceEntity> serviceEntities = new ArrayList<PersonServiceEntity>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("infos");
			if (array != null && array.length() > 0) {
				// Stored messages are wiped only when the response has at least one entry, so an
				// empty list keeps the previous rows; clearing then saving one by one means a
				// failure mid-loop leaves the table partly filled.
				db.delete(PersonServiceEntity.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					PersonServiceEntity entity = new PersonServiceEntity();
					// isNull is true for both a missing key and an explicit JSON null, so such
					// fields keep the entity's default instead of becoming the string "null".
					if (!object2.isNull("infoid")) {
						entity.setInfoid(object2.optString("infoid"));
					}
					if (!object2.isNull("infourl")) {
						entity.setInfourl(object2.optString("infourl"));
					}
					if (!object2.isNull("updatetime")) {
						entity.setUpdatetime(object2.optString("updatetime"));
					}
					if (!object2.isNull("infotitle")) {
						entity.setInfotitle(object2.optString("infotitle"));
					}
					if (!object2.isNull("infohint")) {
						entity.setInfohint(object2.optString("infohint"));
					}
					if (!object2.isNull("infomsg")) {
						entity.setInfomsg(object2.optString("infomsg"));
					}
					if (!object2.isNull("imgurl")) {
						entity.setImgurl(object2.optString("imgurl"));
					}
					if (!object2.isNull("state")) {
						entity.setState(object2.optString("state"));
					}
					if (!object2.isNull("type")) {
						entity.setInfotype(object2.optString("type"));
					}
					// Every row is tagged with the caller's card id, not a value from the JSON.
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
				// The handler gets the same message for an empty list, so callers always see
				// requestCode with a possibly empty list; a parse error sends nothing at all.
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
		FunctionStateNumEntity numEntities = new FunctionStateNumEntity();
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("infoid")) {
				numEntities.setInfoid(object.optString("infoid"));
			}
			if (!object.isNull("bjcount")) {
				numEntities.setBjcount(object.optString("bjcount"));
			}
			if (!object.isNull("zxcount")) {
				numEntities.setZxcount(object.optString("zxcount"));
			}
			if (!object.isNull("tscount")) {
				numEntities.setTscount(object.optString("tscount"));
			}
			if (!object.isNull("social")) {
				numEntities.setSocial(object.optString("social"));
			}
			if (!object.isNull("gjj")) {
				numEntities.setGjj(object.optString("gjj"));
			}
			if (!object.isNull("pushcount")) {
				numEntities.setPushcount(object.optString("pushcount"));
			}
			Message message = new Message();
			message.what = requestCode;
			message.obj = numEntities;
			// On a JSONException no message is sent, so the caller never hears back.
			handler.handleMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
