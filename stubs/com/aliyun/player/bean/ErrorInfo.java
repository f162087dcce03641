// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.ErrorInfo (not served by any registry):
// what onError is handed when a source has no media length or cannot be read.
package com.aliyun.player.bean;

public class ErrorInfo {
}
