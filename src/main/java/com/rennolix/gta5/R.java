package com.rennolix.gta5;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int images=0x7f020001;
        public static final int img320=0x7f020002;
        public static final int item_bg_dark=0x7f020003;
        public static final int negro=0x7f020004;
        public static final int widget_bg_normal=0x7f020005;
    }
    public static final class id {
        public static final int adView=0x7f070000;
        public static final int webView1=0x7f070001;
        public static final int widget_textview=0x7f070002;
    }
    public static final class layout {
        public static final int actividad=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int dia=0x7f050002;
        public static final int dias=0x7f050003;
        public static final int hora=0x7f050006;
        public static final int horas=0x7f050007;
        public static final int lanz=0x7f050008;
        public static final int mes=0x7f050004;
        public static final int mese=0x7f050005;
        public static final int pre=0x7f050009;
        public static final int widget_text=0x7f050000;
    }
    public static final class style {
    	public static final int ButtonText=0x7f060000;
    }
    public static final class xml {
        public static final int hello_widget_provider=0x7f040000;
    }
}
