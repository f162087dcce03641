// Stand-in for the Gensee SDK's com.gensee.callback.IAsCallBack: screen sharing events of a room.
package com.gensee.callback;

public interface IAsCallBack {
    void onAsJoinConfirm(boolean isAllowed);

    void onAsBegin(long ownerId);

    void onAsEnd();

    void onAsData(byte[] data, int width, int height);
}
