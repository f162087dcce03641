// Stand-in for the Gensee SDK's com.gensee.player.OnChatListener: chat events of a watch-only Player.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onChatWithPublic(ChatMsg chatMsg);

    void onChatWithPerson(ChatMsg chatMsg);

    void onStuPriChat(boolean enable);

    void onMute(boolean mute);

    void onRoomMute(boolean mute);

    void onChatcensor(String type, String id);

    void onPublish(boolean publish);

    void onReconnection();
}
