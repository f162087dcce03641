package com.zxy.video;

public class Constants {
    //video state
    public static final int PAUSE_STATE = 1;// pause
    public static final int PLAY_STATE = 2;// play
    public static final int SIZE_CHAGE_STATE = 3;// size change
    public static final int PREPARE_STATE = 4;// prepare
    public static final int COMPLETE_STATE = 5;// complete
    public static final int START_STATE = 6;// start
    public static final int RELEASE_STATE = 7;// release
    public static final int BUFFERING_STATE = 8;// buffering
    public static final int BUFFERING_END_STATE = 9;// buffering end

    //video function constants
    public static final long AUTO_PROGRESS_VALUE = 3000;
    public static final int VOLUME_MAX = 0xff;
    public static final int BRIGHTNESS_MAX = 0xff;
    public static final int VOLUME_ADJUST_VALUE = 2;// adjust value
    public static final int BRIGHTNESS_ADJUST_VALUE = 10;// 0-255
    public static final int PROGRESS_ADJUST_VALUE = 2;
}
