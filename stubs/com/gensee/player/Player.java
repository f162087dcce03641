// Stand-in for the Gensee SDK's com.gensee.player.Player: a watch-only member of a room; it joins the room an
// InitParam names, chats, asks, raises its hand, and gets the room's video, documents and chat on its listeners.
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.room.LiveRoom;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

public class Player {
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private OnChatListener chatListener;
    private OnQaListener qaListener;
    private OnPlayListener playListener;
    private volatile LiveRoom room;
    private UserInfo self;

    private final LiveRoom.Member member = new LiveRoom.Member() {
        @Override
        public UserInfo getSelf() {
            return self;
        }

        @Override
        public void onChat(ChatMsg msg) {
            if (chatListener != null) {
                chatListener.onChatWithPublic(msg);
            }
        }

        @Override
        public void onQuestion(QaQuestion question) {
            // a watcher gets only published questions, and nothing in this room publishes one
        }

        @Override
        public void onVideo(UserInfo owner, boolean on) {
            if (playListener == null) {
                return;
            }
            if (on) {
                playListener.onVideoBegin();
            } else {
                playListener.onVideoEnd();
                if (videoView != null) {
                    videoView.renderDefault();
                }
            }
        }

        @Override
        public void onDoc(PduDoc doc, boolean opened) {
            if (playListener == null) {
                return;
            }
            if (opened) {
                playListener.onDocSwitch(doc.getDocId(), doc.getDocName());
                return;
            }
            LiveRoom r = room;
            List<PduDoc> open = r == null ? null : r.getDocs();
            if (open == null || open.isEmpty()) {
                playListener.onDocSwitch(0, "");
            } else {
                PduDoc last = open.get(open.size() - 1);
                playListener.onDocSwitch(last.getDocId(), last.getDocName());
            }
        }
    };

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void setOnQaListener(OnQaListener listener) {
        qaListener = listener;
    }

    public void join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        if (!LiveRoom.valid(param)) {
            listener.onErr(OnPlayListener.ERR_PARAM);
            return;
        }
        self = LiveRoom.userOf(param);
        LiveRoom joined = LiveRoom.join(param, member);
        room = joined;
        listener.onJoin(OnPlayListener.JOIN_OK);
        joined.welcome(member);
    }

    public void handUp(boolean up, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.hand(member, up));
    }

    /**
     * type and accept are ignored here, and the result only reports whether a room is joined; the
     * SDK's inviteAck answers the host's invitation with the given choice.
     */
    public void inviteAck(int type, boolean accept, OnTaskRet onTaskRet) {
        LiveRoom.ret(onTaskRet, room != null);
    }

    /** a watcher's microphone opens only while it is in a room */
    public boolean openMic(Context context, boolean open, OnTaskRet onTaskRet) {
        // The open argument and the context are ignored and no audio is captured, whereas the SDK
        // opens or closes the device microphone.
        boolean ok = room != null;
        LiveRoom.ret(onTaskRet, ok);
        return ok;
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.chat(member, msg));
    }

    public boolean question(String id, String content) {
        LiveRoom r = room;
        return r != null && r.question(member, id, content);
    }

    public void leave() {
        LiveRoom left = room;
        if (left == null) {
            return;
        }
        room = null;
        left.leave(member);
        if (playListener != null) {
            playListener.onLeave(OnPlayListener.LEAVE_SELF);
        }
    }

    public void release(Context context) {
        leave();
        chatListener = null;
        qaListener = null;
        playListener = null;
    }
}
