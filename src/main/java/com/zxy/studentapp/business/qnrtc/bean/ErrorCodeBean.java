/*
 * Exposes a single int error code through its getter.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 接口返回的错误码，没有错误时为0
 */
public class ErrorCodeBean {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
