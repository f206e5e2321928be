/*
 * Prepares splash-screen images using two directories, MyApplication.SYSTEM plus 1 and plus 2,
 * with the SPUtils value "index" naming the one currently shown. downloadImages asks the server
 * for splash data and lets SplashParser store any new entries. When new entries arrive, it flips
 * index to the other directory, empties that directory and downloads into it. getsplashImages
 * lists the files of whichever directory index names. The caller's Handler gets what 123 after a
 * download, or 456 when nothing is downloaded or the request fails.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.utils.other.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashBlf {
	//上下文
	private Context context;
	//数据库管理
	private DbManager db;
	//json数据
	private String json="";

    public SplashBlf(Context context) {
		this.context=context;
		db=x.getDb(MyApplication.daoConfig);
	}
    /**
     * 
     * @Title: getsplashImages 
     * @Description: 从文件夹获取欢迎页图片
     * @result List<String>    返回类型
     */
	public List<String> getsplashImages(){
		// index defaults to 1. A missing directory is created and yields an empty list, so a first
		// run shows no images.
		int index=SPUtils.init().getInt("index",1);
		List<String> al_splash=new ArrayList<String>();
		File file=new File(MyApplication.SYSTEM+index+"/");
		if(!file.exists()){
			file.mkdirs();
		}else{
			String fileNames[]=file.list();
			if(fileNames!=null&&fileNames.length>0)
			{
				for (int i = 0; i < fileNames.length; i++) {
					al_splash.add(MyApplication.SYSTEM+index+"/"+fileNames[i]);
				}
			}
		}
		return al_splash;
	}
	public List<SplashEntity> queryList(){
		List<SplashEntity> splashList=new ArrayList<SplashEntity>();
		try {
			// On a database error the empty list made above is returned.
			splashList=db.selector(SplashEntity.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return splashList;
	}
	/**
	 * 
	 * @Title: downloadpic 
	 * @Description: 多线程下载图片的方法
	 * @param handler
	 * @param picArrayList
	 * @param index
	 * @result void    返回类型
	 */
	public void downloadpic(final Handler handler,final List<SplashEntity> picArrayList,final int index){
		new Thread(){
			@Override
			public void run(){
				// Only the first entry's image is saved, always as splash0 in the chosen
				// directory, so the list must hold at least one entry.
				OtherUtils.savePicByBitmap(picArrayList.get(0).getInfoImg(), MyApplication.SYSTEM+index+"/", "splash"+0);
				Message message=new Message();
				message.what=123;
				handler.sendMessage(message);
			}
		}.start();
	}
	/**
	 * 
	 * @Title: downloadImages 
	 * @Description: 获取欢迎页图片
	 * @result void    返回类型
	 */
	public void downloadImages(final Handler handler){
		final List<SplashEntity> splashList=queryList();
		// The stored flag for keys "1" and "5" is sent with the request, and SplashParser compares
		// the reply's flag under the same keys.
		String flag=new FlagBlf(context,db).queryFlag("1", "5");
		String strUrl=BaseRequestUrl.getInstance().getUrlSplash(flag);
		// With no connection no request is made, and the handler receives no message.
		if (NetworkUtils.isConnected()) {// 若连接网络，从网络获取数据
			RequestParams params = new RequestParams(strUrl);
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String successJson) {
					json = successJson;
					int index=SPUtils.init().getInt("index",1);
					// shownFiles stays empty with length 0 when the directory had to be created.
					String[] shownFiles = new String[0];
					File filesplash = new File(MyApplication.SYSTEM + index + "/");
					if (!filesplash.exists()) {
						filesplash.mkdirs();
					} else {
						shownFiles = filesplash.list();
					}
					SplashParser parserSplash = new SplashParser(context, db);
					final List<SplashEntity> picArrayList = parserSplash.parserSplash(json);
					// parserSplash returns entries only when the server flag differs from the
					// stored one, so a non-empty list means new images.
					if (picArrayList.size() != 0 && picArrayList != null) {
						// Switches directories: index 1 becomes 2, and 2 or any other value
						// becomes 1.
						if (index == 1) {
							index = 2;
						} else {
							index = 1;
						}
						// The new index is saved before the download runs, so until downloadpic
						// finishes, getsplashImages reads the directory that was just emptied.
						SPUtils.init().put("index", index);
						FileUtils.deleteDir(MyApplication.SYSTEM + index + "/");
						downloadpic(handler, picArrayList, index);
					} else {
						// Nothing is fetched when no entries are stored, or when the shown
						// directory already holds as many files as there are stored entries.
						// Otherwise the first stored image is downloaded again into the current
						// directory.
						if (splashList == null || splashList.size() <= 0 || (shownFiles != null && shownFiles.length == splashList.size())) {
							Message message = new Message();
							message.what = 456;
							handler.sendMessage(message);
						} else {
							downloadpic(handler, splashList, index);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Message message = new Message();
					message.what = 456;
					handler.sendMessage(message);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Message message = new Message();
					message.what = 456;
					handler.sendMessage(message);
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
}
