// Stand-in for the Gensee SDK's com.gensee.entity.ChatMsg: one public chat message; the room fills in the sender.
package com.gensee.entity;

public class ChatMsg {
    private String id;
    private String content;
    private String richText;
    private String sender;
    private long senderId;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }
}
