// Stand-in for the Gensee SDK's com.gensee.callback.IChatCallBack: a room member's chat events.
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

public interface IChatCallBack {
    void onChatMessage(ChatMsg chatMsg);

    void onChatJoinConfirm(boolean confirmed);

    void onChatEnable(boolean enable);

    void onChatCensor(long msgId, String richText);
}
