/*
 * Builds the prompt texts shown during face capture and two pose thresholds from a remote face
 * config and Android resources. The constructor reads the thresholds, then fills the texts in two
 * passes: resource strings are loaded as defaults, then any non-empty text in the config's Coll
 * section replaces its counterpart. Either input may be null, and the step that needs it is then
 * skipped. After construction the object is only read through its getters, since nothing else
 * assigns the fields.
 */
package com.alipay.drabelio.toyger;

import android.content.res.Resources;

import com.alipay.mobile.security.bio.config.bean.Algorithm;
import com.alipay.mobile.security.bio.config.bean.Coll;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;

/**
 * All state is set inside the constructor, so one instance reflects the config and resources it
 * was built with.
 */
public class CapturePrompts {

    // face rect width threshold
    private float rectWidthThreshold = 0.25f;
    // light threshold
    private float lightThreshold = 40;

    // prompt texts, defaults from resources, overridden by the remote config
    private String noFaceText = "";
    private String lightText = "";
    private String rectWidthText = "";
    private String integrityText = "";
    private String angleText = "";
    private String blurText = "";
    private String qualityText = "";
    private String blinkText = "";

    private String stayText = "";
    private String maxRectWidthText = "";

    /**
     * readThresholds and loadTexts touch separate fields, so their order does not matter; the
     * order inside loadTexts does.
     */
    public CapturePrompts(FaceRemoteConfig config, Resources resources) {
        readThresholds(config);
        loadTexts(config, resources);
    }

    /**
     * Both thresholds change only when config and its Algorithm are non-null; otherwise they keep
     * 0.25 for width and 40 for light.
     */
    private void readThresholds(FaceRemoteConfig config) {
        if (config != null) {
            Algorithm algorithm = config.getAlgorithm();
            if (algorithm != null) {
                rectWidthThreshold = algorithm.getPose_rectwidth();
                lightThreshold = algorithm.getPose_light();
                if (config.getUpload() == null) {
                }
            }
        }
    }

    /**
     * With null resources every text keeps its initial value, and the remote pass is then the only
     * source; getString throws Resources.NotFoundException if an id is not present.
     */
    private void loadResourceTexts(Resources resources) {
        if (resources != null) {
            noFaceText = resources.getString(PromptStringIds.topText_noface);
            lightText = resources.getString(PromptStringIds.topText_light);
            rectWidthText = resources.getString(PromptStringIds.topText_rectwidth);
            integrityText = resources.getString(PromptStringIds.topText_integrity);
            angleText = resources.getString(PromptStringIds.topText_angle);
            blurText = resources.getString(PromptStringIds.topText_blur);
            qualityText = resources.getString(PromptStringIds.topText_quality);
            blinkText = resources.getString(PromptStringIds.topText_blink);
            stayText = resources.getString(PromptStringIds.topText_stay);
            maxRectWidthText = resources.getString(PromptStringIds.topText_max_rectwidth);
        }
    }

    /**
     * Each of the ten texts is replaced on its own: a Coll that sets only the blur text changes
     * blurText and leaves the other nine at their resource values. A null or empty remote value
     * never replaces a default, so the remote config cannot blank a text.
     */
    private void applyRemoteTexts(FaceRemoteConfig config) {
        if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
                if (!StringUtil.isNullorEmpty(coll.getTopText_noface())) {
                    noFaceText = coll.getTopText_noface();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_light())) {
                    lightText = coll.getTopText_light();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_rectwidth())) {
                    rectWidthText = coll.getTopText_rectwidth();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_integrity())) {
                    integrityText = coll.getTopText_integrity();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_angle())) {
                    angleText = coll.getTopText_angle();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_blur())) {
                    blurText = coll.getTopText_blur();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_quality())) {
                    qualityText = coll.getTopText_quality();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_blink())) {
                    blinkText = coll.getTopText_blink();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_stay())) {
                    stayText = coll.getTopText_stay();
                }
                if (!StringUtil.isNullorEmpty(coll.getTopText_max_rectwidth())) {
                    maxRectWidthText = coll.getTopText_max_rectwidth();
                }
            }
        }
    }

    /**
     * Resource defaults must load first; swapping the two calls would let resource strings
     * overwrite the remote ones.
     */
    private void loadTexts(FaceRemoteConfig config, Resources resources) {
        loadResourceTexts(resources);
        applyRemoteTexts(config);
    }

    // no-face text
    public String getNoFaceText() {
        // Like every getter here, returns the remote text when one was configured, else the
        // resource string.
        return noFaceText;
    }

    // quality text
    public String getQualityText() {
        return qualityText;
    }

    // light text
    public String getLightText() {
        return lightText;
    }

    // rect width text
    public String getRectWidthText() {
        return rectWidthText;
    }

    // integrity text
    public String getIntegrityText() {
        return integrityText;
    }

    // angle text
    public String getAngleText() {
        return angleText;
    }

    // blur text
    public String getBlurText() {
        return blurText;
    }

    // stay text
    public String getStayText() {
        return stayText;
    }

    // max rect width text
    public String getMaxRectWidthText() {
        return maxRectWidthText;
    }

}
