// Stand-in for the Gensee SDK's com.gensee.room.RtSdk: what a member of an interactive room sends (chat, questions,
// hand up and down, and, for a lecturer, camera and documents) and the callbacks the room delivers to.
package com.gensee.room;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IVideoCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.List;

public class RtSdk {
    private final RtSimpleImpl impl;
    private IQACallback qaCallback;
    private IChatCallBack chatCallback;
    private IVideoCallBack videoCallBack;
    private IAsCallBack asCallBack;
    private ILodCallBack lodCallBack;
    private IDocCallBack docCallback;
    private final DocModule docModule = new DocModule();
    private volatile LiveRoom room;
    private UserInfo self;

    private final LiveRoom.Member member = new LiveRoom.Member() {
        @Override
        public UserInfo getSelf() {
            return self;
        }

        @Override
        public void onChat(ChatMsg msg) {
            if (chatCallback != null) {
                chatCallback.onChatMessage(msg);
            }
        }

        @Override
        public void onQuestion(QaQuestion question) {
            if (qaCallback != null) {
                qaCallback.onQaQuestion(question, IQACallback.QUESTION);
            }
        }

        @Override
        public void onVideo(UserInfo owner, boolean on) {
            if (videoCallBack != null) {
                videoCallBack.onVideoActived(owner, on);
            }
        }

        @Override
        public void onDoc(PduDoc doc, boolean opened) {
            if (docCallback == null) {
                return;
            }
            if (opened) {
                docCallback.onDocOpened(doc);
            } else {
                docCallback.onDocClosed(doc.getDocId());
            }
        }
    };

    RtSdk(RtSimpleImpl impl) {
        this.impl = impl;
    }

    /** The join parameter for a param that names a room, else null. */
    public static String initParam(InitParam param) {
        return LiveRoom.valid(param) ? LiveRoom.init(param) : null;
    }

    void join(String joinParam) {
        InitParam param = LiveRoom.paramOf(joinParam);
        if (param == null || room != null) {
            impl.onRoomJoin(RtSimpleImpl.JOIN_FAILED, self, false);
            return;
        }
        self = LiveRoom.userOf(param);
        LiveRoom joined = LiveRoom.join(param, member);
        room = joined;
        impl.onRoomJoin(RtSimpleImpl.JOIN_OK, self, false);
        joined.welcome(member);
    }

    void leave(int reason) {
        LiveRoom left = room;
        if (left == null) {
            return;
        }
        room = null;
        left.leave(member);
        impl.onRoomLeave(reason);
        impl.onRelease(reason);
    }

    public void setQACallback(IQACallback callback) {
        qaCallback = callback;
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setVideoCallBack(IVideoCallBack callback) {
        videoCallBack = callback;
    }

    /**
     * The as and lod callbacks are only kept here and never called, unlike the SDK, which delivers
     * its screen-sharing and on-demand events through them.
     */
    public void setAsCallBack(IAsCallBack callback) {
        asCallBack = callback;
    }

    public void setLodCallBack(ILodCallBack callback) {
        lodCallBack = callback;
    }

    public void setDocCallback(IDocCallBack callback) {
        docCallback = callback;
    }

    public void chatWithPublic(ChatMsg msg, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.chat(member, msg));
    }

    public void qaAddQuestion(String content, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.question(member, LiveRoom.nextId(), content));
    }

    public void roomHandup(String data, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.hand(member, true));
    }

    public void roomHanddown(boolean all, OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.hand(member, false));
    }

    /** a lecturer's camera */
    public void videoOpenCamera(OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.video(member, true));
    }

    public void videoCloseCamera(OnTaskRet onTaskRet) {
        LiveRoom r = room;
        LiveRoom.ret(onTaskRet, r != null && r.video(member, false));
    }

    public DocModule getDocModule() {
        return docModule;
    }

    /** Leaves the room if still in it and drops the callbacks. */
    public void release(OnTaskRet onTaskRet) {
        leave(RtSimpleImpl.LEAVE_SELF);
        qaCallback = null;
        chatCallback = null;
        videoCallBack = null;
        asCallBack = null;
        lodCallBack = null;
        docCallback = null;
        LiveRoom.ret(onTaskRet, true);
    }

    /** The documents open in the room; a lecturer opens and closes them. */
    public class DocModule {
        public List<PduDoc> getDocs() {
            LiveRoom r = room;
            return r == null ? new ArrayList<>() : r.getDocs();
        }

        public PduDoc openDoc(String name) {
            LiveRoom r = room;
            return r == null ? null : r.openDoc(member, name);
        }

        public boolean closeDoc(int docId) {
            LiveRoom r = room;
            return r != null && r.closeDoc(member, docId);
        }
    }
}
