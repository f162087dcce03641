// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc.QNRTCManager, not served by any registry here): rooms live in this
// process; a manager joins the room named in its room token, keeps the members and who publishes, keeps the merge
// layout, and calls each member's QNRoomEventListener on the main thread as the service would. No audio or video.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QNRTCManager {

    /** a room of the service: its members by user id and its merge layout */
    private static class Room {
        final Map<String, QNRTCManager> members = new LinkedHashMap<>();
        final Map<String, int[]> mergeLayout = new HashMap<>();
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private QNRoomEventListener listener;
    private QNRTCSetting setting = new QNRTCSetting();
    private Context context;
    private QNLocalSurfaceView localWindow;
    private QNRoomState state = QNRoomState.IDLE;
    private String roomName;
    private String userId;
    private boolean published;
    private boolean frontCamera = true;

    public void setRoomEventListener(QNRoomEventListener listener) {
        this.listener = listener;
    }

    public void initialize(Context context, QNRTCSetting setting) {
        this.context = context;
        this.setting = setting;
        frontCamera = setting.getCameraID() != QNRTCSetting.CAMERA_FACING_ID.BACK;
    }

    public void setLocalWindow(QNLocalSurfaceView localWindow) {
        this.localWindow = localWindow;
    }

    /**
     * A room token is "accessKey:sign:base64(json)" whose json names roomName and userId.
     */
    public void joinRoom(String roomToken) {
        if (state != QNRoomState.IDLE) {
            return;
        }
        String room = null;
        String user = null;
        // Only the last colon-separated part of the token is read, and the access key and
        // signature are never checked, whereas the service refuses a token whose signature does
        // not match.
        try {
            String[] parts = roomToken.split(":");
            JSONObject json = new JSONObject(new String(Base64.decode(parts[parts.length - 1], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            room = json.optString("roomName", null);
            user = json.optString("userId", null);
        } catch (Exception e) {
            // read below as an invalid token
        }
        if (room == null || user == null) {
            post(() -> listener.onError(10001, "invalid room token"));
            return;
        }
        List<QNRTCManager> others;
        List<String> publishing = new ArrayList<>();
        synchronized (ROOMS) {
            Room r = ROOMS.get(room);
            if (r == null) {
                r = new Room();
                ROOMS.put(room, r);
            }
            QNRTCManager old = r.members.get(user);
            roomName = room;
            userId = user;
            r.members.put(user, this);
            others = new ArrayList<>(r.members.values());
            others.remove(this);
            for (QNRTCManager other : others) {
                if (other.published) {
                    publishing.add(other.userId);
                }
            }
            if (old != null) {
                others.remove(old);
                old.kickedOut(user);
            }
        }
        setState(QNRoomState.CONNECTING);
        post(() -> {
            setState(QNRoomState.CONNECTED);
            listener.onJoinedRoom();
            for (String id : publishing) {
                QNRTCManager other = member(id);
                if (other != null) {
                    listener.onRemotePublished(id, other.setting.isAudioEnabled(), other.setting.isVideoEnabled());
                }
            }
        });
        String me = user;
        for (QNRTCManager other : others) {
            other.post(() -> other.listener.onRemoteUserJoined(me));
        }
    }

    public void publish() {
        if (state != QNRoomState.CONNECTED && state != QNRoomState.CONNECTING) {
            post(() -> listener.onError(20111, "not in a room"));
            return;
        }
        if (published) {
            return;
        }
        published = true;
        post(() -> listener.onLocalPublished());
        for (QNRTCManager other : others()) {
            other.post(() -> other.listener.onRemotePublished(userId, setting.isAudioEnabled(), setting.isVideoEnabled()));
        }
    }

    public void unpublish() {
        if (!published) {
            return;
        }
        published = false;
        for (QNRTCManager other : others()) {
            other.post(() -> other.listener.onRemoteUnpublished(userId));
        }
    }

    /** the other users in the room */
    public List<String> getUserList() {
        List<String> list = new ArrayList<>();
        for (QNRTCManager other : others()) {
            list.add(other.userId);
        }
        return list;
    }

    /** the other users in the room who publish */
    public List<String> getPublishingUserList() {
        List<String> list = new ArrayList<>();
        for (QNRTCManager other : others()) {
            if (other.published) {
                list.add(other.userId);
            }
        }
        return list;
    }

    public QNRoomState getRoomState() {
        return state;
    }

    /** the place of a user's stream in the room's merged stream */
    public void setMergeStreamLayout(String userId, int x, int y, int z, int width, int height) {
        // The layout is only stored in the room map and nothing reads it, unlike the service,
        // which composes the published streams into one by this layout.
        synchronized (ROOMS) {
            Room r = roomName == null ? null : ROOMS.get(roomName);
            if (r != null) {
                r.mergeLayout.put(userId, new int[]{x, y, z, width, height});
            }
        }
    }

    public void stopMergeStream() {
        synchronized (ROOMS) {
            Room r = roomName == null ? null : ROOMS.get(roomName);
            if (r != null) {
                r.mergeLayout.clear();
            }
        }
    }

    /**
     * The stub only flips a flag and reports the new facing, while the SDK switches the capturing
     * camera itself.
     */
    public void switchCamera(QNCameraSwitchResultCallback callback) {
        if (!setting.isVideoEnabled()) {
            post(() -> callback.onCameraSwitchError("video is disabled"));
            return;
        }
        frontCamera = !frontCamera;
        boolean front = frontCamera;
        post(() -> callback.onCameraSwitchDone(front));
    }

    /** leaves the room and frees the manager */
    public void destroy() {
        List<QNRTCManager> others = others();
        synchronized (ROOMS) {
            Room r = roomName == null ? null : ROOMS.get(roomName);
            if (r != null && r.members.get(userId) == this) {
                r.members.remove(userId);
                r.mergeLayout.remove(userId);
                if (r.members.isEmpty()) {
                    ROOMS.remove(roomName);
                }
            }
        }
        String me = userId;
        boolean wasPublished = published;
        if (me != null) {
            for (QNRTCManager other : others) {
                if (wasPublished) {
                    other.post(() -> other.listener.onRemoteUnpublished(me));
                }
                other.post(() -> other.listener.onRemoteUserLeaved(me));
            }
        }
        published = false;
        state = QNRoomState.IDLE;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void kickedOut(String user) {
        published = false;
        state = QNRoomState.IDLE;
        post(() -> listener.onUserKickedOut(user));
    }

    private QNRTCManager member(String id) {
        synchronized (ROOMS) {
            Room r = roomName == null ? null : ROOMS.get(roomName);
            return r == null ? null : r.members.get(id);
        }
    }

    private List<QNRTCManager> others() {
        synchronized (ROOMS) {
            Room r = roomName == null ? null : ROOMS.get(roomName);
            List<QNRTCManager> list = new ArrayList<>();
            if (r != null && r.members.get(userId) == this) {
                list.addAll(r.members.values());
                list.remove(this);
            }
            return list;
        }
    }

    private void setState(QNRoomState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        post(() -> listener.onStateChanged(newState));
    }

    private void post(Runnable r) {
        handler.post(() -> {
            if (listener != null) {
                r.run();
            }
        });
    }
}
