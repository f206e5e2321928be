/*
 * Holds one entry of an information list (ids, titles, links, map data, comment settings, audio
 * and tag data) and maps it through xUtils annotations to rows of the "info" table, with "tid" as
 * the primary key. Each @Column field is read and written by the database layer under the column
 * name given, which often differs from the field name. The three flags isRead, isCollection and
 * isVideoShow have no @Column, so they are not mapped to a column and keep their values only on
 * the object in memory. The accessors only get or set fields, with no checks, and toString prints
 * every field.
 */
package com.eldero.android.product.base.infoList.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 信息列表包装实体
 */
@Table(name = "info")
public class InfoListEntity extends BaseEntity implements Serializable {


    /**
     * 信息ID
     */
    @Column(name = "infoid")
    private String infoId;

    /**
     * 资源ID
     */
    @Column(name = "resourceid")
    private String resourceId;

    /**
     * The field is resName, but queries written against the table must use the column name
     * "resourcename".
     */
    @Column(name = "resourcename")
    private String resName;


    /**
     * 标题
     */
    @Column(name = "infotitle")
    private String infotitle;
    /**
     * 摘要
     */
    @Column(name = "titlesubtext")
    private String titleSubtext;
    /**
     * 副标题
     */
    @Column(name = "subtitle")
    private String subTilte;
    /**
     * 图片
     */
    @Column(name = "imageurl")
    private String imageurl;
    /**
     * 来源
     */
    @Column(name = "source")
    private String source;
    /**
     * 时间
     */
    @Column(name = "time")
    private String time;
    /**
     * 信息内容链接
     */
    @Column(name = "url")
    private String url;

    /**
     * 信息内容链接地址
     */
    @Column(name = "contenturl")
    private String contentUrl;

    /**
     * 下载链接地址
     */
    @Column(name = "downurl")
    private String downUrl;

    /**
     * 置顶id
     */
    @Column(name = "topid")
    private int topId;

    /**
     * 查询id
     */
    @Column(name = "orderid")
    private int orderId;

    /**
     * 地图标记
     */
    @Column(name = "poitype")
    private String poitype;

    /**
     * 地图标记地址
     */
    @Column(name = "poiLocation")
    private String poiLocation;

    /**
     * 地图地址
     */
    @Column(name = "address")
    private String address;

    /**
     * 信息内容类型
     */
    @Column(name = "infotype")
    private String infoType;

    /**
     * 列表类型
     */
    @Column(name = "listtype")
    private String listType;
    /**
     * 标签id
     */
    @Column(name = "tagid")
    private String tagid;

    /**
     * 专题id
     */
    @Column(name = "ztid")
    private String ztid;
    /**
     * 专题标题
     */
    @Column(name = "zname")
    private String zname;

    /**
     * 评论数
     */
    @Column(name = "commentcount")
    private int commentcount;
    /**
     * 评论开关
     */
    @Column(name = "iscomment")
    private int iscomment;

    /**
     * Stored as plain text, and no date format is parsed or checked here; the same holds for time
     * and collectionTime.
     */
    @Column(name = "sendtime")
    private String sendtime;

    @Column(name = "collectiontime")
    private String collectionTime;

    /**
     * Stored as plain text under the column "mack"; nothing in this class reads the value.
     */
    @Column(name = "mack")
    private String mack;

    @Column(name = "audiourl")
    private String audiourl;

    /**
     * audiotime is a String, not a number, so the class does no parsing or unit handling.
     */
    @Column(name = "audiotime")
    private String audiotime;

    @Column(name = "tagcolor")
    private String tagcolor;

    /**
     * tagname and tagcolor are stored beside tagid as separate columns, and nothing here keeps the
     * three consistent.
     */
    @Column(name = "tagname")
    private String tagname;
    /**
     * 主键ID，自动增长
     */
    @Column(name = "tid", isId = true)
    private int id;

    /**
     * No accessor below trims or checks its value, so a null set here is stored and returned as
     * null.
     */
    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getTitleSubtext() {
        return titleSubtext;
    }

    public void setTitleSubtext(String titleSubtext) {
        this.titleSubtext = titleSubtext;
    }

    /**
     * The accessors keep the field's subTilte spelling, while the column is named "subtitle"; code
     * that finds these accessors by name must use that spelling.
     */
    public String getSubTilte() {
        return subTilte;
    }

    public void setSubTilte(String subTilte) {
        this.subTilte = subTilte;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * topId is an int, so an entity whose value was never set reads as 0 rather than null, and 0
     * cannot be told apart from a real 0.
     */
    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    /**
     * Like topId, orderId defaults to 0 when it is never set.
     */
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPoitype() {
        return poitype;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public String getPoiLocation() {
        return poiLocation;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getZtid() {
        return ztid;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * iscomment is an int flag rather than a boolean, and the class does not limit it to any set
     * of values.
     */
    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    /**
     * setRead and setIsRead both write this same field, so either setter changes what isRead()
     * returns.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * setCollection and setIsCollection both write this field, and after a database load it holds
     * false until code sets it.
     */
    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    /**
     * id maps to the primary key column "tid" (isId = true), so xUtils uses it to pick the row for
     * key-based updates or deletes; a value of 0 here means no database id has been set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * setMack is written on one line but behaves like the other setters.
     */
    public void setMack(String mack) {this.mack = mack;}

    public String getMack() {
        return mack;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(String audiotime) {
        this.audiotime = audiotime;
    }

    public String getTagcolor() {
        return tagcolor;
    }

    public void setTagcolor(String tagcolor) {
        this.tagcolor = tagcolor;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    private boolean isRead = false;

    /**
     * isCollection starts as false by Java's default; it is not mapped to a column, so a reloaded
     * entity shows false until code sets it.
     */
    private boolean isCollection;

    /**
     * Same effect as setRead, offered under a second name; keep both writing the same field.
     */
    public void setIsRead(boolean read) {
        isRead = read;
    }

    /**
     * Same effect as setCollection; both setters must keep writing the same field.
     */
    public void setIsCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean isVideoShow = false;

    public boolean isVideoShow() {
        return isVideoShow;
    }

    public void setIsVideoShow(boolean video) {
        isVideoShow = video;
    }

    @Override
    public String toString() {
        // Every field is printed, including the three flags that are not stored, but no fields of
        // BaseEntity are printed. Strings are wrapped in single quotes, so an infoId of null
        // prints as infoId='null' and an empty one as infoId=''.
        return "InfoListEntity{" +
                "id=" + id +
                ", infoId='" + infoId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", resName='" + resName + '\'' +
                ", infotitle='" + infotitle + '\'' +
                ", titleSubtext='" + titleSubtext + '\'' +
                ", subTilte='" + subTilte + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", source='" + source + '\'' +
                ", time='" + time + '\'' +
                ", url='" + url + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", topId=" + topId +
                ", orderId=" + orderId +
                ", poitype='" + poitype + '\'' +
                ", poiLocation='" + poiLocation + '\'' +
                ", address='" + address + '\'' +
                ", infoType='" + infoType + '\'' +
                ", listType='" + listType + '\'' +
                ", ztid='" + ztid + '\'' +
                ", zname='" + zname + '\'' +
                ", commentcount=" + commentcount +
                ", iscomment=" + iscomment +
                ", sendtime='" + sendtime + '\'' +
                ", collectionTime='" + collectionTime + '\'' +
                ", mack='" + mack + '\'' +
                ", tagid='" + tagid + '\'' +
                ", audiourl='" + audiourl + '\'' +
                ", audiotime='" + audiotime + '\'' +
                ", tagcolor='" + tagcolor + '\'' +
                ", tagname='" + tagname + '\'' +
                ", isRead=" + isRead +
                ", isCollection=" + isCollection +
                ", isVideoShow=" + isVideoShow +
                '}';
    }
}
