package com.cysavo.upmarqueeview;

public final class R {
    public static final class anim {
        public static final int anim_marquee_in = 2131034122;
        public static final int anim_marquee_out = 2131034123;
    }

    public static final class color {
        public static final int red = 2131427479;
        public static final int red_tint = 2131427481;
    }

    public static final class drawable {
        public static final int textview_border = 2130838167;
    }

    public static final class id {
        public static final int tv1 = 2131558845;
    }

    public static final class layout {
        public static final int item_view = 2130968713;
    }

    public static final class string {
        public static final int app_name = 2131165467;
    }
}
