// Stand-in for the vendor's capture-text config bean: no remote texts, so the resource prompts stay.
package com.alipay.mobile.security.bio.config.bean;

public class Coll {

    public String getTopText_noface() {
        return null;
    }

    public String getTopText_light() {
        return null;
    }

    public String getTopText_rectwidth() {
        return null;
    }

    public String getTopText_integrity() {
        return null;
    }

    public String getTopText_angle() {
        return null;
    }

    public String getTopText_blur() {
        return null;
    }

    public String getTopText_quality() {
        return null;
    }

    public String getTopText_blink() {
        return null;
    }

    public String getTopText_stay() {
        return null;
    }

    public String getTopText_max_rectwidth() {
        return null;
    }
}
