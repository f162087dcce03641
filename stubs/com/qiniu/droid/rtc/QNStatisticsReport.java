// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): a statistics report of one user's stream.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public int videoBitrate;
    public int audioBitrate;

    @Override
    public String toString() {
        return "QNStatisticsReport{userId=" + userId + ", videoBitrate=" + videoBitrate + ", audioBitrate=" + audioBitrate + "}";
    }
}
