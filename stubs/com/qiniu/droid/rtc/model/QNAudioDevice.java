// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc.model): the audio route.
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH;

    public int value() {
        return ordinal();
    }
}
