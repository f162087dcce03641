// Stand-in for the Gensee SDK's com.gensee.callback.IVideoCallBack: a member's camera video starting or stopping in the room.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {
    void onVideoActived(UserInfo user, boolean actived);
}
