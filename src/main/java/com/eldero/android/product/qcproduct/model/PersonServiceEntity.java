/*
 * Maps one personal-service message to a row of the xUtils table personservice, with one annotated
 * field per column. Every text column starts as the empty string, so a field the caller never sets
 * is written as "" rather than null. The accessors are plain get/set pairs, except that cardid has
 * only a setter and tid has no accessor.
 */
package com.eldero.android.product.qcproduct.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 个人服务消息，按用户证件号 cardid 保存；服务端未给的字段保持空串。
 */
@Table(name = "personservice")
public class PersonServiceEntity {

	/**
	 * Primary key column of the table, marked by isId.
	 */
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "infoid")
	private String infoid = "";
	@Column(name = "infourl")
	private String infourl = "";
	@Column(name = "updatetime")
	private String updatetime = "";
	@Column(name = "infotitle")
	private String infotitle = "";
	@Column(name = "infohint")
	private String infohint = "";
	@Column(name = "infomsg")
	private String infomsg = "";
	@Column(name = "imgurl")
	private String imgurl = "";
	@Column(name = "state")
	private String state = "";
	@Column(name = "infotype")
	private String infotype = "";
	/**
	 * Holds the card number of the user who owns the row. It is filled through setCardid before
	 * the row is saved.
	 */
	@Column(name = "cardid")
	private String cardid = "";

	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getInfourl() {
		return infourl;
	}
	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getInfotitle() {
		return infotitle;
	}
	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}
	public String getInfohint() {
		return infohint;
	}
	public void setInfohint(String infohint) {
		this.infohint = infohint;
	}
	public String getInfomsg() {
		return infomsg;
	}
	public void setInfomsg(String infomsg) {
		this.infomsg = infomsg;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getInfotype() {
		return infotype;
	}
	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
}
