/*
 * Holds one channel row of the channels table, mapped by xUtils annotations. IndexFrameParserJson
 * saves a list of them with saveOrUpdate, and IndexFrameBlf reads them all back with a selector.
 * Every field is a column that is read and written through plain getters and setters. The class is
 * Serializable, which lets an instance travel in a Bundle or Intent.
 */
package com.eldero.android.product.base.indexFrame.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name channels is the table that db.delete(IndexFrameEntity.class) empties before each
 * refresh in IndexFrameParserJson.
 */
@Table(name="channels")
public class IndexFrameEntity extends BaseEntity implements Serializable{
	/**
	 * Text columns start as empty strings rather than null. The parser fills them using optString
	 * with a default of "", so a saved row holds "" for any key the server omitted.
	 */
	@Column(name = "id")
	private String id = "";
	@Column(name = "name")
	private String name = "";
	@Column(name = "type")
	private String type = "";
	/**
	 * Defaults to 2, the same fallback the parser uses when channeltype is missing from the JSON.
	 */
	@Column(name = "channeltype")
	private int channeltype=2;
	
	@Column(name = "inventtype")
	private String inventtype = "";
	@Column(name = "coltype")
	private String coltype = "";
	@Column(name = "commontype")
	private String commontype = "";
	/**
	 * The parser reads this from the lowercase JSON key hudongtype, and reads hudongUrl from
	 * hudongurl, while the column names keep the camel case.
	 */
	@Column(name = "hudongType")
	private String hudongType = "";
	@Column(name = "hudongUrl")
	private String hudongUrl = "";
	/**
	 * Filled from the JSON key firstpic.
	 */
	@Column(name = "firstPic")
	private String firstPic = "";
	@Column(name = "islogin")
	private String islogin = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	/**
	 * Stored as received from orderid, with 0 when it is absent; getChannelsList reads rows
	 * without ordering by it.
	 */
	@Column(name = "orderid")
	private int orderid;
	@Column(name = "havenew")
	private String havenew = "";
	@Column(name = "weibotype")
	private String weibotype = "";
	@Column(name = "lightappurl")
	private String lightappurl = "";
	
	/**
	 * An int column, 0 when the server omits issearch.
	 */
	@Column(name = "issearch")
	private int issearch;
	/**
	 * Primary key of the table. The server's own id lives in the separate id text column, which
	 * carries no key constraint.
	 */
	@Column(name = "ifid",isId=true)
	private int ifid;
	
    

    /**
     * Lists every column, with ifid first.
     */
    @Override
    public String toString() {
        return "IndexFrameEntity{" +
                "ifid=" + ifid +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", channeltype=" + channeltype +
                ", inventtype='" + inventtype + '\'' +
                ", coltype='" + coltype + '\'' +
                ", commontype='" + commontype + '\'' +
                ", hudongType='" + hudongType + '\'' +
                ", hudongUrl='" + hudongUrl + '\'' +
                ", firstPic='" + firstPic + '\'' +
                ", islogin='" + islogin + '\'' +
                ", bannerid='" + bannerid + '\'' +
                ", orderid=" + orderid +
                ", havenew='" + havenew + '\'' +
                ", weibotype='" + weibotype + '\'' +
                ", lightappurl='" + lightappurl + '\'' +
                ", issearch=" + issearch +
                '}';
    }


    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getChanneltype() {
		return channeltype;
	}
	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}
	public String getColtype() {
		return coltype;
	}
	public void setColtype(String coltype) {
		this.coltype = coltype;
	}
	public String getCommontype() {
		return commontype;
	}
	public void setCommontype(String commontype) {
		this.commontype = commontype;
	}
	public String getHudongType() {
		return hudongType;
	}
	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}
	public String getHudongUrl() {
		return hudongUrl;
	}
	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}
	public String getFirstPic() {
		return firstPic;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public String getBannerid() {
		return bannerid;
	}
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getHavenew() {
		return havenew;
	}
	public void setHavenew(String havenew) {
		this.havenew = havenew;
	}
	public String getWeibotype() {
		return weibotype;
	}
	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	public int getIssearch() {
		return issearch;
	}
	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	public String getInventtype() {
		return inventtype;
	}
	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}
	public String getLightappurl() {
		return lightappurl;
	}
	public void setLightappurl(String lightappurl) {
		this.lightappurl = lightappurl;
	}
	public int getIfid() {
		return ifid;
	}
	
	public void setIfid(int ifid) {
		this.ifid = ifid;
	}
	
}
