// Stand-in for the Gensee SDK's com.gensee.player.OnPlayListener: a watch-only Player's join, leave and error,
// the lecturer's video beginning and ending, and the document shown switching (an empty name: no document).
package com.gensee.player;

public interface OnPlayListener {
    int JOIN_OK = 0;
    /** the param names no room */
    int ERR_PARAM = -100;
    /** leave reason: the player left by itself */
    int LEAVE_SELF = 0;

    void onJoin(int result);

    void onLeave(int reason);

    void onErr(int errCode);

    void onVideoBegin();

    void onVideoEnd();

    void onDocSwitch(int docId, String docName);
}
