/*
 * Holds one feedback record as ten String fields, each with a getter and setter, plus a toString
 * that lists them all. Nothing here validates, converts or defaults a value, so ids, the review
 * state and both times stay as text exactly as they were set.
 */
package com.eldero.android.product.application.model.entity;

public class OpinionEntity {

    /**
     * Every field, including the ids, state and times, is a String and starts as null until its
     * setter runs, so callers parse any number or date themselves.
     */
    private String i_id;                    //意见表id
    private String i_siteid;                //网站id
    private String i_clienttype;            //手机平台
    private String i_state;                 //审核状态
    private String vc_devicecode;           //用户设备号
    private String c_contact;               //用户联系方式
    private String dt_createtime;           //用户信息提交时间
    private String vc_userloginname;        //用户id
    private String vc_feedback;             //用户反馈意见
    private String vc_createtime;           //返回接收消息时间

    public String getI_id() {
        return i_id;
    }

    /**
     * Each setter stores the given reference as is, with no check for null or empty text, and the
     * getters hand it back unchanged.
     */
    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getI_siteid() {
        return i_siteid;
    }

    public void setI_siteid(String i_siteid) {
        this.i_siteid = i_siteid;
    }

    public String getI_clienttype() {
        return i_clienttype;
    }

    public void setI_clienttype(String i_clienttype) {
        this.i_clienttype = i_clienttype;
    }

    public String getI_state() {
        return i_state;
    }

    public void setI_state(String i_state) {
        this.i_state = i_state;
    }

    public String getVc_devicecode() {
        return vc_devicecode;
    }

    public void setVc_devicecode(String vc_devicecode) {
        this.vc_devicecode = vc_devicecode;
    }

    public String getC_contact() {
        return c_contact;
    }

    public void setC_contact(String c_contact) {
        this.c_contact = c_contact;
    }

    public String getDt_createtime() {
        return dt_createtime;
    }

    public void setDt_createtime(String dt_createtime) {
        this.dt_createtime = dt_createtime;
    }

    public String getVc_userloginname() {
        return vc_userloginname;
    }

    public void setVc_userloginname(String vc_userloginname) {
        this.vc_userloginname = vc_userloginname;
    }

    public String getVc_feedback() {
        return vc_feedback;
    }

    public void setVc_feedback(String vc_feedback) {
        this.vc_feedback = vc_feedback;
    }

    public String getVc_createtime() {
        return vc_createtime;
    }

    public void setVc_createtime(String vc_createtime) {
        this.vc_createtime = vc_createtime;
    }

    /**
     * Fields print in declaration order, each wrapped in single quotes; an unset field prints as
     * 'null', because string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "OpinionEntity{" +
                "i_id='" + i_id + '\'' +
                ", i_siteid='" + i_siteid + '\'' +
                ", i_clienttype='" + i_clienttype + '\'' +
                ", i_state='" + i_state + '\'' +
                ", vc_devicecode='" + vc_devicecode + '\'' +
                ", c_contact='" + c_contact + '\'' +
                ", dt_createtime='" + dt_createtime + '\'' +
                ", vc_userloginname='" + vc_userloginname + '\'' +
                ", vc_feedback='" + vc_feedback + '\'' +
                ", vc_createtime='" + vc_createtime + '\'' +
                '}';
    }
}
