/*
 * Maps one row of the flags table, with tid as the row's key column. FlagBlf finds rows by the id
 * and type pair and reads flag and infonum from them. String fields start as "", so a new entity
 * saves empty strings rather than nulls unless a setter is given null.
 */
package com.eldero.android.product.base.flag;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 	标签Entity
 * */
@Table(name="flags")
public class FlagEntity {
	
	@Column(name="tid", isId=true)
	public int tid;
	
	@Column(name="id")
	public String id="";
	
	@Column(name="type")
	public String type="";
	
	@Column(name="flag")
	public String flag="";
	
	@Column(name="infonum")
	public String infonum = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getInfonum() {
		return infonum;
	}
	public void setInfonum(String infonum) {
		this.infonum = infonum;
	}
	@Override
	public String toString() {
		return "FlagEntity{" +
				"tid=" + tid +
				", id='" + id + '\'' +
				", type='" + type + '\'' +
				", flag='" + flag + '\'' +
				", infonum='" + infonum + '\'' +
				'}';
	}
}
