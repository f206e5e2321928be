/*
 * Maps one row of the splash table through xUtils annotations, with tid as the primary key and
 * three text columns read and written through plain accessors.
 */
package com.eldero.android.product.base.splash;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 欢迎页广告：图片地址、说明文字和点击链接。
 */
@Table(name = "splash")
public class SplashEntity {

	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "infoimg")
	private String infoImg;
	@Column(name = "text")
	private String text;
	/**
	 * Stored as given; nothing here checks that it is a valid address, so code that opens it must
	 * handle null or empty.
	 */
	@Column(name = "link")
	private String link;

	public String getInfoImg() {
		return infoImg;
	}
	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
