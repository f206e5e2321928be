/*
 * Serves subscription data to the screens. Network requests fetch categories, resources and the
 * user's subscriptions and pass the response text to SubscribeParserJson, together with the
 * handler given at construction. Local reads query the xUtils database synchronously on the
 * calling thread and return empty lists, 0 or false when the database fails. Adding or cancelling
 * a subscription changes the local subscribemy table only after the server reports success, and
 * then sets SubscribeMyListActivity.isNeedRefresh. Local reads see only what earlier requests or
 * calls have stored.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订阅：请求分类、资源和我的订阅并存入本地库（解析在 SubscribeParserJson），
 * 结果以 Message.what 发给 handler；本地查询同步返回。
 */
public class SubscribeBlf {

	/**
	 * Message.what codes. The first three tell xRequestOnThread which parser method gets the
	 * response; MY_ADDORCANCLE_CATES is sent when an add or cancel request ends.
	 */
	public static final int SUBCLASSIFY = 801;
	public static final int BOOKCATES = 802;
	public static final int MYCATES_LIST = 803;
	public static final int MY_ADDORCANCLE_CATES = 804;

	private Context context;
	private Handler handler;
	/**
	 * Obtained from x.getDb with the shared database name and version, with transactions allowed;
	 * each instance asks for it in its constructor.
	 */
	private DbManager db;

	public SubscribeBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		db = x.getDb(new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
				.setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true));
	}

	/**
	 * Categories are sorted by orderid ascending; the result is an empty list, never null, when
	 * the table is empty or the query fails.
	 */
	public List<SubscribeClassifyEntity> getSubClassify() {
		List<SubscribeClassifyEntity> list = null;
		try {
			list = db.selector(SubscribeClassifyEntity.class).orderBy("orderid").findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list != null ? list : new ArrayList<SubscribeClassifyEntity>();
	}

	/**
	 * 分类下的资源（解析时分类 id 存在 channelid 中）
	 */
	public List<SubscribeEntity> getSubInfo(String classid) {
		List<SubscribeEntity> list = null;
		try {
			list = db.selector(SubscribeEntity.class).where("channelid", "=", classid).orderBy("orderid").findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list != null ? list : new ArrayList<SubscribeEntity>();
	}

	/**
	 * 我的订阅：置顶的在前（topid 大的在前），其余按订阅时间倒序；本地没有资源信息的不列出
	 */
	public ArrayList<SubscribeEntity> getMycateslist() {
		ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		try {
			// orderBy with true sorts descending, so rows run from high topid to low, and rows
			// with equal topid (such as the unpinned 0s) run newest first. oprtime is text, so
			// that order matches numeric order only while the millisecond strings have equal
			// length. Example: (topid 2, t 5), (0, t 9), (0, t 7) come out in that order.
			List<SubscribeMyEntity> mys = db.selector(SubscribeMyEntity.class).orderBy("topid", true).orderBy("oprtime", true).findAll();
			if (mys != null) {
				for (SubscribeMyEntity my : mys) {
					// This is one lookup per subscription, so the result can be shorter than the
					// subscribemy table.
					SubscribeEntity entity = db.selector(SubscribeEntity.class).where("resourceid", "=", my.getResourceId()).findFirst();
					if (entity != null) {
						// Copied onto the returned object only; nothing is written back to the
						// subscribe table.
						entity.setTopid(my.getTopid());
						list.add(entity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean isSubscribed(String resourceid) {
		try {
			// resourceid is subscribemy's primary key, so this is a single key lookup; a database
			// error reads as not subscribed.
			return db.findById(SubscribeMyEntity.class, resourceid) != null;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the largest topid among subscriptions, or 0 when there are none or the query fails.
	 * Example: topids 0, 2 and 5 give 5.
	 */
	public int getMaxTopid() {
		try {
			SubscribeMyEntity entity = db.selector(SubscribeMyEntity.class).orderBy("topid", true).findFirst();
			if (entity != null) {
				return entity.getTopid();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Does nothing if the resource is not in subscribemy; only the topid column is written, so
	 * oprtime is kept.
	 */
	public void updateTopid(String resourceid, int topid) {
		try {
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, resourceid);
			if (entity != null) {
				entity.setTopid(topid);
				db.update(entity, "topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除本地的用户订阅（退出登录时）
	 */
	public void deleteAll() {
		try {
			db.delete(SubscribeMyEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void requestSubClassify() {
		// The flag is read from the local flag table for this request kind and sent inside the
		// URL.
		String flag = new FlagBlf(context, db).queryFlag("1", "8");
		xRequestOnThread(BaseRequestUrl.getInstance().getSubClassify(flag), SUBCLASSIFY, null);
	}

	public void requestBookcates() {
		String flag = new FlagBlf(context, db).queryFlag("1", "9");
		xRequestOnThread(BaseRequestUrl.getInstance().getBookcates(flag), BOOKCATES, null);
	}

	/**
	 * loginid is not needed to pick a parser; it is passed through so the my-subscriptions parser
	 * receives it with the response.
	 */
	public void requestMyCateslist(String loginid) {
		xRequestOnThread(BaseRequestUrl.getInstance().getMyCateslist(loginid), MYCATES_LIST, loginid);
	}

	/**
	 * 添加（type 1）或取消（type 2）订阅。成功后改本地的我的订阅并让我的订阅页刷新；
	 * 请求结束时隐藏 progress、显示 view（可为 null），并发出 MY_ADDORCANCLE_CATES（arg1 为 position）。
	 */
	public void requestMyaddcates(final String resourceid, String loginid, final int type, final int position,
			final View view, final ProgressBar progress) {
		// Sent directly rather than through xRequestOnThread, because this request has its own
		// success handling and must restore the row's views when it ends.
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type));
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Bundle bundle = new SubscribeParserJson(context, db).parserMyaddcates(result);
				// Any result other than success counts as failure; the server's message is shown
				// as a toast only when it is present and non-empty.
				if ("success".equals(bundle.getString("result"))) {
					try {
						if (type == 1) {
							SubscribeMyEntity entity = new SubscribeMyEntity();
							entity.setResourceId(resourceid);
							// saveOrUpdate replaces any row with the same resourceid, so
							// subscribing twice keeps one row. The new object has topid 0, so a
							// pinned resource that is added again loses its pin.
							entity.setOprtime(String.valueOf(System.currentTimeMillis()));
							db.saveOrUpdate(entity);
						} else {
							db.deleteById(SubscribeMyEntity.class, resourceid);
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					// Static flag read by the my-subscriptions screen; it is set only when the
					// server reports success.
					SubscribeMyListActivity.isNeedRefresh = true;
				} else {
					String msg = bundle.getString("message");
					if (msg != null && !"".equals(msg)) {
						ToastUtils.showShort(msg);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancellation alike, so the
				// progress bar is hidden and the view is shown again in every case.
				progress.setVisibility(View.GONE);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				if (handler != null) {
					Message message = new Message();
					message.what = MY_ADDORCANCLE_CATES;
					// arg1 carries the list position the caller passed in, so the receiver knows
					// which row the request was for.
					message.arg1 = position;
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Shared GET for the three list requests. On error the handler receives
	 * BaseConfig.REQUEST_FAIL instead of the request's own code.
	 */
	private void xRequestOnThread(String url, final int requestCode, final String loginid) {
		x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				SubscribeParserJson parser = new SubscribeParserJson(context, db);
				if (requestCode == SUBCLASSIFY) {
					parser.parserSubClassify(result, handler);
				} else if (requestCode == BOOKCATES) {
					parser.parserBookCates(result, handler);
				} else {
					parser.parserMycateslist(result, loginid, handler);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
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
