package com.baidu.yeying.kit;

public final class R {
	public static final class layout{
		public static final int activity_yeying=0x7f0a002b;
	}
	
	public static final class style{
		public static final int YeYingTheme=0x7f0e0164;
	}
	
	
	public static final class id {
		//album_button
		public static final int album_button=0x7f08002a;
		//bar_back
        public static final int bar_back=0x7f080038;
        //cammera_button
        public static final int cammera_button=0x7f08004f;
        //cancel_button
        public static final int cancel_button=0x7f080051;
        //selectView
        public static final int selectView=0x7f0802e5;
        //title_bar
        public static final int title_bar=0x7f08032c;
        //toolbar_title
        public static final int toolbar_title=0x7f080336;
        //yy_webview
        public static final int yy_webview=0x7f08039f;
    }
	
	public static final class drawable {
        //back
        public static final int back=0x7f07005d;
        //back2x
        public static final int back2x=0x7f07005e;
    }
}
