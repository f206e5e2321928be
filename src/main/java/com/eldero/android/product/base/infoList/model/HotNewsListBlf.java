/*
 * Loads cached news lists from the local xUtils SQLite database and requests fresh lists, details
 * and column lists over HTTP, handing results to the caller's Handler as Messages. The local reads
 * run one query per background thread and post the list with what 123 or 456. The network methods
 * build a URL with BaseRequestUrl and store the list type in the shared type field before calling
 * xRequestOnThread. Its callback then passes the response and a request code to
 * InfoListParserJson. Both constructors open the database first, so db is ready for every other
 * method.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotNewsListBlf {
	/**
	 * Request codes given to xRequestOnThread to choose the parser branch; INFO_DETAIL is also the
	 * what of the detail message, and the other codes are passed on to InfoListParserJson.
	 */
	public static int INFO_LIST=555;
	public static int INFO_DETAIL=111;
	public static int BANNER_LIST = 222;
	public static int COLUMNWITHLIST=333;
	public static int CARDWITHLIST=444;
	/**
	 * Set by each request; xRequestOnThread keeps the request's own type for its response.
	 */
	private int type;

	private Context context;
	/**
	 * Only the two-argument constructor sets this, and the methods that post a result use it, so
	 * an object built with the one-argument constructor suits isRead.
	 */
	private Handler handler;

	private DbManager db;//获取dbM
	private DbManager.DaoConfig dbconfig;//配置数据库信息

	/**
	 * 构造方法
	 * @param context
	 * @param handler
     */
	public HotNewsListBlf(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
		//初始化sqlLite
		initDB();
	}
	/**
	 * 构造方法
	 * @param context
     */
	public HotNewsListBlf(Context context){
		this.context=context;
		//初始化sqlLite
		initDB();
	}

	/**
	 * 初始化
     */
	public void initDB(){
		// Name and version come from BaseConfig, so every instance opens the same database file;
		// no upgrade listener is registered.
		dbconfig=new DbManager.DaoConfig()
				.setDbName(BaseConfig.DB_NAME)//数据库名字
				.setDbVersion(BaseConfig.DB_VERSION)
				.setAllowTransaction(true)
				.setDbUpgradeListener(null);
		db= x.getDb(dbconfig);//获取DBM
	}

	/**
	 * 信息已阅
	 * @param infoid
     */
	public void isRead(String infoid){
		try {
			InfoReadEntity entity=new InfoReadEntity();
			entity.setInfoid(infoid);
			entity.setRead(true);
			// saveOrUpdate inserts the marker or updates an existing one with the same id, so
			// marking an item twice leaves a single marker that getInfoList later finds.
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取资讯列表
	 */
	public void getInfoList(final String resourceid){
		// The query runs off the calling thread; the finished list reaches the Handler's thread
		// through sendMessage.
		new Thread(){
			public void run() {
				List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Selects rows for one resource whose mack is "c", pinned rows first because
					// topid sorts descending, then ascending by orderid, at most LIST_COUNT rows.
					List<InfoListEntity> list = db.selector(InfoListEntity.class)
							.where("resourceid", "=", resourceid)// 获取列表
							.and("mack", "=", "c")
							.orderBy("topid", true)//是否置顶
							.orderBy("orderid", false)//栏目排序id
							.limit(BaseConfig.LIST_COUNT)
							.findAll();
					if (list != null && list.size() > 0){
						for (InfoListEntity entity:list){
							// An item counts as read when a read marker exists under its info id;
							// the flag is set on the entity before it joins the result.
							InfoReadEntity isread =  db.findById(InfoReadEntity.class
									,entity.getInfoId());//信息 已阅
							if( isread != null) {
								entity.setRead(true);
							}else {
								entity.setRead(false);
							}
							infoList.add(entity);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the query threw, in which case obj is the empty list.
				Message message = new Message();
				message.what=123;
				message.obj = infoList;
				handler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * 获取多栏目列表
	 * @param resourceidarray
     */
	public void getFatherInfo(final String resourceidarray){
		// "12,34" runs two queries, each capped at COLUMNWITH_LIST_COUNT, and appends their rows
		// in that order to one list; split drops trailing empty fields.
		final String[] resourceids = resourceidarray.split(",");
		final List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
		new Thread(){
			public void run() {
				try{
					for (int i=0;i<resourceids.length;i++){
						List<InfoListEntity> list = db.selector(InfoListEntity.class)
								.where("resourceid", "=", resourceids[i])// 获取列表
								.and("mack", "=", "c")
								.orderBy("topid", true)//是否置顶
								.orderBy("orderid", false)//栏目排序id
								.limit(BaseConfig.COLUMNWITH_LIST_COUNT)
								.findAll();
						if (list != null && list.size() > 0){
							for (InfoListEntity entity:list){
								InfoReadEntity isread =  db.findById(InfoReadEntity.class
										,entity.getInfoId());//信息 已阅
								if( isread != null) {
									entity.setRead(true);
								}else {
									entity.setRead(false);
								}
								infoList.add(entity);
							}
						}
					}

					// The send sits inside the try, so if any one query throws, nothing is posted
					// for the whole batch.
					Message message = new Message();
					message.what=123;
					message.obj = infoList;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获取资讯头条列表
	 */
	public void getBannerInfoList(final String bannerid){
		new Thread(){
			public void run() {
				List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
				try {
					// Same query as getInfoList but capped at BANNER_LIST_COUNT, with no read
					// flags, posted with what 456.
					List<InfoListEntity> list = db.selector(InfoListEntity.class)
							.where("resourceid", "=", bannerid)// 获取列表
							.and("mack", "=", "c")
							.orderBy("topid", true)//是否置顶
							.orderBy("orderid", false)//栏目排序id
							.limit(BaseConfig.BANNER_LIST_COUNT)
							.findAll();
					if (list != null && list.size() > 0){
						bannerList = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what=456;
				message.obj = bannerList;
				handler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * 请求资讯列表
	 */
	public void requestInfoList(String resourceid,String topId,String orderId,String time,int type,boolean isBanner){
		// Kept in the field so xRequestOnThread can copy it into its callback before a later
		// request replaces it.
		this.type = type;
		FlagBlf flagblf=new FlagBlf(context, db);
		// The flag stored for this resource goes into the URL; banner and ordinary lists differ
		// only in page size and request code.
		String flag=flagblf.queryFlag(resourceid, "4");
		if(isBanner){
			String url=BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.BANNER_LIST_COUNT);
			xRequestOnThread(url,BANNER_LIST);
		}else{
			String url=BaseRequestUrl.getInstance().getUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.LIST_COUNT);
			xRequestOnThread(url,INFO_LIST);
		}
	}

	/**
	 * 获取资讯详情
	 */
	public void requestInfodetail(String titleid,String resourceid){
		String requestUrl=BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
		xRequestOnThread(requestUrl,INFO_DETAIL);
	}

	/**
	 * 获取单个拼接资讯列表
	 * @param resourceid
	 * @param topId
	 * @param orderId
	 * @param time
	 * @param type
     */
	public void requestColumnWithInfoList(String resourceid,String topId,String orderId,String time,int type,boolean isBanner){
		this.type = type;
		FlagBlf flagblf = new FlagBlf(context, db);
		String flag = flagblf.queryFlag(resourceid, "4");
		String url = BaseRequestUrl.getInstance().getIndexColumnUrlInfo(resourceid, topId, orderId, time, flag, type,BaseConfig.COLUMNWITH_LIST_COUNT);
		// Only types 1 and 2 send a request; any other type sends nothing and posts no message,
		// though the field already holds the new type.
		if(type == 1){
			xRequestOnThread(url, COLUMNWITHLIST);
		}else if(type == 2){
			xRequestOnThread(url, CARDWITHLIST);
		}
	}

    /*******************************
	 * ********* XUTILS *********
	 * *******************************
	 */
	/**
	 * 请求接口
	 * @param url
	 * @param requestCode
     */
	public void xRequestOnThread(String url, final int requestCode) {
		final int type = this.type;
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String successJson) {
				InfoListParserJson infoListParserJson=new InfoListParserJson(context,db);
				// List and banner responses share one parser, which receives the request code; a
				// detail response is parsed here and posted directly.
				if(requestCode == INFO_LIST || requestCode == BANNER_LIST){
					infoListParserJson.parserInfo(successJson,handler,type,requestCode);
				}else if(requestCode == INFO_DETAIL){
					InfoListEntity infoEntity=infoListParserJson.parserInfodetail(successJson);
					Message message=new Message();
					message.what= INFO_DETAIL;
					message.obj=infoEntity;
					handler.sendMessage(message);
				}else if (requestCode == COLUMNWITHLIST){
					infoListParserJson.parserColumnWithInfo(successJson,handler,type,requestCode);
				}else if(requestCode == CARDWITHLIST){
					infoListParserJson.parserMoreCardColumnWithInfo(successJson,handler,type,requestCode);
				}
			}

			// Network or server failures post REQUEST_FAIL with no obj; a cancelled request posts
			// nothing because onCancelled and onFinished are empty.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				//接口报错
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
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
