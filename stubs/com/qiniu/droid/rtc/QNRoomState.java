// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the states of a room connection.
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE,
    CONNECTING,
    CONNECTED
}
