package com.utils.lib.ss;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090007;
        public static final int activity_vertical_margin=0x7f090008;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020323;
    }
    public static final class id {
    }
    public static final class layout {
        public static final int main=0x7f0300e5;
    }
    public static final class string {
        public static final int action_settings=0x7f070038;
        public static final int app_name=0x7f070036;
        public static final int hello_world=0x7f070037;
    }
}
