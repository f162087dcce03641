// Stand-in for the Gensee SDK's com.gensee.media.OnOLPlayListener: what a VODPlayer reports while it plays.
package com.gensee.media;

import com.gensee.pdu.PduDoc;

import java.util.List;

public interface OnOLPlayListener {
    void onInit(int result, boolean haveVideo, int duration, List<PduDoc> docs);

    void onPlayPause();

    void onPlayResume();

    void onPlayStop();

    void onPosition(int position);

    void onSeek(int position);

    void onError(int errCode);
}
