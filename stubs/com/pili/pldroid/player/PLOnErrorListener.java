// Stand-in for the PLDroid player 2.x (com.pili.pldroid.player): the error listener (old one-argument form).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}
