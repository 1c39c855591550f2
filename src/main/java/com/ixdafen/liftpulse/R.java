package com.ixdafen.liftpulse;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int RecordSize=0x7f040000;
    }
    public static final class drawable {
        public static final int five=0x7f020000;
        public static final int four=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon_home=0x7f020003;
        public static final int icon_results=0x7f020004;
        public static final int icon_web=0x7f020005;
        public static final int instructions=0x7f020006;
        public static final int liftpulse=0x7f020007;
        public static final int one=0x7f020008;
        public static final int pulse=0x7f020009;
        public static final int result=0x7f02000a;
        public static final int seven=0x7f02000b;
        public static final int six=0x7f02000c;
        public static final int start=0x7f02000d;
        public static final int three=0x7f02000e;
        public static final int two=0x7f02000f;
    }
    public static final class id {
        public static final int button3=0x7f080007;
        public static final int chart=0x7f080000;
        public static final int imageView1=0x7f080004;
        public static final int imageView2=0x7f080005;
        public static final int imageViewIcon=0x7f080002;
        public static final int images=0x7f080001;
        public static final int menu_settings=0x7f08000a;
        public static final int progressBar=0x7f080008;
        public static final int tremorResult=0x7f080003;
        public static final int webview=0x7f080009;
        public static final int y_axis=0x7f080006;
    }
    public static final class layout {
        public static final int activity_android_tab_layout=0x7f030000;
        public static final int activity_display_chart=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_web=0x7f030003;
    }
    public static final class menu {
        public static final int activity_android_tab_layout=0x7f070000;
        public static final int activity_display_chart=0x7f070001;
        public static final int activity_main=0x7f070002;
        public static final int activity_web=0x7f070003;
    }
    public static final class string {
        public static final int TremorValue=0x7f050008;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050004;
        public static final int menu_settings=0x7f050005;
        public static final int record=0x7f050006;
        public static final int title_activity_android_tab_layout=0x7f050009;
        public static final int title_activity_display_chart=0x7f050007;
        public static final int title_activity_web=0x7f05000a;
        public static final int title_activity_web_updates=0x7f05000b;
        public static final int title_section1=0x7f050003;
        public static final int title_section2=0x7f050002;
        public static final int title_section3=0x7f050001;
    }
    public static final class style {
        /* 
    Base application theme.
 */
        public static final int AppBaseTheme=0x7f060000;
        /* 
    Application theme.
 */
        public static final int AppTheme=0x7f060001;
    }
}
