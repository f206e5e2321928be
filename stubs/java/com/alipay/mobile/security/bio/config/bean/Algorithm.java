// Stand-in for the vendor's algorithm config bean: fixed thresholds for the stand-in algorithm.
package com.alipay.mobile.security.bio.config.bean;

public class Algorithm {

    public int getLog_level() {
        return 0;
    }

    public float getDiffer() {
        return 0.2f;
    }

    public float getEyeHwratio() {
        return 0.2f;
    }

    public String getLiveness_combinations() {
        return "NO_ACTION";
    }

    public int getYunqiQuality() {
        return 0;
    }

    public float getMatching_score() {
        return 0.7f;
    }

    public float getPose_gaussian() {
        return 0.15f;
    }

    public float getPose_motion() {
        return 0.1f;
    }

    public float getPose_pitch() {
        return 0.2f;
    }

    public float getPose_yaw() {
        return 0.2f;
    }

    public float getPose_light() {
        return 40;
    }

    public float getPose_rectwidth() {
        return 0.25f;
    }

    public float getPose_integrity() {
        return 0.9f;
    }

    public float getQuality_min_quality() {
        return 20;
    }

    public int getStack_size() {
        return 3;
    }

    public int getStack_time() {
        return 2;
    }
}
