/*
 * Maps the user to the user table through xUtils annotations. The same object can travel in Intent
 * or Bundle extras because it is Serializable. Every field is a String column except the integer
 * primary key tid. Each column name is the field name in lower case, so selectors must use those
 * names. Values are stored exactly as set: nothing here validates or converts them, so values such
 * as birthday, starttime or mobile stay as text.
 */
package com.eldero.android.product.base.user.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户信息，表中只存当前登录用户一行（有行即已登录）。
 */
@Table(name = "user")
public class UserEntity implements Serializable {

	/**
	 * The primary key, with no getter or setter here, so the database layer assigns or keeps it
	 * when the row is saved or updated.
	 */
	@Column(name = "tid", isId = true)
	private int tid;

	@Column(name = "address")
	private String address;
	@Column(name = "birthday")
	private String birthday;
	@Column(name = "busscope")
	private String busscope;
	@Column(name = "cardid")
	private String cardid;
	@Column(name = "email")
	private String email;
	@Column(name = "endtime")
	private String endtime;
	@Column(name = "grade")
	private String grade;
	@Column(name = "iid")
	private String iid;
	@Column(name = "isauth")
	private String isauth;
	/**
	 * Only this field starts as the empty string; every other field is null until set. So on a
	 * fresh object getIsreal returns "" rather than null, until setIsreal(null) is called.
	 */
	@Column(name = "isreal")
	private String isreal = "";
	/**
	 * The field is loginType but the column is logintype; queries and update column lists must use
	 * the column name.
	 */
	@Column(name = "logintype")
	private String loginType;
	@Column(name = "loginname")
	private String loginname;
	@Column(name = "mobile")
	private String mobile;
	@Column(name = "name")
	private String name;
	@Column(name = "nation")
	private String nation;
	@Column(name = "newname")
	private String newname;
	@Column(name = "phone")
	private String phone;
	@Column(name = "qq")
	private String qq;
	@Column(name = "realname")
	private String realname;
	@Column(name = "regno")
	private String regno;
	@Column(name = "result")
	private String result;
	/**
	 * Saved with the row like any other column, so once stored it stays until that row is updated
	 * or deleted.
	 */
	@Column(name = "sessionid")
	private String sessionid;
	@Column(name = "sex")
	private String sex;
	@Column(name = "starttime")
	private String starttime;
	@Column(name = "sundata")
	private String sundata;
	@Column(name = "ticket")
	private String ticket;
	@Column(name = "token")
	private String token;
	@Column(name = "type")
	private String type;
	@Column(name = "uniscid")
	private String uniscid;
	@Column(name = "uuid")
	private String uuid;
	@Column(name = "workunit")
	private String workunit;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBusscope() {
		return busscope;
	}
	public void setBusscope(String busscope) {
		this.busscope = busscope;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setIid(String iid) {
		this.iid = iid;
	}
	public String getIsauth() {
		return isauth;
	}
	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}
	public String getIsreal() {
		return isreal;
	}
	/**
	 * Accepts null, which replaces the empty-string default, so readers cannot rely on a non-null
	 * value after this is called.
	 */
	public void setIsreal(String isreal) {
		this.isreal = isreal;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public String getLoginname() {
		return loginname;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getNewname() {
		return newname;
	}
	public void setNewname(String newname) {
		this.newname = newname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRegno() {
		return regno;
	}
	public void setRegno(String regno) {
		this.regno = regno;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getSundata() {
		return sundata;
	}
	public void setSundata(String sundata) {
		this.sundata = sundata;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUniscid() {
		return uniscid;
	}
	public void setUniscid(String uniscid) {
		this.uniscid = uniscid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setWorkunit(String workunit) {
		this.workunit = workunit;
	}
}
