package com.caldavik.android.phone.bridge;

public final class R {

    public static final class color {
        public static final int AU_COLOR7 = 2131558401;
        public static final int back_button_color = 2131558417;
        public static final int title_text_color = 2131558718;
    }

    public static final class dimen {
        public static final int AU_DIVIDER_SPACE1 = 2131230798;
        public static final int AU_HEIGHT4 = 2131230799;
        public static final int AU_SPACE12 = 2131230800;
        public static final int AU_SPACE3 = 2131230801;
        public static final int AU_TEXT_SIZE4 = 2131230802;
        public static final int back_button_text_size = 2131230860;
    }

    public static final class id {
        public static final int button = 2131689727;
        public static final int divider = 2131689728;
        public static final int content = 2131689729;
        public static final int webView = 2131689730;
    }

    public static final class layout {
        public static final int bridge_container = 2130903079;
    }

    public static final class string {
        public static final int app_name = 2131296352;
        public static final int back_button_text = 2131296367;
    }

    public static final class style {
        public static final int fullscreen = 2131362199;
    }
}
