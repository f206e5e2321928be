/*
 * Maps one row of the subscribemy table keyed by resourceid, so each resource can appear only
 * once. oprtime holds the time as text and topid orders pinned rows.
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的订阅：已订阅资源的 id、订阅时间和置顶序号（0 为未置顶）。
 */
@Table(name = "subscribemy")
public class SubscribeMyEntity {

	@Column(name = "resourceid", isId = true)
	private String resourceId;
	@Column(name = "oprtime")
	private String oprtime;
	@Column(name = "topid")
	private int topid;

	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}
	public int getTopid() {
		return topid;
	}
	public void setTopid(int topid) {
		this.topid = topid;
	}
}
