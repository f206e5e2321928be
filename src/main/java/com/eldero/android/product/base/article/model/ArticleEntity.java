/*
 * Serializable holder for the string fields of an article detail plus its picture list, so the
 * whole object can travel in a Bundle. Several fields have only setters here.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章详情（ArticleParserJson 解析），放在 Bundle 的 "contentEntity" 里传给详情页。
 */
public class ArticleEntity implements Serializable {

	private String titleId;
	private String title;
	private String subtitle;
	private String time;
	private String source;
	private String content;
	private String titleSubText;
	private String url;
	private String downUrl;
	/**
	 * Counts are kept as strings; nothing here parses them.
	 */
	private String commentnum;
	private String readnum;
	private String poitype;
	private String poiLocation;
	private String address;
	/**
	 * Serialized with the entity, so ArticlePicsEntity must be Serializable too, or writing the
	 * Bundle throws NotSerializableException.
	 */
	private ArrayList<ArticlePicsEntity> picsList;

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitleSubText() {
		return titleSubText;
	}
	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}
	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}
	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ArrayList<ArticlePicsEntity> getPicsList() {
		// Returns the stored list itself, so callers' changes affect the entity; it is null until
		// setPicsList is called.
		return picsList;
	}
	public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
		this.picsList = picsList;
	}
}
