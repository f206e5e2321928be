/*
 * Maps one row of the subscribeclassify table. tid is the primary key, classid is the category id,
 * and orderid is the column getSubClassify sorts by.
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订阅分类。
 */
@Table(name = "subscribeclassify")
public class SubscribeClassifyEntity {

	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "classid")
	private String classid;
	@Column(name = "classname")
	private String classname;
	/**
	 * Stored as the raw string given; nothing here parses it into a colour.
	 */
	@Column(name = "classbgcolor")
	private String classbgcolor;
	@Column(name = "orderid")
	private int orderid;

	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
}
