/*
 * Turns a column-list JSON response into ColumnEntity objects and reports the result to a Handler.
 * parserResource replaces the stored rows of the requested id and posts only the request code, so
 * the receiver reloads from the database. parserCardMoreResource stores nothing and posts the
 * parsed list as the Message obj. Both treat a non-null "modecode" as a server failure, toast a
 * non-empty "message", and post BaseConfig.REQUEST_FAIL; an exception while parsing or saving
 * posts the same code.
 */
package com.eldero.android.product.base.column.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ColumnParserJson{

	public static int RESOURCE_INFO = 0;
	private DbManager.DaoConfig dbconfig;
	private Handler handler;
	private Context context;
	private DbManager db;

	/**
	 * Uses the caller's DbManager rather than opening its own, so writes land in the database
	 * ColumnBlf reads.
	 */
	public ColumnParserJson(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}

	public void parserResource(String json, Handler handler, String parid,String type, int requestCode) {
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true for a missing key or JSON null, so only a present, non-null modecode
			// counts as failure.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (null != msg && !"".equals(msg)) {
					ToastUtils.showShort(msg);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				// Every row whose channelid equals the requested id is deleted before parsing; an
				// empty array leaves the channel with no rows and still posts success.
				db.delete(ColumnEntity.class, WhereBuilder.b("channelid", "=", parid));
				JSONArray jsonArray = jsonObject.getJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject columnJson = jsonArray.getJSONObject(i);
						ColumnEntity classifyEntity = new ColumnEntity();
						classifyEntity.setResourceId(columnJson.optString("resourceid", ""));
						classifyEntity.setTheme(columnJson.optString("theme", ""));
						classifyEntity.setOthertheme(columnJson.optString("othertheme",""));
						classifyEntity.setInventtype(columnJson.optString("inventtype", ""));
						classifyEntity.setResourceName(columnJson.optString("resourcename", ""));
						classifyEntity.setCommonType(columnJson.optString("commontype", ""));
						classifyEntity.setHudongType(columnJson.optString("hudongtype", ""));
                        classifyEntity.setParid(columnJson.optString("parid", ""));
                        // channelid is the requested id, not a JSON field; the delete above and
                        // ColumnBlf's queries match on it.
                        classifyEntity.setChannelid(parid);
						String url = columnJson.optString("lightappurl", "");
						// Outside COMM_COLUMN_ID, a non-empty URL gets the app version: "a/b?x=1"
						// becomes "a/b?x=1&version=" plus VERSION, and "a/b" becomes
						// "a/b?version=" plus VERSION; an empty URL stays empty.
						if(!parid.equals(BaseConfig.COMM_COLUMN_ID)){ //过滤公共平台
							if (!StringUtils.isEmpty(url)
									&& url.contains("?")) {
								url = url + "&version="
										+ BaseConfig.VERSION;
							} else if (!StringUtils.isEmpty(url)) {
								url = url + "?version="
										+ BaseConfig.VERSION;
							}
						}
                        classifyEntity.setHudongUrl(url);
						classifyEntity.setResourceType(columnJson.optString("resourcetype", ""));
						classifyEntity.setCateimgUrl(columnJson.optString("cateimgurl", ""));
						classifyEntity.setIslogin(columnJson.optString("islogin", ""));
						classifyEntity.setBannerid(columnJson.optString("bannerid", ""));
						// Missing numbers fall back to orderid 0, iscomment 1 and issearch 0.
						classifyEntity.setOrderid(columnJson.optInt("orderid", 0));
						classifyEntity.setWeibotype(columnJson.optString("weibotype", ""));
						classifyEntity.setIscomment(columnJson.optInt("iscomment", 1));
						classifyEntity.setIssearch(columnJson.optInt("issearch", 0));
						classifyEntity.setTime(columnJson.optString("time", ""));
						classifyEntity.setIsshowtopview(columnJson.optString("isshowtopview", "0"));
						// With N = BaseConfig.SHOWCOLUMNNUM, entries at index 0 to N-1 get isShow
						// "1" and the rest "0", so the response order decides which columns are
						// visible by default.
						if (i < BaseConfig.SHOWCOLUMNNUM){
							classifyEntity.setIsShow("1");
						}else {
							classifyEntity.setIsShow("0");
						}
						list.add(classifyEntity);
					}
					// All entities are saved in one call after the loop, so an entry that fails to
					// parse means none of them is saved.
					db.save(list);
				}
				// obj stays null, so the request code in what is the only success signal.
				message.what = requestCode;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Maps the same fields as parserResource, except that isShow keeps its default and nothing is
	 * deleted or saved.
	 */
	public void parserCardMoreResource(String json, Handler handler, String parid,String type, int requestCode){
		ArrayList<ColumnEntity> list = new ArrayList<ColumnEntity>();
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (null != msg && !"".equals(msg)) {
					ToastUtils.showShort(msg);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject columnJson = jsonArray.getJSONObject(i);
						ColumnEntity classifyEntity = new ColumnEntity();
						classifyEntity.setResourceId(columnJson.optString("resourceid", ""));
						classifyEntity.setInventtype(columnJson.optString("inventtype", ""));
						classifyEntity.setResourceName(columnJson.optString("resourcename", ""));
						classifyEntity.setCommonType(columnJson.optString("commontype", ""));
						classifyEntity.setHudongType(columnJson.optString("hudongtype", ""));
						classifyEntity.setParid(columnJson.optString("parid", ""));
						classifyEntity.setTheme(columnJson.optString("theme", ""));
						classifyEntity.setOthertheme(columnJson.optString("othertheme", ""));
						classifyEntity.setChannelid(parid);
						String url = columnJson.optString("lightappurl", "");
						if(!parid.equals(BaseConfig.COMM_COLUMN_ID)){ //过滤公共平台
							if (!StringUtils.isEmpty(url)
									&& url.contains("?")) {
								url = url + "&version="
										+ BaseConfig.VERSION;
							} else if (!StringUtils.isEmpty(url)) {
								url = url + "?version="
										+ BaseConfig.VERSION;
							}
						}
						classifyEntity.setHudongUrl(url);
						classifyEntity.setResourceType(columnJson.optString("resourcetype", ""));
						classifyEntity.setCateimgUrl(columnJson.optString("cateimgurl", ""));
						classifyEntity.setIslogin(columnJson.optString("islogin", ""));
						classifyEntity.setBannerid(columnJson.optString("bannerid", ""));
						classifyEntity.setOrderid(columnJson.optInt("orderid", 0));
						classifyEntity.setWeibotype(columnJson.optString("weibotype", ""));
						classifyEntity.setIscomment(columnJson.optInt("iscomment", 1));
						classifyEntity.setIssearch(columnJson.optInt("issearch", 0));
						classifyEntity.setTime(columnJson.optString("time", ""));
						classifyEntity.setIsshowtopview(columnJson.optString("isshowtopview", "0"));
						list.add(classifyEntity);
					}
					// The list goes out as obj with the request code as what; an empty "resource"
					// array posts REQUEST_FAIL here, unlike parserResource.
					message.what = requestCode;
					message.obj = list;
					handler.sendMessage(message);
				}else {
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			// Malformed JSON, a missing "resource" array or an entry that is not an object all end
			// here as REQUEST_FAIL.
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	
	private void changeData(ArrayList<ColumnEntity> list, String parid)
			throws DbException {
		boolean update = false;
		List<ColumnEntity> allList = db.selector(ColumnEntity.class).where("parid", "=", parid)
				.and("columngroup", "=", "1").orderBy("orderid").findAll();
		if (allList == null || allList.size() == 0) {
			db.save(list);
			update = true;
		} else {
			int maxIndex = allList.get(allList.size() - 1).getOrderid();
			for (ColumnEntity classifyEntity : list) {
				List<ColumnEntity> dblist = db.selector(ColumnEntity.class).where("parid", "=", parid)
						.and("resourceId", "=", classifyEntity.getResourceId()).findAll();
				if (dblist == null || dblist.size() == 0) {
					classifyEntity.setOrderid(maxIndex);
					db.save(classifyEntity);
					maxIndex++;
					update = true;
				}
			}
		}
		Message message = new Message();
		message.what = BaseConfig.COLUMN_LIST;
		message.obj = update;
		handler.sendMessage(message);
	}
}
