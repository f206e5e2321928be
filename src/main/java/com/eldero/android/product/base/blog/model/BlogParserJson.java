/*
 * Turns a microblog JSON response into BlogEntity rows, caches them in the xUtils database and
 * reports the result through the Handler given at construction. Both parsers follow the same path.
 * A body carrying both "modecode" and "message" is shown as a toast and answered with
 * REQUEST_FAIL. A body with the expected list is mapped item by item into entities tagged with the
 * caller's resource id, and the list is posted as the message object with what set to 111. A
 * first-page call first deletes that resource's cached rows; the Sina parser then saves every
 * page, the Tencent parser only the first.
 */
package com.eldero.android.product.base.blog.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.other.OtherUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 解析新浪和腾讯微博的数据
 */
public class BlogParserJson {
	private Context context;
	/**
	 * Receives every outcome of both parsers, on success or failure, so the caller must handle
	 * both 111 and REQUEST_FAIL.
	 */
	private Handler handler;
	/**
	 * Holds the BlogEntity cache; rows are found again by their weiboresid column.
	 */
	private DbManager db;

	public BlogParserJson(Context context, Handler handler, DbManager db) {
		super();
		this.context = context;
		this.handler = handler;
		this.db = db;
	}

	/**
	 * 解析新浪微博数据
	 * 
	 * @param content
	 * @param resourceid
	 */
	public void parserMicroBlogSina(String content, String resourceid, int nowpage) {
		// A parse or database exception counts as a failed request: the handler gets REQUEST_FAIL.
		try {
			JSONObject statuseJson = new JSONObject(content);
			// Both keys must be present and non-null to count as an error body; a body with only
			// one of them falls through to the "statuses" check.
			if (!statuseJson.isNull("modecode") && !statuseJson.isNull("message")) {
				ToastUtils.showShort(statuseJson.getString("message"));
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else if (!statuseJson.isNull("statuses")) {
				JSONArray jsonArray = statuseJson.getJSONArray("statuses");
				// Page 1 is a refresh, so cached rows for this resource are removed before the new
				// ones are saved; later pages append.
				if (nowpage == 1) {
					db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
				}
				ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					BlogEntity blogEntity = new BlogEntity();

					JSONObject sinaJsonObject = jsonArray.getJSONObject(i);
					// For a repost, weibotext and the pictures come from the reposted status,
					// while weibosubtext (set below) gets the reposter's own text. Each picture
					// falls back to the outer post's field when the reposted one has none.
					if (!sinaJsonObject.isNull("retweeted_status")) {
						blogEntity.setIstransform("true");
						JSONObject retweetedJson = sinaJsonObject.getJSONObject("retweeted_status");
						if (!retweetedJson.isNull("text")) {
							blogEntity.setWeibotext(retweetedJson.getString("text"));
						}
						if (!retweetedJson.isNull("bmiddle_pic")) {
							blogEntity.setWeibopic(retweetedJson.getString("bmiddle_pic"));
						} else if (!sinaJsonObject.isNull("bmiddle_pic")) {
							blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
						}
						if (!retweetedJson.isNull("original_pic")) {
							blogEntity.setWeibobigpic(retweetedJson.getString("original_pic"));
						} else if (!sinaJsonObject.isNull("original_pic")) {
							blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
						}

					} else {
						blogEntity.setIstransform("false");
						if (!sinaJsonObject.isNull("bmiddle_pic")) {
							blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
						}
						if (!sinaJsonObject.isNull("original_pic")) {
							blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
						}
					}
					if (!sinaJsonObject.isNull("id")) {
						blogEntity.setWeiboid(sinaJsonObject.getString("id"));
					}
					if (!sinaJsonObject.isNull("source")) {
						blogEntity.setWeibofrom(sinaJsonObject.getString("source"));

					}
					// Every row is tagged with the caller's resource id; the page-1 delete relies
					// on this tag to clear the right rows.
					blogEntity.setWeiboresid(resourceid);
					if (!sinaJsonObject.isNull("text")) {
						blogEntity.setWeibosubtext(sinaJsonObject.getString("text"));
					}
					if (!sinaJsonObject.isNull("created_at")) {
						blogEntity.setWeibotime(OtherUtils.formatTime(sinaJsonObject.getString("created_at")));
					}
					if (!sinaJsonObject.isNull("user")) {
						// The "user" value is read back as a string and parsed into a fresh
						// JSONObject before its name and avatar are taken.
						JSONObject jsonObjectUser = new JSONObject(sinaJsonObject.getString("user"));
						if (!jsonObjectUser.isNull("name")) {
							blogEntity.setUsername(jsonObjectUser.getString("name"));
						}
						if (!jsonObjectUser.isNull("profile_image_url")) {
							blogEntity.setHeadurl(jsonObjectUser.getString("profile_image_url"));
						}
					}
					list.add(blogEntity);
				}
				// Rows are saved on every page, so later pages add to what page 1 stored after its
				// delete.
				db.save(list);
				Message message = new Message();
				message.obj = list;
				// The caller receives the same list that was saved, as an ArrayList<BlogEntity> in
				// obj; it may be empty if "statuses" is an empty array.
				message.what = 111;
				handler.sendMessage(message);
			} else {
				// Neither an error body nor a "statuses" list: treated as a failed request.
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}

	/**
	 * 解析腾讯微博数据
	 * 
	 * @param content
	 * @param resourceid
	 */
	public void parserMicroBlogQQ(String content, String resourceid, int pageflag) {
		// Same failure handling as the Sina parser: any parse or database exception ends in
		// REQUEST_FAIL.
		try {

			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("modecode") && !jsonObject.isNull("message")) {
				ToastUtils.showShort(jsonObject.getString("message"));
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else if (!jsonObject.isNull("data")) {
				// Here the first page is signalled by pageflag 0, not 1 as in the Sina parser.
				if (pageflag == 0) {
					db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
				}
				ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();

				JSONObject tencentObject = jsonObject.getJSONObject("data");
				if (!tencentObject.isNull("info")) {
					JSONArray infoArray = tencentObject.getJSONArray("info");
					for (int j = 0; j < infoArray.length(); j++) {
						BlogEntity blogEntity = new BlogEntity();

						JSONObject infoJson = infoArray.getJSONObject(j);
						if (!infoJson.isNull("text")) {
							// The repost-style split is reversed from Sina: "text" fills weibotext
							// and "origtext" fills weibosubtext.
							blogEntity.setWeibotext(infoJson.getString("text"));
						}
						if (!infoJson.isNull("origtext")) {
							blogEntity.setWeibosubtext(infoJson.getString("origtext"));
						}
						if (!infoJson.isNull("from")) {
							blogEntity.setWeibofrom(infoJson.getString("from"));
						}
						if (!infoJson.isNull("nick")) {
							blogEntity.setUsername(infoJson.getString("nick"));
						}
						// The thumbnail is always built from the first image, and the full list is
						// joined with ';'. Each URL gets "/460" appended, e.g. ["a","b"] gives
						// weibopic "a/460" and weibobigpic "a/460;b/460". An empty array leaves
						// both as "".
						if (!infoJson.isNull("image")) {
							String pic = "";
							StringBuffer imageUrls = new StringBuffer();
							JSONArray jsonarrayImage = infoJson.getJSONArray("image");
							for (int ii = 0; ii < jsonarrayImage.length(); ii++) {
								pic = jsonarrayImage.get(0) + "/460";
								if (ii == 0) {
									imageUrls.append(jsonarrayImage.get(0).toString() + "/460");
								} else {
									imageUrls.append(";" + jsonarrayImage.get(ii).toString() + "/460");
								}
							}
							blogEntity.setWeibopic(pic);
							blogEntity.setWeibobigpic(imageUrls.toString());
						}
						blogEntity.setWeiboresid(resourceid);

						if (!infoJson.isNull("id")) {
							blogEntity.setWeiboid(infoJson.getString("id"));
						}
						if (!infoJson.isNull("head")) {
							String headUrl = infoJson.getString("head");
							// A non-empty head URL gets "/100" appended; an empty one is stored as
							// "".
							if (headUrl != null && !"".equals(headUrl)) {
								blogEntity.setHeadurl(headUrl + "/100");
							} else {
								blogEntity.setHeadurl("");
							}
						}
						if (!infoJson.isNull("timestamp")) {
							// Multiplying by 1000 turns the seconds value into milliseconds, e.g.
							// 5 becomes 5000.
							blogEntity.setWeibotime((infoJson.getLong("timestamp")) * 1000);
						}
						// Items from this source are never marked as reposts.
						blogEntity.setIstransform("false");
						list.add(blogEntity);
					}
					// Only the first page is cached; later pages are still sent to the handler but
					// not saved.
					if (pageflag == 0) {
						db.save(list);
					}
					Message message = new Message();
					message.obj = list;
					message.what = 111;
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}

}
