/*
 * Sends the search feature's network requests through the xUtils HTTP client and reports back to
 * one Handler. reqestHotsearch fetches a JSON array of strings and sends it as a list of
 * HotsearchEntity names with what 11111. requestInfoList builds the search URL for a resource and
 * page, posts the keyword and hands the reply to SearchParserJson. It then sends the parsed list
 * with what INFO_LIST, or BaseConfig.REQUEST_FAIL on error.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * @Title: SearchService
 * @Description: 请求文章数据
 * 
 */
public class SearchService
{
	/**
	 * Public, static and not final, so this one value is both the request code passed in and the
	 * message what the handler matches; changing it changes both.
	 */
	public static int INFO_LIST = 111;

	// 上下文对象
	private Activity activity;
	private Handler handler;

	public SearchService(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

	public void reqestHotsearch()
	{
		String url = BaseRequestUrl.getInstance().getHotsearch();
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>()
		{
        	// One Message is made per request, together with the callback object.
        	Message message = new Message();
			@Override
			public void onSuccess(String result)
			{
				JSONArray jsonarray;
				try
				{
					jsonarray = new JSONArray(result);
					List<HotsearchEntity> list = new ArrayList<HotsearchEntity>();
					// Each array element becomes one entity, so ["a","b"] gives two entities named
					// a and b. A reply that is not an array throws, is caught without action, and
					// no message is sent.
					for (int i = 0; i < jsonarray.length(); i++)
					{
						HotsearchEntity entity = new HotsearchEntity();
						entity.setName(jsonarray.getString(i));
						list.add(entity);
					}
					message.what = 11111;
					message.obj = list;
					handler.sendMessage(message);
				}
				catch (Exception e)
				{
				}
			}

			// Network failure, cancellation and completion are ignored here, so on failure the
			// handler receives nothing from this request.
			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
			}

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{
			}

			@Override
			public void onFinished()
			{
			}
		});
	}
	
	public void requestInfoList(String keyword, String resourceid, int page){
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(resourceid,
				page);
		xRequestOnThread(keyword, url, INFO_LIST);
	}
	
	/**
	 * 
	 * @Title: xRequestOnThread
	 * @Description: 线程中请求
	 * @param keyword
	 * @param url
	 * @param requestCode
	 * @result void 返回类型
	 */
	public void xRequestOnThread(String keyword, String url, final int requestCode)
	{
		// 组装参数
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("keyword", keyword);
		x.http().post(params, new Callback.CommonCallback<String>()
		{

			public void onSuccess(String successJson)
			{
				SearchParserJson searchParserJson = new SearchParserJson(activity);
				Message message = new Message();
				// For any other request code the message is still sent, with the default what 0
				// and no obj.
				if (requestCode == INFO_LIST)
				{
					ArrayList<InfoListEntity> result = searchParserJson.parserInfo(successJson);
					message.what = INFO_LIST;
					message.obj = result;
				}
				handler.sendMessage(message);
			}

			public void onError(Throwable ex, boolean isOnCallback)
			{
				// The bad-network toast is skipped when isOnCallback is true, but REQUEST_FAIL is
				// sent either way.
				if(!isOnCallback){
					ToastUtils.showShort(activity.getString(R.string.bad_net));
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}


			public void onCancelled(Callback.CancelledException cex)
			{

			}

			public void onFinished()
			{

			}
		});
	}
}
