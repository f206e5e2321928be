/*
 * Holds the captions, image address, source and time of one picture as plain String fields filled
 * through setters. Being Serializable, a whole object can be put into an Intent or Bundle extra.
 * Nothing here checks the values, so null or empty strings are kept as given.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;

/**
 * 图片新闻中的一张图片。
 */
public class ArticlePicsEntity implements Serializable {

	private String titleId;
	private String titleText;
	private String titleSubText;
	private String picUrl;
	private String source;
	private String time;

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getTitleText() {
		return titleText;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	public String getTitleSubText() {
		return titleSubText;
	}
	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
