// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): a statistics report of one user's stream (no streams here, so
// none is made).
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
}
