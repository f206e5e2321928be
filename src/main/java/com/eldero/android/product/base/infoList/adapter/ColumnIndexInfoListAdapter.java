/*
 * Turns a list of InfoListEntity items into list rows drawn in one of fifteen layouts. Each row's
 * layout is picked from the item's listType string. getItemViewType maps that string to a type,
 * and getView inflates or reuses a row for the type, then fills in text, read-state colour, a
 * badge (setInfotypePic) and images (loadImage). Audio rows add a second path: a click calls
 * playAudio, which drives one static MediaPlayer shared by every instance of this adapter and
 * marks the playing item through its isVideoShow flag; runTime then ticks once a second on the UI
 * thread to update a progress label until stopTimer cancels it. The constructors must run
 * preparedata before any row is drawn, because getView reads the screen size, density and
 * data-saving flag that it sets.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The same instance holds the row data, the list of columns used by header rows, and the audio
 * playback state (player, timer, playstate, num, time, curPlaypos).
 */
@SuppressLint("NewApi")
public class ColumnIndexInfoListAdapter extends BaseAdapter {
    //视图类型
    private final int mTypeOnlyTitle = 0;//只有标题
    /**
     * Each of these constants is a value returned by getItemViewType. Each must stay between 0 and
     * 14, because getViewTypeCount reports 15 and ListView keeps one recycle pool per type.
     */
    private final int mTypeTime = 1;//标题+时间
    private final int mTypeSubText = 2;//标题+时间+内容
    private final int mTypeLeftPic = 3;//左图右文
    private final int mTypeRightPic = 4;//右图左文
    private final int mTypeThreepic = 5;//三图
    /**
     * Chosen for listType "7". Drawn full width at half that height, using the "_big" variant of
     * the first image URL.
     */
    private final int mTypeBigpic = 6;
    private final int mTypeLeftOneRightTwo = 7;//左一右二
    private final int mTypeLeftTwoRightOne = 8;//左二右一
    private final int mTypeComment = 9;
    private final int mTypeBigVideo = 10;//大视频类型
    private final int mTypeLeftVideo = 11;//小视频类型
    private final int mTypeTitleTimeIcon = 12;//标题+时间+角标
    private final int mTypeLeftVoice = 13;//左图右音频
    /**
     * Chosen when listType is null or empty. Such a row is a section header with a "more" link,
     * not a news item.
     */
    private final int topIndexColumn = 14;//顶部分类的标题（更多新闻）
    /**
     * Used to inflate layouts, read resources and SharedPreferences, post timer ticks to the UI
     * thread and start activities.
     */
    private Activity activity;
    /**
     * Read only by the header row's "more" click, which searches it by resource id. The
     * two-argument constructor leaves it as this empty list, so that search then finds nothing.
     */
    private ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
    /**
     * The adapter keeps the caller's list object rather than a copy. playAudio and runTime set and
     * clear isVideoShow on its items directly.
     */
    private ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
    /**
     * At most one task and one timer exist at a time: runTime creates them only when they are
     * null, and stopTimer cancels both and sets them back to null.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * -1 until the first playAudio call. After that it holds the row position passed to the most
     * recent playAudio call, which decides whether the next click replaces the player or toggles
     * it.
     */
    private int curPlaypos = -1;
    /**
     * Static, so all adapter instances share one player. It is null until the first playAudio call
     * and is replaced, never set back to null, when another row is played.
     */
    private static MediaPlayer player;
    private String columnStyle;
    /**
     * playstate holds 0 for idle, preparing or failed, 1 for playing and 2 for paused. The same-row
     * branch of playAudio toggles between 1 and 2.
     */
    private int playstate = 0;
    /**
     * Length of the current audio in whole seconds, set in onPrepared. For example, a duration of
     * 125400 ms gives 125.
     */
    private int time;
    /**
     * Display density as a scale factor: densityDpi divided by 160. For example, 480 dpi gives
     * 3.0.
     */
    double density;
    /**
     * Screen size in physical pixels, filled by computeViewSize.
     */
    int windowHeight, windowWidth;

    /**
     * Refreshed each timer tick from player.getCurrentPosition() divided by 1000. It is reset to 0
     * when playback ends, fails or a new track is prepared.
     */
    private int num = 0;// 当前播放进度（秒）
    /**
     * Read once in preparedata. When true, loadImage passes an empty URL and big-video rows skip
     * loading their thumbnail.
     */
    private Boolean issaveflowopen; //是否省流量
    private SharedPreferences sharedPreferences;

    /**
     * Use this form when the list contains header rows, whose "more" link needs columnlist to find
     * the matching column.
     */
    public ColumnIndexInfoListAdapter(Activity activity, ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> infolist) {
        this.activity = activity;
        this.columnlist = columnlist;
        this.infolist = infolist;
        preparedata();

    }

    /**
     * Leaves columnlist as an empty list, so header rows drawn by this instance start no activity
     * when "more" is clicked.
     */
    public ColumnIndexInfoListAdapter(ArrayList<InfoListEntity> infolist, Activity activity) {
        this.activity = activity;
        this.infolist = infolist;
        preparedata();

    }

    /**
     * Must run before getView. The data-saving flag is read only here, so a change to the setting
     * takes effect only in a newly built adapter.
     */
    public void preparedata() {
        computeViewSize();
        // Reads the "issetting_saveflowopen" key from the private "config_info" preferences file,
        // defaulting to false when the key is absent.
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);

    }

    /**
     * Replaces both list references and redraws. Audio state such as curPlaypos, playstate and the
     * isVideoShow flags is left as it is.
     */
    public void notifyChanged(ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> infolist) {
        this.columnlist = columnlist;
        this.infolist = infolist;
        notifyDataSetChanged();
    }

    /**
     * 获得总条目
     */
    @Override
    public int getCount() {
        // Header rows are items of infolist too, so they are counted here.
        return infolist.size();

    }

    /**
     * 获得每条目
     */
    @Override
    public Object getItem(int position) {
        return infolist.get(position);
    }

    /**
     * 获得id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Unknown listType values fall back to the initial value 1, the title-plus-time layout.
     * Example: listType "20" gives 1, and listType "" gives 14. The cases here must match the
     * switch in getView, since getView casts each reused row's tag according to this type.
     */
    @Override
    public int getItemViewType(int position) {
        //判断当前需要加载哪个样式
        int type = 1;
        InfoListEntity information = infolist.get(position);
        String imageurl = information.getImageurl();
        String listType = information.getListType();
        if (TextUtils.isEmpty(listType)) {
            type = topIndexColumn;
        } else if ("1".equals(listType)) {
            type = mTypeOnlyTitle;
        } else if ("2".equals(listType)) {
            type = mTypeTime;
        } else if ("3".equals(listType)) {
            type = mTypeSubText;
        } else if ("4".equals(listType)) {
            // A "4" or "5" row whose imageurl is null or empty keeps type 1. For example, listType
            // "5" with imageurl "" is drawn as title plus time, not as a right-picture row.
            if (imageurl != null && !"".equals(imageurl)) {
                type = mTypeLeftPic;

            }
        } else if ("5".equals(listType)) {
            if (imageurl != null && !"".equals(imageurl)) {
                type = mTypeRightPic;

            }

        } else if ("6".equals(listType)) {
            type = mTypeThreepic;
        } else if ("7".equals(listType)) {
            type = mTypeBigpic;
        } else if ("8".equals(listType)) {
            type = mTypeLeftOneRightTwo;
        } else if ("9".equals(listType)) {
            type = mTypeLeftTwoRightOne;
        } else if ("10".equals(listType)) {
            type = mTypeComment;
        } else if ("11".equals(listType)) {
            type = mTypeBigVideo;
        } else if ("12".equals(listType)) {
            type = mTypeLeftVideo;
        } else if ("13".equals(listType)) {
            //带时间戳的标题样式
            type = mTypeTitleTimeIcon;
        } else if ("14".equals(listType)) {
            //左图右音频样式
            type = mTypeLeftVoice;
        }
        return type;
    }

    /**
     * Must be the largest type value plus one: topIndexColumn is 14, so 15.
     */
    @Override
    public int getViewTypeCount() {
        //共15种样式
        return 15;
    }

    /**
     * Reads every field of the item up front, splits the image URL field into up to three URLs
     * plus a "_big" variant, then fills the layout chosen by getItemViewType. The row types with a
     * holder class reuse convertView. The title-time-icon and audio types inflate a fresh view on
     * every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        //控件赋值
        final InfoListEntity information = infolist.get(position);
        final String columnresid = information.getResourceId();
        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        // Stays empty when the item has no time. Otherwise the value must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        String times = "";
        if (!TextUtils.isEmpty(information.getTime())) {
            times = TimeUtils.formatDate1(Long.parseLong(information.getTime()));
        }
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        String bigImageurl = "";
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";
        String imageUrl = information.getImageurl();
        // Example: "a_middle.jpg,b.jpg" gives bigImageurl "a_big.jpg", oneImageurl "a_middle.jpg",
        // twoImageurl "b.jpg" and threeImageurl "". A fourth or later URL is ignored.
        if (imageUrl != null && !"".equals(imageUrl)) {
            // String.split drops trailing empty pieces, so "a.jpg," yields one element and takes
            // the length 1 branch.
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                // The big variant always comes from the first URL. replaceAll changes every
                // "_middle" in that URL, not just the first.
                bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                    threeImageurl = imageUrls[2];
                }
            } else {
                oneImageurl = imageUrl;
                bigImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }

        // Decides between the read and unread title colours in the layouts that set a title
        // colour. The big-video, title-time-icon and audio rows do not use it.
        boolean isReaded = information.isRead();//资讯是否已读
        final String sources = information.getSource();
        int commentcount = information.getCommentcount();
        String savepath = MyApplication.SYSTEM + "res" + information.getResourceId() + "/info" + information.getInfoId() + "/";
        String saveName = information.getInfoId() + ".png";
        String videourl = information.getUrl();
        // Reusing convertView relies on ListView handing back only a view of the same type. That
        // is why each case can cast getTag() to its own holder class.
        switch (type) {
            //判断当前需要加载哪个样式
            case mTypeOnlyTitle:
                //单间标题
                ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle;
                // First time this view is built: inflate it, look up its children once, and keep
                // them in a holder stored as the view's tag.
                if (convertView == null) {
                    viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                    viewHolder_mTypeOnlyTitle.onlytitleTxt = convertView.findViewById(R.id.infolist_item_title);
                    convertView.setTag(viewHolder_mTypeOnlyTitle);
                } else {
                    viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
                }
                viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(information.getInfotitle());
                // Both branches set a colour, because a recycled view may still carry the colour
                // of the item it showed before.
                if (isReaded) {
                    viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeTime:
                //标题+时间
                ViewHolder_mTypeTime viewHolder_mTypeTime;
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
                // Runs on every bind, because a recycled row keeps the badge and time visibility
                // of its previous item. The badge and the time label replace each other.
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

            case mTypeSubText:
                //三号标题+副标题
                ViewHolder_mTypeSubText viewHolder_mTypeSubText;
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


                // Titles longer than 25 characters are cut and get an ellipsis. For example, a
                // 30-character title shows its first 25 characters followed by "…".
                if (title.length() > 25) {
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
            case mTypeLeftPic:

                //左图右文
                ViewHolder_mTypeLeftPic viewHolder_mTypeLeftPic;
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
                // loadImage first puts the placeholder in, so a recycled row does not keep showing
                // the previous item's picture while the new one loads.
                loadImage(viewHolder_mTypeLeftPic.leftImg, oneImageurl, savepath, saveName);


                break;
            case mTypeRightPic:
                //右图左文
                ViewHolder_mTypeRightPic viewHolder_mTypeRightPic;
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
            case mTypeThreepic:
                //三图
                ViewHolder_mTypeThreepic viewHolder_mTypeThreepic;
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

                //设置宽高,第1，2，3张图片
                int threewidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50)) / 3;
                int threeheight = threewidth * 2 / 3;
                // One LayoutParams object is shared by all three containers, since they have the
                // same size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
                viewHolder_mTypeThreepic.linear1.setLayoutParams(layoutParams);
                viewHolder_mTypeThreepic.linear2.setLayoutParams(layoutParams);
                viewHolder_mTypeThreepic.linear3.setLayoutParams(layoutParams);

                loadImage(viewHolder_mTypeThreepic.imageView1, oneImageurl, savepath, saveName);
                // With fewer than three URLs, twoImageurl or threeImageurl is empty. The view
                // still gets the placeholder before the load call.
                loadImage(viewHolder_mTypeThreepic.imageView2, twoImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeThreepic.imageView3, threeImageurl, savepath, saveName);

                break;
            case mTypeBigpic:
                //大图 ( 标题 )

                ViewHolder_mTypeBigpic viewHolder_mTypeBigpic;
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

                // Full screen width at half that height. For example, 1080 px gives a 1080 x 540
                // image.
                int bigwidth = windowWidth;
                int bigheight = bigwidth * 1 / 2;

                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
                viewHolder_mTypeBigpic.bigImg.setLayoutParams(bigParams);
                loadImage(viewHolder_mTypeBigpic.bigImg, bigImageurl, savepath, saveName);

                break;
            case mTypeLeftOneRightTwo:
                //左一右二
                ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo;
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

                // The large image takes two thirds of the width left after 9.5 dp, at a 3:2 ratio,
                // and each small image is half its width and height. For example, 1080 px at
                // density 3.0 gives (1080 - 28.5) * 2 / 3 = 701 x 467 for the large image and 350
                // x 233 for each small one.
                int rightbigWidth = (int) (2 * ((windowWidth) - 9.5 * density) / 3);
                int rightbigHeight = rightbigWidth * 2 / 3;
                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = rightbigHeight / 2;

                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);

                viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(rightbigParams);
                viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(leftsmallParams);
                viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(leftsmallParams);

                // The first URL goes into the large image and the next two into the small ones.
                // The image at the other position in the second mirrored layout follows the same
                // order.
                loadImage(viewHolder_mTypeLeftOneRightTwo.rightbigImg, oneImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, twoImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, threeImageurl, savepath, saveName);
                break;
            case mTypeLeftTwoRightOne:
                //左二右一
                ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne;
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

                // Same sizes as the left-one-right-two case, with the large image on the other
                // side.
                int leftbigWidth = (int) (2 * (windowWidth - 9.5 * density) / 3);
                int leftbigHeight = leftbigWidth * 2 / 3;
                int rightsmallWidth = leftbigWidth / 2;
                int rightsmallHeight = leftbigHeight / 2;

                LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
                LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);

                viewHolder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(leftbigParams);
                viewHolder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(rightsmallParams);
                viewHolder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(rightsmallParams);

                loadImage(viewHolder_mTypeLeftTwoRightOne.leftbigImg, oneImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg1, twoImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg2, threeImageurl, savepath, saveName);
                break;
            // Reuses the left-picture layout and its view ids. The source slot shows the comment
            // count instead of the source.
            case mTypeComment:
                //评论类型
                ViewHolder_mTypeComment viewHolder_mTypeComment;
                if (convertView == null) {
                    viewHolder_mTypeComment = new ViewHolder_mTypeComment();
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
                // Shows, for example, "3评" for three comments. Zero or a negative count clears the
                // slot, so a recycled row does not keep an old count.
                if (commentcount > 0) {
                    viewHolder_mTypeComment.commentsourceTxt.setText(commentcount + "评");
                } else {
                    viewHolder_mTypeComment.commentsourceTxt.setText("");
                }
                if (isReaded) {
                    viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(viewHolder_mTypeComment.commentImg, oneImageurl, savepath, saveName);

                break;
            // The video player view is set up with the item's url. Its start button is moved to
            // the bottom-left corner, and its thumbnail is loaded only when data saving is off.
            case mTypeBigVideo:
                //视频大图类型
                ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo;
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
                viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                // These sizes and margins are raw pixels: a 90 x 90 px button with 20 px left and
                // bottom margins, so its physical size varies with density.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(90,
                        90);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.setMargins(20, 0, 0, 20);
                //播放按钮放在左下角
                viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(param);
                // With data saving on, no thumbnail is requested, so a recycled row may keep the
                // previous item's thumbnail.
                if (!issaveflowopen) {
                    ImageLoader.getInstance().displayImage(bigImageurl, viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
                }
                break;
            case mTypeLeftVideo:
                //左图视频
                ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo;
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
            // Inflates a new view on every bind, ignoring convertView. The child views are looked
            // up through ViewHolder.get.
            case mTypeTitleTimeIcon:
                //标题+时间戳,需求标题+时间戳+角标
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, null);
                TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout mTypeTitleTimeIconstate = ViewHolder.get(convertView, R.id.state_l1);
                ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);

                mTypeTitleTimeIcontitleTxt.setText(title);
                mTypeTitleTimeIcontimeTxt.setText(times);
                String tagcolor = information.getTagcolor();
                final String tagname = information.getTagname();


                // Passes the full imageurl field, not the split first entry, so a comma-separated
                // value reaches loadImage whole.
                loadImage(mTypeTitleTimeIconleftImg, imageUrl, savepath, saveName);


                // The tag is shown only when tagname is non-empty. A non-empty tagcolor is then
                // passed to Color.parseColor, which throws IllegalArgumentException on a malformed
                // value such as "red1". It needs a form like "#FF0000".
                if (tagname != null && !tagname.equals("")) {
                    mTypeTitleTimeIconstate.setVisibility(View.VISIBLE);
                    mTypeTitleTimeIconitem_state.setText(tagname);
                    if (!TextUtils.isEmpty(tagcolor)) {
                        mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
                    }
                } else {
                    mTypeTitleTimeIconstate.setVisibility(View.GONE);
                }


                break;
            // Each bind inflates a new view and attaches a click handler that captures this row's
            // position, icon and duration label. The handler checks, in order, for a network
            // connection, then for an audio URL, and only then calls playAudio.
            case mTypeLeftVoice:
                //左图右语音
                final String audiourl = information.getAudiourl();
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
                final TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                final TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                TextView view = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout layout = ViewHolder.get(convertView, R.id.state_l1);
                RelativeLayout mRltInfoLeftView = ViewHolder.get(convertView, R.id.item_relative1);
                RelativeLayout rl_iv_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
                String audioTime = information.getAudiotime();
                final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
                // Shows the item's stored duration text. The branches below may overwrite it with
                // live progress.
                longtime.setText(audioTime);
                final int thisposition = position;
                rl_iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            if (TextUtils.isEmpty(audiourl)) {
                                ToastUtils.showShort("音频文件不存在");
                            } else {
                                playAudio(audiourl, thisposition, iv_audio, longtime);
                            }
                        } else {
                            ToastUtils.showShort("当前网络不给力");
                        }
                    }
                });
                // isVideoShow marks the row that owns the player. playAudio sets it to true only
                // inside onPrepared, after the player exists, so player is not null here for flags
                // set by that code. A playing row shows the stop icon and moves the ticking to
                // this new label. A paused row shows its frozen progress, for example
                // "01:05/03:20". Rows without the mark show the audio_state_playing icon.
                if (information.isVideoShow) {
                    if (player.isPlaying()) {
                        iv_audio.setImageResource(R.drawable.audio_state_stop);
                        // runTime builds a task only when none exists, and the task writes to the
                        // label it was created with. So the old task must be stopped first, or
                        // ticks would keep going to the discarded view.
                        stopTimer();
                        runTime(longtime);
                    } else {
                        iv_audio.setImageResource(R.drawable.audio_state_initial);
                        longtime.setText(getAudioTime(num, time));
                        stopTimer();
                    }

                } else {
                    iv_audio.setImageResource(R.drawable.audio_state_playing);
                }

                leftvoicetitleTxt.setText(title);
                leftvoicetimeTxt.setText(times);
                loadImage(leftvoiceImg, oneImageurl, savepath, saveName);

                break;
            // Header row. It is recycled normally, but its children are looked up on every bind.
            // The top divider is hidden only for the first row of the list.
            case topIndexColumn:
                // 列表 JUST TEXT
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.column_infolist_addview, null);
                }
                TextView tv = convertView.findViewById(R.id.class_title);
                TextView tv_classmore = convertView.findViewById(R.id.class_more);
                View line = convertView.findViewById(R.id.topline);
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // The header text comes from getSubTilte, not from the item title.
                tv.setText(information.getSubTilte());
                tv_classmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳到专栏
                        Intent intent = new Intent(activity,
                                WrapFragmentActivity.class);
                        // Every column whose resource id equals this header's resource id starts
                        // WrapFragmentActivity with that column as the "classifyEntity" extra. No
                        // match starts nothing.
                        for (ColumnEntity columnEntity : columnlist) {
                            if (columnEntity.getResourceId().equals(columnresid)) {
                                intent.putExtra("from", "classify");
                                intent.putExtra("classifyEntity", columnEntity);
                                intent.putExtra("showtopbar", "show");
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
                break;
        }
        return convertView;
    }


    /**
     * Each holder class keeps the child views of one layout. It is stored as the row's tag on
     * first inflation and read back only for rows of the same type.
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

    /**
     * linear1 to linear3 are the containers that get the computed tile size. imageView1 to
     * imageView3 inside them receive the pictures.
     */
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

    /**
     * Its fields are found with the left-picture layout's ids. commentsourceTxt shows the comment
     * count.
     */
    public class ViewHolder_mTypeComment {
        public TextView commenttitleTxt = null;
        public TextView commenttimeTxt = null;
        public TextView commentsourceTxt = null;
        public ImageView commentImg = null;
        public ImageView commenttypePic = null;

    }

    /**
     * jcVideoPlayerStandard provides both the start button and the thumbnail view that getView
     * adjusts.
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


    /**
     * Always sets the 16:9 placeholder first, then asks XImageUtils to load. With data saving on,
     * it passes an empty URL instead of the real one. savePath and saveName are accepted here but
     * not passed on.
     */
    private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        XImageUtils.loadNetImage(issaveflowopen ? "" : imageUrl, imageView);
    }


    //设置角标
    private void setInfotypePic(String infotype, String poitype, ImageView imageView, TextView timeTxt) {
        if ("5".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_link_icon);
        } else if ("6".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_video_icon);
        } else if ("7".equals(infotype)) {
            if ("3".equals(poitype)) {
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            } else {
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_topic_icon);
        } else {
            imageView.setVisibility(View.GONE);
            timeTxt.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 计算控件尺寸
     **/
    private void computeViewSize() {
        // Reads the full display metrics once per adapter. density uses densityDpi, so 440 dpi
        // gives 2.75.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        density = densityDpi / 160d;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }

    /**
     * 播放音频
     */
    private void playAudio(String url, final int position, final ImageView iv_audio, final TextView longtime) {
        Uri uri = Uri.parse(url);
        if (player == null) {
            // Preparation is asynchronous, so nothing plays until onPrepared runs. An IOException
            // from setDataSource is only printed, and the player then never reaches onPrepared.
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Unlike the replacement path, this updates the clicked row's icon and label
                    // directly and starts the timer itself, without refreshing the list or
                    // clearing other rows' flags.
                    player.start();
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    num = 0;
                    runTime(longtime);
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    // The list may have shrunk or been replaced during preparation, so the saved
                    // position is checked before it is marked.
                    if (position < infolist.size()) {
                        infolist.get(position).isVideoShow = true;
                    }

                }
            });

            // reset returns the player to its idle state. Clearing every flag and redrawing puts
            // all audio rows back to their default icon. Returning false tells MediaPlayer the
            // error was not handled, which would also trigger a completion listener, but none is
            // registered.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    playstate = 0;

                    for (InfoListEntity item : infolist) {
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    ToastUtils.showShort("音频播放失败");
                    return false;
                }
            });

        } else if (position != curPlaypos) {
            // The old player is stopped only if it is still playing, and released either way, so
            // its pending preparation never fires.
            if (player.isPlaying()) {
                player.stop();
                stopTimer();
            }
            player.release();
            // A fresh player is needed because a released MediaPlayer cannot be reused. playstate
            // goes to 0 until onPrepared, so a click on the same row in the meantime does nothing.
            player = new MediaPlayer();
            playstate = 0;
            try {
                player.setDataSource(activity, uri);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The timer is not started directly here. notifyDataSetChanged rebinds the marked row,
            // and getView sees the player playing, then calls stopTimer and runTime with that
            // row's new label.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    // Clears every flag before marking the new row, so only one row shows the
                    // playing state.
                    for (InfoListEntity item : infolist) {
                        item.isVideoShow = false;
                    }
                    if (position < infolist.size()) {
                        infolist.get(position).isVideoShow = true;

                    }
                    num = 0;
                    notifyDataSetChanged();

                }
            });
            // Same recovery as the first error listener, but without the failure toast.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {


                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    playstate = 0;
                    for (InfoListEntity item : infolist) {
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    return false;
                }
            });
        } else {

            // Pausing stops the timer so the label freezes at the last second shown. Resuming
            // restarts it on this row's label.
            if (playstate == 1) {
                player.pause();
                playstate = 2;
                iv_audio.setImageResource(R.drawable.audio_state_initial);
                stopTimer();
            } else if (playstate == 2) {
                player.start();
                playstate = 1;
                iv_audio.setImageResource(R.drawable.audio_state_stop);
                runTime(longtime);
            }
        }
        // This is set before preparation finishes. A second click on the same row during
        // preparation takes the toggle branch, which ignores it while playstate is 0.
        curPlaypos = position;
    }


    /**
     * Formats seconds as minutes and seconds, each padded to two digits. Example: 125 gives
     * "02:05". Minutes are not capped at an hour, so 6000 gives "100:00".
     */
    public String getTimeStr(int time) {
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return m + ":" + s;
    }

    /**
     * Formats progress and total as "mm:ss/mm:ss". Example: num 65 and time 200 give
     * "01:05/03:20".
     */
    private String getAudioTime(int num, int time) {
        String mm = String.valueOf(num / 60);
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        String ss = String.valueOf(num % 60);
        if (ss.length() == 1) {
            ss = "0" + ss;
        }
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }

        return mm + ":" + ss + "/" + m + ":" + s;
    }

    /**
     * Starts ticking immediately and then every 1000 ms. Each tick reads the position on the UI
     * thread, updates the label it was created with, or resets everything once the end is reached.
     * Calling it while a task exists does nothing, so call stopTimer first to move the ticking to
     * another label.
     */
    public void runTime(final TextView textView) {
        if (timer == null) {
            // A Timer cannot be reused after cancel, which is why stopTimer discards it and a new
            // one is made here.
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            if (player != null) {
                                // Whole seconds. For example, a position of 65900 ms gives 65.
                                num = player.getCurrentPosition() / 1000;
                            }
                            String tr = getAudioTime(num, time);

                            // Once the position reaches the stored duration, every row is reset and
                            // the list is refreshed. For example, num 200 with time 200 clears the
                            // play marks and sets num back to 0.
                            if (num < time) {
                                textView.setText(tr);

                            } else {
                                for (InfoListEntity item : infolist) {
                                    item.isVideoShow = false;
                                }
                                stopTimer();
                                num = 0;
                                notifyDataSetChanged();
                            }

                        }
                    });
                }
            };
            timer.schedule(task, 0, 1000);//每秒
        }
    }

    /**
     * Pauses without touching any icon, and sets playstate to 2, so the next click on the same row
     * resumes playback. It does nothing when no player exists or the player is not playing.
     */
    public void stopAudio() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playstate = 2;
            stopTimer();
        }
    }

    /**
     * Cancels and discards both timer and task so the next runTime builds fresh ones. When nothing
     * is running, it does nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

}
