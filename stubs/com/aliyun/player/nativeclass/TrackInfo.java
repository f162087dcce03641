// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.TrackInfo (not served by any registry).
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
