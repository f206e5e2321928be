/*
 * A Serializable holder of per-user count and state values, each kept as a string with plain
 * getters and setters.
 */
package com.eldero.android.product.qcproduct.model;

import java.io.Serializable;

public class FunctionStateNumEntity  implements Serializable {

    /**
     * Every field starts as an empty string, so a getter returns null only after its setter was
     * given null.
     */
    private String infoid = "";
    private String bjcount = "";
    private String zxcount = "";
    private String tscount = "";
    private String pushcount = "";
    private String social = "";
    private String gjj = "";

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getBjcount() {
        return bjcount;
    }

    public void setBjcount(String bjcount) {
        this.bjcount = bjcount;
    }

    public String getZxcount() {
        return zxcount;
    }

    public void setZxcount(String zxcount) {
        this.zxcount = zxcount;
    }

    public String getTscount() {
        return tscount;
    }

    public void setTscount(String tscount) {
        this.tscount = tscount;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public String getGjj() {
        return gjj;
    }

    public void setGjj(String gjj) {
        this.gjj = gjj;
    }

    public String getPushcount() {
        return pushcount;
    }

    public void setPushcount(String pushcount) {
        this.pushcount = pushcount;
    }
}
