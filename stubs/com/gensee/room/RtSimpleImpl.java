// Stand-in for the Gensee SDK's com.gensee.room.RtSimpleImpl: one member of an interactive room; joins with the
// parameter RtComp gave, and gets the room's join, leave and video events as the calls below.
package com.gensee.room;

import android.content.Context;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public abstract class RtSimpleImpl implements IVideoCallBack, IAsCallBack, ILodCallBack {
    /** join results given to onRoomJoin */
    public static final int JOIN_OK = 0;
    public static final int JOIN_FAILED = 1;
    /** leave reason: the member left by itself */
    public static final int LEAVE_SELF = 0;

    private final RtSdk rtSdk = new RtSdk(this);
    private GSVideoView videoView;
    private GSDocViewGx docView;

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The doc view is only kept, and nothing is ever drawn into it, unlike the SDK, which renders
     * the room's documents in that view.
     */
    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void joinWithParam(String userData, String param) {
        rtSdk.join(param);
    }

    public void leave(boolean endRoom) {
        rtSdk.leave(LEAVE_SELF);
    }

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();

    public abstract Context onGetContext();

    public void onJoin(boolean joined) {
    }

    public void onRoomJoin(int result, UserInfo self, boolean rejoin) {
    }

    public void onRoomLeave(int reason) {
    }

    protected void onRelease(int reason) {
    }

    public void onRoomPublish(State publish) {
    }

    @Override
    public void onVideoActived(UserInfo user, boolean actived) {
        if (actived) {
            onVideoStart();
        } else {
            onVideoEnd();
            if (videoView != null) {
                videoView.renderDefault();
            }
        }
    }

    @Override
    public void onAsJoinConfirm(boolean isAllowed) {
    }

    @Override
    public void onAsBegin(long ownerId) {
    }

    @Override
    public void onAsEnd() {
    }

    @Override
    public void onAsData(byte[] data, int width, int height) {
    }

    @Override
    public void onLodFailed(String id) {
    }

    @Override
    public void onLodStart(LiveodItem item) {
    }

    @Override
    public void onLodSkip(LiveodItem item) {
    }

    @Override
    public void onLodPause(LiveodItem item) {
    }

    @Override
    public void onLodStop(LiveodItem item) {
    }

    @Override
    public void onLodAdd(LiveodItem item) {
    }

    public void onAudioMicClosed() {
    }

    public void onAudioMicOpened() {
    }

    public void onChatMode(int mode) {
    }
}
