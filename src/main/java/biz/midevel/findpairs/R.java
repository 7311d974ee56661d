package biz.midevel.findpairs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f02001c;
    }
    public static final class id {
        public static final int buttonClose=0x7f060018;
        public static final int categories_listview=0x7f06001a;
        public static final int imageButton1=0x7f06001b;
        public static final int llayout=0x7f060014;
        public static final int myGLView1=0x7f060016;
        public static final int progressBar1=0x7f060017;
        public static final int relativeLayout1=0x7f060015;
        public static final int webView1=0x7f060019;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int more=0x7f030001;
        public static final int settings=0x7f030002;
        public static final int settings_rowlayout=0x7f030003;
    }
    public static final class string {
        public static final int admobid=0x7f040026;
        public static final int app_id=0x7f040025;
        public static final int app_name=0x7f040020;
        public static final int close=0x7f040021;
        public static final int moregames_url=0x7f040024;
        public static final int sharetext=0x7f040022;
        public static final int sharetexttitle=0x7f040023;
    }
}
