// Stand-in for the Gensee SDK's com.gensee.callback.ILodCallBack: media files played into a room.
package com.gensee.callback;

import com.gensee.routine.LiveodItem;

public interface ILodCallBack {
    void onLodFailed(String id);

    void onLodStart(LiveodItem item);

    void onLodSkip(LiveodItem item);

    void onLodPause(LiveodItem item);

    void onLodStop(LiveodItem item);

    void onLodAdd(LiveodItem item);
}
