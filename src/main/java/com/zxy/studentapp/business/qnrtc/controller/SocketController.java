/*
 * Keeps one Socket.IO connection per process for the current live room, held by a lazily created
 * singleton. setJoinInfoBean must be called before initSocket, which does nothing without join
 * info or while a socket already exists. Each server event passes its first argument, as a string,
 * to the registered SocketCallBack. "statusChange" and "camera" first write their new value into
 * the shared JoinInfoBean. "join" and "leave" also reach the SocketJoinCallBack. destory closes
 * the socket and clears callBack, so the next initSocket builds a fresh connection.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.business.qnrtc.bean.CameraOptionBean;
import com.zxy.studentapp.business.qnrtc.bean.JoinInfoBean;
import com.zxy.studentapp.business.qnrtc.bean.SocketCameraMsgBean;
import com.zxy.studentapp.business.qnrtc.bean.SocketChangeIdBean;
import com.zxy.studentapp.business.qnrtc.bean.StatusChangeBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.imlp.SocketCallBack;
import com.zxy.studentapp.business.qnrtc.imlp.SocketJoinCallBack;
import com.zxy.studentapp.common.constants.UrlConstants;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对SOCKET进行管理的
 */
public class SocketController {

    private static final String TAG = "SocketController";

    private Socket mSocket;
    private String roomId;

    /**
     * Join info shared across the app. Other controllers read the live and user ids from it, and
     * socket events update its status and camera fields.
     */
    private JoinInfoBean joinInfoBean;


    /**
     * Handlers check this for null on every event, so events that arrive before setCallBack or
     * after destory are dropped.
     */
    private SocketCallBack callBack;
    private SocketJoinCallBack joinCallBack;

    private ArrayList<UserListBean> onlineUsers = new ArrayList<>();


    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees a single instance.
     */
    private static class instance {
        private static SocketController socketController = new SocketController();
    }

    private SocketController() {
    }

    public static SocketController getInstance() {
        return instance.socketController;
    }

    /**
     * 初始化Socket
     */
    public void initSocket() {
        if (getInstance().getJoinInfoBean() == null)
            return;
        // A second initSocket while connected is ignored. Call destory first to reconnect with new
        // join info.
        if (mSocket != null)
            return;

        try {
            IO.Options options = new IO.Options();
            options.path = "/ws/live/socket.io";
            // Reconnection is enabled and only the WebSocket transport is used, so there is no
            // polling fallback.
            options.reconnection = true;
            options.transports = new String[]{WebSocket.NAME};
            // Saves the live id; cameraOption later tags its messages with it.
            roomId = getInstance().getJoinInfoBean().getLiveId();
            // The URL template has {1} replaced by the user id and {2} by the live id. For
            // example, user 7 in live 99 fills those slots with 7 and 99.
            mSocket = IO.socket(UrlConstants.RTC_SOCKET_URL.replace("{1}", getInstance().getJoinInfoBean().getUserId()).replace("{2}", getInstance().getJoinInfoBean().getLiveId()), options);
            mSocket.on(Socket.EVENT_CONNECT, args -> {
                //对于推流端来说推流在链接以后
                if (callBack == null)
                    return;
                callBack.onConnected();
            }).on(Socket.EVENT_CONNECT_ERROR, args -> args.toString())
                    .on("event", args -> {
                        //管理员切换
                        //首先切换到主播端，开启推流端。
                        if (callBack == null)
                            return;
                        callBack.onChangeId(args[0].toString());
                    })
                    .on("globalChat", args -> {
                        //全栈禁言1禁2开
                        if (callBack == null)
                            return;
                        callBack.onAllBan(args[0].toString());
                    })
                    .on("singleChat", args -> {
                        //单一禁言1禁2开
                        if (callBack == null)
                            return;
                        callBack.onSingleBan(args[0].toString());
                    }).on("join", args -> {
                //用户加入
                if (callBack != null)
                    callBack.onJoin(args[0].toString());
                if (joinCallBack != null)
                    joinCallBack.onJoin(args[0].toString());
            }).on("leave", args -> {
                //用户退出
                if (callBack != null)
                    callBack.onLeave(args[0].toString());
                if (joinCallBack != null)
                    joinCallBack.onLeave(args[0].toString());
            }).on("statusChange", args -> {
                //直播状态改变
                StatusChangeBean statusChangeBean = GsonInstance.getIntance().fromJson(args[0].toString(), StatusChangeBean.class);
                if (getInstance().getJoinInfoBean() == null)
                    return;
                // Shared state is updated before the callback, so handlers that read the
                // JoinInfoBean see the new status.
                getInstance().getJoinInfoBean().setStatus(statusChangeBean.getStatus());
                if (callBack == null)
                    return;
                callBack.onStatusChange(args[0].toString());
            }).on("whiteRoom", args -> {
                //移除白板
                if (callBack == null)
                    return;
                callBack.onWhiteRoom(args[0].toString());
            }).on("camera", args -> {
                //打开关闭相机
                CameraOptionBean cameraOptionBean = GsonInstance.getIntance().fromJson(args[0].toString(), CameraOptionBean.class);
                if (getInstance().getJoinInfoBean() == null)
                    return;
                // The camera flag is stored the same way before onCameraOption runs.
                getInstance().getJoinInfoBean().setIsOpenCamera(cameraOptionBean.getIsOpenCamera());
                if (callBack == null)
                    return;
                callBack.onCameraOption(args[0].toString());
            }).on("pong", args -> {
                // Each "pong" from the server is answered with a "heartbeat" emit.
                mSocket.emit("heartbeat");
            });
            mSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * The message carries the room id saved by initSocket and always sets isOpenCamera to 1.
     * initSocket must have run, or mSocket is null.
     */
    public void cameraOption(String roomId) {
        //操作摄像头
        SocketCameraMsgBean socketCameraMsgBean = new SocketCameraMsgBean();
        socketCameraMsgBean.setIsOpenCamera(1);
        socketCameraMsgBean.setRoomId(this.roomId);
        try {
            mSocket.emit("message", new JSONObject(GsonInstance.getIntance().toJson(socketCameraMsgBean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向房间内的所有用户或部分指定用户，发送一个指令告诉他们，当前管理员id已变更，告诉客户端：管理员转主播，
     * 当前用户可以上麦表演
     *
     * @param roomId
     */
    public void emitChangeAdmin(String roomId) {

        // Unlike cameraOption, this message uses the room id passed in by the caller.
        SocketChangeIdBean socketChangeIdBean = new SocketChangeIdBean();
        socketChangeIdBean.setRoomId(roomId);
        //想主播发送自己的身份变化
        try {
            mSocket.emit("message", new JSONObject(GsonInstance.getIntance().toJson(socketChangeIdBean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁Socket
     */
    public void destory() {
        // The null check makes repeated or early calls harmless. joinCallBack and joinInfoBean
        // survive destory.
        if (mSocket == null)
            return;
        mSocket.disconnect();
        mSocket.close();
        mSocket = null;
        callBack = null;
    }


    public void setCallBack(SocketCallBack callBack) {
        this.callBack = callBack;
    }

    public void setJoinCallBack(SocketJoinCallBack joinCallBack) {
        this.joinCallBack = joinCallBack;
    }

    /**
     * Raises the change locally with an empty payload and sends nothing over the socket. callBack
     * must be set.
     */
    public void emitChangeID() {
        callBack.onChangeId("");
    }

    /**
     * Returns 0 when no callback is registered, for example after destory.
     */
    public long getPushDuration() {

        if (callBack != null) {
            return callBack.getPushDuration();
        }
        return 0;
    }

    public JoinInfoBean getJoinInfoBean() {
        return joinInfoBean;
    }

    public void setJoinInfoBean(JoinInfoBean joinInfoBean) {
        this.joinInfoBean = joinInfoBean;
    }




}
