/*
 * Loads, reorders and refreshes the stored column rows (ColumnEntity in the xUtils database) and
 * reports results to a Handler. The threaded reads query on a new thread and post a Message with
 * what 123. The synchronous reads return a list that is empty, never null, when nothing matches or
 * the query fails. The request methods set parid and type, get a flag from FlagBlf, build a URL
 * through BaseRequestUrl and pass it to xRequestOnThread, whose callback hands the JSON to
 * ColumnParserJson. The write methods run on their own thread and post nothing back.
 */
package com.eldero.android.product.base.column.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnBlf{
	
	/**
	 * Request code for a normal column list; xRequestOnThread routes it to parserResource, which
	 * saves the rows and posts this code as the Message what.
	 */
	public static final int RESOURCE_INFO = 0;

	/**
	 * Request code for a card's extra list; it is routed to parserCardMoreResource, whose Message
	 * carries the parsed list instead of saving it.
	 */
	public static final int RESOURCE_MOREINFO = 111;
	/**
	 * parid and type are set by the request methods; xRequestOnThread keeps each request's own
	 * values for its callback.
	 */
	private String channelid;
	private String parid;
	private String type;
	private Activity activity;
	private DbManager.DaoConfig dbconfig;
	private DbManager db;
	/**
	 * Receives every result Message; only the two-argument constructor sets it, so methods that
	 * post messages need that constructor.
	 */
	private Handler handler;

	public ColumnBlf(Activity activity) {
		this.activity = activity;
		dbconfig = new DbManager.DaoConfig()
				.setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION)
				.setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public ColumnBlf(Activity activity,Handler handler){
		this.activity = activity;
		this.handler = handler;
		dbconfig = new DbManager.DaoConfig()
				.setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION)
				.setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}
	
	/**
	 * @des 查询所有栏目信息
	 */
	public void getAllcolInfo(final String channelid){
		// Sets the shared type field; xRequestOnThread reads it whenever it is next called.
		type = "2";
		new Thread() {
			@Override
			public void run() {
				// Starts as an empty list, so the handler gets an empty list rather than null when
				// no row matches or the query throws.
				List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
				try {
					// Waits 500 ms before querying, so the Message is posted no sooner than that
					// after the call.
					Thread.sleep(500);
					// Returns only this channel's rows with isShow "1", in ascending orderid;
					// update and parserResource set that order.
					List<ColumnEntity> list = db.selector(ColumnEntity.class).where("channelid", "=", channelid)
							  .and("isShow", "=", "1").orderBy("orderid").findAll();
					if (list != null && list.size() > 0) {
						columnList = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				// The receiver must read obj as a List of ColumnEntity.
				message.what = 123;
				message.obj = columnList;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * @des 查询所有栏目信息
	 */
	public void getLevelAllcolInfo(final String channelid){
		type = "2";
		new Thread() {
			@Override
			public void run() {
				List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
				try {
					Thread.sleep(500);
					// Same as getAllcolInfo but without the isShow filter, so hidden and shown
					// rows come back together in orderid order.
					List<ColumnEntity> list = db.selector(ColumnEntity.class).where("channelid", "=", channelid).orderBy("orderid").findAll();
					if (list != null && list.size() > 0) {
						columnList = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = columnList;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * @des 查询所有栏目信息
	 */
	public void getAllcolInfoShow(final String channelid){
		new Thread() {
			@Override
			public void run() {
				// The lists are ArrayList because putSerializable needs a Serializable value.
				ArrayList<ColumnEntity> noShowListarray = new ArrayList<ColumnEntity>();
				ArrayList<ColumnEntity> isShowListarray = new ArrayList<ColumnEntity>();
				try {
					List<ColumnEntity> noShowRows = db.selector(ColumnEntity.class)
							  .where("channelid", "=", channelid).and("isShow", "=", "0").orderBy("orderid").findAll();
					
					List<ColumnEntity> isShowRows = db.selector(ColumnEntity.class)
							  .where("channelid", "=", channelid).and("isShow", "=", "1").orderBy("orderid").findAll();
					
					// The lists are filled only after both queries succeed, so if either query
					// throws, both lists reach the handler empty.
					if (noShowRows != null && noShowRows.size() > 0) {
						noShowListarray.addAll(noShowRows);
					}
					if (isShowRows != null && isShowRows.size() > 0) {
						isShowListarray.addAll(isShowRows);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
				// The receiver reads the two lists from the Bundle in obj under these keys; unlike
				// the other two reads, there is no 500 ms delay.
				bundle.putSerializable("noShowList", noShowListarray);
				bundle.putSerializable("isShowList", isShowListarray);
				Message message = new Message();
				message.what = 123;
				message.obj = bundle;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * @description 按新顺序重新保存栏目
	 * update  数据库
	 */
	public void update(final List<ColumnEntity> entities, final String channelid) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Deletes every row of the channel before saving, so rows left out of entities
					// are dropped and the list order becomes the stored order.
					db.delete(ColumnEntity.class, WhereBuilder.b("channelid", "=", channelid));
					for (int i = 0; i <entities.size(); i ++) {
						ColumnEntity c = entities.get(i);
						// orderid is the list index plus 1000: the first entry gets 1000 and the
						// third gets 1002, so orderid sorting returns the new order.
						c.setOrderid(i + 1000);
						db.save(c);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * @des 更改栏目订阅状态
	 */
	public void changeDYstate(final ColumnEntity entity,final String channelid) {
		// A null entity starts no thread and changes nothing.
		if (entity != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						// The row with the same resourceid in this channel is deleted first, so
						// the saved entity takes the place of any earlier copy.
						db.delete(ColumnEntity.class, WhereBuilder.b("resourceid", "=", entity.getResourceId())
								  .and("channelid", "=", channelid));
						db.save(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
 	
	
	/**
	 * Queries on the calling thread and returns this channel's children of parid in orderid order,
	 * or an empty list on no match or DbException.
	 */
	public List<ColumnEntity> getColInfo(String channelid, String parid){
		type = "3";
		List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> list = db.selector(ColumnEntity.class).where("parid", "=", parid)
					.and("channelid", "=", channelid).orderBy("orderid").findAll();
			if (list != null && list.size() > 0) {
				columnList = list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return columnList;
	}
	
	
	public List<ColumnEntity> getFatherColInfo(String parid){
		type = "3";
		List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> list = db.selector(ColumnEntity.class)
					.where("parid", "=", parid).orderBy("orderid").findAll();
			if (list != null && list.size() > 0) {
				columnList = list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return columnList;
	}
	
	/**
	 * Returns the first row whose resourceid equals the given id; with no match or an exception it
	 * returns a new ColumnEntity holding only its field defaults.
	 */
	public ColumnEntity getCateColumn(String channelid){
		ColumnEntity entity = new ColumnEntity();
		try {
			List<ColumnEntity> list = db.selector(ColumnEntity.class).where("resourceid","=",channelid).findAll();
			if (list!=null&&list.size()!=0){
				entity = list.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @des 获取栏目数据
	 */
	public void requestAllcolUrl(String id) {
		parid = id;
		type = "2";
		FlagBlf flagsData = new FlagBlf(activity, db);
		// The flag FlagBlf holds for this id and type becomes part of the URL.
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id, flag);
		Log.i("ColumnBlf", "zx Strurl===" + strUrl);
		xRequestOnThread(strUrl, RESOURCE_INFO);
	}
	
	
	public void requestColUrl(String id) {
		parid = id;
		type = "3";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id, flag);
		Log.d("ColumnBlf", "requestColUrl: "+strUrl);
		xRequestOnThread(strUrl, RESOURCE_INFO);
	}

	//加载公共平台栏目列表
	public void requestCommColUrl(String id) {
		parid = id;
		type = "3";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id, flag);
		// Builds the same URL as requestColUrl, but the COMM_COLUMN_ID_CODE request code also goes
		// to parserResource, so the handler can tell this result apart by its what.
		xRequestOnThread(strUrl, BaseConfig.COMM_COLUMN_ID_CODE);
	}
	
	public void requestCardColUrl(String id, final String cardtype , final String orderid){
		parid = id;
		type = "3";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getCardColUrl(id, flag, cardtype, orderid);
		// cardtype "1" saves the rows through parserResource and "2" delivers the list through
		// parserCardMoreResource; any other value sends no request.
		if ("1".equals(cardtype)){
			xRequestOnThread(strUrl, RESOURCE_INFO);
		}else if ("2".equals(cardtype)){
			xRequestOnThread(strUrl, RESOURCE_MOREINFO);
		}
	}

	/**
	 * 网络请求 设置回调
	 */
	public void xRequestOnThread(String url, final int requestCode) {
		final String parid = this.parid, type = this.type;
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String successJson) {
				ColumnParserJson classifyParserJson = new ColumnParserJson(activity, db);
				// Any other request code parses nothing and posts no Message.
				if (requestCode == RESOURCE_INFO || requestCode == BaseConfig.COMM_COLUMN_ID_CODE) {
					classifyParserJson.parserResource(successJson, handler, parid, type, requestCode);
				}else if (requestCode == RESOURCE_MOREINFO){
					classifyParserJson.parserCardMoreResource(successJson, handler, parid, type, requestCode);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors post REQUEST_FAIL with no obj; cancellation and finish post
				// nothing.
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
