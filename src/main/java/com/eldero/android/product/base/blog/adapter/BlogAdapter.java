package com.eldero.android.product.base.blog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.blog.model.BlogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

public class BlogAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The adapter keeps this list itself rather than a copy, so changes to it appear once the list
	 * is refreshed.
	 */
	private List<BlogEntity> blogEntities;
	/**
	 * Pixels per dp: densityDpi divided by the 160 dpi baseline, so 480 dpi gives 3.0.
	 */
	private double densityScale;

	public BlogAdapter(Activity activity, List<BlogEntity> blogEntities) {
		this.activity = activity;
		this.blogEntities = blogEntities;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dpi = dm.densityDpi;
		densityScale = dpi / 160d;
	}

	public int getCount() {
		return blogEntities.size();
	}

	public Object getItem(int position) {
		return blogEntities.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a post when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no view to recycle; the texts and visibilities
			// below are set on every call because a recycled row still holds the previous post's
			// values.
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_home_fragment_item, null);
		}
		// 获取holder对象中的所有控件
		final BlogEntity blogEntity = blogEntities.get(position);
		String weiboheadimg = blogEntity.getHeadurl();
		String weiboname = blogEntity.getUsername();
		Long weibotime = blogEntity.getWeibotime();
		String weibotext = blogEntity.getWeibosubtext();
		final String weibopic = blogEntity.getWeibopic();
		String weibosource = blogEntity.getWeibofrom();
		final String bigpicurl = blogEntity.getWeibobigpic();
		String istransform = blogEntity.getIstransform();
		String baseweibotext = blogEntity.getWeibotext();
		final ImageView weiboHeadimg = ViewHolder.get(convertView, R.id.weibohead_img);// 头像
		TextView weiboName = ViewHolder.get(convertView, R.id.weibo_name);// 姓名
		TextView weiboTime = ViewHolder.get(convertView, R.id.weibo_time);// 时间
		TextView weiboText = ViewHolder.get(convertView, R.id.weibo_content);// 内容
		final ImageView weiboPic = ViewHolder.get(convertView, R.id.weibo_pic);// 图片
		TextView weiboSource = ViewHolder.get(convertView, R.id.weibo_source);// 来源
		RelativeLayout layout = ViewHolder.get(convertView, R.id.istransform);
		TextView baseweiboText = ViewHolder.get(convertView, R.id.base_weibo_content);// 内容
		final ImageView baseweiboPic = ViewHolder.get(convertView, R.id.base_weibo_pic);// 图片

		// Only the exact string "true" marks a repost; any other value, including null, takes the
		// plain-post branch.
		if ("true".equals(istransform)) {
			layout.setVisibility(View.VISIBLE);
			weiboPic.setVisibility(View.GONE);
			baseweiboText.setText(Html.fromHtml(highlightTopicsLinksAndMentions(baseweibotext)));
			// For a repost, the post picture goes into the nested box, and that view's visibility
			// is set only when the load succeeds.
			XImageUtils.loadNetImage(weibopic, baseweiboPic, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable bm) {
					if (bm != null) {
						baseweiboPic.setVisibility(View.VISIBLE);
						baseweiboPic.setImageDrawable(bm);
					}else {
						baseweiboPic.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
				}
				@Override
				public void onCancelled(CancelledException e) {
				}
				@Override
				public void onFinished() {
				}
			});
			
			baseweiboPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
			
		} else {
			// Plain post: hides the repost box and shows the top-level picture, which is hidden
			// again if the load yields null.
			layout.setVisibility(View.GONE);
			weiboPic.setVisibility(View.VISIBLE);
			XImageUtils.loadNetImage(weibopic, weiboPic, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable bm) {
					if (bm != null) {
						weiboPic.setVisibility(View.VISIBLE);
						weiboPic.setImageDrawable(bm);
					}else {
						weiboPic.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
				}
				@Override
				public void onCancelled(CancelledException e) {
				}
				@Override
				public void onFinished() {
				}
			});
			
			weiboPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
			
		}
		// The avatar keeps its previous image when the load returns null or fails.
		XImageUtils.loadNetImage(weiboheadimg, weiboHeadimg, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable bm) {
				if (bm != null) {
					weiboHeadimg.setImageDrawable(bm);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
			}
			@Override
			public void onCancelled(CancelledException e) {
			}
			@Override
			public void onFinished() {
			}
		});
		weiboName.setText(weiboname);
		weiboTime.setText(TimeUtils.formatDate1(weibotime));
		weiboText.setText(Html.fromHtml(highlightTopicsLinksAndMentions(weibotext)));
		// Concatenating the Spanned result into a string drops its formatting, so only the
		// tag-free text of the source follows the prefix.
		weiboSource.setText("来自：" + Html.fromHtml(weibosource));
		return convertView;
	}

	private void goToPictureLook(String bigpicurl) {
		List<String> imgurl = new ArrayList<String>();
		// "a.jpg;b.jpg" gives two entries, and a URL without ";" gives one; bigpicurl must not be
		// null.
		if (bigpicurl.indexOf(";") != -1) {
			String result[] = bigpicurl.split(";");
			for (int i = 0; i < result.length; i++) {
				imgurl.add(result[i]);
			}
		} else {
			imgurl.add(bigpicurl);
		}
		Intent intents = new Intent(activity, WrapFragmentActivity.class);
		Bundle bundlesPic = new Bundle();
		// The cast holds because the list was created as an ArrayList; the target gets it inside a
		// Bundle under "bundle", along with type 13.
		bundlesPic.putStringArrayList("pic_imgs", (ArrayList<String>) imgurl);
		intents.putExtra("bundle", bundlesPic);
		intents.putExtra("type", 13);
		activity.startActivity(intents);
	}

	/**
	 * 缩放小图片
	 * 
	 * @param b
	 * @return
	 */
	private Bitmap getNewBitmap(Bitmap b) {
		Bitmap bitMap = b;
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		// Factor that would make each side exactly 160dp in pixels; at densityScale 2.0, a
		// 640-pixel width gives 320/640 = 0.5.
		float scaleWidth = (float) ((160 * densityScale) / width);
		float scaleHeight = (float) ((160 * densityScale) / height);
		Matrix m = new Matrix();
		// 图片宽、高都不小于160dp
		if (scaleWidth <= 1 && scaleHeight <= 1) {
			// When both sides are at least 160dp, the larger side sets the factor: a 640x480 image
			// at scale 2.0 has factors 0.5 and 0.67, width is larger, so it becomes 320x240.
			if (width >= height) {
				// 根据宽的缩放比进行缩放
				m.postScale(scaleWidth, scaleWidth);
			} else if (width < height) {
				// 根据高的缩放比进行缩放
				m.postScale(scaleHeight, scaleHeight);
			}
		} else if (scaleWidth <= 1 && scaleHeight > 1) {
			// Only the width exceeds 160dp, so the image shrinks by the width factor and keeps its
			// aspect ratio.
			m.postScale(scaleWidth, scaleWidth);
		} else if (scaleWidth > 1 && scaleHeight <= 1) {
			// Only the height exceeds 160dp: 200x800 at scale 2.0 has factors 1.6 and 0.4, giving
			// 80x320.
			m.postScale(scaleHeight, scaleHeight);
		} else {
			// Images within 160dp on both sides come back unscaled and are never enlarged.
			return bitMap;
		}
		// Filtering is on, which smooths the downscaled result.
		bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, m, true);
		return bitMap;
	}

	private String highlightTopicsLinksAndMentions(String text) {
		Pattern p = Pattern.compile("#[^#]*#");
		Pattern url = Pattern.compile("http://[^ ]*");
		Pattern qq = Pattern.compile("@[^ ]*");
		// All three matchers scan the original text, so the font tags inserted by earlier loops
		// are never matched themselves; text must not be null.
		Matcher m = p.matcher(text);
		Matcher murl = url.matcher(text);
		Matcher mqq = qq.matcher(text);
		while (m.find()) {
			String topic = m.group();
			// String.replace colors every occurrence of the match, so "#news# today" becomes
			// "<font color='#3B9AC6'>#news#</font> today".
			text = text.replace(topic, "<font color='#3B9AC6'>" + topic + "</font>");
		}
		while (murl.find()) {
			String topicurl = murl.group();
			// A link runs to the next space, so punctuation attached to it is colored too.
			text = text.replace(topicurl, "<font color='#3B9AC6'>" + topicurl + "</font>");
		}
		while (mqq.find()) {
			String topicqq = mqq.group();
			// A mention likewise runs to the next space.
			text = text.replace(topicqq, "<font color='#3B9AC6'>" + topicqq + "</font>");
		}
		return text;
	}
}
