// Stand-in for the Gensee service's rooms (no SDK class of this name): the rooms live in this process, named by
// an InitParam's domain and liveId. A room keeps its members, the camera video and documents that are on, and
// delivers what one member sends (chat, questions, video, documents) to every member. When the last member
// leaves, the room keeps a recording of the session (its length and documents) that VodSite and VODPlayer replay.
package com.gensee.room;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRoom {

    /** What a room delivers to one of its members. */
    public interface Member {
        UserInfo getSelf();

        void onChat(ChatMsg msg);

        void onQuestion(QaQuestion question);

        void onVideo(UserInfo owner, boolean on);

        void onDoc(PduDoc doc, boolean opened);
    }

    /** What a room kept of a session: its length in ms and the documents shown. */
    public static class Recording {
        public final String id;
        public final int duration;
        public final boolean hasVideo;
        public final List<PduDoc> docs;

        Recording(String id, int duration, boolean hasVideo, List<PduDoc> docs) {
            this.id = id;
            this.duration = duration;
            this.hasVideo = hasVideo;
            this.docs = docs;
        }
    }

    private static final Map<String, LiveRoom> rooms = new HashMap<>();
    private static final Map<String, InitParam> inited = new HashMap<>();
    private static final Map<String, Recording> recordings = new HashMap<>();
    private static int serial;

    private final String key;
    private final List<Member> members = new ArrayList<>();
    private final List<PduDoc> docs = new ArrayList<>();
    private final List<PduDoc> shownDocs = new ArrayList<>();
    private final Set<Long> hands = new HashSet<>();
    private UserInfo videoOwner;
    private boolean hadVideo;
    private final long liveSince = System.currentTimeMillis();

    private LiveRoom(String key) {
        this.key = key;
    }

    static String keyOf(InitParam param) {
        return param.getDomain() + "/" + param.getLiveId();
    }

    /** A param names a room only with a domain, a live id and a nick name. */
    public static boolean valid(InitParam param) {
        return param != null && notEmpty(param.getDomain()) && notEmpty(param.getLiveId())
                && notEmpty(param.getNickName());
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static UserInfo userOf(InitParam param) {
        UserInfo user = new UserInfo();
        user.setId(param.getUserId());
        user.setName(param.getNickName());
        return user;
    }

    /** Keeps the param and gives the token a later join is made with. */
    static synchronized String init(InitParam param) {
        String token = "rt" + (++serial) + "@" + keyOf(param);
        inited.put(token, param);
        return token;
    }

    static synchronized InitParam paramOf(String token) {
        return token == null ? null : inited.get(token);
    }

    /** Answers a member's request: ok, or refused (not in the room, or nothing to change). */
    public static void ret(OnTaskRet onTaskRet, boolean ok) {
        if (onTaskRet != null) {
            onTaskRet.onTaskRet(ok, ok ? 0 : -1, "");
        }
    }

    public static synchronized String nextId() {
        return String.valueOf(++serial);
    }

    /** Adds the member to the room the param names, opening the room when it is the first. */
    public static LiveRoom join(InitParam param, Member member) {
        synchronized (LiveRoom.class) {
            String key = keyOf(param);
            LiveRoom room = rooms.get(key);
            if (room == null) {
                room = new LiveRoom(key);
                rooms.put(key, room);
            }
            room.members.add(member);
            return room;
        }
    }

    /** Gives a member that just joined what is on in the room: the video and the open documents. */
    public void welcome(Member member) {
        UserInfo owner;
        List<PduDoc> open;
        synchronized (LiveRoom.class) {
            owner = videoOwner;
            open = new ArrayList<>(docs);
        }
        if (owner != null) {
            member.onVideo(owner, true);
        }
        for (PduDoc doc : open) {
            member.onDoc(doc, true);
        }
    }

    public void leave(Member member) {
        UserInfo owner = null;
        List<Member> others;
        synchronized (LiveRoom.class) {
            if (!members.remove(member)) {
                return;
            }
            hands.remove(member.getSelf().getId());
            if (videoOwner != null && videoOwner.getId() == member.getSelf().getId()) {
                owner = videoOwner;
                videoOwner = null;
            }
            others = new ArrayList<>(members);
            if (members.isEmpty()) {
                rooms.remove(key);
                int duration = (int) (System.currentTimeMillis() - liveSince);
                recordings.put(key, new Recording(key, duration, hadVideo, new ArrayList<>(shownDocs)));
            }
        }
        if (owner != null) {
            for (Member other : others) {
                other.onVideo(owner, false);
            }
        }
    }

    private List<Member> all() {
        synchronized (LiveRoom.class) {
            return new ArrayList<>(members);
        }
    }

    private boolean has(Member member) {
        synchronized (LiveRoom.class) {
            return members.contains(member);
        }
    }

    /** The room sets the sender and delivers the message to every member, the sender too. */
    public boolean chat(Member from, ChatMsg msg) {
        if (!has(from) || msg == null) {
            return false;
        }
        msg.setSender(from.getSelf().getName());
        msg.setSenderId(from.getSelf().getId());
        for (Member member : all()) {
            member.onChat(msg);
        }
        return true;
    }

    public boolean question(Member from, String id, String content) {
        if (!has(from)) {
            return false;
        }
        QaQuestion question = new QaQuestion();
        question.setStrQuestionId(id);
        question.setStrQuestionContent(content);
        question.setLlQuestionOwnerId(from.getSelf().getId());
        question.setStrQuestionOwnerName(from.getSelf().getName());
        question.setDwQuestionTime(System.currentTimeMillis());
        for (Member member : all()) {
            member.onQuestion(question);
        }
        return true;
    }

    public boolean hand(Member from, boolean up) {
        synchronized (LiveRoom.class) {
            if (!members.contains(from)) {
                return false;
            }
            long id = from.getSelf().getId();
            return up ? hands.add(id) : hands.remove(id);
        }
    }

    /** A member's camera: one video at a time in the room. */
    public boolean video(Member from, boolean on) {
        UserInfo owner = from.getSelf();
        synchronized (LiveRoom.class) {
            if (!members.contains(from)) {
                return false;
            }
            if (on) {
                videoOwner = owner;
                hadVideo = true;
            } else if (videoOwner != null && videoOwner.getId() == owner.getId()) {
                videoOwner = null;
            } else {
                return false;
            }
        }
        for (Member member : all()) {
            member.onVideo(owner, on);
        }
        return true;
    }

    public PduDoc openDoc(Member from, String name) {
        PduDoc doc;
        synchronized (LiveRoom.class) {
            if (!members.contains(from)) {
                return null;
            }
            doc = new PduDoc(++serial, name);
            docs.add(doc);
            shownDocs.add(doc);
        }
        for (Member member : all()) {
            member.onDoc(doc, true);
        }
        return doc;
    }

    public boolean closeDoc(Member from, int docId) {
        PduDoc closed = null;
        synchronized (LiveRoom.class) {
            if (!members.contains(from)) {
                return false;
            }
            for (PduDoc doc : docs) {
                if (doc.getDocId() == docId) {
                    closed = doc;
                }
            }
            if (closed == null) {
                return false;
            }
            docs.remove(closed);
        }
        for (Member member : all()) {
            member.onDoc(closed, false);
        }
        return true;
    }

    public List<PduDoc> getDocs() {
        synchronized (LiveRoom.class) {
            return new ArrayList<>(docs);
        }
    }

    /** The recording the room named by the param kept of its last session, or null. */
    public static synchronized Recording recordingOf(InitParam param) {
        return recordings.get(keyOf(param));
    }

    public static synchronized Recording recording(String id) {
        return id == null ? null : recordings.get(id);
    }
}
