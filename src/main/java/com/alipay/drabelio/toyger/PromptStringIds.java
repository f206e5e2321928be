/*
 * Ten int constants named for top-text prompts, one per capture condition such as no face, light,
 * angle, blur or blink; their values run consecutively, so each name has its own distinct id.
 */
package com.alipay.drabelio.toyger;

public final class PromptStringIds {
    public static final int topText_noface = 2131296752;
    public static final int topText_light = 2131296753;
    public static final int topText_rectwidth = 2131296754;
    public static final int topText_integrity = 2131296755;
    public static final int topText_angle = 2131296756;
    public static final int topText_blur = 2131296757;
    public static final int topText_quality = 2131296758;
    public static final int topText_blink = 2131296759;
    public static final int topText_stay = 2131296760;
    public static final int topText_max_rectwidth = 2131296761;
}
