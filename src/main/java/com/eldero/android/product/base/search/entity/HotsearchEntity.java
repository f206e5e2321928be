/*
 * Maps one row of the hotsearch table through xUtils annotations. tid is the primary key and the
 * other four columns hold text exactly as set, including collectiontime.
 */
package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索词：服务端热词，或本地搜索历史（mack 为 "f"，按 collectiontime 排序）。
 */
@Table(name = "hotsearch")
public class HotsearchEntity {

	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "name")
	private String name;
	@Column(name = "mack")
	private String mack;
	@Column(name = "collectiontime")
	private String collectiontime;
	@Column(name = "infoid")
	private String infoid;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setMack(String mack) {
		this.mack = mack;
	}
	public void setCollectiontime(String collectiontime) {
		this.collectiontime = collectiontime;
	}
}
