package com.eldero.android.product.base.subscribe.model;

import com.eldero.android.product.base.column.model.ColumnEntity;

import org.xutils.db.annotation.Table;

/**
 * 可订阅的资源：字段与栏目 ColumnEntity 相同（服务端的 classid 存在 channelid 中），
 * 单独存一张表，因为整表会随订阅资源列表刷新。topid 不入库，取自 SubscribeMyEntity。
 */
@Table(name = "subscribe")
public class SubscribeEntity extends ColumnEntity {

	/**
	 * Not a column, so it is 0 after any query until getMycateslist copies it from
	 * SubscribeMyEntity.
	 */
	private int topid;

	public int getTopid() {
		return topid;
	}
	public void setTopid(int topid) {
		this.topid = topid;
	}
}
