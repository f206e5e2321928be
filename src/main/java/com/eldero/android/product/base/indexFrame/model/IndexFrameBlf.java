/*
 * Loads the channel list in two ways and reports each outcome to the Handler passed in.
 * getChannelsList reads the stored channels table on a background thread and posts the rows with
 * what 123. requestChannels fetches the channel URL over HTTP and hands the body to
 * IndexFrameParserJson, which stores the rows and posts its own result code. Both paths share the
 * one DbManager opened in the constructor.
 */
package com.eldero.android.product.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFrameBlf {
	private Context context;
	private DbManager db;
    private DbManager.DaoConfig dbconfig ;

	/**
	 * Request code for the channel list: xRequestOnThread uses it to pick the parser, and the
	 * parser uses it as the success what of its message.
	 */
	public static int BASE_CHANNElS=0;
	private Handler handler;

	public IndexFrameBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		dbconfig = new DbManager.DaoConfig()
				.setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION)
				.setAllowTransaction(true)
				.setDbUpgradeListener(null);
		db = x.getDb(dbconfig);
	}

	/**
	 * 从本地数据库读取版面列表
	 */
	public void getChannelsList(){
		new Thread(){
			@Override
			public void run() {
				List<IndexFrameEntity> list=new ArrayList<IndexFrameEntity>();
				try {
					// On a DbException the empty list created above is sent instead.
					list=db.selector(IndexFrameEntity.class).findAll();
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.what=123;
				msg.obj=list;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 获取网络版面列表
	 */
	public void requestChannels(){
		String url= BaseRequestUrl.getInstance().getChannleUrl();
		Log.i("zhh", "requestChannels==="+url);
		xRequestOnThread(url,BASE_CHANNElS);
	}


	public void xRequestOnThread(String requesturl, final int requestCode) {
		RequestParams params = new RequestParams(requesturl);
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(final String result) {
					IndexFrameParserJson json = new IndexFrameParserJson(context, db);
					// Only BASE_CHANNElS is handled, so a response for any other code sends no
					// message.
					if(requestCode==BASE_CHANNElS){
						json.parserChannles(result, handler);
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// A network failure posts REQUEST_FAIL with no obj.
					Message msg = new Message();
					msg.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {
                    }
			});

	}
}
