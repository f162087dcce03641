// Stand-in for the Gensee SDK's com.gensee.player.OnQaListener: question events of a watch-only Player.
package com.gensee.player;

public interface OnQaListener {
    void onQa(String questionId, String questionContent, String questionOwnerName, String answerId,
              String answerContent, String answerOwnerName, int questionTime, int answerTime,
              long questionOwnerId, boolean unpublished);

    void onQaMute(boolean mute);

    void onRoomMute(boolean mute);
}
