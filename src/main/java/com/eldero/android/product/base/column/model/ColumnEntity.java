/*
 * Maps one row of the xUtils table "resource" to a bean; ColumnBlf queries and saves it, and
 * ColumnParserJson fills it from the server's JSON. It is Serializable so ColumnBlf can put lists
 * of it in a Bundle. Most String fields start as "", so rows built from JSON or created empty hold
 * no null there, while theme, othertheme and time start null.
 */
package com.eldero.android.product.base.column.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * ColumnBlf's queries filter this table on its channelid, parid, resourceid and isShow columns.
 */
@Table(name="resource")
public class ColumnEntity extends BaseEntity implements Serializable{

	/**
	 * Column "tid" is the primary key; it is separate from resourceId, which the parser fills from
	 * the JSON "resourceid".
	 */
	@Column(name = "tid", isId = true)
	private int id;

	@Column(name = "iscomment")
	private int iscomment;

	@Column(name = "issearch")
	private int issearch;

	/**
	 * Sort key for every list query; the parser copies it from the JSON (0 if absent) and
	 * ColumnBlf.update rewrites it as 1000 plus the list index.
	 */
	@Column(name = "orderid")
	private int orderid;

	@Column(name = "othertheme")
	private String othertheme;

	@Column(name = "theme")
	private String theme;

	@Column(name = "time")
	private String time;

	/**
	 * ColumnBlf.changeDYstate and getCateColumn match on this value to find one column's row.
	 */
	@Column(name = "resourceid")
	private String resourceId = "";

	@Column(name = "resourcename")
	private String resourceName = "";
	
	@Column(name = "resourcetype")
	private String resourceType = "";

	@Column(name = "commontype")
	private String commonType = ""; 
	
	@Column(name = "hudongtype")
	private String hudongType = "";
	
	@Column(name = "inventtype")
	private String inventtype = "";

	/**
	 * Holds the JSON lightappurl; ColumnParserJson appends a version query parameter unless the
	 * channel id is BaseConfig.COMM_COLUMN_ID.
	 */
	@Column(name = "hudongurl")
	private String hudongUrl = "";

	@Column(name = "cateimgurl")
	private String cateimgUrl = "";

	@Column(name = "islogin")
	private String islogin = "";

	@Column(name = "bannerid")
	private String bannerid = "";

	/**
	 * Parent id from the JSON; getColInfo and getFatherColInfo select children by it.
	 */
	@Column(name = "parid")
	private String parid = "";

	/**
	 * The parser sets this to the requested id rather than reading it from the JSON, so every row
	 * from one request shares it.
	 */
	@Column(name = "channelid")
	private String channelid = "";

	@Column(name = "weibotype")
	private String weibotype = "";

	/**
	 * Visibility as a string, "1" or "0"; getAllcolInfo returns only "1" rows, getAllcolInfoShow
	 * splits on it, and the default is "1".
	 */
	@Column(name = "isShow")
	private String isShow = "1";

	@Column(name = "isshowtopview")
	private String isshowtopview = "0"; // 0 不显示再顶部，1显示在顶部


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getCommonType() {
		return commonType;
	}
	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}
	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}
	
	public String getHudongUrl() {
		return hudongUrl;
	}
	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}
	public String getCateimgUrl() {
		return cateimgUrl;
	}
	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getBannerid() {
		return bannerid;
	}
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	public String getParid() {
		return parid;
	}
	public void setParid(String parid) {
		this.parid = parid;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getWeibotype() {
		return weibotype;
	}
	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	public int getIscomment() {
		return iscomment;
	}
	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}
	public int getIssearch() {
		return issearch;
	}
	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getInventtype() {
		return inventtype;
	}
	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getIsshowtopview() {
		return isshowtopview;
	}

	public void setIsshowtopview(String isshowtopview) {
		this.isshowtopview = isshowtopview;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getOthertheme() {
		return othertheme;
	}

	public void setOthertheme(String othertheme) {
		this.othertheme = othertheme;
	}

	/**
	 * Lists every field for logging; a field added to the class only shows up here if it is added
	 * to this string as well.
	 */
	@Override
	public String toString() {
		return "ColumnEntity{" +
				"id=" + id +
				", resourceId='" + resourceId + '\'' +
				", resourceName='" + resourceName + '\'' +
				", resourceType='" + resourceType + '\'' +
				", commonType='" + commonType + '\'' +
				", hudongType='" + hudongType + '\'' +
				", inventtype='" + inventtype + '\'' +
				", hudongUrl='" + hudongUrl + '\'' +
				", cateimgUrl='" + cateimgUrl + '\'' +
				", islogin='" + islogin + '\'' +
				", orderid=" + orderid +
				", bannerid='" + bannerid + '\'' +
				", parid='" + parid + '\'' +
				", channelid='" + channelid + '\'' +
				", weibotype='" + weibotype + '\'' +
				", iscomment=" + iscomment +
				", issearch=" + issearch +
				", isShow='" + isShow + '\'' +
				", isshowtopview='" + isshowtopview + '\'' +
				", time='" + time + '\'' +
				'}';
	}


}
