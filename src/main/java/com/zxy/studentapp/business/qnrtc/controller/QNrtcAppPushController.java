/*
 * Publishes the device camera and microphone into a Qiniu RTC room and reports progress to a
 * ControllerViewImpl. The constructor configures and initializes a QNRTCManager and registers a
 * PublishRoomImpl that is given this controller. After that, start joins the room with a token.
 * onJoinedRoom publishes, and onPublishSuc sets the merge layout and tells the view publishing
 * succeeded. onDestory stops merging and destroys the manager. The remote-user handlers pass a
 * current user count to the view.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import android.content.Context;

import com.qiniu.droid.rtc.QNLocalSurfaceView;
import com.qiniu.droid.rtc.QNRTCManager;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.Constants;
import com.zxy.studentapp.business.qnrtc.imlp.ControllerViewImpl;
import com.zxy.studentapp.business.qnrtc.imlp.PublishRoomImpl;
import com.zxy.studentapp.business.qnrtc.imlp.SwitchCameraImpl;

/**
* @Description: RTC app端推流
*/
public class QNrtcAppPushController{
    /**
     * Stays null until start runs; onPublishSuc passes it to setMergeStreamLayout, so start has to
     * be called first.
     */
    private String mUserId;
    private final QNRTCManager mRTCManager;
    private  Context context=null;
    private ControllerViewImpl controllerView = null;
    private boolean isPublished=false;
    public QNrtcAppPushController(Context context,QNLocalSurfaceView mLocalWindow, ControllerViewImpl controllerView, boolean isMultipleCamera) {
        this.controllerView = controllerView;
        this.context=context;
        // 音视频相关设置
        QNRTCSetting setting = new QNRTCSetting();
        // Hardware coding and screen capture are off, and preview and encode use the same 1280x720
        // format at the fourth DEFAULT_FPS entry.
        setting.setVideoEnabled(true)
                .setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                .setHWCodecEnabled(false)
                .setScreenCaptureEnabled(false)
                .setVideoPreviewFormat(new QNVideoFormat(1280, 720,Constants.DEFAULT_FPS[3]))
                .setVideoEncodeFormat(new QNVideoFormat(1280, 720, Constants.DEFAULT_FPS[3]));

        // Video bitrate comes from the fourth DEFAULT_BITRATE entry. The upper bound of the
        // allowed range adds the 64000 audio bitrate, so a 1000000 entry gives a range of 0 to
        // 1064000.
        int bitrate = Constants.DEFAULT_BITRATE[3];
        setting.setAudioBitrate(64000);
        setting.setVideoBitrate(bitrate);
        setting.setBitrateRange(0, bitrate + 64000);

        mRTCManager = new QNRTCManager();

        // The listener is set before initialize, so room events from the session reach this
        // controller.
        mRTCManager.setRoomEventListener(new PublishRoomImpl(this));
                // 初始化 SDK
        mRTCManager.initialize(context, setting);
        // 显示本地视频 surface
        mRTCManager.setLocalWindow(mLocalWindow);
    }


    /**
    * @Description: 加入房间
    * @Param:roomtoken
    * @param  uid
    */
    public void start(String roomtoken,String uid){
        // 加入房间
        mRTCManager.joinRoom(roomtoken);
        // The user id is only stored here, after joinRoom has been issued.
        this.mUserId=uid;
    }


    /**
    * @Description: 加入房间成功推流
    */
    public void onJoinedRoom() {
        mRTCManager.publish();
        // Publishing is only requested at this point; the view is marked published in
        // onPublishSuc.
        controllerView.setPublished(false);
    }

    /**
    * @Description: 推流成功全屏显示
    */
    public void onPublishSuc(){
        // The 720 by 1280 area swaps the width and height of the 1280x720 encode format, and it is
        // placed at the origin for this user's id.
        mRTCManager.setMergeStreamLayout(mUserId, 0, 0, 0, 720, 1280);
        controllerView.publishSuc();
        ToastUtils.showInMainThread(context.getResources().getString(R.string.qn_publish_suc), context);
        controllerView.setPublished(true);
    }

    /**
    * @Description: 退出房间
    */
    public void onDestory(){
        // The merged stream is stopped before destroy releases the manager.
        mRTCManager.stopMergeStream();
        // 离开房间并释放 RTC 资源
        mRTCManager.destroy();
    }

    /**
    * @Description: 切换摄像头
    */
    public void changeCamera(){
        mRTCManager.switchCamera(new SwitchCameraImpl());
    }


    /**
    * @Description: 停止推流
    */
    public void stopPublish(){
        mRTCManager.unpublish();
    }

    /**
    * @Description: 重新推流
    */
    public void rePublish(){
        mRTCManager.publish();
    }

    /**
    * @Description: 处理远端用户离开事件
    */
    public void onRemoteUserLeaved(String remoteUserId) {
       // The count is the size of the SDK user list at the time of the leave event.
       int userCount=mRTCManager.getUserList().size();
       controllerView.onRemoteUserLeaved(remoteUserId,userCount);
    }

    /**
    * @Description: 处理远端用户加入事件
    */
    public void onRemoteUserJoined(String remoteUserId){
        // One is added to the list size, so a list of 2 reports 3 users to the view.
        int userCount=mRTCManager.getUserList().size()+1;
        controllerView.onRemoteUserJoined(remoteUserId,userCount);
    }


}
