/*
 * Immutable chat row: the sender name, the content and a type string, all set in the constructor
 * and read through getters.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 聊天列表的一条 type:chat/ban
 */
public class ChatBean {
    private String name;
    private String content;
    private String type;

    public ChatBean(String name, String content, String type) {
        this.name = name;
        this.content = content;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
