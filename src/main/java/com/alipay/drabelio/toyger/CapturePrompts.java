package com.alipay.drabelio.toyger;

import android.content.res.Resources;

import com.alipay.mobile.security.bio.config.bean.Algorithm;
import com.alipay.mobile.security.bio.config.bean.Coll;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;

public class CapturePrompts {

    // face rect width threshold
    private float a = 0.25f;
    // light threshold
    private float b = 40;

    // prompt texts, defaults from resources, overridden by the remote config
    private String c = "";
    private String d_3 = "";
    private String e = "";
    private String f = "";
    private String g = "";
    private String h = "";
    private String i = "";
    private String j = "";

    private String k = "";
    private String l = "";

    /**
     * The config thresholds are read first, then resource texts are loaded and the config texts
     * laid over them, so a config text always wins over the resource default.
     */
    public CapturePrompts(FaceRemoteConfig config, Resources resources) {
        a(config);
        a(config, resources);
    }

    /**
     * With a null config or a null algorithm, the defaults 0.25 and 40 stay in place.
     */
    private void a(FaceRemoteConfig config) {
        if (config != null) {
            Algorithm algorithm = config.getAlgorithm();
            if (algorithm != null) {
                a = algorithm.getPose_rectwidth();
                b = algorithm.getPose_light();
                // This check on the upload section has an empty body and changes nothing.
                if (config.getUpload() == null) {
                }
            }
        }
    }

    /**
     * With null resources every text stays the empty string unless the config supplies one.
     */
    private void a(Resources resources) {
        if (resources != null) {
            c = resources.getString(PromptStringIds.topText_noface);
            d_3 = resources.getString(PromptStringIds.topText_light);
            e = resources.getString(PromptStringIds.topText_rectwidth);
            f = resources.getString(PromptStringIds.topText_integrity);
            g = resources.getString(PromptStringIds.topText_angle);
            h = resources.getString(PromptStringIds.topText_blur);
            i = resources.getString(PromptStringIds.topText_quality);
            j = resources.getString(PromptStringIds.topText_blink);
            k = resources.getString(PromptStringIds.topText_stay);
            l = resources.getString(PromptStringIds.topText_max_rectwidth);
        }
    }

    /**
     * A config text replaces the current value only when it is neither null nor empty, so a blank
     * remote entry keeps the resource default.
     */
    private void b(FaceRemoteConfig config) {
        if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
                if (!StringUtil.isNullorEmpty(coll.getTopText_noface())) {
                    c = coll.getTopText_noface();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_light())) {
                    d_3 = coll.getTopText_light();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_rectwidth())) {
                    e = coll.getTopText_rectwidth();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_integrity())) {
                    f = coll.getTopText_integrity();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_angle())) {
                    g = coll.getTopText_angle();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_blur())) {
                    h = coll.getTopText_blur();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_quality())) {
                    i = coll.getTopText_quality();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_blink())) {
                    j = coll.getTopText_blink();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_stay())) {
                    k = coll.getTopText_stay();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_max_rectwidth())) {
                    l = coll.getTopText_max_rectwidth();
                }
            }
        }
    }

    /**
     * This order matters: running the config pass before the resource pass would let the resource
     * strings overwrite the remote texts.
     */
    private void a(FaceRemoteConfig config, Resources resources) {
        a(resources);
        b(config);
    }

    // no-face text
    public String a() {
        return c;
    }

    // quality text
    public String b() {
        // The quality text is stored in field i, not b.
        return i;
    }

    // light text
    public String c() {
        // The light text lives in d_3, not d.
        return d_3;
    }

    // rect width text
    public String d() {
        return e;
    }

    // integrity text
    public String e() {
        return f;
    }

    // angle text
    public String f() {
        return g;
    }

    // blur text
    public String g() {
        return h;
    }

    // stay text
    public String h() {
        // The stay text lives in field k, not h.
        return k;
    }

    // max rect width text
    public String i() {
        return l;
    }

}
