/*
 * Turns a message-list JSON response into InfoListEntity objects, can replace the cached list in
 * the database, and reports the outcome to a Handler. A response carrying both modecode and
 * message is shown as a toast and reported as REQUEST_FAIL. Otherwise, each element of resource
 * passes its flag to FlagBlf, and its resourcetitle items become entities marked "m" whose read
 * state comes from InfoReadEntity rows. Parse or database errors are also reported as
 * REQUEST_FAIL.
 */
package com.eldero.android.product.base.message.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.infoList.model.InfoReadEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class MessageParserJson{
		
	private Context context;
	private DbManager db;

	public MessageParserJson(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}
	


	/**
	 *解析json开始 
	 *tag 代表刷新和加载更多
	 */
	public void parserInfo(String response,Handler handler,int tag) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		InfoListEntity infoEntity;
		JSONObject jsonObject;
		JSONObject json;
		JSONArray jsonArray;
		FlagBlf flagsData = new FlagBlf(context,db);
		try {
			jsonObject = new JSONObject(response);

			// Both fields must be present and non-null. For example, {"modecode":1,"message":"x"}
			// shows "x" and stops, while a body with only message is still parsed as a list.
			if(!jsonObject.isNull("modecode")&&!jsonObject.isNull("message")){
				ToastUtils.showShort(jsonObject.getString("message"));
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
				return;
			}


			jsonArray = jsonObject.optJSONArray("resource");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is re-parsed from its string form, so a non-object element
					// throws and the whole response is reported as a failure.
					json = new JSONObject(jsonArray.get(i).toString());
					if (!json.isNull("flag")) {
						String newflag = json.getString("flag");
						// Uses the same keys, "1" and "7", that requestInfoList passes to
						// queryFlag.
						if (!flagsData.isSameOrSave("1","7",newflag)) {
						}
					}
					if(tag==1)
					{
						// With tag 1 the stored "m" rows are deleted before new entries are saved,
						// so refreshed rows replace earlier cached ones.
						db.delete(InfoListEntity.class, WhereBuilder.b("mack","=","m"));
					}
					// A missing resourcetitle throws here and ends in REQUEST_FAIL.
					JSONArray array = new JSONArray(json.getString("resourcetitle"));
					if (array != null && array.length() > 0) {
						for (int j = 0; j < array.length(); j++) {// 循环条目
							infoEntity = new InfoListEntity();
							json = new JSONObject(array.get(j).toString());
							infoEntity.setMack("m");//标记消息列表中的信息
							infoEntity.setResourceId(json.optString("resourceid", ""));
							infoEntity.setResName(json.optString("resname", ""));
							infoEntity.setInfoId(json.optString("titleid", ""));

							infoEntity.setInfotitle(json.optString("titletext", ""));

							// All spaces are stripped, e.g. "a b c" becomes "abc".
							infoEntity.setTitleSubtext(json.optString("titlesubtext", "").replaceAll(" ", ""));
							infoEntity.setTime(json.optString("time", ""));
							infoEntity.setSendtime(json.optString("sendtime", ""));
							infoEntity.setSource(json.optString("source", ""));
							infoEntity.setOrderId(json.optInt("orderid", 0));
							// Swaps the suffix, e.g. "x_source.jpg" becomes "x_middle.jpg".
							String imageurl = json.optString("imageurl", "").replaceAll("_source", "_middle");
							infoEntity.setImageurl(imageurl);
							infoEntity.setUrl(json.optString("url", ""));
							infoEntity.setTopId(json.optInt("topid", 0));
							infoEntity.setPoiLocation(json.optString("poilocation", ""));
							infoEntity.setPoitype(json.optString("poitype", ""));
							infoEntity.setAddress(json.optString("address", ""));
							infoEntity.setInfoType(json.optString("infotype", ""));
							infoEntity.setListType(json.optString("listtype", ""));
							infoEntity.setZtid(json.optString("ztid",""));
							infoEntity.setZname(json.optString("zname",""));
							
							
							// Read state is rebuilt from the marker table on every parse, so a
							// clicked message stays read after a refresh.
							InfoReadEntity isread = db.findById(InfoReadEntity.class,infoEntity.getInfoId());
							if(isread!=null){
								infoEntity.setRead(true);
							}else {
								infoEntity.setRead(false);
							}
							list.add(infoEntity);

						}
						if(tag==1)
						{
							// Only tag 1 persists the list; other tags just return it to the
							// handler.
							db.save(list);
						}

					}

				}
			}
			Message message = new Message();
			// With an absent or empty resource array, the list sent here is empty.
			message.what = MessageBlf.INFO_LIST;
			message.obj = list;
			handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	
	
	
}
