/*
 * Maps one cached blog post to the xUtils table microblog, with one column per field, plain
 * getters and setters, and a toString that lists every field. Because it is Serializable, a whole
 * post can be passed as an Intent extra.
 */
package com.eldero.android.product.base.blog.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "microblog")
public class BlogEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * tid is the table's id column.
     */
    @Column(isId = true, name = "tid")
    private int tid;
    @Column(name = "weiboid")
    private String weiboid = "";
    /**
     * Stored as text. getWeiboContent checks only for the exact string false, so the empty default
     * is rendered as having a forwarded part.
     */
    @Column(name = "istransform")//是否有转发部分 false:无转发 true:有转发
    private String istransform = "";
    @Column(name = "weibofrom")//来自. 由xxx 发送
    private String weibofrom = "";
    @Column(name = "weibopic")
    private String weibopic = "";
    /**
     * getWeiboContent treats this as one picture URL or several joined by ';'.
     */
    @Column(name = "weibobigpic")
    private String weibobigpic = "";
    /**
     * The resource id that getMicroBlogList filters on to pick the rows for one list.
     */
    @Column(name = "weiboresid")
    private String weiboresid = "";
    @Column(name = "weibosubtext")
    private String weibosubtext = "";
    /**
     * The field is weibotext but its column is weibocontext; database queries must use the column
     * name.
     */
    @Column(name = "weibocontext")
    private String weibotext = "";
    /**
     * Unlike the string fields, which default to empty text, this boxed time stays null until it
     * is set.
     */
    @Column(name = "weibotime")
    private Long weibotime;
    @Column(name = "username")
    private String username = "";
    @Column(name = "headurl")
    private String headurl ="";

    public BlogEntity() {
        super();
    }

    public String getIstransform() {
        return istransform;
    }

    public void setIstransform(String istransform) {
        this.istransform = istransform;
    }

    public String getWeibotext() {
        return weibotext;
    }

    public void setWeibotext(String weibotext) {
        this.weibotext = weibotext;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getWeibofrom() {
        return weibofrom;
    }

    public void setWeibofrom(String weibofrom) {
        this.weibofrom = weibofrom;
    }

    public String getWeibopic() {
        return weibopic;
    }

    public void setWeibopic(String weibopic) {
        this.weibopic = weibopic;
    }

    public String getWeibobigpic() {
        return weibobigpic;
    }

    public void setWeibobigpic(String weibobigpic) {
        this.weibobigpic = weibobigpic;
    }

    public String getWeiboresid() {
        return weiboresid;
    }

    public void setWeiboresid(String weiboresid) {
        this.weiboresid = weiboresid;
    }

    public String getWeibosubtext() {
        return weibosubtext;
    }

    public void setWeibosubtext(String weibosubtext) {
        this.weibosubtext = weibosubtext;
    }

    public Long getWeibotime() {
        return weibotime;
    }

    public void setWeibotime(Long weibotime) {
        this.weibotime = weibotime;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTid() {
        return tid;
    }

    @Override
    public String toString() {
        return "BlogEntity{" +
                "tid=" + tid +
                ", weiboid='" + weiboid + '\'' +
                ", istransform='" + istransform + '\'' +
                ", weibofrom='" + weibofrom + '\'' +
                ", weibopic='" + weibopic + '\'' +
                ", weibobigpic='" + weibobigpic + '\'' +
                ", weiboresid='" + weiboresid + '\'' +
                ", weibosubtext='" + weibosubtext + '\'' +
                ", weibotext='" + weibotext + '\'' +
                ", weibotime=" + weibotime +
                ", username='" + username + '\'' +
                ", headurl='" + headurl + '\'' +
                '}';
    }
}
