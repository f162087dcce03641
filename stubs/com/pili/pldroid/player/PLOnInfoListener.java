// Stand-in for the PLDroid player 2.x (com.pili.pldroid.player): the info listener (old two-argument form).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
