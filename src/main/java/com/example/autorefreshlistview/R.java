package com.example.autorefreshlistview;

public final class R {
    public static final class array {
        public static final int tab_text=0x7f080000;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200c2;
        public static final int refresh_list_pull_down=0x7f0201b7;
        public static final int refresh_list_release_up=0x7f0201b8;
    }
    public static final class id {
        public static final int action_settings=0x7f0a02e3;
        public static final int listview=0x7f0a00fa;
        public static final int progressBar1=0x7f0a0140;
        public static final int refresh_list_footer_progressbar=0x7f0a0199;
        public static final int refresh_list_footer_text=0x7f0a0198;
        public static final int refresh_list_header_last_update=0x7f0a019e;
        public static final int refresh_list_header_progressbar=0x7f0a019a;
        public static final int refresh_list_header_pull_down=0x7f0a019b;
        public static final int refresh_list_header_release_up=0x7f0a019c;
        public static final int refresh_list_header_text=0x7f0a019d;
    }
    public static final class layout {
        public static final int activity_main=0x7f03003c;
        public static final int layout_transprogressbar=0x7f03006a;
        public static final int refresh_list_footer=0x7f03007d;
        public static final int refresh_list_header=0x7f03007e;
    }
    public static final class menu {
        public static final int main=0x7f0e0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070003;
        public static final int app_icon_tip=0x7f070002;
        public static final int app_list_footer_loading=0x7f070009;
        public static final int app_list_footer_more=0x7f070008;
        public static final int app_list_header_refresh_down=0x7f070004;
        public static final int app_list_header_refresh_last_update=0x7f070007;
        public static final int app_list_header_refresh_up=0x7f070006;
        public static final int app_list_header_refreshing=0x7f070005;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        /**
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         
        Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
        
            Application theme.
         */
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int transbac=0x7f090002;
    }
}
