/*
 * Holds the recorder launch request code and a matching result code.
 */
package com.zxy.studentapp.business.shortvideo;

/**
 * 常量配置类
 */

public class Constants {
     // 录制请求码及返回码
    public final static int REQUEST = 0x12;
    public final static int RESULT_OK = 0x11;

}
