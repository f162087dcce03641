/*
 * Holds a lecturer id, exposed only through its getter.
 */
package com.zxy.studentapp.business.live.bean;

/**
 * 直播详情中的讲师
 */
public class Lecturer {
    private String lecturerId;

    public String getLecturerId() {
        return lecturerId;
    }
}
