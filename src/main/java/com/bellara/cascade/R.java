package com.bellara.cascade;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165211;
        public static final int activity_vertical_margin = 2131165267;
    }

    public static final class drawable {
        public static final int wheel_bg = 2130838396;
        public static final int wheel_val = 2130838397;
    }

    public static final class id {
        public static final int action_settings = 2131559657;
        public static final int btn_confirm = 2131558727;
        public static final int id_city = 2131558729;
        public static final int id_district = 2131558730;
        public static final int id_province = 2131558728;
    }

    public static final class layout {
        public static final int activity_selectaddress = 2130903097;
    }

    public static final class menu {
        public static final int main = 2131623936;
    }

    public static final class string {
        public static final int action_settings = 2131099958;
        public static final int hello_world = 2131100033;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230866;
        public static final int AppTheme = 2131230867;
    }

    public static final class color {
        public static final int province_line_border = 2131493180;
    }
}
