/*
 * Binds a list of InfoListEntity items to ListView rows in fourteen layouts and drives one shared
 * MediaPlayer for the audio rows. getItemViewType turns each item's listType string into a row
 * type. getView then inflates or recycles the matching layout, fills titles, times and type icons,
 * sizes picture slots from screen metrics taken at construction, and loads pictures through
 * loadImage, which obeys the traffic-saving flag read from preferences. A tap on an audio row
 * calls playAudio, which prepares, pauses or resumes the static player, while runTime's one-second
 * timer writes elapsed/total time into that row's text view. Each item's isVideoShow flag marks
 * the row that owns the player; the callbacks clear it and call notifyDataSetChanged so getView
 * redraws the icons and rebinds the timer to the right view.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.DensityUtil;

/**
 * The lint suppression applies to the whole class, so API-level warnings for every call in it are
 * silenced, not only for one method.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Held by reference. notifyChanged swaps it, and the player callbacks read this field when
	 * they fire, so they see the list current at that moment, not the one present at tap time.
	 */
	private List<InfoListEntity> internetlist;
	/**
	 * Type ids run from 0 to 13 without gaps. getItemViewType returns one of them and
	 * getViewTypeCount returns 14, so a new style needs the next number and a larger count, or
	 * recycling can hand back a view of the wrong layout.
	 */
	private final int mTypeOnlyTitle = 0;// 风格一：只有标题
	private final int mTypeTime = 1;// 风格二：标题加时间
	private final int mTypeSubText = 2;// 风格三：无图纯文本
	private final int mTypeLeftPic = 3;// 风格四：左侧标题加图片
	private final int mTypeRightPic = 4;// 风格五：右侧标题加图片
	private final int mTypeThreepic = 5;// 风格六：三张图片加标题
	private final int mTypeBigpic = 6;// 风格七：大图
	private final int mTypeLeftOneRightTwo = 7;// 风格八：左边一大图，右边两小图
	private final int mTypeLeftTwoRightOne = 8;// 风格九：左边两小图，右边一大图
	private final int mTypeComment = 9;// 风格十：评论
	private final int mTypeBigVideo = 10;// 视频大图
	private final int mTypeLeftVideo = 11;// 视频左图
	private final int mTypeTitleTimeIcon = 12;// 风格13：标题时间i标签
	private final int mTypeLeftVoice = 13; // 风格14：左侧语音
	private Activity activity;
	private String columnStyle;
	/**
	 * Static, so every adapter instance shares one MediaPlayer. playAudio creates, replaces and
	 * releases it, and getView and runTime read it.
	 */
	private static MediaPlayer player; //播放器实例
	private Timer timer;//播放计时器
	private TimerTask task;
	/**
	 * Whole seconds from getDuration()/1000. A clip under one second, or a reported duration of
	 * -1, gives 0.
	 */
	private int time;//音频总时长
	/**
	 * Row index last passed to playAudio. It starts at -1, so the first tap on a new adapter is
	 * never taken for a tap on the same row.
	 */
	private int curPlaypos=-1;
	private int playstate=0;//0代表初始化中，1代表播放中，2代表播放暂停
	/**
	 * Elapsed playback in whole seconds. runTime's task refreshes it, and it is set back to 0 when
	 * playback starts, fails or reaches the end.
	 */
	private int num=0;
	private SharedPreferences sharedPreferences;
	/**
	 * Read once in preparedata. When true, loadImage passes an empty URL and the big-video
	 * thumbnail is not requested.
	 */
	private Boolean issaveflowopen;

	/**
	 * Leaves columnStyle null. Both constructors set activity before calling preparedata, because
	 * preparedata reads the window and preferences through it.
	 */
	public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		preparedata();
	}

	public InfoListAdapter(List<InfoListEntity> entity, Activity activity, String columnStyle) {
		this.activity = activity;
		this.internetlist = entity;
		this.columnStyle = columnStyle;
		preparedata();
	}
	
	/**
	 * Screen metrics and the traffic-saving preference are cached in fields. A later rotation or
	 * settings change is only picked up if this is called again or a new adapter is built. The
	 * preference reads as false when it is absent.
	 */
	public void preparedata(){
		computeViewSize();
		sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info", activity.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}

	/**
	 * Swaps the list reference without copying it, then redraws. Row flags and curPlaypos are not
	 * reset, so curPlaypos keeps pointing at an index in the new list.
	 */
	public void notifyChanged(List<InfoListEntity> changelist) {
		this.internetlist = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids do not stay tied to an item across
		// notifyChanged.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 (title with time) is the result for a null or unrecognised listType, for example
		// "15" or "abc".
		int type = 1;
		InfoListEntity information = internetlist.get(position);
		String imageurl = information.getImageurl();
		String listType = information.getListType();
		if("1".equals(listType)){
			type = mTypeOnlyTitle;
		}else if("2".equals(listType)){
			type = mTypeTime;
		}else if("3".equals(listType)){
			type = mTypeSubText;
		}else if("4".equals(listType)){
			// Styles 4 and 5 fall back to the title-with-time row when there is no image URL. For
			// example, listType "4" with a null or empty imageurl is drawn like listType "2".
			if(imageurl!=null&&!"".equals(imageurl)){
				type = mTypeLeftPic;
			}else {
				type = mTypeTime;
			}
		}else if("5".equals(listType)){
			if(imageurl!=null&&!"".equals(imageurl)){
				type = mTypeRightPic;
			}else {
				type = mTypeTime;
			}
		}else if("6".equals(listType)){
			type = mTypeThreepic;
		}else if("7".equals(listType)){
			type = mTypeBigpic;
		}else if("8".equals(listType)){
			type = mTypeLeftOneRightTwo;
		}else if("9".equals(listType)){
			type = mTypeLeftTwoRightOne;
		}else if("10".equals(listType)){
			type = mTypeComment;
		}else if("11".equals(listType)){
			type = mTypeBigVideo;
		}else if("12".equals(listType)){
			type = mTypeLeftVideo;
		}else if("13".equals(listType)){
			type = mTypeTitleTimeIcon;
		}else if("14".equals(listType)){
			type = mTypeLeftVoice;
		}
		return type;

	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of type ids. ListView sizes its recycling pools from this value
		// and expects every getItemViewType result to be below it.
		return 14;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A non-null convertView was recycled from a row of this same type, which is why each case
		// can cast its tag to its own holder class.
		int type = getItemViewType(position);
		final InfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext();
		String times = "";
		if (!TextUtils.isEmpty(information.getTime())) {
			// The time field must be decimal digits that fit a long; Long.parseLong throws
			// NumberFormatException otherwise. A null or empty value leaves times as "".
			times = TimeUtils.formatDate1(Long.parseLong(information.getTime()));
		}
		String infotype = information.getInfoType(); // 信息类型 5链接6视频7地图
		String poitype = information.getPoitype(); // 地图poi类型 1地图2社区3全景
		String bigImageurl = "";
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";
		String imageUrl = information.getImageurl(); // 多张图片以逗号分隔
		// Fills up to three slots from the comma-separated URLs and ignores any beyond the third.
		// Example: "a_middle.jpg,b.jpg" gives one "a_middle.jpg", two "b.jpg", three "" and big
		// "a_big.jpg". Unfilled slots stay empty strings, not null.
		if (imageUrl != null && !"".equals(imageUrl)) {
			if(imageUrl.contains(",")){
				String[] imageUrls = imageUrl.split(",");
				// The big variant comes from the first URL with every "_middle" replaced by
				// "_big". It feeds the big-picture style and the video thumbnail.
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
				if(imageUrls.length == 1){
					oneImageurl = imageUrls[0];
				}else if(imageUrls.length == 2){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				}else if(imageUrls.length >=3){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			}else{
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
			
		}

		boolean isReaded = information.isRead();

		String sources = information.getSource();
		int commentcount = information.getCommentcount();

		// 图片保存路径
		String savepath = MyApplication.SYSTEM + "res" + information.getResourceId() + "/info" + information.getInfoId() + "/";
		String saveName = information.getInfoId() + ".png";

		// 视频url
		String videourl = information.getUrl(); // 视频url

		// Types 0 to 11 use the holder pattern: inflate and tag on first use, otherwise reuse the
		// tagged holder. Every field, including the read/unread title colour, is set on both
		// paths, because a recycled view still carries the previous item's values.
		switch (type) {
		case mTypeOnlyTitle:// 风格1：只有标题
			ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle = null;
			if (convertView == null) {
				viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
				viewHolder_mTypeOnlyTitle.onlytitleTxt = convertView.findViewById(R.id.infolist_item_title);
				convertView.setTag(viewHolder_mTypeOnlyTitle);
			} else {
				viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
			}
			viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(information.getInfotitle());
			if (isReaded) {
			
                viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
            } else {
            	
            	viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
            }
			
			break;
		case mTypeTime:// 风格2：标题加时间
			ViewHolder_mTypeTime viewHolder_mTypeTime = null;
			if (convertView == null) {
				viewHolder_mTypeTime = new ViewHolder_mTypeTime();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
				viewHolder_mTypeTime.titleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeTime.timeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeTime.sourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeTime.typePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeTime);
			} else {
				viewHolder_mTypeTime = (ViewHolder_mTypeTime) convertView.getTag();
			}
			// Called before the time text is set. It only toggles visibility, so the time text is
			// still filled even while a type icon hides it.
			setInfotypePic(infotype, poitype, viewHolder_mTypeTime.typePic, viewHolder_mTypeTime.timeTxt);

			viewHolder_mTypeTime.titleTxt.setText(title);
			viewHolder_mTypeTime.timeTxt.setText(times);
			viewHolder_mTypeTime.sourceTxt.setText(sources);
			if (isReaded) {
				viewHolder_mTypeTime.titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeTime.titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeSubText:// 风格3：无图纯文本
			ViewHolder_mTypeSubText viewHolder_mTypeSubText = null;
			if (convertView == null) {
				viewHolder_mTypeSubText = new ViewHolder_mTypeSubText();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
				viewHolder_mTypeSubText.nopictitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeSubText.nopicSubText = convertView.findViewById(R.id.infolist_item_content);
				viewHolder_mTypeSubText.nopicTimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeSubText.nopictypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeSubText);
			} else {
				viewHolder_mTypeSubText = (ViewHolder_mTypeSubText) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeSubText.nopictypePic, viewHolder_mTypeSubText.nopicTimeTxt);
			// 控制标题显示的数量是25个字以内
			if (title.length() > 25) {
				// Example: a 30-character title shows its first 25 characters followed by one
				// ellipsis character.
				viewHolder_mTypeSubText.nopictitleTxt.setText(title.subSequence(0, 25) + "…");
			} else {
				viewHolder_mTypeSubText.nopictitleTxt.setText(title);
			}
			viewHolder_mTypeSubText.nopicSubText.setText(subtext);
			viewHolder_mTypeSubText.nopicTimeTxt.setText(times);
			if (isReaded) {
				viewHolder_mTypeSubText.nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeSubText.nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeLeftPic:// 风格4：左侧标题加图片
			ViewHolder_mTypeLeftPic viewHolder_mTypeLeftPic = null;
			if (convertView == null) {
				viewHolder_mTypeLeftPic = new ViewHolder_mTypeLeftPic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
				viewHolder_mTypeLeftPic.lefttitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeLeftPic.lefttimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeLeftPic.leftsourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeLeftPic.leftImg = convertView.findViewById(R.id.infolist_item_image);
				viewHolder_mTypeLeftPic.lefttypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeLeftPic);
			} else {
				viewHolder_mTypeLeftPic = (ViewHolder_mTypeLeftPic) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeLeftPic.lefttypePic, viewHolder_mTypeLeftPic.lefttimeTxt);
			viewHolder_mTypeLeftPic.lefttitleTxt.setText(title);
			viewHolder_mTypeLeftPic.lefttimeTxt.setText(times);
			viewHolder_mTypeLeftPic.leftsourceTxt.setText(sources);
			if (isReaded) {
				viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			// Single-picture styles show only the first URL.
			loadImage(viewHolder_mTypeLeftPic.leftImg, oneImageurl, savepath, saveName);
			break;
		case mTypeRightPic:// 风格5：右侧标题加图片
			ViewHolder_mTypeRightPic viewHolder_mTypeRightPic = null;
			if (convertView == null) {
				viewHolder_mTypeRightPic = new ViewHolder_mTypeRightPic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
				viewHolder_mTypeRightPic.righttitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeRightPic.righttimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeRightPic.rightsourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeRightPic.rigthImg = convertView.findViewById(R.id.infolist_item_image);
				viewHolder_mTypeRightPic.rigthtypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeRightPic);
			} else {
				viewHolder_mTypeRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeRightPic.rigthtypePic, viewHolder_mTypeRightPic.righttimeTxt);
			viewHolder_mTypeRightPic.righttitleTxt.setText(title);
			viewHolder_mTypeRightPic.righttimeTxt.setText(times);
			viewHolder_mTypeRightPic.rightsourceTxt.setText(sources);
			if (isReaded) {
				viewHolder_mTypeRightPic.righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeRightPic.righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			loadImage(viewHolder_mTypeRightPic.rigthImg, oneImageurl, savepath, saveName);
			break;
		case mTypeThreepic:// 风格6：三张图片加标题
			ViewHolder_mTypeThreepic viewHolder_mTypeThreepic = null;
			if (convertView == null) {
				viewHolder_mTypeThreepic = new ViewHolder_mTypeThreepic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
				viewHolder_mTypeThreepic.threetitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeThreepic.imageView1 = convertView.findViewById(R.id.imageView1);
				viewHolder_mTypeThreepic.imageView2 = convertView.findViewById(R.id.imageView2);
				viewHolder_mTypeThreepic.imageView3 = convertView.findViewById(R.id.imageView3);
				viewHolder_mTypeThreepic.linear1 = convertView.findViewById(R.id.linear1);
				viewHolder_mTypeThreepic.linear2 = convertView.findViewById(R.id.linear2);
				viewHolder_mTypeThreepic.linear3 = convertView.findViewById(R.id.linear3);
				viewHolder_mTypeThreepic.threetimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeThreepic.threesourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeThreepic.threetypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeThreepic);
			} else {
				viewHolder_mTypeThreepic = (ViewHolder_mTypeThreepic) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeThreepic.threetypePic, viewHolder_mTypeThreepic.threetimeTxt);
			viewHolder_mTypeThreepic.threetitleTxt.setText(title);
			if (isReaded) {
				viewHolder_mTypeThreepic.threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeThreepic.threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			viewHolder_mTypeThreepic.threetimeTxt.setText(times);
			viewHolder_mTypeThreepic.threesourceTxt.setText(sources);
			//设置三图的宽高
			int threewidth = (DensityUtil.getScreenWidth() - DensityUtils
					.dp2px(50)) / 3;
			// Each of the three slots gets one third of the screen width minus 50dp, at a 3:2
			// ratio. Example: on a 1080px screen where 50dp is 150px, each slot is (1080-150)/3 =
			// 310 wide and 310*2/3 = 206 high.
			int threeheight = threewidth * 2 / 3;
			// One LayoutParams object is shared by all three containers, so they always get the
			// same size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth,
					threeheight);
			viewHolder_mTypeThreepic.linear1.setLayoutParams(layoutParams);
			viewHolder_mTypeThreepic.linear2.setLayoutParams(layoutParams);
			viewHolder_mTypeThreepic.linear3.setLayoutParams(layoutParams);
			
			// Each slot loads its own URL. With fewer than three URLs, the later slots get an
			// empty string.
			loadImage(viewHolder_mTypeThreepic.imageView1, oneImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeThreepic.imageView2, twoImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeThreepic.imageView3, threeImageurl, savepath, saveName);
			break;
		case mTypeBigpic:// 风格7：大图
			ViewHolder_mTypeBigpic viewHolder_mTypeBigpic = null;
			if (convertView == null) {
				viewHolder_mTypeBigpic = new ViewHolder_mTypeBigpic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
				viewHolder_mTypeBigpic.bigtitleTxt = convertView.findViewById(R.id.infolist_item_first_text);
				viewHolder_mTypeBigpic.bigImg = convertView.findViewById(R.id.infolist_item_first_img);
				convertView.setTag(viewHolder_mTypeBigpic);
			} else {
				viewHolder_mTypeBigpic = (ViewHolder_mTypeBigpic) convertView.getTag();
			}
			viewHolder_mTypeBigpic.bigtitleTxt.setText(title);
			if (isReaded) {
				viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			//设置一图的宽高
			int bigwidth = windowWidth;
			// The big picture spans the width measured at construction, at 2:1. For example,
			// 1080px wide gives 540px high.
			int bigheight=bigwidth*1/2;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
			viewHolder_mTypeBigpic.bigImg.setLayoutParams(bigParams);
			
			loadImage(viewHolder_mTypeBigpic.bigImg, bigImageurl, savepath, saveName);
			break;
		case mTypeLeftOneRightTwo:// 风格8:左边一大图，右边两小图
			ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo = null;
			if (convertView == null) {
				viewHolder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeLeftOneRightTwo.rightbigImg = convertView.findViewById(R.id.bigimage);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg1 = convertView.findViewById(R.id.small1);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg2 = convertView.findViewById(R.id.small2);
				convertView.setTag(viewHolder_mTypeLeftOneRightTwo);
			} else {
				viewHolder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
			}
			viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
			if (isReaded) {
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(times);
			//设置三图的宽高
			int rightbigWidth=(int) ((windowWidth-9.5*density)*2/3);
			int rightbigHeight=rightbigWidth*2/3;
			int leftsmallWidth=rightbigWidth/2;
			int leftsmallHeight=rightbigHeight/2;
			LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
			LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
			viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(rightbigParams);
			viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(leftsmallParams);
			viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(leftsmallParams);
			// The first URL goes to the big picture and the next two go to the small ones,
			// whichever side the layout places them on.
			loadImage(viewHolder_mTypeLeftOneRightTwo.rightbigImg, oneImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, twoImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, threeImageurl, savepath, saveName);
			break;
		case mTypeLeftTwoRightOne:// 风格9:左边两小图，右边一大图
			ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne = null;
			if (convertView == null) {
				viewHolder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
				viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg1 = convertView.findViewById(R.id.small1);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg2 = convertView.findViewById(R.id.small2);
				viewHolder_mTypeLeftTwoRightOne.leftbigImg = convertView.findViewById(R.id.bigimage);
				convertView.setTag(viewHolder_mTypeLeftTwoRightOne);
			} else {
				viewHolder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
			}
			viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
			if (isReaded) {
				viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
 			} else {
 			    viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(times);
			//设置三图的宽高
			int leftbigWidth=(int) ((windowWidth-9.5*density)*2/3);
			int leftbigHeight=leftbigWidth*2/3;
			int rightsmallWidth=leftbigWidth/2;
			int rightsmallHeight=leftbigHeight/2;
			LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
			viewHolder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(leftbigParams);
			viewHolder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(rightsmallParams);
			viewHolder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(rightsmallParams);
			loadImage(viewHolder_mTypeLeftTwoRightOne.leftbigImg, oneImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg1, twoImageurl, savepath, saveName);
			loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg2, threeImageurl, savepath, saveName);
			break;
		case mTypeComment:// 风格10：评论
			ViewHolder_mTypeComment viewHolder_mTypeComment = null;
			if (convertView == null) {
				viewHolder_mTypeComment = new ViewHolder_mTypeComment();
				// Comment rows reuse the left-picture layout, and its source text view shows the
				// comment count instead of the source.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
				viewHolder_mTypeComment.commenttitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeComment.commenttimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeComment.commentsourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeComment.commentImg = convertView.findViewById(R.id.infolist_item_image);
				viewHolder_mTypeComment.commenttypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeComment);
			} else {
				viewHolder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeComment.commenttypePic, viewHolder_mTypeComment.commenttimeTxt);
			viewHolder_mTypeComment.commenttitleTxt.setText(title);
			viewHolder_mTypeComment.commenttimeTxt.setText(times);
			// Example: a count of 12 shows "12评". Zero or a negative count clears the text, so a
			// recycled view does not keep an old count.
			if(commentcount>0){
				viewHolder_mTypeComment.commentsourceTxt.setText(commentcount+"评");
			}else {
				viewHolder_mTypeComment.commentsourceTxt.setText("");
			}
			if (isReaded) {
				viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			loadImage(viewHolder_mTypeComment.commentImg, oneImageurl, savepath, saveName);
			break;
		case mTypeBigVideo: // Jcvideo视频大图
			ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo = null;
			if (convertView == null) {
				viewHolder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
				viewHolder_mTypeBigVideo.bigvideotitleTxt = convertView.findViewById(R.id.infolist_item_first_text);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard = convertView.findViewById(R.id.infolist_item_video);
				convertView.setTag(viewHolder_mTypeBigVideo);
			} else {
				viewHolder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
			}
			viewHolder_mTypeBigVideo.bigvideotitleTxt.setText(title);
			// Binds the current item's video URL to the player in list mode with an empty title,
			// on every bind; the separate text view shows the title.
			viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
			//改变默认Jcplayer播放按钮的位置
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(60),DensityUtil.dip2px(60));
			// Moves the start button to the bottom-left corner as a 60dp square. setMargins takes
			// pixels, so the 20 left and bottom margins are not scaled by density.
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.setMargins(20, 0, 0, 20);
			viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(param);
			// Crops the thumbnail to fill the player area instead of letterboxing it.
			viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// With traffic saving on, no thumbnail request is made for this row.
			if(!issaveflowopen){
				XImageUtils.loadNetImage(bigImageurl, viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
			}
			break;
		
		case mTypeLeftVideo:// 风格12：左侧标题加视频
			ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo = null;
			if (convertView == null) {
				viewHolder_mTypeLeftVideo = new ViewHolder_mTypeLeftVideo();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
				viewHolder_mTypeLeftVideo.leftvideotitleTxt = convertView.findViewById(R.id.infolist_item_title);
				viewHolder_mTypeLeftVideo.leftvideotimeTxt = convertView.findViewById(R.id.infolist_item_time);
				viewHolder_mTypeLeftVideo.leftvideosourceTxt = convertView.findViewById(R.id.infolist_item_source);
				viewHolder_mTypeLeftVideo.leftvideoImg = convertView.findViewById(R.id.infolist_item_image);
				viewHolder_mTypeLeftVideo.leftvideotypePic = convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder_mTypeLeftVideo);
			} else {
				viewHolder_mTypeLeftVideo = (ViewHolder_mTypeLeftVideo) convertView.getTag();
			}
			setInfotypePic(infotype, poitype, viewHolder_mTypeLeftVideo.leftvideotypePic, viewHolder_mTypeLeftVideo.leftvideotimeTxt);
			viewHolder_mTypeLeftVideo.leftvideotitleTxt.setText(title);
			viewHolder_mTypeLeftVideo.leftvideotimeTxt.setText(times);
			viewHolder_mTypeLeftVideo.leftvideosourceTxt.setText(sources);
			if (isReaded) {
				viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			loadImage(viewHolder_mTypeLeftVideo.leftvideoImg, oneImageurl, savepath, saveName);
			break;	
		case mTypeTitleTimeIcon:// 风格13：标题时间i标签
			// Styles 12 and 13 inflate a new layout on every call and ignore convertView, so no
			// state from a recycled row carries over, at the cost of inflating each time.
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, null);
			TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
			LinearLayout mTypeTitleTimeIconstate = ViewHolder.get(convertView, R.id.state_l1);
			ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
			mTypeTitleTimeIcontitleTxt.setText(title);
			mTypeTitleTimeIcontimeTxt.setText(times);
			String tagcolor =  information.getTagcolor();
			String tagname =  information.getTagname();
			// Passes the whole image field, not the first comma-separated URL that the other
			// styles use.
			loadImage(mTypeTitleTimeIconleftImg, imageUrl, savepath, saveName);
			// The tag strip is visible only when tagname is non-null and non-empty.
			if(tagname!=null&&!tagname.equals("")){
				mTypeTitleTimeIconstate.setVisibility(View.VISIBLE);
			    mTypeTitleTimeIconitem_state.setText(tagname);
			    // Without a colour the tag keeps the layout's colour; parseColor throws on a malformed
			    // one, so a given colour must be a string such as "#FF0000".
			    if(!TextUtils.isEmpty(tagcolor)){
			    	mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
			    }
			}else {
			    mTypeTitleTimeIconstate.setVisibility(View.GONE);	
			}
			
			break;
			
	    case mTypeLeftVoice:// 风格14：左侧标题加语音
	    	// Captured as final so the click listener can check it when tapped.
	    	final String audiourl = information.getAudiourl();
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
			TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
			TextView item_state = ViewHolder.get(convertView, R.id.item_state);
			LinearLayout state_l1 = ViewHolder.get(convertView, R.id.state_l1);
			RelativeLayout item_relative1 = ViewHolder.get(convertView, R.id.item_relative1);
			RelativeLayout audio_l1 = ViewHolder.get(convertView, R.id.rl_iv_audio);
			final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
			String audioTime = information.getAudiotime();
			final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
			longtime.setText(audioTime);
			// Final copy of the row index for the listener. playAudio compares it with curPlaypos
			// to choose between replacing the player and pausing or resuming it.
			final int thisposition=position;
			audio_l1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The network check runs on every tap, including pause and resume, and an
					// offline tap only shows a toast.
					if(NetworkUtils.isConnected()){
						if(TextUtils.isEmpty(audiourl)){
							ToastUtils.showShort("音频文件不存在");
						}else {
							playAudio(audiourl,thisposition,iv_audio,longtime);
						}
					}else {
						ToastUtils.showShort("当前网络不给力");
					}
				}
			});
			// isVideoShow marks the row that owns the player, and playAudio's callbacks set it
			// only after preparation. Here player is used without a null check, so the flag must
			// never be true before playAudio has created the player.
			if(information.isVideoShow){
				if(player.isPlaying()){
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					// Cancelling first matters: runTime builds a task only when none exists, and
					// that task writes to the view it was created with. This rebinds the ticking
					// text to this row's newly inflated view.
					stopTimer();
					runTime(longtime);
				}else {
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					// Shows the frozen elapsed/total time. For example, num 65 and time 200 give
					// "01:05/03:20".
					longtime.setText(getAudioTime(num,time));
					stopTimer();
				}
			}else{
				// Every row that does not own the player gets this icon.
				iv_audio.setImageResource(R.drawable.audio_state_playing);
			}
			
			leftvoicetitleTxt.setText(title);
			leftvoicetimeTxt.setText(times);
			loadImage(leftvoiceImg, oneImageurl, savepath, saveName);
			break;
						
		default:
			break;
		}
		return convertView;
	}

	// <<<<图片加载>>>>
	private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
        // The placeholder is set first, so a reused ImageView does not keep showing the previous
        // item's picture while the new one loads.
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        // With traffic saving on, an empty URL is passed in place of the real one.
        XImageUtils.loadNetImage(issaveflowopen?"":imageUrl,imageView);
    }

	/**
	 * Each holder class caches one recycled style's views in the row's tag, so findViewById runs
	 * only when the row is first inflated.
	 */
	public class ViewHolder_mTypeOnlyTitle {
		public TextView onlytitleTxt = null;
	}

	public class ViewHolder_mTypeTime {
		public TextView titleTxt = null;
		public TextView timeTxt = null;
		public TextView sourceTxt = null;
		public ImageView typePic = null;
	}

	public class ViewHolder_mTypeSubText {
		public TextView nopictitleTxt = null;
		public TextView nopicSubText = null;
		public TextView nopicTimeTxt = null;
		public ImageView nopictypePic = null;

	}

	public class ViewHolder_mTypeLeftPic {
		public TextView lefttitleTxt = null;
		public TextView lefttimeTxt = null;
		public TextView leftsourceTxt = null;
		public ImageView leftImg = null;
		public ImageView lefttypePic = null;
	}

	public class ViewHolder_mTypeRightPic {
		public TextView righttitleTxt = null;
		public TextView righttimeTxt = null;
		public TextView rightsourceTxt = null;
		public ImageView rigthImg = null;
		public ImageView rigthtypePic = null;
	}

	public class ViewHolder_mTypeThreepic {
		public TextView threetitleTxt = null;
		public ImageView imageView1 = null;
		public ImageView imageView2 = null;
		public ImageView imageView3 = null;
		public LinearLayout linear1 = null;
		public LinearLayout linear2 = null;
		public LinearLayout linear3 = null;
		public TextView threetimeTxt = null;
		public TextView threesourceTxt = null;
		public ImageView threetypePic = null;
	}

	public class ViewHolder_mTypeBigpic {
		public TextView bigtitleTxt = null;
		public ImageView bigImg = null;
	}

	public class ViewHolder_mTypeLeftOneRightTwo {
		public TextView leftonetitleTxt = null;
		public TextView leftonetimeTxt = null;
		public ImageView rightbigImg = null;
		public ImageView leftsmallImg1 = null;
		public ImageView leftsmallImg2 = null;
	}

	public class ViewHolder_mTypeLeftTwoRightOne {
		public TextView rightonetitleTxt = null;
		public TextView rightonetimeTxt = null;
		public ImageView rightsmallImg1 = null;
		public ImageView rightsmallImg2 = null;
		public ImageView leftbigImg = null;
	}

	public class ViewHolder_mTypeComment {
		public TextView commenttitleTxt = null;
		public TextView commenttimeTxt = null;
		public TextView commentsourceTxt = null;
		public ImageView commentImg = null;
		public ImageView commenttypePic = null;
	}

	/**
	 * Keeps the player view itself, so getView calls setUp again with the current item's URL on
	 * each rebind.
	 */
	public class ViewHolder_mTypeBigVideo {
		public TextView bigvideotitleTxt = null;
		public JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}
	
	public class ViewHolder_mTypeLeftVideo {
		public TextView leftvideotitleTxt = null;
		public TextView leftvideotimeTxt = null;
		public TextView leftvideosourceTxt = null;
		public ImageView leftvideoImg = null;
		public ImageView leftvideotypePic = null;
	}
	
	// 设置链接 地图 话题 视频拨放控件ICON图标
	private void setInfotypePic(String infotype, String poitype, ImageView imageView, TextView timeTxt) {
		// Each branch sets the visibility of both the icon and the time, so a recycled row is
		// fully reset. A recognised infotype shows its icon in place of the time; anything else,
		// null included, hides the icon and shows the time. Example: infotype "7" with poitype "3"
		// shows the street icon, and with any other poitype the map icon.
		if ("5".equals(infotype)) {// 链接
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			// The icon is applied as the view's background, not as its image source.
			imageView.setBackgroundResource(R.drawable.info_link_icon);
		} else if ("6".equals(infotype)||"1013".equals(infotype)) {// 视频
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_video_icon);
		} else if ("7".equals(infotype)) {// 地图
			if ("3".equals(poitype)) {
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
			} else {
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
			}
		} else if ("8".equals(infotype)||"9".equals(infotype)) { // 话题专题
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_topic_icon);
		} else {
			imageView.setVisibility(View.GONE);
			timeTxt.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Screen density as a multiple of 160dpi; for example, 480dpi gives 3.0. computeViewSize sets
	 * it, and the two mixed-size picture styles use it.
	 */
	double density;
	int windowHeight;
	/**
	 * Width in pixels, measured when the adapter is built and used for the big and mixed-size
	 * picture styles.
	 */
	int windowWidth;
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's metrics through the activity's window manager, so activity
		// must be set before this runs.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		density = densityDpi / 160.0;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}

    //音频播放方法
	private void playAudio(final String url, final int position, final ImageView iv_audio, final TextView longtime) {
		// Uri.parse does not check the string, so a bad address only shows up later, through
		// setDataSource or the error listener.
		Uri uri=Uri.parse(url);
		// First use of the static player: create it, start asynchronous preparation and attach
		// listeners. curPlaypos is set at the end, so the next tap on this row toggles pause and
		// resume.
		if(player==null){
			player = new MediaPlayer();
			try {
			player.setDataSource(activity,uri);
			// Preparation is asynchronous; start, duration and the row flag are only set in
			// onPrepared, so a quick second tap before then finds playstate still 0 and is
			// ignored.
			player.prepareAsync();
			} catch (IOException e) {
				// On IOException only the stack trace is printed. playstate stays 0, so further
				// taps on this row do nothing until another row is tapped.
				e.printStackTrace();
			}
			// The listeners are attached after prepareAsync. MediaPlayer delivers callbacks
			// through the looper of the thread that created it, here the UI thread running the
			// click, so onPrepared cannot arrive before they are set.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
					// getDuration is in milliseconds, so the division gives whole seconds; for
					// example, 200500 ms becomes 200.
					time=player.getDuration()/1000;
					playstate=1;
					num=0;
					// Starts ticking into the tapped row's time view and swaps its icon directly;
					// this path does not call notifyDataSetChanged.
					runTime(longtime);
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					// Guards against the list having shrunk between the tap and preparation. The
					// flag goes to whatever item sits at that index now.
					if(position<internetlist.size()){
						(internetlist.get(position)).isVideoShow=true;
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener(){
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// reset returns the player to the idle state without releasing it, so a later
					// tap on another row can release and replace it.
					player.reset();
					playstate=0;
					for (InfoListEntity item:internetlist){
						item.isVideoShow=false;
					}
					num=0;
					notifyDataSetChanged();
					ToastUtils.showShort("音频播放失败");
					// Returning false tells MediaPlayer the error was not handled here.
					return false;
				}
			});
		}else{
			// A tap on a different row replaces the player; a playing player is stopped first,
			// and the old one is released either way, so its pending preparation never fires.
			if(position!=curPlaypos){
				if(player.isPlaying()){
					player.stop();
					stopTimer();
				}
				player.release();
				player = new MediaPlayer();
				// Set back to 0 so that, while the new player is preparing, a tap on the same row
				// falls through the pause/resume branch and does nothing.
				playstate=0;
				try {
					player.setDataSource(activity,uri);
					player.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				}
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
					@Override
					public void onPrepared(MediaPlayer mp) {
						player.start();
						time=player.getDuration()/1000;
						playstate=1;
						// All flags are cleared before the new row is marked and the list redrawn.
						// This path never calls runTime itself: the redraw resets the previous
						// row's icon, and getView's flag branch starts the timer on the new row's
						// view.
						for (InfoListEntity item:internetlist){
							item.isVideoShow=false;
						}
						if(position<internetlist.size()){
							(internetlist.get(position)).isVideoShow=true;
						}
						num=0;
						notifyDataSetChanged();
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener(){
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						player.reset();
						playstate=0;
						for (InfoListEntity item:internetlist){
							item.isVideoShow=false;
						}
						num=0;
						notifyDataSetChanged();
						// Clears all flags and redraws, so every audio row returns to its idle
						// icon.
						return false;
					}
				});
			}else{
				// A tap on the same row toggles between pause and resume without preparing again;
				// while it is still preparing, or after an error, the tap is ignored.
				if(playstate==1){
					// pause keeps the position, so the later start resumes from there. The timer
					// is cancelled so the elapsed time stops updating.
					player.pause();
					playstate=2;
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				}else if(playstate==2){
					player.start();
					playstate=1;
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					// A new task is needed because stopTimer discarded the old one when playback
					// was paused.
					runTime(longtime);
				}

			}
		}
		// Recorded on every path, including an ignored tap, so the next tap's row is compared
		// against this one.
		curPlaypos=position;

	}

    //格式化音频时长
	public String getTimeStr(int time) {
		// Formats seconds as mm:ss with each part padded to two digits; for example, 125 gives
		// "02:05". Minutes are not capped, so 6000 gives "100:00".
		String m=String.valueOf(time/60);
		if(m.length()==1){
			m="0"+m;
		}
		String s=String.valueOf(time%60);
		if(s.length()==1){
			s="0"+s;
		}
		return m+":"+s;
	}

    //格式化音频时长
	private String getAudioTime(int num, final int time) {
		// Builds "elapsed/total" with the same two-digit padding for both parts; for example, num
		// 5 and time 75 give "00:05/01:15".
		String mm=String.valueOf(num/60);
		if(mm.length()==1){
			mm="0"+mm;
		}
		String ss=String.valueOf(num%60);
		if(ss.length()==1){
			ss="0"+ss;
		}
		String m=String.valueOf(time/60);
		if(m.length()==1){
			m="0"+m;
		}
		String s=String.valueOf(time%60);
		if(s.length()==1){
			s="0"+s;
		}
		return mm+":"+ss+"/"+m+":"+s;
	}

    //音频播放计时
	public void runTime(final TextView textView) {
		// Timer and task are created only when absent. Repeated calls while the timer is ticking
		// change nothing and keep writing to the first view passed in, so callers run stopTimer
		// first to rebind to a new view.
		if(timer==null){
			timer=new Timer();
		}
		if(task==null){
			task=new TimerTask(){
				@Override
				public void run() {
					// Timer runs the task on its own background thread, so reading the player and
					// touching views and the list are posted to the UI thread.
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if(player!=null){
								// Elapsed time is read from the player's position on each tick
								// rather than by counting ticks, so pauses stay accounted for.
								// When player is null, the last num is kept.
								num=player.getCurrentPosition()/1000;
							}
							// When time is 0, as for a clip under a second or an unknown duration,
							// num<time is false on the first tick, so playback is treated as
							// finished at once.
							String tr=getAudioTime(num,time);
							// Once elapsed reaches the total, playback is treated as finished:
							// every row flag is cleared, the timer stops and the list is redrawn.
							if(num<time){
								textView.setText(tr);
							}else {
								for (InfoListEntity item:internetlist){
									item.isVideoShow=false;
								}
								stopTimer();
								num=0;
								notifyDataSetChanged();
							}
						}
					});
				}
			};
			// The first tick runs immediately, then one every 1000 ms.
			timer.schedule(task,0,1000);
		}
	}

    //播放暂停方法
	public void stopAudio() {
		// Only a playing player is paused. Icons and row flags are left alone, so the row keeps
		// its current icon until the next redraw, and with playstate 2 the next tap on the same
		// row resumes.
		if(player!=null&&player.isPlaying()){
			player.pause();
			playstate=2;
			stopTimer();
		}
	}

	//停止计时
	public void stopTimer(){
		// A cancelled Timer cannot schedule again, so both references are nulled and runTime
		// builds new ones next time.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(task!=null){
			task.cancel();
			task=null;
		}
	}
}
