/*
 * Rong Cloud custom message holding a sender name and text content. encode turns the two fields
 * into a UTF-8 JSON object with the keys name and content. The byte[] constructor parses that same
 * form back. The Parcel methods copy the two strings in a fixed order, name then content.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 融云自定义聊天消息：发送者昵称和聊天内容
 */
@MessageTag(value = "ZXY:RYMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RYMessage extends MessageContent {

    private String name;
    private String content;

    public RYMessage(String name, String content) {
        this.name = name;
        this.content = content;
    }

    /**
     * 融云收到消息时由字节解析
     */
    public RYMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Missing keys give optString's default instead of null. If the bytes are not valid
            // JSON, both fields stay null.
            name = jsonObject.optString("name");
            content = jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null field is left out of the object, because JSONObject.put with a null value
            // removes the key.
            jsonObject.put("name", name);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentText() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, then content.
        dest.writeString(name);
        dest.writeString(content);
    }

    protected RYMessage(Parcel in) {
        name = in.readString();
        content = in.readString();
    }

    public static final Creator<RYMessage> CREATOR = new Creator<RYMessage>() {
        @Override
        public RYMessage createFromParcel(Parcel source) {
            return new RYMessage(source);
        }

        @Override
        public RYMessage[] newArray(int size) {
            return new RYMessage[size];
        }
    };
}
