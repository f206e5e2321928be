/*
 * Turns the channel response body into IndexFrameEntity rows and replaces the stored channels
 * table with them when the server's flag has changed. It then tells the caller's Handler which
 * outcome occurred. The message carries only a what code; the rows themselves go to the database,
 * not into the message.
 */
package com.eldero.android.product.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

public class IndexFrameParserJson {
	private Context context;
	private DbManager db;

	public IndexFrameParserJson(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * Leaves db null, but parserChannles uses db, so that method needs the two-argument
	 * constructor.
	 */
	public IndexFrameParserJson(Context context) {
		this.context = context;
	}

	public void parserChannles(String result, Handler handler) {
		ArrayList<IndexFrameEntity> list = new ArrayList<>();
		FlagBlf mflag = new FlagBlf(context, db);

		Message msg = new Message();
		try {
			JSONObject jso = new JSONObject(result);
			// A present, non-null modecode marks a server error. Its message, if non-empty, is
			// shown as a toast, and REQUEST_FAIL is sent.
			if (!jso.isNull("modecode")){
				String message = jso.optString("message", "");
				if(message!=null&&!"".equals(message)){
					ToastUtils.showShort(message);
				}
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
				return;
			}
			String newflag = jso.optString("flag", "");
			// isSameOrSave gets the fixed values "1" and "1" plus the new flag. A false result
			// rebuilds the table; a true one keeps the table and sends REQUEST_FAIL.
			if(!mflag.isSameOrSave("1", "1", newflag)){
				// The old rows are deleted before the array is checked, so a missing or empty
				// channels array leaves the table empty yet still reports BASE_CHANNElS.
				db.delete(IndexFrameEntity.class);
				JSONArray jsonarray = jso.optJSONArray("channels");
				if (jsonarray != null&&jsonarray.length()>0) {
					for (int i = 0; i < jsonarray.length(); i++) {
						IndexFrameEntity entity = new IndexFrameEntity();
						JSONObject obj = jsonarray.optJSONObject(i);
						entity.setId(obj.optString("id", ""));
						entity.setName(obj.optString("name", ""));
						entity.setType(obj.optString("type", ""));
						entity.setInventtype(obj.optString("inventtype", ""));
						entity.setChanneltype(obj.optInt("channeltype", 2));
						entity.setColtype(obj.optString("coltype", ""));
						entity.setCommontype(obj.optString("commontype", ""));
						entity.setHudongType(obj.optString("hudongtype", ""));
						entity.setHudongUrl(obj.optString("hudongurl", ""));
						String firstpic = obj.optString("firstpic", "");
						XImageUtils.clearCache();
						entity.setFirstPic(firstpic);
						entity.setBannerid(obj.optString("bannerid", ""));
						entity.setIslogin(obj.optString("islogin", ""));
						entity.setOrderid(obj.optInt("orderid", 0));
						entity.setHavenew(obj.optString("havenew", ""));
						entity.setWeibotype(obj.optString("weibotype", ""));
						entity.setLightappurl(obj.optString("lightappurl", ""));
						entity.setIssearch(obj.optInt("issearch", 0));

						list.add(entity);
					}
					db.saveOrUpdate(list);
				}
				msg.what = IndexFrameBlf.BASE_CHANNElS;
			} else {
				msg.what = BaseConfig.REQUEST_FAIL;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse or database exception is reported with BASE_CHANNElS, the same code as the
			// rebuild path.
			msg.what = IndexFrameBlf.BASE_CHANNElS;
			handler.sendMessage(msg);
		}
	}


}
