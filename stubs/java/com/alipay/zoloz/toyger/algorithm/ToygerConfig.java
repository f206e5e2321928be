// Stand-in for the vendor's native algorithm config.
package com.alipay.zoloz.toyger.algorithm;

public class ToygerConfig {

    public final CommonConfig commonConfig = new CommonConfig();
    public final LivenessConfig livenessConfig = new LivenessConfig();
    public final MatcherConfig matcherConfig = new MatcherConfig();
    public final QualityConfig qualityConfig = new QualityConfig();

    public static class CommonConfig {
        public int logLevel;
        public String saveDir;
    }

    public static class LivenessConfig {
        public float difference;
        public float eyeHwRatio;
        public String livenessCombinations;
        public int yunqiQuality;
    }

    public static class MatcherConfig {
        public float matchingScore;
    }

    public static class QualityConfig {
        public float maxGaussian, maxMotion, maxPitch, maxYaw, minBrightness, minFaceWidth, minIntegrity, minQuality;
        public int stackSize, stackTime;
    }
}
